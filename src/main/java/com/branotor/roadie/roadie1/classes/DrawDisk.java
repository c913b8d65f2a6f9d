package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.branotor.roadie.R;

/**
 * <p>Library class to draw a filled red disk around a settable centre. The radius is a float
 * property ("radius"), so an ObjectAnimator can animate it.</p>
 */
public class DrawDisk extends View {

	private Paint mPaint;       // the painting pen
	private int x;              // the x coordinate of the centre
	private int y;              // the y coordinate of the centre
	private float radius;       // the radius

	public DrawDisk(Context c, AttributeSet attrs) { // this receives inflation
		super(c, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(c.getResources().getColor(R.color.red));
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw the disk at the centre pixel, inside this view
		canvas.drawCircle(x, y, radius, mPaint);
	}

	/**
	 * Sets the centre's x inside this view. View.setX(float) still moves the whole view.
	 */
	public void setX(int x) {
		this.x = x;
		invalidate();
	}

	/**
	 * Sets the centre's y inside this view. View.setY(float) still moves the whole view.
	 */
	public void setY(int y) {
		this.y = y;
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public float getRadius() {
		return this.radius;
	}

}
