/*
 * Builds the about screen in code: a padded vertical column with the app name in bold and the
 * version below it, under a title bar whose up arrow closes the activity.
 */
package com.branotor.roadie.roadie1.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

/**
 * About screen of the drawer: the app's name and version. No layout file names it, so its views
 * are built here.
 */
public class About_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(ActionBarCustomizer.makeStringIntoTitle(this, R.string.about));
        // getActionBar returns null when the theme has no action bar, so the up arrow is only
        // enabled when one exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Turns 24 dp into pixels for this screen, e.g. 48 px at a density of 2.0, so the margin
        // looks the same size on every display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        LinearLayout aboutLayout = new LinearLayout(this);
        aboutLayout.setOrientation(LinearLayout.VERTICAL);
        aboutLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        aboutLayout.setPadding(padding, padding, padding, padding);

        TextView appNameTxt = new TextView(this);
        // Sizes are in sp, so they also follow the user's font size setting.
        appNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        appNameTxt.setText(ActionBarCustomizer.makeStringIntoBoldTitle(this, R.string.app_name));
        aboutLayout.addView(appNameTxt);

        TextView appVersionTxt = new TextView(this);
        appVersionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        appVersionTxt.setText(ActionBarCustomizer.makeStringIntoTitle(this, HelperMethods.getAppVersion()));
        aboutLayout.addView(appVersionTxt);

        setContentView(aboutLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; finishing returns to the screen below on the
        // back stack, and any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
