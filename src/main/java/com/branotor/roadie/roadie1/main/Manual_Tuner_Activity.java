/*
 * Shows a manual tuner screen. A microphone thread estimates the pitch, a second thread turns it
 * into a note and a fractional semitone offset, and a UI handler uses those values to animate a
 * ring of twelve note labels, a sliding disk and stability circles. The audio thread writes
 * frequency and accuracy, then raises the volatile frequencyFound flag. The refresher thread waits
 * on that flag, computes the note fields under the activity's monitor and posts MOVE_DISKS_MSG,
 * and the handler reads those fields under the same monitor. onResume starts both threads once
 * microphone permission is held, and onPause stops the refresher and releases the recorder so the
 * next resume starts fresh.
 */
package com.branotor.roadie.roadie1.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.DrawCircle;
import com.branotor.roadie.roadie1.classes.DrawDisk;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * Work is split between the main thread, which owns every view, and two worker threads that never
 * touch views directly; the workers reach the UI only by sending UIHandler message codes.
 */
public class Manual_Tuner_Activity extends Activity {

    /**
     * The int screenWidth and int screenHeight describe the Size values of the screen of the device.
     */
    private int screenWidth, screenHeight;

    /**
     * The TextViews of the note labels, from A to G#.
     */
    private ArrayList<TextView> noteLabels = new ArrayList<>();

    /**
     *int MOVE_DISKS_MSG helps to identify the Message for "moving" the disks correctly.
     */
    private final int MOVE_DISKS_MSG = 0;

    /**
     * The int FADE_OUT_DISKS_MSG identifies the Message for fading the three disks to a lower alpha.
     * */
    private final int FADE_OUT_DISKS_MSG = 1;

    /**
     * int stable_hit_counter counts the consecutive updates in which the played tone stays close to the correct frequency;
     * it drives the circles appearing behind the tuner.
     */
    private int stable_hit_counter = 0;

    private boolean isTablet;

    /**
     * The boolean frequencyFound indicates if the audio thread has a new frequency waiting to be delivered to the UI refresher thread.
     */
    private volatile boolean frequencyFound = false;

    /**
     * Handler on the UI thread that animates the disks, labels and circles.
     */
    private Handler UIHandler;

    /**
     * The thread UIRefresherThread computes the note values and notifies the UIHandler.
     */
    private Thread UIRefresherThread;

    /**
     * Thread reading the microphone
     */
    private Thread audioThread;

    /**
     * The AudioRecord used for listening to the microphone.
     */
    private AudioRecord audio;

    /**
     * Latest values delivered by the audio thread.
     */
    private float frequency;
    /**
     * Written by the audio thread together with frequency; an update counts toward stability only
     * when its copy, currentAccuracy, is above 1.
     */
    private int accuracy;

    /**
     * Circles shown behind the disk and the disks showing the current frequency.
     */
    private DrawCircle circ1, circ2, circ3, circ4, circ5;
    /**
     * disk2 is the disk that tracks the pitch, and disk1 and disk3 sit one screen width to its
     * left and right. The handler swaps the three references when the target jumps far, so these
     * names describe roles, not fixed views.
     */
    private DrawDisk disk1, disk2, disk3;

    /**
     * Values of the last processed frequency, used by the UIHandler.
     */
    private float currentFrequency, currentPosition, currentNoteNumber, currentNoteOctave;
    /**
     * nearestNote is the rounded semitone distance from 440 Hz and floatLinearDifference the
     * unrounded one; their difference, between -0.5 and 0.5, is the offset from the nearest note.
     */
    private float nearestNote, floatLinearDifference;
    /**
     * Equal-tempered frequency of nearestNote, 440 * 2^(nearestNote/12); the handler's tolerance
     * checks are taken relative to it.
     */
    private float currentNoteCorrectFrequency;
    /**
     * Copy of accuracy taken under the activity's monitor, so the handler sees a value that
     * matches currentFrequency.
     */
    private int currentAccuracy;

    private DatabaseHelper dbHelper;

    /**
     * Pitch detector state; initializeAudioVariables is called at the start of each audio thread,
     * so a restarted thread begins from the stored power threshold.
     */
    private AudioHandler audioHandler;
    /**
     * Holds 1024 samples, refilled by each read; the array also serves as the lock that orders
     * reads against releaseAudio stopping the recorder.
     */
    private final short[] buffer;

    /**
     * Both are assigned here because buffer is final and is used as a lock by methods that can run
     * after construction.
     */
    public Manual_Tuner_Activity(){
        super();
        audioHandler = new AudioHandler();
        buffer = new short[1024];
    }

    /**
     * Builds the views and the UIHandler only; audio starts later, in onResume after the
     * permission check. Labels are added to noteLabels in semitone order starting at A, so a
     * label's index equals the note number the refresher computes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        getWindow().addFlags(128);

        dbHelper = DatabaseHelper.getInstance(this);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this, R.string.manual_tuner));

        setContentView(R.layout.act_manual_tuner);
        final HorizontalScrollView notesScrollView;


        // Screen width is the scale for every position below: disk offsets, label ring spacing and
        // the mapping from pitch offset to x.
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        notesScrollView=(HorizontalScrollView) findViewById(R.id.notesScrollView);

        notesScrollView.setHorizontalScrollBarEnabled(false);

        // Consuming every touch stops the user from scrolling the notes, so label positions change
        // only through the handler's animations.
        notesScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final TextView aTextView = (TextView)findViewById(R.id.a_tv);
        aTextView.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "A"));
        noteLabels.add(aTextView);

        final TextView aSharpTextView = (TextView)findViewById(R.id.aSharp_tv);
        // Sharp labels pass their layout text through setDifferentSizeTexts, which needs at least
        // two characters and draws the last one at half size.
        aSharpTextView.setText(setDifferentSizeTexts(
                Helper_Methods.stringName_Notation(dbHelper.getNotation(), aSharpTextView.getText().toString())));
        noteLabels.add(aSharpTextView);

        final TextView bTextView = (TextView)findViewById(R.id.b_tv);
        bTextView.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "B"));
        noteLabels.add(bTextView);

        final TextView cTextView = (TextView)findViewById(R.id.c_tv);
        cTextView.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "C"));
        noteLabels.add(cTextView);

        final TextView cSharpTextView = (TextView)findViewById(R.id.cSharp_tv);
        cSharpTextView.setText(setDifferentSizeTexts(
                Helper_Methods.stringName_Notation(dbHelper.getNotation(), cSharpTextView.getText().toString())));
        noteLabels.add(cSharpTextView);

        final TextView dTextView = (TextView)findViewById(R.id.d_tv);
        dTextView.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "D"));
        noteLabels.add(dTextView);

        final TextView dSharpTextView = (TextView)findViewById(R.id.dSharp_tv);
        dSharpTextView.setText(setDifferentSizeTexts(
                Helper_Methods.stringName_Notation(dbHelper.getNotation(), dSharpTextView.getText().toString())));
        noteLabels.add(dSharpTextView);

        final TextView eTextView = (TextView)findViewById(R.id.e_tv);
        eTextView.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "E"));
        noteLabels.add(eTextView);

        final TextView fTextView = (TextView)findViewById(R.id.f_tv);
        fTextView.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "F"));
        noteLabels.add(fTextView);

        final TextView fSharpTextView = (TextView)findViewById(R.id.fSharp_tv);
        fSharpTextView.setText(setDifferentSizeTexts(
                Helper_Methods.stringName_Notation(dbHelper.getNotation(), fSharpTextView.getText().toString())));
        noteLabels.add(fSharpTextView);

        final TextView gTextView = (TextView)findViewById(R.id.g_tv);
        gTextView.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "G"));
        noteLabels.add(gTextView);

        final TextView gSharpTextView = (TextView)findViewById(R.id.gSharp_tv);
        gSharpTextView.setText(setDifferentSizeTexts(
                Helper_Methods.stringName_Notation(dbHelper.getNotation(), gSharpTextView.getText().toString())));
        noteLabels.add(gSharpTextView);

        // In SOLFEGE notation the A, A# and G# labels get their own european text size dimensions;
        // the handler later animates all label sizes away from these.
        if(dbHelper.getNotation().equals("SOLFEGE")){
            aTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.manual_tuner_keys_size_A_european));
            aSharpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.manual_tuner_keys_size_european));
            gSharpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.manual_tuner_keys_size_european));
        }

        // The circles are centred horizontally; circ2 to circ5 are later shown and hidden by the
        // stability counter in the handler.
        circ1 = (DrawCircle)findViewById(R.id.circ1);
        circ1.setX(screenWidth/2);
        circ1.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ1_radius));

        circ2 = (DrawCircle)findViewById(R.id.circ2);
        circ2.setX(screenWidth/2);
        circ2.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ2_radius));

        circ3 = (DrawCircle)findViewById(R.id.circ3);
        circ3.setX(screenWidth/2);
        circ3.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ3_radius));

        circ4 = (DrawCircle)findViewById(R.id.circ4);
        circ4.setX(screenWidth/2);
        circ4.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ4_radius));

        circ5 = (DrawCircle)findViewById(R.id.circ5);
        circ5.setX(screenWidth/2);
        circ5.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ5_radius));

        disk1 = (DrawDisk)findViewById(R.id.disk1);
        disk1.setX(screenWidth/2);
        disk1.setY(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_y));
        disk1.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk1_radius));
        disk1.setVisibility(View.INVISIBLE);
        // disk1 starts one screen width left of centre and disk3 one screen width right, both
        // hidden, matching the minus and plus screenWidth offsets that every move keeps.
        disk1.setX(disk1.getX() - screenWidth);

        disk2 = (DrawDisk)findViewById(R.id.disk2);
        disk2.setX(screenWidth/2);
        disk2.setY(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_y));
        disk2.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_radius));

        disk3 = (DrawDisk)findViewById(R.id.disk3);
        disk3.setX(screenWidth/2);
        disk3.setY(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_y));
        disk3.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk3_radius));
        disk3.setVisibility(View.INVISIBLE);
        disk3.setX(disk3.getX() + screenWidth);

        // Created inside onCreate with no looper argument, so it is bound to the main thread and
        // may touch views; the refresher thread only posts message codes to it.
        UIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MOVE_DISKS_MSG:
                        // Shares the activity's monitor with the refresher thread, so all current*
                        // fields read below come from one computation.
                        synchronized (Manual_Tuner_Activity.this) {

                        final ArrayList<ObjectAnimator> animatorSet3 = new ArrayList<>();
                        // The tolerance is 2% of one semitone step in Hz, fc * 0.02 * (2^(1/12) -
                        // 1). At 440 Hz that is about 0.52 Hz, and inside it the disk snaps to the
                        // centre.
                        if(Math.abs(currentFrequency-
                                currentNoteCorrectFrequency)<currentNoteCorrectFrequency*2/100f*(Math.pow(2,1f/12)-1)) {
                            currentPosition = screenWidth / 2;
                        } else {
                            // Otherwise the offset from the nearest note, between -0.5 and 0.5,
                            // maps linearly onto the screen. With a width of 1080 and an offset of
                            // +0.1, the position is 0.6 * 1080 = 648.
                            currentPosition = (float) ((floatLinearDifference + 0.5 - nearestNote) * (screenWidth));
                        }

                        final float MIN_DISK_RADIUS = getResources().getDimensionPixelSize(R.dimen.manual_tuner_min_disk_r);
                        final float MAX_DISK_RADIUS = getResources().getDimensionPixelSize(R.dimen.manual_tuner_max_disk_r);

                        final float MAX_FONT_SIZE, MAX_LABEL_FONT_SIZE;
                        // The font limits come from notation-specific dimensions; MAX_FONT_SIZE
                        // acts as the lower bound in the Math.max below.
                        if(dbHelper.getNotation().equals("SOLFEGE")) {
                            MAX_FONT_SIZE = getResources().getDimensionPixelSize(R.dimen.manual_tuner_max_font_size_european);
                            MAX_LABEL_FONT_SIZE = getResources().getDimensionPixelSize(R.dimen.MAX_LABEL_FONT_SIZE_P_EUROPEAN);
                        } else {
                            MAX_FONT_SIZE= getResources().getDimensionPixelSize(R.dimen.manual_tuner_max_font_size);
                            MAX_LABEL_FONT_SIZE = getResources().getDimensionPixelSize(R.dimen.MAX_LABEL_FONT_SIZE_P);
                        }

                        for (int cl = 0; cl < noteLabels.size(); cl++) {
                            final TextView noteLabel = noteLabels.get(cl);
                            //the font size of a key depends on its distance from the center
                            float diff = floatLinearDifference - nearestNote;
                            float keyIndex = (float)cl;
                            // The size falls linearly with the label's fractional distance from
                            // the sounding pitch, scaled by 125/42 of the minimum font dimension,
                            // and is floored at MAX_FONT_SIZE. The distance is taken by index and
                            // is not wrapped, so A and G# count as eleven keys apart.
                            final float valueFontSize = Math.max(MAX_FONT_SIZE,
                                    MAX_LABEL_FONT_SIZE -
                                            Math.abs((diff - keyIndex + currentNoteNumber)) * 125/42f *
                                                    getResources().getDimensionPixelSize(R.dimen.manual_tuner_min_font_size));

                            //horizontal position of the key, wrapped around so the labels form a ring
                            float keyPositionX = (float) (screenWidth * 0.5 *
                                    ((keyIndex - currentNoteNumber + nearestNote
                                            - floatLinearDifference) * 0.7f + 1));

                            // Labels are spaced 0.35 screen widths apart with the current pitch at
                            // the centre; an offset above 9.5 keys or below -8.5 keys is shifted
                            // by twelve keys. With width 1080 and G# sounding (note 11, offset 0),
                            // A starts at 540 * (-11 * 0.7 + 1) = -3618. That is below -2673, so
                            // 4536 is added and A lands at 918, just right of G#.
                            if (keyPositionX > screenWidth * 0.5 * (9.5*0.7f + 1))
                                keyPositionX -= screenWidth * 0.5 * 0.7f * 12;
                            if (keyPositionX < screenWidth * 0.5 * (1 - 8.5*0.7f))
                                keyPositionX += screenWidth * 0.5 * 0.7f * 12;

                            final float valueToMoveX = keyPositionX;
                            // Only the label whose index equals the current note number turns red;
                            // all labels are reset to white first, which clears the previous
                            // highlight.
                            if (keyIndex == currentNoteNumber) {
                                //set all labels white, then highlight the current note in red
                                for (TextView kl : noteLabels)
                                    kl.setTextColor(Manual_Tuner_Activity.this.getResources().getColor(R.color.white));
                                noteLabel.setTextColor(getResources().getColor(R.color.red));
                            }

                            // animate the font size, then slide the label to its new position
                            final ObjectAnimator xTranslate = ObjectAnimator.ofFloat(noteLabel, "textSize",
                                    pixelsToSp(Manual_Tuner_Activity.this.getApplicationContext(), noteLabel.getTextSize()), pixelsToSp(Manual_Tuner_Activity.this.getApplicationContext(), valueFontSize));
                            // The textSize property is applied through
                            // TextView.setTextSize(float), which takes sp, so both the current
                            // pixel size and the target are converted with pixelsToSp before
                            // animating.
                            xTranslate.setDuration(200);
                            xTranslate.start();
                            // The move to the new x waits for the size change to end, so getWidth
                            // reflects the new font and the label is centred on valueToMoveX.
                            xTranslate.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationCancel(Animator arg0) {}
                                @Override
                                public void onAnimationRepeat(Animator arg0) {}

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    final ObjectAnimator xTranslate = ObjectAnimator.ofFloat(noteLabel, "x",
                                            valueToMoveX - noteLabel.getWidth() / 2);
                                    xTranslate.setDuration(200);
                                    xTranslate.start();
                                }
                                @Override
                                public void onAnimationStart(Animator arg0) {}
                            });
                        }

                        // disk2.getX() + screenWidth/2 is compared on the same scale as
                        // currentPosition, because disks are moved to x = currentPosition -
                        // screenWidth/2. A jump of more than 0.8 screen widths to the left rotates
                        // the roles: the left disk takes over tracking, the old tracking disk
                        // becomes the right one, and the old right disk, which would otherwise
                        // cross the screen, becomes the hidden left one.
                        if(disk2.getX() + screenWidth/2 - currentPosition > screenWidth*0.8){
                            final DrawDisk tempDrawDisk = disk3;
                            disk3 = disk2;
                            disk2 = disk1;
                            disk1 = tempDrawDisk;
                            disk1.setVisibility(View.INVISIBLE);
                        }else if(currentPosition -(disk2.getX()+screenWidth/2)> screenWidth*0.8){
                            final DrawDisk tempDrawDisk2 = disk1;
                            disk1 = disk2;
                            disk2 = disk3;
                            disk3 = tempDrawDisk2;
                            disk3.setVisibility(View.INVISIBLE);
                        } else {
                            // Without a jump both neighbour disks are shown again, including one
                            // hidden by an earlier swap.
                            disk1.setVisibility(View.VISIBLE);
                            disk3.setVisibility(View.VISIBLE);
                        }

                        final float screenPosition = currentPosition - screenWidth/2;

                        // The radius shrinks linearly from MAX at the centre to MIN at either
                        // edge. With width 1080 and position 648, screenPosition is 108, a fifth
                        // of the half width, so the radius is MAX minus one fifth of the range.
                        final float valueToResizeDisk = MAX_DISK_RADIUS - (MAX_DISK_RADIUS - MIN_DISK_RADIUS) * Math.abs(screenPosition) / (screenWidth / 2);

                        // All three disks move together over 500 ms, keeping disk1 and disk3
                        // exactly one screen width to each side; only disk2 changes radius.
                        animatorSet3.add(ObjectAnimator.ofFloat(disk2, "x", screenPosition));
                        animatorSet3.add(ObjectAnimator.ofFloat(disk2, "radius", valueToResizeDisk));

                        animatorSet3.add(ObjectAnimator.ofFloat(disk1, "x", screenPosition - screenWidth));
                        animatorSet3.add(ObjectAnimator.ofFloat(disk3, "x", screenPosition + screenWidth));

                        final ObjectAnimator[] objectAnimators3 = animatorSet3.toArray(new ObjectAnimator[animatorSet3.size()]);
                        final AnimatorSet diskSet = new AnimatorSet();
                        diskSet.playTogether(objectAnimators3);
                        diskSet.setDuration(500);
                        diskSet.start();

                        //following if condition helps to enable a sequence of shown circles too, when a note is played consistently, ie., in a stable state manner
                        if (currentAccuracy > 1 && Math.abs(currentFrequency -
                                currentNoteCorrectFrequency) < currentNoteCorrectFrequency * 6 / 100f * (Math.pow(2, 1f / 12) - 1))
                            stable_hit_counter++;
                        else
                            stable_hit_counter = 0;

                        //first circle behind the Disk
                        if (stable_hit_counter == 1) {
                            // On the first stable update circ2 fades in from transparent over 256
                            // ms. The counter rises only while currentAccuracy is above 1 and the
                            // pitch is within 6% of a semitone step, about 1.57 Hz at 440 Hz, and
                            // drops to 0 otherwise.
                            circ2.setVisibility(View.VISIBLE);
                            circ2.setAlpha(0);
                            final ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(circ2, "alpha", 1);
                            objectAnimator4.setDuration(256);
                            objectAnimator4.start();
                        } else if (stable_hit_counter < 1) {
                            // The less-than branches cascade, so after a reset to 0 the three
                            // checks together hide circ2 through circ5. When the count is above 3
                            // none of them runs, so the circles stay as they are.
                            circ2.setVisibility(View.INVISIBLE);
                            circ3.setVisibility(View.INVISIBLE);
                        }
                        //second circle behind the Disk
                        if (stable_hit_counter == 2) {
                            // On the second stable update circ3 fades from 0.2 to 0.8 alpha.
                            circ3.setAlpha(0.2f);
                            circ3.setVisibility(View.VISIBLE);
                            final ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(circ3, "alpha", 0.8f);
                            objectAnimator4.setDuration(256);
                            objectAnimator4.start();
                        } else if (stable_hit_counter < 2) {
                            circ3.setVisibility(View.INVISIBLE);
                            circ4.setVisibility(View.INVISIBLE);
                        }
                        //third circle behind the Disk, followed by the expanding circle
                        if (stable_hit_counter == 3) {
                            // On the third stable update circ4 fades from 0.2 to 0.6 alpha. When
                            // that ends, circ5 appears and grows to its expanded radius while
                            // fading to transparent. This gives one pulse per stable run, since
                            // the counter equals 3 only once before a reset.
                            circ4.setAlpha(0.2f);
                            circ4.setVisibility(View.VISIBLE);
                            final ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(circ4, "alpha", 0.6f);
                            objectAnimator4.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    final ArrayList<ObjectAnimator> animatorSet4 = new ArrayList<>();
                                    // circ5's alpha is reset here and its start radius is passed
                                    // to the animator, so each pulse begins from the same state
                                    // even after an earlier pulse left it expanded and
                                    // transparent.
                                    circ5.setAlpha(0.6f);
                                    circ5.setVisibility(View.VISIBLE);
                                    animatorSet4.add(ObjectAnimator.ofFloat(circ5, "radius",
                                            getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ5_radius),
                                            getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ5_radius_expanded)));
                                    animatorSet4.add(ObjectAnimator.ofFloat(circ5, "alpha", 0));
                                    final ObjectAnimator[] objectAnimators4 = animatorSet4.toArray(new ObjectAnimator[animatorSet4.size()]);
                                    final AnimatorSet diskSet2 = new AnimatorSet();
                                    diskSet2.playTogether(objectAnimators4);
                                    diskSet2.start();
                                }
                            });
                            objectAnimator4.setDuration(256);
                            objectAnimator4.start();
                        } else if (stable_hit_counter < 3) {
                            circ4.setVisibility(View.INVISIBLE);
                            circ5.setVisibility(View.INVISIBLE);
                        }
                        }
                        break;
                    case FADE_OUT_DISKS_MSG:
                        // Fades all three disks to 0.6 alpha over one second without changing
                        // their visibility.
                        final ArrayList<ObjectAnimator> animatorSet4 = new ArrayList<>();
                        animatorSet4.add(ObjectAnimator.ofFloat(disk1, "alpha", 0.6f));
                        animatorSet4.add(ObjectAnimator.ofFloat(disk2, "alpha", 0.6f));
                        animatorSet4.add(ObjectAnimator.ofFloat(disk3, "alpha", 0.6f));
                        final ObjectAnimator[] objectAnimators4 = animatorSet4.toArray(new ObjectAnimator[animatorSet4.size()]);
                        final AnimatorSet fadeSet = new AnimatorSet();
                        fadeSet.playTogether(objectAnimators4);
                        fadeSet.setDuration(1000);
                        fadeSet.start();
                        break;
                }
            }
        };
    }

    /**
     * startUIRefresher computes the note values for each new frequency and sends them to the UIHandler
     */
    public void startUIRefresher(){
        // Loops until interrupted. The inner loop spins on the volatile frequencyFound flag, the
        // only signal it receives from the audio thread.
        UIRefresherThread = new Thread() {
            public void run() {
                while (true && !this.isInterrupted()) {
                    while(!frequencyFound && !this.isInterrupted()){
                        //busy-wait until the audio thread delivers a new frequency
                    }
                    // log2 needs a positive input, so a non-positive frequency is not processed
                    // and the flag is left set.
                    if (frequency > 0) {
                        synchronized (Manual_Tuner_Activity.this) {
                        // This is the distance in semitones from 440 Hz. For 415.3 Hz, 12 *
                        // log2(0.9439) = -1.0, so nearestNote is -1. In Java -1 % 12 is -1, so 12
                        // is added to give note 11, the G# label, and the octave value is -1/12 +
                        // 4 = 3.92.
                        floatLinearDifference = log2(frequency) * 12;
                        nearestNote = Math.round(floatLinearDifference);
                        currentNoteNumber = (nearestNote % 12 < 0) ? nearestNote % 12 + 12 : nearestNote % 12;
                        currentNoteOctave = (nearestNote / 12f + 4);
                        currentFrequency = frequency;
                        currentAccuracy = accuracy;
                        // Equal-tempered frequency of the nearest note; in that example 440 *
                        // 2^(-1/12) = 415.3 Hz.
                        currentNoteCorrectFrequency = (float)(440*(Math.pow(2, nearestNote/12.0)));
                        }
                        // Clearing frequencyFound after posting makes the loop wait for the next
                        // value from the audio thread.
                        UIHandler.sendEmptyMessage(MOVE_DISKS_MSG);
                        frequencyFound=false;
                    }
                }
            }
        };
        UIRefresherThread.start();
    }

    /**
     * Stops the UIRefresher Thread and releases the audio
     */
    public void endUIRefresher(){
        // releaseAudio runs only when a refresher thread exists, and it also stops the audio
        // thread. Interrupting the refresher ends its loops, which both check isInterrupted.
        if(UIRefresherThread != null){
            UIRefresherThread.interrupt();
            UIRefresherThread = null;
            releaseAudio();
        }
    }

    /**
     * startAudioThread reads from the Mic and hands the detected frequency to the UI refresher thread
     */
    public void startAudioThread(){
        audioThread = new Thread() {
            public void run() {
                // Reinitialises the detector with the power threshold stored in the database each
                // time capture starts.
                audioHandler.initializeAudioVariables(dbHelper.getPowerThreshold());
                int bufferSize = 4096;
                // Records 16 kHz mono 16-bit audio with a 4096-byte internal buffer; each read
                // takes 1024 samples, which is 2048 bytes.
                final AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // Holding the buffer lock while publishing the recorder means one of two things
                // happens. Either releaseAudio sees the recorder and stops it, or releaseAudio ran
                // first and interrupted this thread, in which case the recorder is released here
                // without being stored.
                synchronized (buffer) {
                    if (this.isInterrupted()) {
                        rec.release();
                        return;
                    }
                    audio = rec;
                    audio.startRecording();
                }
                // Each read happens under the buffer lock after rechecking audio and interruption,
                // so it never uses a recorder that releaseAudio has released. A read that reports
                // ERROR_INVALID_OPERATION also ends the loop.
                while(!this.isInterrupted() && audio!=null) {
                    synchronized (buffer) {
                        if (audio == null || this.isInterrupted()) break;
                        if (audio.read(buffer, 0, 1024) == AudioRecord.ERROR_INVALID_OPERATION) break;
                    }
                    // frequency and accuracy are written before the volatile flag is set, so both
                    // are visible to the refresher once it sees the flag.
                    audioHandler.enhanceAudio(buffer, dbHelper);
                    frequency = (float)audioHandler.getFrequency();
                    accuracy = audioHandler.getAccuracy();
                    frequencyFound=true;
                }
            }
        };
        audioThread.start();
    }

    /**
     * Stops and releases the recorder under the buffer lock so this cannot happen during a read,
     * then interrupts the audio thread. Both fields end up null, which lets onResume start capture
     * again.
     */
    public void releaseAudio(){
        synchronized (buffer) {
        if(audio!=null) {
            audio.stop();
            audio.release();
            audio = null;
        }

        if(audioThread != null){
            audioThread.interrupt();
            audioThread = null;
        }
        }
    }

    /**
     * The action bar home button leaves the screen like the back key does, with the reverse slide;
     * false is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
                return false;
        }
        return false;
    }

    /**
     * Handles the back key: goes back using the reverse slide animation.
     * @param keyCode = gives information about the keyEvent
     * @param event = gives information about the KeyEvent
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the reverse slide transition is used; other keys go to
        // the framework.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // audioThread is null on the first resume and after onPause has released audio, so capture
        // restarts each time the user returns to the screen.
        if(audioThread == null) {
                checkAudioPermission();
        }
        AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Stopping the refresher also releases the microphone, so no recording continues while the
        // screen is paused.
        endUIRefresher();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * The first character is mapped through the chosen notation and the second is kept as is, then
     * the last character is drawn at half size. The input needs at least two characters, and any
     * characters after the second are dropped.
     */
    public SpannableString setDifferentSizeTexts(String str){
        final SpannableString spannableString = new SpannableString(Helper_Methods.stringName_Notation(dbHelper.getNotation(),str.charAt(0) + "") + str.charAt(1));
        spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 1, spannableString.length(), 0);

        return spannableString;
    }

    private void checkAudioPermission(){
        // With permission both threads start; their start order does not matter because the
        // refresher waits for frequencyFound.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startAudioThread();// audio permission already granted
            startUIRefresher();
        } else {
            // Without permission only a non-cancelable explanation dialog appears and no thread
            // starts, so audioThread stays null and the check repeats on the next resume.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.r2_microphone_permission_manual_tuner));
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // permission is not granted
        }
    }

    /**
     * Divides by the display's scaledDensity; for example, 48 px at a scaledDensity of 3 is 16 sp.
     */
    public static float pixelsToSp(Context context, Float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    /**
     * Returns the base-2 logarithm of the ratio to 440 Hz, not of x itself: log2(880) returns 1
     * here, one octave above A 440.
     */
    public float log2(float x){
        return (float) (Math.log(x/440f)/Math.log(2));
    }




}
