/*
 * Shows the digits 0 to 9 one at a time: the title label shows the digit, sound num_N plays, the
 * cloud pulses, and that many of nine star or flower icons appear. currentDigit is the shared
 * state. SHOW resets it to 0, next and prev step it with wraparound, and tapping the cloud replays
 * the current digit. Each handler stops the current sound before changing currentDigit, because
 * the sound name is built from it.
 */
package com.renbenor.forkids.screen.read;

import com.renbenor.forkids.Core;
import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;

public class ReadScreen extends AbstractScreen {

  /**
   * Kept within 0 to 9 by the wraparound in the listeners.
   */
  private int currentDigit;

  public ReadScreen() {
    ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("read-screen"));
    this.findByName("home-button").addListener(new GoToScreenListener(HomeScreen.class));
    this.findByName("home-button").addListener(new ScaleActorListener());
    initNextPrevButtons();
    initScreenEventListener();
  }

  private void initNextPrevButtons() {
    findByName("next-button").addListener(new NextListener());
    findByName("prev-button").addListener(new PrevListener());
    findByName("cloud").addListener(new CloudPressListener());
  }

  private void initScreenEventListener() {
    addScreenEventListener(new ScreenListener() {
      @Override
      public void eventHappened(AbstractScreen screen, ScreenEvent event) {
        switch (event) {
          case SHOW:
            currentDigit = 0;
            Core.showAdmobBanner(true);
            showDigit(currentDigit);
            break;

          case BACK_OR_ESCAPE_PRESSED:
            AbstractScreen.getKernel().showScreen(HomeScreen.class);
            break;

          default:
        }
      }
    });
  }

  private void showDigit(int digit) {
    // updateStars reads currentDigit rather than the digit argument; every caller passes
    // currentDigit, so the two agree.
    updateStars();
    // Searches the whole stage from the root for an actor named title.
    final Label title = (Label) getStage().getRoot().findActor("title");
    title.setText("" + digit);
    // The pulse grows to 1.1 and returns to 1 over 0.6 s in total.
    findByName("cloud").addAction(Actions.sequence(
        Actions.scaleTo(1.1f, 1.1f, 0.3f),
        Actions.scaleTo(1f, 1f, 0.3f)
    ));
    getSound("num_" + digit).play();
  }

  private void stopCurrentSound() {
    // Must run before currentDigit changes, or it would stop the new digit's sound instead of the
    // one playing.
    getSound("num_" + currentDigit).stop();
  }

  class CloudPressListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      stopCurrentSound();
      showDigit(currentDigit);
    }
  }

  class PrevListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      stopCurrentSound();
      currentDigit--;
      // Stepping back from 0 wraps around to 9.
      if (currentDigit < 0) {
        currentDigit = 9;
      }
      showDigit(currentDigit);
    }
  }

  class NextListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      stopCurrentSound();
      currentDigit++;
      // Stepping past 9 wraps around to 0.
      if (currentDigit > 9) {
        currentDigit = 0;
      }
      showDigit(currentDigit);
    }
  }

  private void updateStars() {
    // Picks star or flower with equal odds each time a digit is shown.
    int random = MathUtils.random(1, 2);
    TextureRegion starRegion = getRegion("read-screen", "read_star");
    if (random == 2) {
      starRegion = getRegion("read-screen", "read_flower");
    }
    // There are nine icons, i1 to i9: digit 0 shows none and digit 9 shows all of them.
    for (int i = 1; i <= 9; i++) {
      Image icon = (Image) findByName("i" + i);
      icon.setVisible(i <= currentDigit);
      ((TextureRegionDrawable) icon.getDrawable()).setRegion(starRegion);
    }
  }

}
