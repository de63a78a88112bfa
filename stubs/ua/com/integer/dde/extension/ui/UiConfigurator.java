// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.extension.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;

/** Lays its target out from its config at once and again on each SHOW. */
public class UiConfigurator implements ScreenListener {
    private final Actor target;
    private final ActorConfig config;

    public UiConfigurator(Actor target, ActorConfig config) {
        this.target = target;
        this.config = config;
        layout();
    }

    public Actor getTarget() {
        return target;
    }

    @Override
    public void eventHappened(AbstractScreen screen, ScreenEvent event) {
        if (event == ScreenEvent.SHOW) {
            layout();
        }
    }

    private void layout() {
        Group parent = target.getParent();
        target.setBounds(config.x * parent.getWidth(), config.y * parent.getHeight(),
                config.width * parent.getWidth(), config.height * parent.getHeight());
        target.setOrigin(Align.center);
    }
}
