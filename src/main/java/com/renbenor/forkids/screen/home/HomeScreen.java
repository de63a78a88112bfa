/*
 * The home menu screen. The constructor builds its actors from the "main-menu-screen" and
 * "rate-us-dialog" layout configs and wires a click listener to each button. Activity buttons go
 * through showReviewDialog first, then either open a screen directly or set up ChooseScreen's two
 * options and show it. Promo, share, review, remove-ads and kid-games buttons send string messages
 * to the native interface. Two forever actions run on the stage: one cycles highlight textures
 * across four promo buttons, and one keeps the no-ads button's visibility in step with the ads
 * flag. The dialog reference, the interstitial flag and the press counter are shared between the
 * click listeners and the screen-event listener, which decides on SHOW whether to request an
 * interstitial.
 */
package com.renbenor.forkids.screen.home;

import com.renbenor.forkids.Core;
import com.renbenor.forkids.common.GoToPlaystoreListener;
import com.renbenor.forkids.screen.DotsScreen;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.count.CountScreen;
import com.renbenor.forkids.screen.exercise.ExerciseScreen;
import com.renbenor.forkids.screen.math.MathScreen;
import com.renbenor.forkids.screen.math.generator.AddSeqGenerator;
import com.renbenor.forkids.screen.math.generator.SubtractSeqGenerator;
import com.renbenor.forkids.screen.read.ReadScreen;
import com.renbenor.forkids.screen.sequence.SequenceScreen;
import com.renbenor.forkids.screen.write.WriteScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;

public class HomeScreen extends AbstractScreen
{
        
        /**
         * Root group of the rate/share dialog, found by the name "dialog-root" after the dialog
         * config is deployed. It is hidden on every SHOW event, and back/escape closes it before
         * anything else happens.
         */
        private Group shareRateDialog;

        /**
         * Set on the first HIDE event and never cleared in this class. Until then, SHOW events
         * never request an interstitial, so the very first SHOW skips that branch.
         */
        private boolean canShowInterstitial;

        /**
         * Counts activity-button taps through showReviewDialog, including taps that only opened
         * the dialog. SHOW resets it to 0 once it reaches 2 and an interstitial is requested.
         */
        private int buttonPressCounter;

        /**
         * Re-reads the ads-removed flag on each run, so the no-ads button hides or reappears
         * within one 0.2 s tick of the flag changing.
         */
        private Runnable updateInAppRunnable = new Runnable()
        {
                @Override
                public void run()
                {
                        findByName("no-ads-button").setVisible(!Core.getInstance().isAdsRemoved());
                }
        };
        
        public HomeScreen()
        {
                // The main-menu actors must exist before animateButtons, because every findByName
                // call there casts or dereferences its result directly.
                ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("main-menu-screen"));
                animateButtons();
                initScreenEventListener();
                // Deploying the dialog config after the menu puts the dialog actors on the stage
                // after the menu actors. initShareRateDialog assigns shareRateDialog, which the
                // screen-event listener dereferences, so no SHOW or BACK event may be handled
                // before this call completes.
                initShareRateDialog();

                getStage().addListener(new DebugListener());

                // Repeats forever as a 0.2 s delay followed by one visibility update, giving the
                // polling loop used by updateInAppRunnable.
                getStage().addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),
                                Actions.run(updateInAppRunnable))));
        }

        private void initShareRateDialog()
        {
                ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("rate-us-dialog"));

                shareRateDialog = (Group)findByName("dialog-root");

                // A click anywhere on the dialog root hides it, because clicks on child buttons
                // reach this listener too. This means pressing share or review both sends its
                // message and closes the dialog.
                shareRateDialog.addListener(new OnShareDialogBackgroundClickListener());

                shareRateDialog.findActor("share-button").addListener(new ShareListener());
                shareRateDialog.findActor("review-button").addListener(new ReviewListener());
        }

        private void initScreenEventListener()
        {
                addScreenEventListener(new ScreenListener()
                {
                        @Override
                        public void eventHappened(AbstractScreen screen, ScreenEvent event)
                        {
                                // HIDE only arms the interstitial flag. SHOW decides whether to
                                // request an interstitial and always requests the banner.
                                // Back/escape either closes the dialog or ends the process.
                                switch (event)
                                {
                                case HIDE:
                                {
                                        canShowInterstitial = true;
                                        break;
                                }
                                case SHOW:
                                {
                                        shareRateDialog.setVisible(false);

                                        if (canShowInterstitial)
                                        {
                                                // Example: the user taps Read and then Count,
                                                // returning home after each. On the second return
                                                // buttonPressCounter is 2, so it is reset to 0 and
                                                // one interstitial is requested. On the first return
                                                // it was 1, so only the first-launch check ran.
                                                if (buttonPressCounter >= 2)
                                                {
                                                        buttonPressCounter = 0;
                                                        Core.getInstance().getNativeInterface()
                                                                        .messageReceived("show-interstitial", null);
                                                } else if (Core.getInstance().getSets().isFirstLaunch())
                                                {
                                                        Core.getInstance().getSets().launched();
                                                        Core.getInstance().getNativeInterface()
                                                                        .messageReceived("show-interstitial", null);
                                                }
                                        }

                                        // Runs on every SHOW, whether or not an interstitial was
                                        // requested.
                                        Core.showAdmobBanner(true);

                                        break;
                                }
                                case BACK_OR_ESCAPE_PRESSED:
                                {
                                        // While the dialog is open, back only closes it and the
                                        // screen stays up. A second back press then reaches
                                        // System.exit.
                                        if (shareRateDialog.isVisible())
                                        {
                                                shareRateDialog.setVisible(false);
                                                break;
                                        }

                                        // System.exit(0) terminates the JVM immediately.
                                        System.exit(0);
                                        break;
                                }
                                default:
                                        break;
                                }

                        }
                });
        }

        private void animateButtons()
        {
                // The texture cycling runs first. It casts the four promo actors to Image, so
                // those actors must be Image instances in the config.
                animateButtonsToOtherGames();
                findByName("no-ads-button").addListener(new RemoveAdsListener());
                // Each promo button sends its own store id through GoToPlaystoreListener. The
                // button names and the ids are paired exactly as written here.
                findByName("animal-numbers-button").addListener(new GoToPlaystoreListener("air.com.nar.farmanimals"));
                findByName("animal-alphabet-button").addListener(new GoToPlaystoreListener("com.animalalphabet.forkids"));
                findByName("farm-game-button").addListener(new GoToPlaystoreListener("air.com.nar.numbers"));
                findByName("button-4").addListener(new GoToPlaystoreListener("air.com.nar.wildanimals"));
                findByName("kid-games").addListener(new KidGamesListener());
                findByName("math").addListener(new MathListener());
                findByName("read").addListener(new ReadListener());
                findByName("pattern").addListener(new PatternListener());
                findByName("count").addListener(new CountListener());
                findByName("write").addListener(new WriteListener());
                findByName("exercise").addListener(new ExerciseListener());

        }

        private void animateButtonsToOtherGames()
        {
                
                Image renbeNorButton = (Image)findByName("animal-numbers-button");
                TextureRegion renbeNorOff = getRegion("main-menu", "home_animal_numbers-0");
                TextureRegion renbeNorOn = getRegion("main-menu", "home_animal_numbers-1");
                Image animalAlphabetButton = (Image)findByName("animal-alphabet-button");
                TextureRegion animalAlphabetOff = getRegion("main-menu", "home_animal_alphabet-0");
                TextureRegion animalAlphabetOn = getRegion("main-menu", "home_animal_alphabet-1");
                Image farmGameButton = (Image)findByName("farm-game-button");
                TextureRegion farmGameOff = getRegion("main-menu", "home_counting_numbers-0");
                TextureRegion farmGameOn = getRegion("main-menu", "home_counting_numbers-1");
                Image wildAnimalsButton = (Image)findByName("button-4");
                TextureRegion wildAnimalsOff = getRegion("main-menu", "home_wild_animals-0");
                TextureRegion wildAnimalsOn = getRegion("main-menu", "home_wild_animals-1");


                // Delay in seconds before each of the eight steps, so one full cycle takes 8 × 0.7
                // = 5.6 s.
                float speed = 0.7f;

                float[] delays = new float[8];

                for (int i = 0; i < delays.length; i++)
                {
                        delays[i] = speed;
                }

                // The first four steps switch on buttons in order 1, 2, 3, 4 and the last four
                // switch them off in reverse order. Trace: at 0.7 s the first is lit, at 2.8 s all
                // four are lit, at 3.5 s the fourth goes dark, and at 5.6 s the first goes dark
                // and the cycle restarts.
                Runnable[] switchRunnables = new Runnable[8];

                switchRunnables[0] = switchRegionRun(renbeNorButton, renbeNorOn);
                switchRunnables[1] = switchRegionRun(animalAlphabetButton, animalAlphabetOn);
                switchRunnables[2] = switchRegionRun(farmGameButton, farmGameOn);
                switchRunnables[3] = switchRegionRun(wildAnimalsButton, wildAnimalsOn);

                switchRunnables[4] = switchRegionRun(wildAnimalsButton, wildAnimalsOff);
                switchRunnables[5] = switchRegionRun(farmGameButton, farmGameOff);
                switchRunnables[6] = switchRegionRun(animalAlphabetButton, animalAlphabetOff);
                switchRunnables[7] = switchRegionRun(renbeNorButton, renbeNorOff);


                // Actions.forever restarts the sequence each time it finishes, so the eight
                // delay/run pairs loop for as long as the stage acts.
                getStage().addAction(Actions.forever(animationSequence(delays, switchRunnables)));

        }

        /**
         * Called at the start of every activity listener. It returns true when it opened the
         * dialog, and the caller then returns without navigating, so that tap is spent on the
         * dialog.
         */
        private boolean showReviewDialog()
        {
                boolean result = false;

                buttonPressCounter++;

                // The count is read before it is incremented, so the check uses the number of
                // earlier taps. With a stored count of 0, the very first tap opens the dialog.
                int gamePlayCount = Core.getInstance().getSets().getPlayCount();

                Core.getInstance().getSets().increasePlayCount();

                // Up to 20 the dialog appears on counts divisible by 4: 0, 4, 8, 12, 16 and 20.
                // After that it appears only on multiples of 20: 40, 60, and so on. For example, a
                // count of 24 yields false even though 24 % 4 == 0.
                if (gamePlayCount <= 20)
                {
                        result = gamePlayCount % 4 == 0;

                        if (result)
                        {
                                shareRateDialog.setVisible(true);
                        }
                } else
                {
                        result = gamePlayCount % 20 == 0;

                        if (result)
                        {
                                shareRateDialog.setVisible(true);
                        }
                }

                return result;
        }

        /**
         * Captures the image and region so the swap can be scheduled as a stage action. Each run
         * creates a new TextureRegionDrawable for the same region.
         */
        private Runnable switchRegionRun(final Image image, final TextureRegion region)
        {
                Runnable result = new Runnable()
                {
                        @Override
                        public void run()
                        {
                                image.setDrawable(new TextureRegionDrawable(region));
                        }
                };

                return result;
        }

        /**
         * Builds delay, run, delay, run … in index order. The runnables array must have at least
         * as many entries as delays, or the loop throws ArrayIndexOutOfBoundsException.
         */
        private Action animationSequence(float[] delays, Runnable[] runnables)
        {
                SequenceAction result = new SequenceAction();

                for (int i = 0; i < delays.length; i++)
                {
                        result.addAction(Actions.delay(delays[i]));
                        result.addAction(Actions.run(runnables[i]));
                }

                return result;
        }

        /**
         * Key handler that acts only on desktop: S opens the rate/share dialog. It returns true
         * only for that key, so every other key, and every key on non-desktop platforms, is
         * reported as unhandled.
         */
        class DebugListener extends InputListener
        {
                @Override
                public boolean keyDown(InputEvent event, int keycode)
                {
                        boolean handled = true;

                        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                        {
                                switch (keycode)
                                {
                                case Input.Keys.S:
                                {
                                        shareRateDialog.setVisible(true);
                                        break;
                                }
                                default:
                                        handled = false;
                                }
                        } else
                        {
                                handled = false;
                        }

                        return handled;
                }

        }

        class OnShareDialogBackgroundClickListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        shareRateDialog.setVisible(false);
                }
        }

        /**
         * Sends "share" to the native interface. The dialog closes through the root click
         * listener, not here.
         */
        class ShareListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        Core.getInstance().getNativeInterface().messageReceived("share", null);
                }
        }

        class ReviewListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        Core.getInstance().getNativeInterface().messageReceived("review", null);
                }
        }

        /**
         * Sends "remove-ads". The no-ads button's visibility then follows the ads flag through the
         * 0.2 s polling action.
         */
        class RemoveAdsListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        Core.getInstance().getNativeInterface().messageReceived("remove-ads", null);
                }
        }

        class KidGamesListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        // The diagnostic print runs only on desktop. The message is sent on every
                        // platform.
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                        {
                                System.out.println("Xwalk lib downloaded: " + Core.getInstance().isXwalkLibLoaded());
                        }

                        Core.getInstance().getNativeInterface().messageReceived("open-kid-games", null);
                }
        }

        /**
         * Two-step navigation. It sets up ChooseScreen with Add and Subtract, and picking an
         * option sets MathScreen's generator before that screen is shown.
         */
        class MathListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        if (showReviewDialog())
                        {
                                return;
                        }

                        // The titles and callbacks are set on the screen object before it is
                        // shown. The pattern and exercise listeners set the same two titles and
                        // callbacks with their own values, so the last activity tapped decides
                        // what ChooseScreen offers.
                        ChooseScreen chooseScreen = AbstractScreen.getKernel().getScreen(ChooseScreen.class);
                        chooseScreen.setCenterButtonTitle("Add");
                        chooseScreen.setCenterButtonListener(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        MathScreen mathScreen = AbstractScreen.getKernel().getScreen(MathScreen.class);
                                        // The generator must be set before showScreen so that
                                        // MathScreen has it when it is displayed. Each pick
                                        // creates a new generator instance.
                                        mathScreen.setMathGenerator(new AddSeqGenerator());
                                        AbstractScreen.getKernel().showScreen(MathScreen.class);
                                }

                        });

                        chooseScreen.setBottomButtonTitle("Subtract");
                        chooseScreen.setBottomButtonListener(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        MathScreen mathScreen = AbstractScreen.getKernel().getScreen(MathScreen.class);
                                        mathScreen.setMathGenerator(new SubtractSeqGenerator());
                                        AbstractScreen.getKernel().showScreen(MathScreen.class);
                                }

                        });

                        // The prompt sound starts before the screen switch, so it plays across the
                        // transition.
                        getSound("select_math_operation").play();
                        AbstractScreen.getKernel().showScreen(ChooseScreen.class);
                }

        }

        class ReadListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        if (showReviewDialog())
                        {
                                return;
                        }

                        // The only activity that plays no prompt sound and skips ChooseScreen.
                        AbstractScreen.getKernel().showScreen(ReadScreen.class);
                }

        }

        class PatternListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {

                        if (showReviewDialog())
                        {
                                return;
                        }

                        // Unlike the math listener, the sound plays before ChooseScreen is
                        // configured. Either way, it starts only after the dialog check has let
                        // the tap through.
                        getSound("select_pattern_mode").play();

                        ChooseScreen chooseScreen = AbstractScreen.getKernel().getScreen(ChooseScreen.class);
                        chooseScreen.setCenterButtonTitle("Dots");
                        chooseScreen.setCenterButtonListener(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        AbstractScreen.getKernel().showScreen(DotsScreen.class);
                                }

                        });

                        chooseScreen.setBottomButtonTitle("Sequence");
                        chooseScreen.setBottomButtonListener(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        // Only the Sequence option plays its own instruction
                                        // sound; Dots switches screens silently.
                                        getSound("drag_and_drop_the_number_to_complete_the_pattern").play();
                                        AbstractScreen.getKernel().showScreen(SequenceScreen.class);
                                }

                        });

                        AbstractScreen.getKernel().showScreen(ChooseScreen.class);
                }

        }

        class CountListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {

                        // A tap that opens the dialog also skips the counting prompt, so the sound
                        // plays only when navigation actually happens.
                        if (showReviewDialog())
                        {
                                return;
                        }

                        getSound("count_the_objects").play();
                        AbstractScreen.getKernel().showScreen(CountScreen.class);
                }

        }

        class WriteListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                        if (showReviewDialog())
                        {
                                return;
                        }

                        getSound("trace_the_numbers").play();
                        AbstractScreen.getKernel().showScreen(WriteScreen.class);
                }
        }

        class ExerciseListener extends ClickListener
        {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {

                        if (showReviewDialog())
                        {
                                return;
                        }

                        // Minimum and Maximum call different ExerciseScreen methods. The call must
                        // happen on the instance before showScreen so that the chosen mode is
                        // active when the screen appears.
                        ChooseScreen chooseScreen = AbstractScreen.getKernel().getScreen(ChooseScreen.class);
                        chooseScreen.setCenterButtonTitle("Minimum");
                        chooseScreen.setCenterButtonListener(new Runnable()
                        {

                                @Override
                                public void run()
                                {
                                        ExerciseScreen exScreen = AbstractScreen.getKernel().getScreen(ExerciseScreen.class);
                                        exScreen.playMinimum();
                                        AbstractScreen.getKernel().showScreen(ExerciseScreen.class);
                                }

                        });

                        chooseScreen.setBottomButtonTitle("Maximum");
                        chooseScreen.setBottomButtonListener(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        ExerciseScreen exScreen = AbstractScreen.getKernel().getScreen(ExerciseScreen.class);
                                        exScreen.playMaximum();
                                        AbstractScreen.getKernel().showScreen(ExerciseScreen.class);
                                }

                        });

                        AbstractScreen.getKernel().showScreen(ChooseScreen.class);

                }
        }
}
