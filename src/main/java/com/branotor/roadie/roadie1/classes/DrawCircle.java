package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.branotor.roadie.R;

/**
 * <p>Library class to draw a red circle outline with a settable radius.</p>
 */
public class DrawCircle extends View {

	private Paint mPaint;                   // the painting pen
	private Path mPath;                     // the path, rewound on each draw
	private Context context;                // the context
	private int x;              // the x coordinate
	private float radius;       // the radius

	public DrawCircle(Context c, AttributeSet attrs) { // this receives inflation
		super(c, attrs);
		context = c;
		mPath = new Path();
		mPaint = new Paint();
	}
	

	public DrawCircle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		mPath = new Path();
		mPaint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// set up the path
		mPath.rewind();
		
		// set up the paint pen
		mPaint.setColor(context.getResources().getColor(R.color.red));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);

		// draw the circle at the x pixel and the configured y pixel
		int manual_tuner_circs_y = this.context.getResources().getDimensionPixelSize(R.dimen.manual_tuner_circs_y);

		canvas.drawCircle(x,manual_tuner_circs_y, radius, mPaint);    

	}	

	public void setX(int x) {
		this.x = x;
	}	

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}	
	public float getRadius() {
		return this.radius;
	}	

}
