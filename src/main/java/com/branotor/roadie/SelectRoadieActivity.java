/*
 * Shows the device-selection screen, where each model tile starts the setup flow with its model
 * code, the skip link goes straight to the home page as the default user, and an info tile opens a
 * web page in the browser. `initScreen` binds the views, registers this activity as
 * `App.mainActivity`, drops any open device connection and reads the incoming int extra. It must
 * run before the listeners are attached in `onCreate`. `onResume` registers the activity again and
 * logs a display event each time the screen comes back into view.
 */
package com.branotor.roadie;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.database.DataInitializeManager;
import com.branotor.roadie.onboarding.RoadieSetupActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

public class SelectRoadieActivity extends GeneralActivity {

    private RelativeLayout roadie1;
    private RelativeLayout roadie2;
    private RelativeLayout roadie3;
    private RelativeLayout roadieBass;
    private ImageView findOutButton;
    private LinearLayout mainLayout;
    private TextView skipBtn;
    private RelativeLayout whatIsRoadie;
    private TextView okBtn;
    /**
     * Read from the int extra "roadie" in `initScreen`; it stays 0 when the launching intent
     * carries no such extra.
     */
    private int fromRaodie = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.r2_activity_select_roadie_new);

        // Must come before the listener setup below, because the layout fields stay null until
        // `initScreen` looks them up.
        initScreen();

        // Each model tile logs its own analytics label and passes a model string under the
        // "roadie" extra to the setup screen; for example, this tile logs "RD100" but sends
        // "R100".
        roadie1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeEventsManager.deviceSelectionPressed("RD100");
                Intent intent = new Intent(SelectRoadieActivity.this, RoadieSetupActivity.class);
                intent.putExtra("roadie", "R100");
                startActivity(intent);
                // Pairs the new screen sliding in from the right with this one leaving to the
                // left, the same transition used by every tile.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        roadie2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeEventsManager.deviceSelectionPressed("RD200");
                Intent intent = new Intent(SelectRoadieActivity.this, RoadieSetupActivity.class);
                intent.putExtra("roadie", "RD200");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        roadieBass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeEventsManager.deviceSelectionPressed("RD250");
                Intent intent = new Intent(SelectRoadieActivity.this, RoadieSetupActivity.class);
                intent.putExtra("roadie", "RD250");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        // This tile starts setup with "RD300" and, unlike the other three tiles, logs no selection
        // event first.
        roadie3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectRoadieActivity.this, RoadieSetupActivity.class);
                intent.putExtra("roadie", "RD300");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigning the default user lets the home page run with a user object even though
                // nobody logged in or chose a device.
                App.user = DataInitializeManager.defaultUser;
                Intent intent = new Intent(SelectRoadieActivity.this, HomePageActivity.class);
                startActivity(intent);
            }
        });

        whatIsRoadie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_WHAT_IS_ROADIE_PRESSED,null);

                // `ACTION_VIEW` with a web URI hands the page to an external browser, so this
                // screen stays underneath in the back stack.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tuner-maker.example/?utm_source=app_select_roadie"));
                startActivity(browserIntent);
            }
        });
    }

    private void initScreen() {
        // Publishes this activity as the app-wide current activity, which `onResume` repeats after
        // any other screen has replaced it.
        App.mainActivity = this;
        roadie1 = (RelativeLayout) findViewById(R.id.roadie1);
        roadie2 = (RelativeLayout) findViewById(R.id.roadie2);
        roadie3 = (RelativeLayout) findViewById(R.id.roadie3);
        roadieBass = (RelativeLayout) findViewById(R.id.roadie_bass);
        whatIsRoadie = (RelativeLayout) findViewById(R.id.what_is_roadie);
        findOutButton = (ImageView) findViewById(R.id.find_out_button);
        skipBtn = (TextView) findViewById(R.id.skip_btn);
        // Underlining the skip text makes it read as a link rather than a button.
        skipBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Entering device selection tears down any existing connection to a device before a new
        // one is chosen.
        CommunicateWithRoadieManager.getInstance().disconnect();
        fromRaodie = getIntent().getIntExtra("roadie", 0);
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; it does not route anywhere else.
        finish();
    }

    @Override
    public void onResume (){
        super.onResume();
        App.mainActivity = this;
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_DEVICE_SELECTION_DISPLAYED, null );
    }
}
