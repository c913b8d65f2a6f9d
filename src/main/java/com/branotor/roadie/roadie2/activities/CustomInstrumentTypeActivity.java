/*
 * Collects a name for a custom instrument type and checks it. On success it builds a new family
 * and type under that name and moves on to the custom strings screen. The entered text must be
 * non-empty, pass isValidASCIIText, and then pass the database check; each failure shows a warning
 * and turns the separator red. Results are handed on through static App fields:
 * createInstrumentType fills them and the back button resets them. The soft keyboard is hidden
 * when the user touches outside the focused text field.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.UUID;

public class CustomInstrumentTypeActivity extends ActivityWithDeepLink {

    private ImageView backBtn;
    private TextView nextBtn, warningTxt;
    private EditText instrumentTypeTxt;
    private View sepID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_custom_instrument_type);

        // When userLoggedIn is false, initScreen is skipped and no listeners are attached, so the
        // view fields stay null; onBackPressed checks for that.
        if(!userLoggedIn)
            return;

        initScreen();


        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Backing out drops any custom type in progress by clearing the flag and replacing
                // the shared family and type with empty instances.
                App.isCustomType = false;
                App.customInstrumentTypeFamily = new InstrumentTypeFamily();
                App.customInstrumentType = new InstrumentType();
                // If this activity is the only one in its task, finishing alone would leave
                // nothing on screen, so the type chooser is launched first.
                if(isTaskRoot()) {
                    Intent myIntent = new Intent(CustomInstrumentTypeActivity.this, ChooseInstrumentTypeActivity.class);
                    CustomInstrumentTypeActivity.this.startActivity(myIntent);
                }
                CustomInstrumentTypeActivity.this.finish();
                CustomInstrumentTypeActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                // An empty entry or one rejected by isValidASCIIText gets the enter-text warning;
                // the database check is only reached for text that passes both.
                if(instrumentTypeTxt.getText().toString().equals("") || !HelperMethods.isValidASCIIText(instrumentTypeTxt.getText().toString())){
                    warningTxt.setText(getResources().getString(R.string.r2_enter_text_to_continue));
                    warningTxt.setVisibility(View.VISIBLE);
                    sepID.setBackgroundColor(getResources().getColor(R.color.r2_custom_red));
                }else{
                    // A false result from checkCustomInstrumentType is handled as a name that
                    // already exists, with its own warning text.
                    if(!DatabaseHelper.getInstance().checkCustomInstrumentType(instrumentTypeTxt.getText().toString())){
                        warningTxt.setText(getResources().getString(R.string.r2_type_already_exists));
                        warningTxt.setVisibility(View.VISIBLE);
                        sepID.setBackgroundColor(getResources().getColor(R.color.r2_custom_red));
                    }else{
                        warningTxt.setVisibility(View.INVISIBLE);
                        sepID.setBackgroundColor(getResources().getColor(R.color.r2_content_text));

                        // The new family and type are stored in App fields before the strings
                        // screen starts; nothing about them is put in the intent.
                        createInstrumentType();
                        App.isCustomType = true;
                        Intent intent = new Intent(CustomInstrumentTypeActivity.this, CustomInstrumentStringsActivity.class);
                        CustomInstrumentTypeActivity.this.startActivity(intent);
                        CustomInstrumentTypeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                }

            }
        });

    }



    private void initScreen(){
        View header = findViewById(R.id.header_layout);

        header.findViewById(R.id.back_button).setVisibility(View.VISIBLE);

        TextView titleTxt = header.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.r2_custom_instrument_type));

        backBtn = (ImageView)header.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        sepID = (View)findViewById(R.id.sep_id);

        warningTxt = (TextView)findViewById(R.id.warning_txt);

        nextBtn = (TextView)findViewById(R.id.next_btn);

        instrumentTypeTxt = (EditText)findViewById(R.id.instrument_type_txt);

        // Starts in the no-warning state: the warning is hidden with INVISIBLE, so it keeps its
        // layout space, and the separator uses the normal text colour.
        warningTxt.setVisibility(View.INVISIBLE);
        sepID.setBackgroundColor(getResources().getColor(R.color.r2_content_text));

        // Logged once per screen creation, with no extra properties.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_ADD_CUSTOM_TYPE, null);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // Only finger-up and move events over a focused EditText that is not a WebView class are
        // examined; the event is passed on to super in every case.
        if(v != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the focused view's parent coordinates so it can
            // be compared with getLeft/getRight/getTop/getBottom. For example, a view at screen x
            // 100 with left 20 and a touch at raw x 50 gives x = 50 + 20 - 100 = -30, which is
            // left of 20, so the keyboard is hidden.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event );
    }

    private InstrumentType createInstrumentType() {
        // The family and the type both take the entered text as their name, and each gets its own
        // random UUID, so every call yields fresh IDs; selectedInstrumentType is set too, making
        // the new type the current selection.
        final InstrumentTypeFamily tempFamily = new InstrumentTypeFamily(instrumentTypeTxt.getText().toString(), App.user, false);
        tempFamily.setFamilyID(UUID.randomUUID().toString());
        App.customInstrumentTypeFamily = tempFamily;

        final InstrumentType tempType = new InstrumentType(instrumentTypeTxt.getText().toString(), tempFamily, false);
        tempType.setTypeID(UUID.randomUUID().toString());
        App.selectedInstrumentType = tempType;
        App.customInstrumentType = tempType;

        return tempType;
    }

    @Override
    public void onBackPressed() {
        // backBtn is null when onCreate returned early for a logged-out user; otherwise the
        // hardware back key takes the same path as the on-screen back button.
        if (backBtn == null) {
            super.onBackPressed();
            return;
        }
        backBtn.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this as the app's current activity each time it comes to the front.
        App.mainActivity = this;
    }

}
