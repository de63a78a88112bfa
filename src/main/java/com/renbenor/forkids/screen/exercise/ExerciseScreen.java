/*
 * Runs a balloon game round: three balloons float up and down, each showing a number, and the
 * player taps the largest or the smallest, as the task image says. playMaximum or playMinimum sets
 * the mode on the shared SequenceGenerator before SHOW, and SHOW then starts a round and sets the
 * task image. nextRound is also called from the popup's continue button; it regenerates the
 * numbers and recolors the balloons. gameRunning is shared between the tap listener and the
 * feedback animation. A right tap clears it, blocking more taps and letting the popup appear.
 */
package com.renbenor.forkids.screen.exercise;

import com.renbenor.forkids.Core;
import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.common.ScreenUtils;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;
import ua.com.integer.dde.util.GraphicUtils;

public class ExerciseScreen extends AbstractScreen {

	/**
	 * Holds the current three numbers and the max/min mode; its constructor already fills the
	 * numbers.
	 */
	private SequenceGenerator gen = new SequenceGenerator();
	private Group popupDialog;
	private boolean gameRunning;

	public ExerciseScreen() {
		// initScreen must run first: it deploys the actors that popupDialog and the balloon
		// lookups need before any SHOW event.
		initScreen();
		initScreenEventListener();
	}
	
	private void setupPopupScreen() {
		ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("popup-screen"));
		popupDialog = (Group)findByName("popup-root");
		popupDialog.setVisible(false);
		
		popupDialog.findActor("top-button").addListener(new ContinueListener());
		popupDialog.findActor("bottom-button").addListener(new HomeListener());
	}
	
	private void initBalloonListeners() {
		BalloonTapListener balloonTapListener = new BalloonTapListener();
		
		for (int i = 1; i <= 3; i++) {
			findByName("balloon-" + i).addListener(balloonTapListener);
		}
	}

	private void makeBalloonsFlying() {
		Group balloon1 = (Group)findByName("balloon-1");
		// Distance that brings balloon 1's top edge to 98% of the screen height: a screen 1000
		// high with y 100 and height 200 gives 680. Balloon 3 reuses this distance, so both move
		// together.
		float maxDistanceForBalloons1And3 = Gdx.graphics.getHeight() * 0.98f - balloon1.getY() - balloon1.getHeight();
		balloon1.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, maxDistanceForBalloons1And3, 3f), Actions.moveBy(0, -maxDistanceForBalloons1And3, 3f))));
		
		Group balloon3 = (Group)findByName("balloon-3");
		balloon3.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, maxDistanceForBalloons1And3, 3f), Actions.moveBy(0, -maxDistanceForBalloons1And3, 3f))));
		
		Group balloon2 = (Group)findByName("balloon-2");
		// Balloon 2 starts by moving down and so swings opposite to the others; a screen 1000 high
		// and a balloon height of 200 give 600.
		float maxDistanceForBalloon2 = Gdx.graphics.getHeight() * 0.8f - balloon2.getHeight(); 
		balloon2.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -maxDistanceForBalloon2, 3f), Actions.moveBy(0, maxDistanceForBalloon2, 3f))));
	}
	
	private void initScreenEventListener() {
		addScreenEventListener(new ScreenListener() {
			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				switch (event) {
				case SHOW: {
					Core.showAdmobBanner(false);
					nextRound();
					// Runs after nextRound and reads the mode, so a mode set by playMaximum or
					// playMinimum takes effect on the next SHOW.
					setupTaskTitle();
					
					for (int i = 1; i <= 3; i++) {
						ScreenUtils.removeScreenListener(ExerciseScreen.this, findByName("balloon-" + i));
					}
					
					break;
				}
				case BACK_OR_ESCAPE_PRESSED: {
					getKernel().showScreen(ChooseScreen.class);
					break;
				}
				default: {
					break;
				}
				}
			}
		});
	}
	
	private void initScreen() {
		ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("exercise-screen"));
		
		getStage().addListener(new DebugListener());
		makeBalloonsFlying();
		initBalloonListeners();
		// The popup config is deployed after the exercise config, and popup-root is looked up only
		// after that.
		setupPopupScreen();
		findByName("home-button").addListener(new ScaleActorListener(0.02f));
		findByName("home-button").addListener(new GoToScreenListener<HomeScreen>(HomeScreen.class));
	}
	
	private void setupTaskTitle() {
		if (gen.isNeedMaximum()) {
			setTaskTitleImage("find_largest");
		} else {
			setTaskTitleImage("find_smallest");
		}
	}
	
	public void playMaximum() {
		gen.setNeedMaximum(true);
	}
	
	public void playMinimum() {
		gen.setNeedMaximum(false);
	}
	
	private void setTaskTitleImage(String region) {
		Image taskImage = (Image)findByName("task-label");
		taskImage.setDrawable(GraphicUtils.toDrawable(getRegion("exercise-screen", region)));
	}
	
	private void nextRound() {
		gameRunning = true;
		popupDialog.setVisible(false);
		gen.generate();
		randomizeBalloons();
	}
	
	private void randomizeBalloons() {
		Array<String> balloonColors = new Array<String>();
		balloonColors.add("blue");
		balloonColors.add("orange");
		balloonColors.add("purple");
		// Each of the three colors is popped once, so every balloon gets a different color each
		// round.
		balloonColors.shuffle();
		
		for (int i = 1; i <= 3; i++) {
			Group balloon = (Group)findByName("balloon-" + i);
			Image balloonBackground = (Image)balloon.findActor("background");
			balloonBackground.setDrawable(GraphicUtils.toDrawable(getRegion("exercise-screen", "balloon_" + balloonColors.pop())));
			Label title = (Label)balloon.findActor("title");
			// Balloon i shows numbers[i - 1], the same array that getRightAnswer scans.
			title.setText(Integer.toString(gen.getNumbers()[i - 1]));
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

	// Desktop only: the S key re-sends the SHOW event; every key is consumed on desktop
	class DebugListener extends InputListener {
		@Override
		public boolean keyUp(InputEvent event, int keycode) {
			boolean valueReturned = false;
			
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				valueReturned = true;
				
				switch (keycode) {
				case Keys.S: {
					// Short delay before sending SHOW again, which starts a new round and resets
					// the task image.
					postTask(0.1f, new Runnable() {
						@Override
						public void run() {
							notifyAboutEvent(ScreenEvent.SHOW);
						}
					});
					break;
				}
				default: {
					break;
				}
				}
			}
			
			return valueReturned;
		}
	}
	
	class BalloonTapListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (gameRunning) {
				Group balloon = (Group)event.getListenerActor();
				Label title = (Label)balloon.findActor("title");
				String titleText = title.getText().toString();
				int titleValue = Integer.parseInt(titleText);
				
				// The numbers are distinct, so exactly one balloon matches the right answer.
				if (titleValue == gen.getRightAnswer()) {
					gameRunning = false;
					getSound("yupi").play();
					applyVariantAnimation(balloon.getName(), "right");
				} else {
					getSound("wrong").play();
					applyVariantAnimation(balloon.getName(), "wrong");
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

		Image animation = new Image(animationRegion);
		// The mark is half the balloon's size and is added to the balloon itself, so its position
		// is local: for width 200 it is 100 wide at x 50, horizontally centered and slightly below
		// the bottom, and it moves with the balloon.
		animation.setSize(actor.getWidth() / 2f, actor.getHeight() / 2f);
		animation.setPosition(actor.getWidth() * 0.25f, -actor.getHeight() * 0.05f);
		animation.getColor().a = 0;
		animation.setScaling(Scaling.fill);
		// Fades in and out twice, waits 1 s, schedules the popup 2 s later if the round was won,
		// then removes itself.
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
		((Group)actor).addActor(animation);
	}
	
}
