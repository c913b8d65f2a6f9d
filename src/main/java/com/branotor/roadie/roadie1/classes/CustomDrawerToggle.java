package com.branotor.roadie.roadie1.classes;

import android.content.res.Resources;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.tuner.Tuner_Activity;

/** Slides the content of the activity as well as the drawer. **/
public class CustomDrawerToggle extends ActionBarDrawerToggle {

	protected final Tuner_Activity mActivity;

	/** The content of the activity, which gets pushed to the right
	 *  on drawer open */
	private final View mContentView;

	/** The drawer, which slides out from the left. */
	private final View mDrawerContentView;

	/** The final position of the drawer **/
	private final int mDrawerWidth;

	/** The initial offset of the drawer.
	 * When the drawer is fully open, this translates to 0 from the left. */
	private final float mDrawerContentOffset;

    public CustomDrawerToggle(Tuner_Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                              int openDrawerContentDescRes, int closeDrawerContentDescRes) {

        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
            closeDrawerContentDescRes);

        mActivity = activity;
        Resources res = mActivity.getResources();
        mContentView = drawerLayout.getChildAt(0);
        mDrawerContentView = drawerLayout.findViewById(R.id.drawer_content_container);
        mDrawerWidth = res.getDimensionPixelSize(R.dimen.drawer_width);
        mDrawerContentOffset =  mDrawerWidth 
        		- res.getDimensionPixelSize(R.dimen.drawer_slide_out);
    }

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		super.onDrawerSlide(drawerView, slideOffset);
		
		final float rightContentOffset = mDrawerWidth * slideOffset;
		final float leftContentOffset = 
				mDrawerContentOffset * (1 - slideOffset);
		
        mDrawerContentView.setTranslationX(leftContentOffset);
		mContentView.setTranslationX(rightContentOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		
        mContentView.setTranslationX(mDrawerWidth);
		mDrawerContentView.setTranslationX(0);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		
		mContentView.setTranslationX(0);
		mDrawerContentView.setTranslationX(mDrawerContentOffset);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		super.onDrawerStateChanged(newState);
	}

}
