/*
 * Shows troubleshooting help when pairing does not work, and records an analytics event each time
 * the screen is created. The close icon and the try-again text both call onBackPressed, returning
 * to the previous screen. The switch-on hint is built from HTML with an underlined word and, when
 * tapped, opens a support web page through an ACTION_VIEW intent. When the helper's device check
 * returns true, the location warning swaps in alternative title and description strings.
 */
package com.branotor.roadie.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

public class NotWorkingActivity extends Activity {

    private TextView tryAgainBtn;
    private ImageView closeBtn;
    private TextView roadieSwitchOnTxt;
    private TextView locationWarningTitleTxt;
    private TextView locationWarningDesTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_working);
        initScreen();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        roadieSwitchOnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system choose an installed app that handles
                // web addresses.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/support"));
                // Started from this activity's own context.
                NotWorkingActivity.this.startActivity(browserIntent);
            }
        });

        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_NOT_WORKING_DISPLAYED, null);
    }

    private void initScreen() {
        tryAgainBtn = findViewById(R.id.try_again);
        closeBtn = findViewById(R.id.close_btn);
        roadieSwitchOnTxt = findViewById(R.id.roadie_switch_on_txt);
        locationWarningTitleTxt = findViewById(R.id.location_warning_title_txt);
        locationWarningDesTxt = findViewById(R.id.location_warning_dec_txt);
        // The two description strings are joined around an underlined "here". Html.fromHtml turns
        // the u tags into an underline span, so that word reads as a link.
        roadieSwitchOnTxt.setText(Html.fromHtml(getResources().getString(R.string.is_your_roadie_switch_on_desc1) + " <u>here</u> " + getResources().getString(R.string.is_your_roadie_switch_on_desc2)));
        // When the check returns false, the layout's default location warning text stays.
        if (HelperMethods.isHuaweiDevice()) {
            locationWarningTitleTxt.setText(getResources().getString(R.string.is_your_location_off_title));
            locationWarningDesTxt.setText(getResources().getString(R.string.is_your_location_off_desc));
        }
    }
}
