/*
 * Hosts the custom tuning editor as a fragment stack, started either from a deep link URI or from
 * an intent with extras. Both paths fill the family ID, family name and string count. These are
 * handed to a new CustomTuningFragment, added as the first back-stack entry; later screens go
 * through the static loadFragment, which depends on the static FragmentManager set in initScreen.
 * Many values are public static fields so the fragments can read them. While resumed, a receiver
 * waits for a Bluetooth notification-done broadcast and then asks the device for its firmware
 * version.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.SplashScreenActivity;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.fragments.CustomTuningFragment;
import com.branotor.roadie.roadie2.fragments.SaveCustomTuningFragment;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;

public class CustomTuningActivity extends FragmentActivity {

    /**
     * Static references shared with the fragments; initScreen replaces them each time it runs, so
     * only the most recently created screen's instances are reachable.
     */
    public static CustomTuningFragment customTuningFragment;
    public static SaveCustomTuningFragment saveCustomTuningFragment;
    public static String type;
    public static int pageNumber = 1;
    public static boolean newTuning;
    public static String tuningName;
    public static boolean isBuiltin;
    public static String tuningID;
    /**
     * Set in initScreen; loadFragment and onBackPressed both use it, so neither may run before
     * that.
     */
    private static FragmentManager fm;

    private String typeFamilyID;
    private String typeFamilyName;
    private int stringCount;

    public enum ActivityType {
        Instrument,
        RoadieTuner,
        ManualTuner
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {
                try {
                    // Waits 50 ms on the receiving thread before the firmware read; if the sleep
                    // is interrupted the exception is ignored and the read still happens.
                    Thread.sleep(50);
                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }
                CommunicateWithRoadieManager.getInstance().readFirmwareVersionFromRoadie();
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_custom_tuning);
        Intent intent = getIntent();

        // A URI in the intent marks a deep link, so the logged-in user is loaded from the
        // database. With no user or no user ID, the splash screen is shown and this activity
        // closes before any fragment is built.
        Uri urlData = intent.getData();
        if(urlData != null){
            App.user = DatabaseHelper.getInstance().getLoggedUser();
            if(App.user == null || App.user.getUserID() == null) {
                Intent loginIntent = new Intent(this, SplashScreenActivity.class);
                startActivity(loginIntent);
                finish();
                return;
            }
        }

        initScreen(intent);
    }

    private void initScreen(Intent intent){
        Uri urlData = intent.getData();
        if(urlData != null){
            Uri uri = Uri.parse(urlData.toString());
            typeFamilyID = uri.getQueryParameter("familyId");
            // -1, as without "stringsCount" below, when "strings" is missing or not a number.
            try {
                stringCount = Integer.parseInt(uri.getQueryParameter("strings"));
            } catch (NumberFormatException e) {
                stringCount = -1;
            }
            // A deep link always opens a new, non-builtin tuning; the family name comes from the
            // database and stays unset if the family ID is not found.
            newTuning = true;
            isBuiltin = false;
            InstrumentTypeFamily tempFamily = DatabaseHelper.getInstance().getInstrumentTypeFamily(typeFamilyID);
            if(tempFamily !=  null)
                typeFamilyName = tempFamily.getName();
        }else{
            typeFamilyID = intent.getStringExtra("typeFamilyID");
            typeFamilyName = intent.getStringExtra("typeFamilyName");
            tuningName = intent.getStringExtra("tuningName");
            tuningID = intent.getStringExtra("tuningID");
            isBuiltin = intent.getBooleanExtra("isBuiltin", false);
            // -1 when the caller gave no string count.
            stringCount = intent.getIntExtra("stringsCount", -1);
            newTuning = intent.getBooleanExtra("newTuning", false);
            type = intent.getStringExtra("type");
        }

        fm = getSupportFragmentManager();

        customTuningFragment = new CustomTuningFragment();
        // Parameters are set before the fragment is attached, and its context is assigned directly
        // rather than taken from attachment.
        customTuningFragment.setParams(typeFamilyName, tuningName, typeFamilyID, tuningID, stringCount);
        customTuningFragment.context = CustomTuningActivity.this;


        // Created here but not shown; it stays reachable through the static field for a later
        // loadFragment call.
        saveCustomTuningFragment = new SaveCustomTuningFragment();


        FragmentTransaction ft = fm.beginTransaction();
        // add with addToBackStack, rather than replace, makes the initial fragment back-stack
        // entry 1, and onBackPressed relies on that count.
        ft.add(R.id.fragmentLayout, customTuningFragment).addToBackStack(null);
        ft.commit();

    }

    public static void loadFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        // Animations in order are enter, exit, pop enter and pop exit, so moving forward slides
        // right-to-left and popping reverses it.
        ft.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
        ft.replace(R.id.fragmentLayout, fragment).addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if(v != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Same outside-touch check: raw coordinates are shifted into the parent's system
            // before comparing with the view's bounds, and touches outside hide the keyboard.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event );
    }

    @Override
    public void onBackPressed() {
        // With only the initial fragment left, back closes the activity, first opening
        // MyTuningsActivity if this is the task's only activity; otherwise it pops back to the
        // previous fragment.
        if(fm.getBackStackEntryCount() == 1){
            if(isTaskRoot()) {
                Intent intent = new Intent(CustomTuningActivity.this, MyTuningsActivity.class);
                CustomTuningActivity.this.startActivity(intent);
            }
            CustomTuningActivity.this.finish();
        }else
            CustomTuningActivity.fm.popBackStack();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 7 is the microphone permission request
        if(requestCode == 7){
            // An empty result, as with a cancelled request, is handled as a denial; any value
            // other than PERMISSION_DENIED in the first slot counts as granted.
            if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED){
                AmplitudeEventsManager.microphonePermissionPressed("yes");
                CustomTuningActivity.customTuningFragment.refreshAudioButton(true);
            }else{
                AmplitudeEventsManager.microphonePermissionPressed("no");
                CustomTuningActivity.customTuningFragment.refreshAudioButton(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.mainActivity = this;
        // Registered on every resume and unregistered on pause, so the firmware read only fires
        // while this screen is in front.
        final IntentFilter commonIntentFilter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, commonIntentFilter);


    }

    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        return intentFilter;
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered with this context; catching it keeps onPause from crashing.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
