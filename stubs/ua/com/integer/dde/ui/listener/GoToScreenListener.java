// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.ui.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ua.com.integer.dde.res.screen.AbstractScreen;

/** A click shows the screen of type T. */
public class GoToScreenListener<T extends AbstractScreen> extends ClickListener {
    private final Class<T> screenType;

    public GoToScreenListener(Class<T> screenType) {
        this.screenType = screenType;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AbstractScreen.getKernel().showScreen(screenType);
    }
}
