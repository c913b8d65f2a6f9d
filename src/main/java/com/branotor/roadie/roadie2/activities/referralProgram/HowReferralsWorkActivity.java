/*
 * Shows the referral program explanation by filling placeholders in the layout's text with the
 * discount and referral credit values read from the local database. The close icon leaves through
 * the normal back navigation, and on resume the screen turns off the transition animation and sets
 * itself as App.mainActivity.
 */
package com.branotor.roadie.roadie2.activities.referralProgram;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;

public class HowReferralsWorkActivity extends GeneralActivity {

    private ImageView closeBtn;
    private TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_referrals_work);

        // activity settings
        initScreen();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initScreen() {
        closeBtn = findViewById(R.id.close_btn);
        txt = findViewById(R.id.txt);

        // The text comes from the layout, so its tokens are swapped at runtime; String.replace
        // changes every occurrence, so a discount of 20 turns each "#discountValue" into "20".
        ReferralInfo referralInfo = DatabaseHelper.getInstance().getReferralInfo();
        String tempTxt = txt.getText().toString();
        txt.setText(tempTxt
                .replace("#discountValue", referralInfo.getDiscountValue() + "")
                .replace("#referralCreditValue", referralInfo.getReferralCreditValue() + "")
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero animation ids make the screen appear and leave without a transition.
        overridePendingTransition(0, 0);
        App.mainActivity = this;
    }


}
