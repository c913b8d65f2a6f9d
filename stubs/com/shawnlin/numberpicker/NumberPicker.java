package com.shawnlin.numberpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for com.shawnlin.numberpicker.NumberPicker, which no registry serves: a small vertical
 * picker of the whole numbers min..max (negative ones too), shown as three rows: the value before,
 * the selected value and the value after, each as its displayed value when one is set for it.
 * Tapping the row before or after steps by one; a vertical drag steps once per row height (up for
 * the next value). The scroll listener hears each change of scroll state (a drag: touch scroll,
 * then idle when the finger lifts; a tap: fling, then idle); the value change listener hears each
 * step. setValue tells neither. Without wrapping the value stops at min and max; with it, it runs
 * on from max to min and back. It reads no custom XML attributes.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener onValueChangeListener;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private TextView previousRow;
    private TextView selectedRow;
    private TextView nextRow;
    private int touchSlop;
    private float downY;
    private float lastStepY;

    public NumberPicker(Context context) {
        super(context);
        init(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        previousRow = addRow(context, 14f, 0.5f);
        selectedRow = addRow(context, 20f, 1f);
        selectedRow.setTypeface(Typeface.DEFAULT_BOLD);
        nextRow = addRow(context, 14f, 0.5f);
        previousRow.setOnClickListener(v -> tapStep(-1));
        nextRow.setOnClickListener(v -> tapStep(1));
        updateRows();
    }

    private TextView addRow(Context context, float textSizeSp, float alpha) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setAlpha(alpha);
        row.setSingleLine(true);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return row;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        value = clamp(value);
        updateRows();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        value = clamp(value);
        updateRows();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Labels for min..max in order; values without a label show the number. */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateRows();
    }

    public void setValue(int value) {
        this.value = clamp(value);
        updateRows();
    }

    public int getValue() {
        return value;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
        updateRows();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The rows take taps; a drag past the touch slop is the picker's, not a scrolling parent's.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            downY = event.getY();
            lastStepY = downY;
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastStepY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && Math.abs(event.getY() - downY) > touchSlop) {
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    float rowHeight = getHeight() > 0 ? getHeight() / 3f : 40f * getResources().getDisplayMetrics().density;
                    int steps = (int) ((lastStepY - event.getY()) / rowHeight);
                    if (steps != 0) {
                        lastStepY -= steps * rowHeight;
                        step(steps);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tapStep(int delta) {
        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
        step(delta);
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChange(this, state);
        }
    }

    /** Moves the value by delta steps, wrapping or stopping at the ends, and tells the listener. */
    private void step(int delta) {
        if (maxValue < minValue) {
            return;
        }
        int oldValue = value;
        int newValue = value + delta;
        if (wrapsAround()) {
            int count = maxValue - minValue + 1;
            newValue = minValue + Math.floorMod(newValue - minValue, count);
        } else {
            newValue = clamp(newValue);
        }
        if (newValue == oldValue) {
            return;
        }
        value = newValue;
        updateRows();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    private boolean wrapsAround() {
        return wrapSelectorWheel && maxValue > minValue;
    }

    /** Keeps a value within min..max; while max is below min the value is left alone. */
    private int clamp(int newValue) {
        if (maxValue < minValue) {
            return newValue;
        }
        return Math.max(minValue, Math.min(maxValue, newValue));
    }

    private void updateRows() {
        if (selectedRow == null) {
            return;
        }
        boolean hasRange = maxValue >= minValue;
        selectedRow.setText(hasRange ? label(value) : "");
        int previous = value - 1;
        int next = value + 1;
        if (wrapsAround()) {
            previous = previous < minValue ? maxValue : previous;
            next = next > maxValue ? minValue : next;
        }
        boolean showOthers = hasRange && maxValue > minValue;
        previousRow.setText(showOthers && previous >= minValue && previous != value ? label(previous) : "");
        nextRow.setText(showOthers && next <= maxValue && next != value ? label(next) : "");
    }

    private String label(int number) {
        int index = number - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(number);
    }
}
