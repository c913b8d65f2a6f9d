/*
 * Draws a tuning trace as a vertical stack of red dots, newest at the top, each placed across the
 * screen by where its frequency falls between the min and max frequency. The caller supplies the
 * marker view, the tuned label, the frequency range and the target frequency, then feeds readings
 * through addPoint; nothing in this class calls invalidate. onDraw lays out the dots and moves the
 * marker to the newest one. A newest reading within 3 cents of the target calls stringTuned, which
 * shows the label, may beep and notifies the hosting TunerActivity, rate-limited by timed flags.
 */
package com.branotor.roadie.manualTuner.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.branotor.roadie.R;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.classes.CustomPoint;

import java.util.ArrayList;

public class CustomChart extends View {

    private Context context;
    private Paint paint;
    private ArrayList<CustomPoint> points;
    private View markerImg;
    private TextView tunedTxt;
    /**
     * Set while a beep cycle runs; stringTuned returns early for 4 s after a beep starts.
     */
    private boolean beeping = false;
    private boolean beepOn = false;
    private MediaPlayer mPlayer;
    /**
     * addPoint trims once the list reaches this size, so at most 29 points are kept.
     */
    private final int MAX_ENTRIES = 30;

    private int screenWidth;
    private float minFrequency;
    private float maxFrequency;
    private float frequency;

    private boolean isCursorHidden = true;

    /**
     * The context must be an Activity, since it is cast to read the screen width, which is the
     * width frequencies are mapped onto.
     */
    public CustomChart(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);

        this.setWillNotDraw(false);

        mPlayer = MediaPlayer.create(context, R.raw.roadie_beep);

        points = new ArrayList<>();

    }

    /**
     * Walks from the newest point backward. Each older point is drawn 15 px lower, starting 5 px
     * below the marker. Only the newest point moves the cursor and can trigger the tuned state.
     * Zero readings are not drawn.
     */
    private void refreshPoints(Canvas canvas) {

        if ((points != null) &&
                (points.size() != 0)) {

            float y = markerImg.getHeight() + 5;
            for (int i = points.size() - 1; i >= 0; i--) {

                CustomPoint customPoint = points.get(i);

                if (customPoint.getFreq() != 0) {
                    customPoint.setX(getNewX(customPoint.getFreq()));
                    customPoint.setY(y);

                    if (i == points.size() - 1) {

                        // Cent
                        int cent = TunerActivity.getCent(customPoint.getFreq(), frequency);
                        drawCursor(customPoint.getX(), cent);

                        if (Math.abs(cent) <= 3)
                            stringTuned();
                    }

                    canvas.drawCircle(customPoint.getX(), customPoint.getY(), 10, paint);

                } else {
                    // A zero newest reading asks drawCursor to hide the marker, which it ignores
                    // until its 1.5 s display window has ended.
                    if (i == points.size() - 1)
                        drawCursor(0, 0);
                }

                y += 15;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        refreshPoints(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        // Recreates the player released by an earlier detach, so a reattached view can beep again.
        super.onAttachedToWindow();
        if (mPlayer == null)
            mPlayer = MediaPlayer.create(context, R.raw.roadie_beep);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Keeps the caller's list itself, so later addPoint and clearPoints calls change that same
     * list.
     */
    public void setPoints(ArrayList<CustomPoint> points) {
        this.points = points;
    }

    /**
     * Example: with 29 points, adding one makes 30, the oldest at index 0 is dropped and 29
     * remain.
     */
    public void addPoint(CustomPoint point) {

        points.add(point);

        if (points.size() >= MAX_ENTRIES) {
            points.remove(0);
        }
    }

    public void clearPoints() {
        points.clear();
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    /**
     * Maps a frequency linearly onto the screen width and clamps it so half the marker stays on
     * screen. Example: min 80, max 120, width 1080 and frequency 100 give p = 0.5 and x = 540.
     * Frequency 70 gives x below 0, which becomes half the marker width. The range is truncated to
     * an int before dividing.
     */
    private float getNewX(float frequency) {

        int distance = (int) (maxFrequency - minFrequency);

        float p = (frequency - minFrequency) / distance;

        float x = p * screenWidth;

        if (x <= 0) { // only half of the cursor image should be displayed when on start position
            x = (markerImg.getWidth() / 2);
        } else if (x >= screenWidth) {
            x = (screenWidth - (markerImg.getWidth() / 2));
        }

        Log.d("# getNewX - x", x + "");

        return x;
    }

    public void setMaxFrequency(float maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    public void setMinFrequency(float minFrequency) {
        this.minFrequency = minFrequency;
    }

    /**
     * Debounces the marker. The first positive x shows it and starts a 1.5 s window in which only
     * positive x moves it and zero is ignored. After the window, a zero x hides it, and a positive
     * x shows it again and restarts the window.
     */
    public void drawCursor(float x, int cent) {

        if (isCursorHidden) {

            if (x == 0) {
                markerImg.setVisibility(GONE);
            } else {

                isCursorHidden = false;

                setCursorValues(x, cent);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCursorHidden = true;
                    }
                }, 1500); // delay to avoid cursor flickering

                markerImg.setVisibility(VISIBLE);
            }
        } else {

            if (x > 0)
                setCursorValues(x, cent);
        }
    }

    private void setCursorValues(float x, int cent) {

        // The same 3-cent threshold as the tuned check picks the in-tune cursor image.
        if (Math.abs(cent) <= 3) {
            markerImg.setBackgroundResource(R.drawable.cursor_in_tune);
        } else {
            markerImg.setBackgroundResource(R.drawable.cursor_normal);
        }

        markerImg.setX(x - (markerImg.getWidth() / 2));

        // Positive cents get a leading plus, negatives carry their own minus sign and zero has
        // none, e.g. 5 shows "  +5  " and -2 shows "  -2  ".
        String tab = (cent > 0) ? "  +" : "  ";
        ((TextView) markerImg.findViewById(R.id.tvContent)).setText(tab + String.valueOf(cent) + "  ");
    }

    public void setMarkerImg(View view) {
        markerImg = view;
    }

    public void setTunedTxt(TextView tv) {
        tunedTxt = tv;
        tunedTxt.setVisibility(GONE); // Gone By Default
    }

    /**
     * Shows the tuned label for 2 s and notifies the hosting activity, which must be a
     * TunerActivity. With beeping on, it plays the beep and ignores further calls for 4 s. With
     * beeping off the guard is never set, so each call shows the label and notifies again.
     */
    public void stringTuned() {

        if (beeping)
            return;

        tunedTxt.setVisibility(VISIBLE);

        if (!beeping && beepOn) {
            mPlayer.start();
            beeping = true;
        }

        ((TunerActivity) context).stringTuned();

        Handler goneHandler = new Handler();
        goneHandler.postDelayed(new Runnable() {
            public void run() {
                tunedTxt.setVisibility(GONE);
            }
        }, 2000);

        Handler turnOffBeep = new Handler();
        turnOffBeep.postDelayed(new Runnable() {
            public void run() {
                beeping = false;
            }
        }, 4000);
    }

    public void setBeepOn(boolean beepOn) {
        this.beepOn = beepOn;
    }
}
