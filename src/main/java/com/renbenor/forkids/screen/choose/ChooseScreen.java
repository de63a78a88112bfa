/*
 * A menu screen with a home button, a top button that goes through GoToPlaystoreListener, and
 * centre and bottom buttons. What the centre and bottom buttons do, and their titles, are set from
 * outside through the public setters. The back key returns to the home screen, and each SHOW calls
 * Core.showAdmobBanner(true). One ScaleActorListener instance is shared by all four buttons.
 */
package com.renbenor.forkids.screen.choose;

import com.renbenor.forkids.Core;
import com.renbenor.forkids.common.GoToPlaystoreListener;
import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;

public class ChooseScreen extends AbstractScreen {
    /**
     * Stays null until setBottomButtonListener is called. Until then, clicking the bottom button
     * only scales it.
     */
    private Runnable bottomButtonRunnable;
    private Runnable centerButtonRunnable;
    private ScaleActorListener scaleListener = new ScaleActorListener(0.05f);

    public ChooseScreen() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("choose-screen"));

        setupScreenEventListener();
        setupButtons();
    }

    private void setupScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(final AbstractScreen _source, final ScreenEvent _event) {
                switch (_event) {
                    case BACK_OR_ESCAPE_PRESSED:
                        getKernel().showScreen(HomeScreen.class);
                        break;
                    case SHOW:
                        Core.showAdmobBanner(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The click-listener fields are assigned by their initializers before the constructor body
     * runs, so they are already non-null when they are attached here.
     */
    private void setupButtons() {
        findByName("home-button").addListener(new GoToScreenListener(HomeScreen.class));
        findByName("home-button").addListener(scaleListener);

        findButton("bottom-button").addListener(scaleListener);
        findButton("bottom-button").addListener(bottomRunnableListener);

        findButton("center-button").addListener(scaleListener);
        findButton("center-button").addListener(centerRunnableListener);

        findButton("top-button").addListener(scaleListener);
        findByName("top-button").addListener(new GoToPlaystoreListener("air.com.nar.farmanimals&referrer=utm_source%3Danimalnumbers%26utm_medium%3Danimalnumbers%26utm_term%3Danimalnumbers%26utm_content%3Danimalnumbers%26utm_campaign%3Danimalnumbers"));
    }

    /**
     * The listener reads this field at click time, so a new Runnable takes effect on the next
     * click without re-registering anything.
     */
    public void setCenterButtonListener(final Runnable _centerRunnable) {
        centerButtonRunnable = _centerRunnable;
    }

    private ClickListener bottomRunnableListener = new ClickListener() {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            if (bottomButtonRunnable != null) {
                bottomButtonRunnable.run();
            }
        }
    };

    private ClickListener centerRunnableListener = new ClickListener() {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            if (centerButtonRunnable != null) {
                centerButtonRunnable.run();
            }
        }
    };

    public void setBottomButtonListener(final Runnable _bottomRunnable) {
        bottomButtonRunnable = _bottomRunnable;
    }

    /**
     * Expects the button group to have a child named "title" that is a Label, and casts to that
     * type without checking.
     */
    public void setCenterButtonTitle(final String _title) {
        getButtonLabel("center-button").setText(_title);
    }

    public void setBottomButtonTitle(final String _title) {
        getButtonLabel("bottom-button").setText(_title);
    }

    private Label getButtonLabel(final String _buttonName) {
        return (Label) findButton(_buttonName).findActor("title");
    }

    /**
     * The cast to Group allows findActor to search the button's children, such as its "title"
     * label.
     */
    private Group findButton(final String _buttonName) {
        return (Group) findByName(_buttonName);
    }
}
