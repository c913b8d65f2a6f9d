/*
 * Asks for a custom brand name, checks it, and, when it passes, builds a custom Brand and a
 * matching Model in App's static fields, sets App.isCustomBrand and opens the save screen. Going
 * back resets those three fields to a fresh Brand, a fresh Model and false, so an abandoned entry
 * does not carry over. The warning text and the separator colour show the result of the last
 * check.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

public class CustomInstrumentBrandActivity extends ActivityWithBroadcastReceiverAndDeepLink {

    private EditText instrumentBrandTxt;

    private ImageView backBtn;

    private View sepID;
    private TextView warningTxt;
    private TextView nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_custom_instrument_brand);

        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.isCustomBrand = false;
                App.customModel = new Model();
                App.customBrand = new Brand();
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade-in plays on every press, whether or not the entry passes the check.
                Animation fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                view.startAnimation(fade_in);

                // Empty text and text that fails HelperMethods.isValidASCIIText get the same
                // "enter text" warning and red separator.
                if (instrumentBrandTxt.getText().toString().equals("") || !HelperMethods.isValidASCIIText(instrumentBrandTxt.getText().toString())) {
                    warningTxt.setText(getResources().getString(R.string.r2_enter_text_to_continue));
                    warningTxt.setVisibility(View.VISIBLE);
                    sepID.setBackgroundColor(getResources().getColor(R.color.r2_custom_red));
                } else {
                    // A false result from the database check is shown as "brand already exists",
                    // and only a true result lets the flow continue.
                    boolean brandBool = DatabaseHelper.getInstance().checkCustomInstrumentBrand(instrumentBrandTxt.getText().toString());

                    if (!brandBool) {
                        warningTxt.setText(getResources().getString(R.string.r2_brand_already_exists));
                        warningTxt.setVisibility(View.VISIBLE);
                        sepID.setBackgroundColor(getResources().getColor(R.color.r2_custom_red));
                    } else {
                        // The warning is cleared before leaving, so the screen looks unflagged if
                        // the user comes back to it.
                        warningTxt.setVisibility(View.INVISIBLE);
                        sepID.setBackgroundColor(getResources().getColor(R.color.r2_content_text));
                        // The custom Brand and Model must be in App before SaveInstrumentActivity
                        // starts, so they are built before the intent is sent.
                        createInstrumentBrand();
                        App.isCustomBrand = true;
                        Intent getInstrumentsIntent = new Intent(CustomInstrumentBrandActivity.this, SaveInstrumentActivity.class);
                        CustomInstrumentBrandActivity.this.startActivity(getInstrumentsIntent);
                        CustomInstrumentBrandActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                }
            }
        });
    }

    private void initScreen() {
        App.mainActivity = CustomInstrumentBrandActivity.this;
        View headerView = findViewById(R.id.header_layout);
        final View headerBackBtn = headerView.findViewById(R.id.back_button);
        headerBackBtn.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) headerView.findViewById(R.id.title_txt);
        titleText.setText(getResources().getString(R.string.r2_custom_brand));
        backBtn = (ImageView) headerView.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);
        sepID = findViewById(R.id.sep_id);
        warningTxt = (TextView) findViewById(R.id.warning_txt);
        nextBtn = (TextView) findViewById(R.id.next_btn);
        instrumentBrandTxt = (EditText) findViewById(R.id.instrument_brand_txt);
        // Starts in the same neutral state as a passed check: warning hidden and separator in the
        // content colour.
        warningTxt.setVisibility(View.INVISIBLE);
        sepID.setBackgroundColor(getResources().getColor(R.color.r2_content_text));

        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_ADD_CUSTOM_BRAND, null);
    }

    private void createInstrumentBrand() {
        // The typed text goes to both constructors, and the Model is linked to the Brand object
        // just created, so the Brand must be built first.
        App.customBrand = new Brand(true, "", instrumentBrandTxt.getText().toString(), false, App.user, false);
        App.customModel = new Model("", instrumentBrandTxt.getText().toString(), App.customBrand, false);
    }

    /**
     * Routes system back through the header button, so it also resets the custom brand state in
     * App.
     */
    public void onBackPressed() {
        backBtn.performClick();
    }

    public void onResume() {
        super.onResume();
        App.mainActivity = CustomInstrumentBrandActivity.this;
    }
}
