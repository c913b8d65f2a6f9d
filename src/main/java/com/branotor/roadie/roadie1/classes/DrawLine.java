package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.branotor.roadie.R;

/**
 * <p>Library class to draw a wave line.</p>
 */
public class DrawLine extends View {

	private Paint mPaint;           // the painting pen
	private Path mPath;             // the line that is drawn
	private int thickness;          // the thickness of the stroke
	private float miniHeight;       // the height of the peaks
	private int color;              // the color of the wave

	/**
	 * Overloaded constructor
	 * @param c
	 * @param attrs
	 */
	public DrawLine(Context c, AttributeSet attrs) { // this receives inflation
		super(c, attrs);
		mPath = new Path();
		mPaint = new Paint();
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	public DrawLine(Context context) {
		super(context);
		mPath = new Path();
		mPaint = new Paint();
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public DrawLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPath = new Path();
		mPaint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        // designate the number of peaks to draw in the wave
		int numberPeaks = 10;

		// create the inital point of the beginning of the line
		int pointStart = 0;

		// set the width of the line
		int width = getWidth();

		// create the peak width multiplier
		int mPeakX = width/numberPeaks;

		// set up the path
		mPath.rewind();
		
		// fill the background
		canvas.drawColor(getResources().getColor(R.color.navyBlue));

		// draw the first quad
		mPath.moveTo(pointStart, 0);

		mPath.quadTo(mPeakX,      // control point x
				-miniHeight*this.getResources().getDimensionPixelSize(R.dimen.strings_list_item_multiplier),     // control point y
				mPeakX*2,  // end point x
				0);          // endPoint y
		mPath.quadTo(mPeakX*3,      // control point x
				(float) (miniHeight*1.5* this.getResources().getDimensionPixelSize(R.dimen.strings_list_item_multiplier)),     // control point y
				mPeakX*4,  // end point x
				0);          // endPoint y
		mPath.quadTo(mPeakX*5,      // control point x
				(float) (-miniHeight*1.5* this.getResources().getDimensionPixelSize(R.dimen.strings_list_item_multiplier)),     // control point y
				mPeakX*6,  // end point x
				0);          // endPoint y
		mPath.quadTo(mPeakX*7,      // control point x
				(float) (miniHeight*1.5* this.getResources().getDimensionPixelSize(R.dimen.strings_list_item_multiplier)),     // control point y
				mPeakX*8,  // end point x
				0);          // endPoint y
		mPath.quadTo(mPeakX*9,      // control point x
				-miniHeight* this.getResources().getDimensionPixelSize(R.dimen.strings_list_item_multiplier),     // control point y
				mPeakX*10+5,  // end point x
				0);          // endPoint y

		// move the origin to the vertical center of the view
		canvas.translate(0,getMeasuredHeight()/2); 

		// set up the line paint			
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(thickness);
		mPaint.setColor(color);  
		canvas.drawPath(mPath, mPaint);    

	}	

	/**
	 * Set the peakHeight of the wave line.
	 * @param miniHeight
	 */
	public void setMiniHeight(float miniHeight) {
		this.miniHeight = miniHeight;
		invalidate();
	}	

	/**
	 * Set the thickness of the line.
	 * @param thickness
	 */
	public void setThickness(int thickness) {
		this.thickness = thickness;
		invalidate();
	}	

	/**
	 * Set the color of the line.
	 * @param color
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}	

}
