/*
 * Builds and draws a full-window coach mark. Builder creates the view at once and each of its
 * calls changes that same instance; build applies the text position, show adds the view to the
 * activity's decor view and hide takes it out again. On each draw an off-screen bitmap is filled
 * with the dim colour, the nested drawer cuts a ring and a clear hole around the target's centre,
 * and the bitmap is copied to the screen, with the text and button children drawn on top.
 */
package com.branotor.roadie.roadie1.showCase;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.R;

/**
 * A coach mark drawn over the whole window: the window is dimmed except for a ring around the
 * target view, with a title, a text and a button (id showcase_button) on top. Made with
 * {@link Builder}, then placed with show() and removed with hide().
 */
public class ShowcaseView extends RelativeLayout {

    private final Activity activity;
    private final ShowcaseDrawer showcaseDrawer;

    /**
     * When null, or when its getPoint gives null, onDraw draws no ring and the whole window stays
     * dimmed.
     */
    private ViewTarget target;
    /**
     * Read only inside setShouldCentreText, so it and the two positions must be set before build,
     * or that method called again afterwards.
     */
    private boolean hasManualPosition = false;
    private int xPosition, yPosition;

    private final LinearLayout textLayout;
    private final TextView titleTextView;
    private final TextView detailTextView;
    private final Button showcaseButton;

    /**
     * Off-screen image the dim layer and ring are drawn into; kept between draws and remade only
     * when the view's size changes.
     */
    private Bitmap bitmapBuffer;

    private ShowcaseView(Activity activity, int innerRadius, int outerRadius) {
        super(activity);
        this.activity = activity;

        showcaseDrawer = new RingShowcaseDrawer(innerRadius, outerRadius);
        // Alpha 178 of 255 makes the dim layer about 70% opaque black; setStyle uses the same two
        // colours as its defaults.
        showcaseDrawer.setBackgroundColour(Color.argb(178, 0, 0, 0));
        showcaseDrawer.setShowcaseColour(Color.rgb(0x33, 0xb5, 0xe5));

        titleTextView = new TextView(activity);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        detailTextView = new TextView(activity);
        detailTextView.setTextColor(Color.WHITE);
        detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        textLayout = new LinearLayout(activity);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(titleTextView);
        textLayout.addView(detailTextView);
        addView(textLayout);

        showcaseButton = new Button(activity);
        // A fixed id lets other code find the button with findViewById, e.g. to attach a click
        // listener.
        showcaseButton.setId(R.id.showcase_button);
        showcaseButton.setText(android.R.string.ok);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(showcaseButton, buttonParams);

        // A ViewGroup skips onDraw by default; without this the dim layer and ring would never be
        // drawn.
        setWillNotDraw(false);
    }

    /**
     * Places the button, e.g. at the bottom centre.
     */
    public void setButtonPosition(RelativeLayout.LayoutParams layoutParams) {
        showcaseButton.setLayoutParams(layoutParams);
    }

    /**
     * Centres the title and text between the left and right text margins.
     */
    public void setShouldCentreText(boolean shouldCentreText) {
        int gravity = shouldCentreText ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        titleTextView.setGravity(gravity);
        detailTextView.setGravity(gravity);

        // Full width lets the text views' gravity centre across the view between the margins; e.g.
        // with a manual xPosition of 40 in a 1080 px wide view the text lies between x 40 and
        // 1040.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (hasManualPosition) {
            // The text block starts at (xPosition, yPosition) and keeps the same margin on the
            // right.
            textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            textParams.setMargins(xPosition, yPosition, xPosition, 0);
        } else {
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        textLayout.setLayoutParams(textParams);
    }

    /**
     * Adds this view over the whole window of the activity.
     */
    public void show() {
        // addView throws if this view already has a parent, so a second show only makes it visible
        // again.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Removes this view from the window.
     */
    public void hide() {
        setVisibility(View.GONE);
        // Once removed, getParent is null and show can add the view again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void setStyle(int styleResId) {
        // A TypedArray must be recycled once read, which the last line of this method does.
        TypedArray styled = getContext().obtainStyledAttributes(styleResId, R.styleable.ShowcaseView);
        showcaseDrawer.setBackgroundColour(styled.getColor(R.styleable.ShowcaseView_sv_backgroundColor, Color.argb(178, 0, 0, 0)));
        showcaseDrawer.setShowcaseColour(styled.getColor(R.styleable.ShowcaseView_sv_showcaseColor, Color.rgb(0x33, 0xb5, 0xe5)));
        // A text appearance sets size and colour; the colour attributes then win.
        int titleAppearance = styled.getResourceId(R.styleable.ShowcaseView_sv_titleTextAppearance, 0);
        if (titleAppearance != 0) {
            titleTextView.setTextAppearance(getContext(), titleAppearance);
        }
        int detailAppearance = styled.getResourceId(R.styleable.ShowcaseView_sv_detailTextAppearance, 0);
        if (detailAppearance != 0) {
            detailTextView.setTextAppearance(getContext(), detailAppearance);
        }
        titleTextView.setTextColor(styled.getColor(R.styleable.ShowcaseView_sv_titleTextColor, Color.WHITE));
        detailTextView.setTextColor(styled.getColor(R.styleable.ShowcaseView_sv_detailTextColor, Color.WHITE));
        // getText returns null when the attribute is missing, leaving the OK text set in the
        // constructor.
        CharSequence buttonText = styled.getText(R.styleable.ShowcaseView_sv_buttonText);
        if (buttonText != null) {
            showcaseButton.setText(buttonText);
        }
        // The hasValue checks keep the button's platform background and text colour when the style
        // does not name them.
        if (styled.hasValue(R.styleable.ShowcaseView_sv_buttonBackgroundColor)) {
            showcaseButton.setBackgroundColor(styled.getColor(R.styleable.ShowcaseView_sv_buttonBackgroundColor, Color.GRAY));
        }
        if (styled.hasValue(R.styleable.ShowcaseView_sv_buttonForegroundColor)) {
            showcaseButton.setTextColor(styled.getColor(R.styleable.ShowcaseView_sv_buttonForegroundColor, Color.WHITE));
        }
        styled.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // createBitmap throws on a zero width or height, as happens before the first layout.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (bitmapBuffer == null || bitmapBuffer.getWidth() != getWidth() || bitmapBuffer.getHeight() != getHeight()) {
            bitmapBuffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }

        // Fills the whole buffer with the dim colour, wiping the previous frame's ring.
        showcaseDrawer.erase(bitmapBuffer);
        Point point = target != null ? target.getPoint() : null;
        if (point != null) {
            // The target's point is in window coordinates; this view may not start at the
            // window's corner.
            int[] location = new int[2];
            getLocationInWindow(location);
            // E.g. a target at (300, 500) with this view at (0, 75) in the window draws the ring
            // at (300, 425); the scale is fixed at 1.
            showcaseDrawer.drawShowcase(bitmapBuffer, point.x - location[0], point.y - location[1], 1f);
        }
        // Copies the buffer at the top-left corner; children such as the text and button are drawn
        // after onDraw, so they stay above it.
        showcaseDrawer.drawToCanvas(canvas, bitmapBuffer);
    }

    /**
     * Draws a ring in the showcase colour between the two radii, with a clear hole inside, on the
     * dimmed background.
     */
    private static class RingShowcaseDrawer implements ShowcaseDrawer {

        private final int innerRadius;
        private final int outerRadius;
        /**
         * Default fill style, so the ring circle below is a solid disc before the hole is cut.
         */
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * With CLEAR set in the constructor, whatever this paint covers becomes fully transparent
         * in the buffer.
         */
        private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int backgroundColour;

        RingShowcaseDrawer(int innerRadius, int outerRadius) {
            this.innerRadius = innerRadius;
            this.outerRadius = outerRadius;
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        public void erase(Bitmap buffer) {
            buffer.eraseColor(backgroundColour);
        }

        @Override
        public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
            Canvas bufferCanvas = new Canvas(buffer);
            // Clears the outer disc first so the showcase colour is laid on transparent pixels
            // rather than blended with the dim layer; then the colour fills the disc and the inner
            // disc is cleared, e.g. radii 40 and 60 leave a 20 px ring around a see-through hole.
            bufferCanvas.drawCircle(x, y, outerRadius * scaleMultiplier, erasePaint);
            bufferCanvas.drawCircle(x, y, outerRadius * scaleMultiplier, ringPaint);
            bufferCanvas.drawCircle(x, y, innerRadius * scaleMultiplier, erasePaint);
        }

        @Override
        public void drawToCanvas(Canvas canvas, Bitmap bitmap) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        @Override
        public float getBlockedRadius() {
            return innerRadius;
        }

        @Override
        public void setShowcaseColour(int color) {
            ringPaint.setColor(color);
        }

        @Override
        public void setBackgroundColour(int color) {
            backgroundColour = color;
        }

        @Override
        public int getShowcaseWidth() {
            // Full diameter of the outer circle, e.g. 120 for an outer radius of 60; the height is
            // the same.
            return outerRadius * 2;
        }

        @Override
        public int getShowcaseHeight() {
            return outerRadius * 2;
        }
    }

    /**
     * Builds a ShowcaseView for an activity; the radii are those of the ring's hole and edge.
     */
    public static class Builder {

        /**
         * Created in the constructor, so every setter changes this one view and build returns it
         * rather than a new one.
         */
        private final ShowcaseView showcaseView;

        public Builder(Activity activity, int innerRadius, int outerRadius) {
            showcaseView = new ShowcaseView(activity, innerRadius, outerRadius);
        }

        public Builder setTarget(ViewTarget target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            showcaseView.titleTextView.setText(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.detailTextView.setText(text);
            return this;
        }

        /**
         * Takes the colours, text appearances and button text from a style with the ShowcaseView
         * attributes.
         */
        public Builder setStyle(int styleResId) {
            showcaseView.setStyle(styleResId);
            return this;
        }

        /**
         * With a manual position the text starts at xPostion, yPostion.
         */
        public Builder hasManualPosition(boolean hasManualPosition) {
            showcaseView.hasManualPosition = hasManualPosition;
            return this;
        }

        public Builder xPostion(int x) {
            showcaseView.xPosition = x;
            return this;
        }

        public Builder yPostion(int y) {
            showcaseView.yPosition = y;
            return this;
        }

        public ShowcaseView build() {
            // Applies the manual or centred text position set so far, with left-aligned text.
            showcaseView.setShouldCentreText(false);
            return showcaseView;
        }
    }
}
