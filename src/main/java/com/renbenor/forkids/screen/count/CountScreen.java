/*
 * Runs a counting game round: a random number of identical pictures, 1 to 9, is shown in a panel
 * and the player picks the matching number from four answer buttons. nextRound is called on each
 * SHOW event, from the popup's continue button and by the desktop S key, and it rerolls the count,
 * picture, panel width and answers. The gameRunning flag is shared by the answer listener and the
 * feedback animation. A right answer clears it, which blocks further answers and lets the popup
 * appear once the mark animation ends.
 */
package com.renbenor.forkids.screen.count;

import com.renbenor.forkids.Core;
import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;

public class CountScreen extends AbstractScreen {

	// Order in which the count images ("i1".."i9") are made visible
	private int[] order = new int[] {5, 4, 6, 3, 7, 2, 8, 1, 9};
	/**
	 * Number of visible pictures and the right answer for the round; MathUtils.random(1, 9)
	 * includes both ends.
	 */
	private int count;
	/**
	 * True from nextRound until a right answer; while it is false, answer clicks are ignored.
	 */
	private boolean gameRunning;
	private Group popupDialog;

	public CountScreen() {
		// The screen config is deployed first because every findByName call below looks up actors
		// it creates.
		ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("count-screen"));

		initScreenEventListener();
		setupPopupScreen();
		setupAnswerButtons();
		
		getStage().addListener(new DebugListener());
		// scaleListener is set by a field initializer, so it is already set here even though it is
		// declared further down; one instance is shared by the home button and all four answer
		// buttons.
		findByName("home-button").addListener(scaleListener);
		findByName("home-button").addListener(new GoToScreenListener<HomeScreen>(HomeScreen.class));
	}

	private void setupPopupScreen() {
		ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("popup-screen"));
		popupDialog = (Group)findByName("popup-root");
		popupDialog.setVisible(false);
		
		popupDialog.findActor("top-button").addListener(new ContinueListener());
		popupDialog.findActor("bottom-button").addListener(new HomeListener());
	}
	
	private void setupAnswerButtons() {
		AnswerListener answerListener = new AnswerListener();
		
		// Buttons v1 to v4 share one AnswerListener, which reads the clicked button's own title
		// label, so no per-button state is needed.
		for (int i = 1; i <= 4; i++) {
			Actor button = findByName("v" + i);
			button.addListener(answerListener);
			button.addListener(scaleListener);
		}
	}

	private ScaleActorListener scaleListener = new ScaleActorListener(0.05f);

	private void initScreenEventListener() {
		addScreenEventListener(new ScreenListener() {
			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				switch (event) {
				case SHOW: {
					Core.showAdmobBanner(true);
					nextRound();
					break;
				}
				case BACK_OR_ESCAPE_PRESSED: {
					AbstractScreen.getKernel().showScreen(HomeScreen.class);
					break;
				}
				default: {
					break;
				}
				}
			}
		});
	}

	private void nextRound() {
		// Hiding the popup and setting gameRunning before the new count means a popup task still
		// pending from the last round sees a running game and does nothing.
		popupDialog.setVisible(false);
		gameRunning = true;
		count = MathUtils.random(1, 9);
		setupImages();
		setupCountVisibility();
		setupPanelWidth();
		setupAnswers();
	}
	
	private void setupCountVisibility() {
		int i;
		
		// All nine are hidden first so pictures from a larger previous count do not stay visible.
		for (i = 0; i < 9; i++) {
			findByName("i" + order[i]).setVisible(false);
		}
		
		for (i = 0; i < count; i++) {
			findByName("i" + order[i]).setVisible(true);
		}
	}

	private void setupImages() {
		// One of four picture regions is chosen and put on all nine slots, so every picture in a
		// round is the same; the scale is reset to 0.9 each round.
		int regionNumber = MathUtils.random(1, 4);
		String regionName = "count_pic-" + regionNumber;
		TextureRegion region = getRegion("count-screen", regionName);
		
		for (int i = 1; i <= 9; i++) {
			Image image = (Image)findByName("i" + i);
			image.setScale(0.9f);
			image.setDrawable(new TextureRegionDrawable(region));
		}
	}

	private void setupPanelWidth() {
		float width = Gdx.graphics.getWidth() * 0.82f;
		
		// Even counts get a narrower panel: on a screen 1000 pixels wide, count 4 gives a panel
		// 750 wide at x 125, and count 5 gives 820 wide at x 90.
		if (count % 2 == 0) {
			width = Gdx.graphics.getWidth() * 0.75f;
		}
		
		findByName("count-group").setWidth(width);
		Image back = (Image)((Group)findByName("count-group")).findActor("background");
		back.setWidth(width);
		back.invalidateHierarchy();
		findByName("count-group").setX((Gdx.graphics.getWidth() - width) / 2f);
	}
	
	private void setupAnswers() {
		// Collects the eight numbers other than count; after shuffling, pop takes three distinct
		// ones, so no button repeats the right answer or another wrong one.
		Array<Integer> wrongAnswers = new Array<Integer>();
		int i;
		
		for (i = 1; i <= 9; i++) {
			if (i != count) {
				wrongAnswers.add(i);
			}
		}
		
		wrongAnswers.shuffle();
		
		// Button holding the right answer, 1 to 4 inclusive; for count 3, one random button reads
		// 3 and the others take the last three entries of the shuffled list.
		int buttonNumberWithRightAnswer = MathUtils.random(1, 4);
		
		for (i = 1; i <= 4; i++) {
			Label buttonTitle = (Label)((Group)findByName("v" + i)).findActor("title");
			
			if (i == buttonNumberWithRightAnswer) {
				buttonTitle.setText(Integer.toString(count));
			} else {
				buttonTitle.setText(Integer.toString(wrongAnswers.pop()));
			}
		}
	}
	
	class HomeListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			getKernel().showScreen(HomeScreen.class);
		}
	}

	class ContinueListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			nextRound();
		}
	}

	// Desktop only: the S key starts a new round
	class DebugListener extends InputListener {
		@Override
		public boolean keyDown(InputEvent event, int keycode) {
			boolean modified = false;
			
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				modified = true;
				
				switch (keycode) {
				case Keys.S: {
					nextRound();
					break;
				}
				default: {
					modified = false;
				}
				}
			}
			
			return modified;
		}
	}

	class AnswerListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (gameRunning) {
				// The value is read back from the title text set by setupAnswers, so the label
				// must hold a plain integer.
				Label title = (Label)((Group)event.getListenerActor()).findActor("title");
				int value = Integer.parseInt(title.getText().toString());
				
				if (value == count) {
					gameRunning = false;
					getSound("yupi").play();
					applyVariantAnimation(event.getListenerActor().getName(), "right");
				} else {
					getSound("wrong").play();
					applyVariantAnimation(event.getListenerActor().getName(), "wrong");
				}
			}
		}
	}
	
	private void applyVariantAnimation(String actorName, String animationName) {
		Actor actor = findByName(actorName);
		TextureRegion animationRegion = null;

		if (animationName.equals("right")) {
			animationRegion = getRegion("common", "right_mark");
		} else if (animationName.equals("wrong")) {
			animationRegion = getRegion("common", "wrong_mark");
		}

		// The mark covers the button exactly: it has the same size and position and is added to
		// the button's parent so the coordinates match.
		Image animation = new Image(animationRegion);
		animation.setSize(actor.getWidth(), actor.getHeight());
		animation.setPosition(actor.getX(), actor.getY());
		animation.getColor().a = 0;
		animation.setScaling(Scaling.fill);
		// Fades in and out twice (0.8 s), waits 1 s, then, if the round was won, schedules the
		// popup 2 s later; the mark removes itself last.
		animation.addAction(Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.fadeIn(0.2f), Actions.fadeOut(0.2f))), Actions.delay(1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (!gameRunning) {
					postTask(2f, new Runnable() {
						@Override
						public void run() {
							// Not once a new round has started before the delay ends.
							if (!gameRunning) {
								popupDialog.setVisible(true);
							}
						}
					});
				}
			}
		}), Actions.removeActor()));
		actor.getParent().addActor(animation);
	}

}
