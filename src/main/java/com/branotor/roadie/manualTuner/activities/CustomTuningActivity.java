/*
 * Hosts the custom-tuning editor as a stack of fragments in one container, and keeps its state in
 * static fields so fragments can read the tuning being edited and push more pages. onCreate calls
 * initScreen, which copies the launch extras into those statics, clears any existing back stack
 * and adds the first editing fragment. loadFragment then slides later pages in over it. Because
 * loadFragment uses the static manager, it only works after this activity's onCreate has run.
 */
package com.branotor.roadie.manualTuner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branotor.roadie.R;
import com.branotor.roadie.manualTuner.fragments.CustomTuningFragment;
import com.branotor.roadie.manualTuner.fragments.SaveCustomTuningFragment;

public class CustomTuningActivity extends FragmentActivity
{

	public static int pageNumber = 1;
	public static SaveCustomTuningFragment saveCustomTuningFragment;
	public static CustomTuningFragment customTuningFragment;
	public static String tuningID;
	public static String tuningName;
	public static boolean isBuiltin;
	private static FragmentManager fragmentManager;
	public static boolean newTuning;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chromatic_activity_custom_tuning);

		initScreen();
	}

	private void initScreen()
	{
		Intent data = getIntent();
		String familyID = data.getStringExtra("typeFamilyID");
		String familyName = data.getStringExtra("typeFamilyName");
		tuningName = data.getStringExtra("tuningName");
		tuningID = data.getStringExtra("tuningID");
		// When an extra is missing, strings become null, stringsCount becomes -1 and both flags
		// become false.
		isBuiltin = data.getBooleanExtra("isBuiltin", false);
		int stringsCount = data.getIntExtra("stringsCount", -1);
		newTuning = data.getBooleanExtra("newTuning", false);

		fragmentManager = getSupportFragmentManager();
		// With the stack cleared first, the fragment added below is the only entry, so
		// onBackPressed sees a count of 1 on the first page.
		fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		customTuningFragment = new CustomTuningFragment();
		customTuningFragment.setParams(familyName, tuningName, familyID, tuningID, stringsCount);
		customTuningFragment.context = this;
		// Created now and kept in the static field; this method does not add it to the container.
		saveCustomTuningFragment = new SaveCustomTuningFragment();

		transaction.add(R.id.fragmentLayout, customTuningFragment).addToBackStack(null);
		transaction.commit();
	}

	public static void loadFragment(Fragment fragment)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out,
				R.anim.left_in, R.anim.right_out);
		transaction.replace(R.id.fragmentLayout, fragment).addToBackStack(null);
		transaction.commit();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		View v = getCurrentFocus();
		if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && (v instanceof EditText) && !(v.getClass().getName().startsWith("android.webkit.")))
		{
			int scrcoords[] = new int[2];
			v.getLocationOnScreen(scrcoords);
			// Maps the raw screen touch into the field's parent coordinates. With the field at
			// left 20 and screen x 120, a touch at raw x 110 gives 110 + 20 - 120 = 10, which is
			// left of 20 and so outside.
			float x = ev.getRawX() + v.getLeft() - scrcoords[0];
			float y = ev.getRawY() + v.getTop() - scrcoords[1];
			// Touch outside the focused text field hides the keyboard
			if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
			}
		}
		// The event is always passed on, so hiding the keyboard never swallows the touch.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed()
	{
		// Finishing at one entry keeps back from popping the first page and leaving an empty
		// container.
		if (fragmentManager.getBackStackEntryCount() == 1)
		{
			finish();
		}
		else
		{
			fragmentManager.popBackStack();
		}
	}
}
