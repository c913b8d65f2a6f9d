package com.branotor.roadie.roadie1.tuner;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

/**
 * Main activity for the tuner, including the mixer panel and the signal
 * power readout.
 *
 * @see AudioHandler
 */

public class Tuner_Activity extends Activity {

    private boolean mixerPressed, isTuningOn, isCalibrationOn, busyAnimating;
    private SeekBar accuracyBar, powerBar;
    private RelativeLayout overLayout;
    private ImageView[] imageViews;
    private MusicString MS;
    private DatabaseHelper dbHelper;

    /**
     * Mixer panel is dropped down on click if not already down.  If it is
     * down it is raised. This function translates the panel up and down the screen.
     *
     * @param view the clicked view
     */
    public void handleMixerPressed(View view) {
        Helper_Methods.appendLog("MIXER (control panel) PRESSED");

        // get position of referenceAndStringsLayout
        final RelativeLayout referenceAndStringsLayout = (RelativeLayout) findViewById(R.id.referenceAndStringsLayout);

        // If the panel is not down and no animation is running
        if (!mixerPressed && !busyAnimating) {
            // amount to move down the panel
            final int amountToMoveDown = getResources().getDimensionPixelSize(R.dimen.amount_down_slider);

            // set up tranlation animation
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, amountToMoveDown);
            animation.setDuration(500);

            // create actual listener for actions that occur when animation starts and ends
            animation.setAnimationListener(new Animation.AnimationListener() {
                // creates a listener for actions that occur when the animation ends
                @Override
                public void onAnimationEnd(Animation animation) {
                    // moves the panel to its new position for real
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                            referenceAndStringsLayout.getLayoutParams();
                    // TranslateAnimation only shifts where the panel is drawn, so the margin
                    // change here is what moves its real layout position and touch area.
                    lp.topMargin += amountToMoveDown;
                    referenceAndStringsLayout.setLayoutParams(lp);

                    // load another animation so the panel "moves" to the updated slider position
                    animation = new TranslateAnimation(0, 0, 0, 0);
                    // A one-millisecond zero-offset animation replaces the finished one, so the
                    // panel is drawn at its new margin with no translation left over.
                    animation.setDuration(1);

                    //start the animation
                    referenceAndStringsLayout.startAnimation(animation);

                    //turns on the over lay panel
                    overLayout.setVisibility(View.VISIBLE);

                    //boolean to show animation is no longer active
                    busyAnimating = false;

                    //set the selected, tuning button and calibrate button pressed boolean on when
                    //the tuning and/or calibrate button was playing before the animation started
                    if (isTuningOn) {
                        // Selection and the tuning state are restored once the panel has moved, if
                        // tuning was running when it started.
                        MS.setSelected(true);
                        MS.setTuningPressed(true);
                    }

                    // Checked separately from tuning, so when both were on, both pressed states
                    // are restored.
                    if (isCalibrationOn) {
                        MS.setSelected(true);
                        MS.setCalibratePressed(true);
                    }

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // While this is true, both branches of handleMixerPressed are skipped, so taps
                    // during the slide are ignored.
                    busyAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Start the animation
            referenceAndStringsLayout.startAnimation(animation);

            //enables the accuracy and power bars to be used by the user
            accuracyBar.setEnabled(true);
            // The bars are enabled as soon as the slide starts, not when it ends.
            powerBar.setEnabled(true);

            //set the boolean to show the panel is open
            mixerPressed = true;

        }
        // If the panel is already down and the animation is complete
        else if (!busyAnimating) {
            //get the amount the pixels the slider needs to move up
            final int amountToMoveUp = -((RelativeLayout.LayoutParams)
                    referenceAndStringsLayout.getLayoutParams()).topMargin;

            //set the translate animation
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, amountToMoveUp);
            animation.setDuration(500);

            // set up the animation listener
            animation.setAnimationListener(new Animation.AnimationListener() {
                // creates the listener for actions that occur when the animation ends
                @Override
                public void onAnimationEnd(Animation animation) {
                    // move the references and string panel to its new position for real
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                            referenceAndStringsLayout.getLayoutParams();
                    // amountToMoveUp is the negated current margin, so this always brings
                    // topMargin back to exactly 0, e.g. 300 + (-300), however far the panel had
                    // been moved down.
                    lp.topMargin += amountToMoveUp;
                    referenceAndStringsLayout.setLayoutParams(lp);
                    // apply animation that "moves" slider to the updated position

                    animation = new TranslateAnimation(0, 0, 0, 0);
                    animation.setDuration(1);
                    referenceAndStringsLayout.startAnimation(animation);

                    //set the selected, tuning button and calibrate button pressed boolean on when
                    //the tuning and/or calibrate button was playing before the animation started
                    busyAnimating = false;
                    if (isTuningOn) {
                        MS.setSelected(true);
                        MS.setTuningPressed(true);
                    }
                    if (isCalibrationOn) {
                        MS.setSelected(true);
                        MS.setCalibratePressed(true);
                    }

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    busyAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            referenceAndStringsLayout.startAnimation(animation);

            //disables the accuracy and power bars
            accuracyBar.setEnabled(false);
            // The bars and the overlay are turned off at the start of the upward slide, while the
            // panel is still moving.
            powerBar.setEnabled(false);

            // hide the over lay panel
            overLayout.setVisibility(View.INVISIBLE);

            //set the boolean that tracks whether the mixing panel is open
            mixerPressed = false;
        }
    }

    /**
     * Lights the power LEDs according to the current signal power
     */
    private void measureSignalPower(AudioHandler audioHandler)
    {
        // Initialized methods variables
        double averagePower = audioHandler.getSignalPower();
        // The threshold is read from the database on every call, so a changed setting applies at
        // the next measurement.
        double powerThreshold = dbHelper.getPowerThreshold();

        // Logs the same log10 value that the bands below compare against.
        Helper_Methods.Log("POWA","Signal Power : "+Math.log10(averagePower));

        // Bands compare the base-10 log of the power with scaled thresholds. With a threshold of 5
        // the cut-offs are about 4.55, 5, 5.5, 6 and 6.25, and anything at or above 6.25 lights
        // the fifth LED. A power of 0 gives negative infinity and lights none.
        if (Math.log10(averagePower) < (powerThreshold/1.1))
            resetImages(-1);
        else if (Math.log10(averagePower) < powerThreshold)
        {
            // Only the LED for the matching band is lit here; resetImages receives that band's
            // index.
            imageViews[0].setImageResource(R.drawable.led_on);
            resetImages(0);
        }
        else if (Math.log10(averagePower) < powerThreshold*1.1)
        {
            imageViews[1].setImageResource(R.drawable.led_on);
            resetImages(1);
        }
        else if (Math.log10(averagePower) < powerThreshold*1.2)
        {
            imageViews[2].setImageResource(R.drawable.led_on);
            resetImages(2);
        }
        else if (Math.log10(averagePower) < powerThreshold*1.25)
        {
            imageViews[3].setImageResource(R.drawable.led_on);
            resetImages(3);
        }
        else {
            imageViews[4].setImageResource(R.drawable.led_on);
            resetImages(4);
        }
    }

}
