package com.branotor.roadie.roadie1.tuner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.CustomDrawerToggle;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.instrumentDoc.InstrumentDoc_Activity;
import com.branotor.roadie.roadie1.main.EditInstrument_Activity;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Tuner_Activity extends Activity {


    private Switch autoDetectToggle;
    private ToggleButton sequentialToggle;

    private MusicString MS;

    private boolean isTuningOn = false;
    private boolean isAutoDetectOn = false;
    private boolean isSequentialOn = false;
    public static Handler UIhandler;

    private static List<MusicString> musicStrings;

    private int instrumentId_fromIntent;
    private String instrumentName_fromIntent;
    private String strippedInstrumentType;

    private int lastTuningNumber;


    private DatabaseHelper dbHelper;

    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;

    private ExpandList_Adapter ExpAdapter;

    private final BroadcastReceiver mGattUpdateReceiver;



    @Override
    protected void onPause() {
        super.onPause();

        // Tuning and calibration are stopped and both mode toggles cleared, so the screen comes
        // back idle after a pause.
        endTuning();
        endCalibration();

        autoDetectToggle.setChecked(false);
        sequentialToggle.setChecked(false);
        if (MS != null) {

            MS.setSelected(false);
            MS.setProgress(100);
            UIhandler.sendEmptyMessage(5);
        }

        // These flags are read after the toggles were set unchecked above.
        if(isAutoDetectOn || isSequentialOn) {
            releaseAudio();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this.getApplication(), "YOUR_FACEBOOK_APP_ID");
        // UIhandler is static and receives messages from onPause and from the coachmark delay. It
        // is prepared here so it exists before either sends to it.
        prepareUiHandler();

        isTuningOn = false;

        Broadcast.INSTANCE.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter());

        if (!App.mBluetoothAdapter.isEnabled()) {
            // Prompt user to turn on Bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        } else {
            // The scan starts after the location permission succeeds, whatever the inner
            // location-service callback reports. A disabled adapter takes the Bluetooth prompt
            // path instead and does not scan here.
            PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
                @Override
                public void onFinished(boolean turnedOn) {

                    if (turnedOn) {

                        HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
                            @Override
                            public void onFinished(boolean turnedOn) {

                                ScanningForRoadieManager.startScan(null);
                            }
                        });
                    }
                }
            });

        }


        // The dialog only informs the user and never requests the permission. It cannot be
        // cancelled, so the user must tap Ok.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(getString(R.string.r2_microphone_permission_tuner));
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // onResume already runs on the UI thread, so the dialog is shown at once rather than
            // queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
            });
        }
    }


    private void initNavigationDrawer() {


        mDrawerLayout = findViewById(R.id.drawer_layout);

        mDrawerList = findViewById(R.id.expandDrawerList);


        CustomDrawerToggle mDrawerToggle = new CustomDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.tuner_activity_title);
        mDrawerLayout.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle
        ArrayList<ExpandListGroup> groups = InitializeStringGroups();
        // musicStrings is static and must already be filled before this runs. Its size is passed
        // to the adapter and reused for the alternate tuning lookup below.
        ExpAdapter = new ExpandList_Adapter(this, groups, strippedInstrumentType, musicStrings.size(), instrumentId_fromIntent, lastTuningNumber, dbHelper.getAllMusicStrings(instrumentId_fromIntent));
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                //now we are handelling only on Group Click
                if (groupPosition == 0) {
                    Intent DocIntent = new Intent(Tuner_Activity.this, InstrumentDoc_Activity.class);
                    DocIntent.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
                    DocIntent.putExtra("INSTRUMENT_NAME", instrumentName_fromIntent);
                    startActivity(DocIntent);
                } else if (groupPosition == 1) {
                    // Returning false lets the list expand or collapse the alternate tunings group
                    // itself. Every other group returns true, which consumes the click, so those
                    // groups never expand from a tap.
                    return false;

                } else if (groupPosition == 2) {
                    List<MusicString> listofmusicstringsCopied = dbHelper.getAllMusicStrings(instrumentId_fromIntent);
                    Intent createTuningIntent = new Intent(Tuner_Activity.this, EditInstrument_Activity.class);
                    // This cast succeeds only if getAllMusicStrings returns an ArrayList.
                    // Otherwise it throws ClassCastException.
                    createTuningIntent.putParcelableArrayListExtra("musicStringsCopied", (ArrayList<? extends Parcelable>) listofmusicstringsCopied);
                    createTuningIntent.putExtra("INSTRUMENT_NAME", instrumentName_fromIntent);
                    createTuningIntent.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
                    createTuningIntent.putExtra("INSTRUMENT_TYPE", strippedInstrumentType);
                    createTuningIntent.putExtra("CALL_PURPOSE", 3);
                    startActivity(createTuningIntent);
                    mDrawerList.smoothScrollToPosition(0);
                } else if (groupPosition == 4) {

                    mDrawerLayout.closeDrawer(Gravity.END);



                    File storagePath = Environment.getExternalStorageDirectory();
                    String myFilePath = storagePath.getAbsolutePath() + "/Roadie Tuner/Logs/Roadie_Logs_DEBUG.txt";
                    File myFile = new File(myFilePath);


                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + storagePath.getAbsolutePath() + "/Roadie Tuner/Logs/Roadie_Logs_DEBUG.txt"));
                    // The subject reads like "Issue with: <manufacturer> <model> (<device>) -
                    // <android release>".
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Issue with: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ") - " + Build.VERSION.RELEASE);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.what_went_wrong));
                    try {
                        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email_through)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(Tuner_Activity.this, getResources().getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
                    }
                }


                return true;
            }


        });
        mDrawerList.setAdapter(ExpAdapter);
        mDrawerList.expandGroup(1);


        // check to see if alternate tunings coachmark has been seen


        if (getIntent().getExtras().getInt("CALL_PURPOSE") == 3) {
            // The drawer opens on its own only when exactly 9 alternate tunings exist for this
            // instrument type and string count. Any other count leaves it closed.
            if (dbHelper.getAllAlternateTunings(strippedInstrumentType, musicStrings.size()).size() == 9) {
                mDrawerLayout.openDrawer(Gravity.END);

                mDrawerList.smoothScrollToPositionFromTop(4, 0, 200);
                mDrawerLayout.setFocusableInTouchMode(false);

                boolean hasTuningCoachmarkBeenSeen = dbHelper.getSeenAlternateTuningCoachmark(null);


                if (!hasTuningCoachmarkBeenSeen) {

                    //show coachmark
                    UIhandler.sendEmptyMessageDelayed(27, 300);

                }
            }

        }


    }


    /**
     * The back key and the home button share the same reverse slide animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Group order is fixed and must match the positions tested in onGroupClick: 0 doctor, 1
     * alternate tunings, 2 custom tuning, 3 calibrate, 4 report issues. Each group gets one
     * placeholder child, so every group has something to expand.
     */
    public ArrayList<ExpandListGroup> InitializeStringGroups() {
        String[] s = {getString(R.string.instrument_doctor), getString(R.string.alternate_tunings), getString(R.string.create_custom_tuning), getString(R.string.calibrate), getString(R.string.report_issues)};
        ArrayList<ExpandListGroup> groups = new ArrayList<ExpandListGroup>();
        for (String group : s) {
            ExpandListGroup gru = new ExpandListGroup();
            gru.setName(group);
            ExpandListChild ch = new ExpandListChild();
            ArrayList<ExpandListChild> childList = new ArrayList<ExpandListChild>();
            childList.add(ch);
            gru.setItems(childList);
            groups.add(gru);
        }
        return groups;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tuner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
                break;
            case R.id.drawerToggleOption:
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    mDrawerLayout.openDrawer(Gravity.END);
                }
        }
        return false;
    }

    /**
     * This override sends the title to the action bar instead of the window title.
     */
    public void setTitle(CharSequence title) {
        getActionBar().setTitle(title);
    }





    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
