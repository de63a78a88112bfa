/*
 * Runs a single-digit arithmetic quiz: a MathSeqGenerator supplied through setMathGenerator makes
 * each problem, and every SHOW event calls prepare. prepare fills the first, second and sign
 * groups with numbers and matching counts of icons, and puts three candidate answers on v1 to v3.
 * VariantSelectedListener checks a tapped candidate against the generator's result. A correct tap
 * clears gameRunning, which blocks further taps and lets the mark animation open the popup, whose
 * continue button calls prepare again. The generator must be set before the screen is first shown.
 */
package com.renbenor.forkids.screen.math;

import com.renbenor.forkids.Core;
import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.renbenor.forkids.screen.math.generator.MathSeqGenerator;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;

public class MathScreen extends AbstractScreen {

  // Do we play currently
  private boolean gameRunning;
  /**
   * Must be set through setMathGenerator before the first SHOW event, since prepare calls generate
   * on it directly.
   */
  private MathSeqGenerator mathGenerator;
  /**
   * Picked in prepare as c5 or c6 and applied to every icon of both operand groups, so
   * setIconCount must run after it is chosen.
   */
  private TextureRegion iconRegion;
  /**
   * The popup-root group from the popup-screen config; hidden at start and by every prepare, made
   * visible only after a correct answer.
   */
  private Group popupDialog;

  /**
   * One instance is shared by the home button and all three variant actors.
   */
  private ScaleActorListener scaleListener = new ScaleActorListener();

  public MathScreen() {
    ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("math-screen"));
    setupPopupScreen();
    setupListeners();
    initScreenEventListener();
    this.findByName("home-button").addListener(scaleListener);
    this.findByName("home-button").addListener(new GoToScreenListener(HomeScreen.class));
  }

  private void setupPopupScreen() {
    ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("popup-screen"));
    popupDialog = (Group) findByName("popup-root");
    popupDialog.setVisible(false);
    popupDialog.findActor("top-button").addListener(new ContinueListener());
    popupDialog.findActor("bottom-button").addListener(new HomeListener());
  }

  private void setupListeners() {
    VariantSelectedListener variantListener = new VariantSelectedListener();
    // The loop covers exactly the answer actors v1, v2 and v3, the same three slots that prepare
    // fills from getVariants.
    for (int i = 1; i <= 3; i++) {
      Actor variantActor = findByName("v" + i);
      variantActor.addListener(variantListener);
      variantActor.addListener(scaleListener);
    }
  }

  private void initScreenEventListener() {
    addScreenEventListener(new ScreenListener() {

      @Override
      public void eventHappened(AbstractScreen screen, ScreenEvent event) {
        switch (event) {
          case BACK_OR_ESCAPE_PRESSED:
            // Back or Escape goes to ChooseScreen, while the home button goes to HomeScreen.
            AbstractScreen.getKernel().showScreen(ChooseScreen.class);
            break;

          case SHOW: {
            ObjectMap<String, Object> additionalParams = new ObjectMap<>();
            Group variants = (Group) findByName("variants");
            // Passes the top edge of the variants group, truncated to an int, under the ad-pad key
            // with the banner request.
            additionalParams.put("ad-pad", (int) variants.getTop());
            Core.showAdmobBanner(true, additionalParams);
            // Every showing of the screen starts a fresh problem.
            prepare();
            break;
          }
          default:
        }
      }
    });
  }

  private void prepare() {
    // Re-enables answer taps and hides any popup left from the previous round.
    gameRunning = true;
    mathGenerator.generate();
    popupDialog.setVisible(false);
    // MathUtils.random(5, 6) includes both ends, so the region is c5 or c6.
    iconRegion = getRegion("math-screen", "c" + MathUtils.random(5, 6));
    getLabelInGroup("first", "title").setText("" + mathGenerator.getFirst());
    // Shows as many icons as the operand; for example first = 4 leaves i1 to i4 visible and i5 to
    // i10 hidden.
    setIconCount("first", mathGenerator.getFirst());

    getLabelInGroup("second", "title").setText("" + mathGenerator.getSecond());
    setIconCount("second", mathGenerator.getSecond());

    getLabelInGroup("sign", "title").setText(mathGenerator.getSign());
    // The result stays hidden as a question mark until a correct tap writes it.
    getLabelInGroup("result", "title").setText("?");
    Array<Integer> variants = getVariants();
    for (int i = 1; i <= 3; i++) {
      // The variants come in random order, so the correct answer lands on any of "v1" to "v3".
      getLabelInGroup("v" + i, "title").setText(String.valueOf(variants.get(i - 1)));
    }
  }

  private void setIconCount(String groupWithIcon, int count) {
    // Each operand group holds an icon-group with icons named i1 to i10, so an operand above 10
    // would still show only ten.
    final Group iconGroup = (Group) ((Group) findByName(groupWithIcon)).findActor("icon-group");
    for (int i = 1; i <= 10; i++) {
      Image icon = (Image) iconGroup.findActor("i" + i);
      icon.setVisible(i <= count);
      TextureRegionDrawable iconDrawable = (TextureRegionDrawable) icon.getDrawable();
      // Every icon gets the region, visible or not, so icons revealed in a later round show that
      // round's picture.
      iconDrawable.setRegion(iconRegion);
    }
  }

  /**
   * Returns two distinct wrong answers drawn from 0..getMax()-1 and the correct result, three
   * values in random order.
   */
  private Array<Integer> getVariants() {
    Array<Integer> result = new Array<>();
    int i;
    // Collects every value from 0 to getMax()-1 except the correct one; with max 10 and result 7
    // that is 0 to 6, 8 and 9, nine values.
    for (i = 0; i < mathGenerator.getMax(); i++) {
      if (i != mathGenerator.getResult()) {
        result.add(i);
      }
    }

    Array<Integer> toReturn = new Array<>();
    // Shuffling and then popping takes a random element and removes it, so the two wrong answers
    // differ from each other and from the result.
    for (i = 0; i < 2; i++) {
      result.shuffle();
      toReturn.add(result.pop());
    }

    toReturn.add(mathGenerator.getResult());
    // The final shuffle moves the correct answer into a random one of the three slots.
    toReturn.shuffle();
    return toReturn;
  }

  private Label getLabelInGroup(String group, String labelName) {
    // Both casts assume the named actor is a Group holding a Label under labelName.
    Group grp = (Group) findByName(group);
    return (Label) grp.findActor(labelName);
  }

  public void setMathGenerator(MathSeqGenerator mathGenerator) {
    this.mathGenerator = mathGenerator;
  }

  class VariantSelectedListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      // Taps are ignored once the answer is found, until prepare sets gameRunning again.
      if (gameRunning) {
        Group group = (Group) event.getListenerActor();
        Label label = (Label) group.findActor("title");
        String strValue = label.getText().toString();
        // The label text was written by prepare from an integer, so parsing gives back the shown
        // value.
        int intValue = Integer.parseInt(strValue);
        if (intValue == mathGenerator.getResult()) {
          gameRunning = false;
          getLabelInGroup("result", "title").setText("" + mathGenerator.getResult());
          // group.getName() is v1, v2 or v3, which applyVariantAnimation looks up again by name.
          applyVariantAnimation(group.getName(), "right");
          AbstractScreen.getSound("yupi").play();
        } else {
          // A wrong tap leaves gameRunning true, so the child can try the other variants.
          AbstractScreen.getSound("wrong").play();
          applyVariantAnimation(group.getName(), "wrong");
        }
      }
    }
  }

  // Move to the start screen
  class HomeListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      AbstractScreen.getKernel().showScreen(HomeScreen.class);
    }
  }

  // Prepare for the next iteration
  class ContinueListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      // prepare also sets gameRunning, so a popup task still pending from applyVariantAnimation
      // finds it true and does not show the popup.
      prepare();
    }
  }

  /**
   * Overlays a tick or cross image on the named variant and, after a correct tap, schedules the
   * popup.
   */
  private void applyVariantAnimation(String actorName, String animationName) {
    Actor actor = this.findByName(actorName);
    TextureRegion animationRegion = null;
    if (animationName.equals("right")) {
      animationRegion = getRegion("common", "right_mark");
    } else if (animationName.equals("wrong")) {
      animationRegion = getRegion("common", "wrong_mark");
    }

    Image animation = new Image(animationRegion);
    animation.setSize(actor.getWidth(), actor.getHeight());
    // Uses the actor's own x and y, which are relative to its parent, so the overlay is added to
    // that same parent below to land exactly over it.
    animation.setPosition(actor.getX(), actor.getY());
    // Alpha starts at zero so the first fadeIn shows; the two fade cycles take 0.8 s, followed by
    // a 1 s delay before the popup check.
    animation.getColor().a = 0;
    animation.setScaling(Scaling.fill);
    animation.addAction(Actions.sequence(
        Actions.repeat(2, Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))),
        Actions.delay(1f),
        Actions.run(new Runnable() {
          @Override
          public void run() {
            // Checked when the animation ends, so the popup appears only after a correct answer,
            // about 2 s after the mark disappears, and checked again then, so it stays away once
            // continue has started a new problem.
            if (!gameRunning) {
              postTask(2f, new Runnable() {
                @Override
                public void run() {
                  if (!gameRunning) {
                    popupDialog.setVisible(true);
                  }
                }
              });
            }
          }
        }),
        Actions.removeActor())
    );

    actor.getParent().addActor(animation);
  }

}
