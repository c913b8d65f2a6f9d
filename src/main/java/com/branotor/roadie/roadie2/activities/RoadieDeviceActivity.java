/*
 * Shows one Roadie device's details and settings, and lets the user edit its name, change its
 * on/off settings, update its firmware, factory-reset it or delete it. The device's ID, name,
 * model and firmware come in as intent extras. initScreen binds the views, loads the stored
 * parameters and sets the switches before onCreate attaches their listeners, so loading causes no
 * writes. Each switch change updates one index of roadieParameters and saves the whole list. When
 * a device is connected, it also starts a write sequence that disables the controls until syncDone
 * reloads and re-enables them. A broadcast receiver follows connection, notification, write-done
 * and firmware-version events to toggle the controls and the firmware button.
 */
package com.branotor.roadie.roadie2.activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.roadieLogger.LoggerViewActivity;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.interfaces.RHMActivitiesCallbackInterface;
import com.branotor.roadie.roadie2.interfaces.sync.WriteCommandCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the hardware-module callback interface so syncStart and syncDone can be delivered
 * here; initScreen hands this activity over with setCallback(this).
 */
public class RoadieDeviceActivity extends ActivityWithRoadieHardwareModule implements RHMActivitiesCallbackInterface {
    private LinearLayout mainLayout;
    private LinearLayout settingsLayout;
    private ScrollView scrollView;
    private ImageView backBtn;
    private TextView titleTxt;
    /**
     * Tappable rows: some are hidden per model, and the update, factory-reset and logger rows drop
     * to half alpha and are disabled when this device is not connected.
     */
    private RelativeLayout loggerViewLayout,deleteLayout,updateLayout,factoryResetLayout,leftHandLayout,aboutLayout,frontLedLayout,tuneUpLayout;
    private LinearLayout roadieAboutLayout;
    /**
     * Tracks whether roadieAboutLayout is open; it starts true because initScreen makes that
     * layout visible, and each tap on aboutLayout flips it after starting the animation.
     */
    private boolean isExpanded=true;
    private TextView updateFirmwareText;
    private ImageView aboutIcon;
    private ImageView editBtn;
    private EditText roadieNameEditTxt;
    private TextView roadieTxt,modelTxt,serialTxt,firmwareTxt;
    private ProgressDialog progress;
    private Switch tuneUpSwitch,beepSwitch,vibrationSwitch,leftHandSwitch,reorderSwitch,accuracySwitch,frontLedSwitch;
    /**
     * roadieID, roadieName, modelName and firmwareVersion come from intent extras; hardwareVersion
     * is read from the database by roadieID.
     */
    private String roadieID,roadieName,modelName,hardwareVersion,firmwareVersion;
    /**
     * Stored setting values by index: 0 beep, 1 vibration, 2 left hand, 3 reorder notes, 4
     * tune-up, 9 front LED, 10 accuracy; 1 means on and 0 means off.
     */
    private ArrayList<Integer> roadieParameters;
    /**
     * Database record for roadieID, set in getRoadieParameters; updateParameters reads its ID when
     * saving.
     */
    private Roadie roadie;
    /**
     * Used by updateFirmwareButtonWithNewVersion to read string resources.
     */
    private Context context=this;

    /**
     * Handles the actions listed in makeIntentFilter. A disconnect disables the device-only
     * controls and resets the firmware button, and the notification-done action re-enables them. A
     * finished parameter write runs syncDone, and a new firmware version is shown only when
     * Keys.new_firmware_update is set.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent){
            final String action = intent.getAction();
            // The connected action is accepted but changes nothing; the controls stay as they are
            // until the notification-done action arrives.
            if (action.equals("com.example.bluetooth.le.roadie2.ACTION_GATT_CONNECTED")){

            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED")){
                enableOrDisableViews(false);
                updateFirmwareButtonWithNewVersion(false);

            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")){
                enableOrDisableViews(true);

            }else if (action.equals("WRITE_ROADIE_PARAMETER_DONE")){
                syncDone();

            } else if(action.equals(NotificationsManager.NEW_FIRMWARE_VERSION)){
                 if(Keys.new_firmware_update)
                     updateFirmwareButtonWithNewVersion(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_roadie_device_new);
        // initScreen must run first because it binds every view the listeners below use. It also
        // sets the switches from stored values before those listeners exist, since runOnUiThread
        // runs at once on the UI thread.
        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoadieDeviceActivity.this.finish();
            }
        });

        // On yes, delete marks both the user link and the device row inactive and clears the
        // connection flag. It drops the live connection only if that connection is this device,
        // then starts a server sync and closes the screen.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // sqlEscapeString wraps each value in single quotes and doubles
                                // any inner quote, so an ID such as ab'1 becomes 'ab''1' in the
                                // where clause.
                                DatabaseHelper.getInstance().updateIsActive(0,
                                        "RoadieUser", "roadieID = " + DatabaseUtils.sqlEscapeString(roadieID) + " AND " +
                                                "userID = " + DatabaseUtils.sqlEscapeString(String.valueOf(App.user.getUserID())) + " ");
                                DatabaseHelper.getInstance().updateIsActive(0,
                                        "Roadies", "roadieID = " + DatabaseUtils.sqlEscapeString(roadieID) + " ");
                                DatabaseHelper.getInstance().updateRoadieConnectionFlag(false,roadieID);
                                // The null checks cover the cases where no device is connected, or
                                // one without an ID; a different connected device stays connected.
                                if(App.roadie!=null && App.roadie.getRoadieID()!=null && App.roadie.getRoadieID().equals(roadieID)){
                                    CommunicateWithRoadieManager.getInstance().disconnect();
                                }
                                SyncWithServerManager.startSync("9");
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Leaves through the back button, which finishes this activity.
                                backBtn.performClick();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(RoadieDeviceActivity.this);
                builder.setMessage(getResources().getString(R.string.r2_are_you_sure_delete_roadie))
                        .setPositiveButton(getResources().getString(R.string.r2_yes), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();
            }
        });

        // Toggles on the field's visibility. When the field is hidden, it opens with the current
        // name, takes focus and shows the keyboard. When it is shown, the typed text is saved and
        // the label returns.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                if(roadieNameEditTxt.getVisibility()== View.GONE) {
                    roadieNameEditTxt.setVisibility(View.VISIBLE);
                    roadieNameEditTxt.setText(roadieName);
                    roadieTxt.setVisibility(View.GONE);
                    roadieNameEditTxt.requestFocus();
                    roadieNameEditTxt.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(roadieNameEditTxt,InputMethodManager.SHOW_FORCED);
                }else{
                    roadieNameEditTxt.setVisibility(View.GONE);
                    roadieTxt.setVisibility(View.VISIBLE);
                    // The name is saved twice: once as parameter type 5 tagged with the mobile
                    // source, and once in the device's name column. roadieName, the label and the
                    // header title then show it, and the name-refresh broadcast goes out.
                    DatabaseHelper.getInstance().updateRoadieParameters(5,
                            roadieNameEditTxt.getText().toString(), roadieID,DatabaseHelper.MOBILE_SOURCE_ID);

                    DatabaseHelper.getInstance().updateRoadieName(roadieNameEditTxt.getText().toString(), roadieID);
                    roadieName = roadieNameEditTxt.getText().toString();
                    roadieTxt.setText(roadieName);
                    titleTxt.setText(roadieName);
                    sendNotificationToUpdateRoadiename();
                }
            }
        });

        roadieNameEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    roadieNameEditTxt.setVisibility(View.GONE);
                    roadieTxt.setVisibility(View.VISIBLE);
                    DatabaseHelper.getInstance().updateRoadieParameters(5,
                            roadieNameEditTxt.getText().toString(), roadieID,DatabaseHelper.MOBILE_SOURCE_ID);

                    DatabaseHelper.getInstance().updateRoadieName(roadieNameEditTxt.getText().toString(), roadieID);
                    roadieName = roadieNameEditTxt.getText().toString();
                    roadieTxt.setText(roadieName);
                    sendNotificationToUpdateRoadiename();
                }
                return false;
            }
        });

        // With no internet, only an alert shows. With Bluetooth off, the system enable request
        // starts with code 1 and onActivityResult continues the flow. Otherwise the firmware
        // screen opens directly after an analytics event.
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HelperMethods.isInternetAvailable(RoadieDeviceActivity.this)) {
                    PopupManager.showAlertMessage(getResources().getString(R.string.r2_make_sure_connected));
                } else{
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    } else {
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_FIRMWARE_UPDATE,null);
                        Intent intent = new Intent(RoadieDeviceActivity.this, UpdateFirmwareActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Tune-up writes index 4 and, unlike the switches below, sends no analytics event.
        tuneUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                roadieParameters.set(4,isChecked==true?1:0);
                updateParameters();
            }
        });

        // Each remaining switch follows the same steps: send an analytics event with its parameter
        // name and 1 or 0, replace its own index in roadieParameters, then save and push the whole
        // list through updateParameters.
        beepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("ParamName","Beep");
                    properties.put("OnOff",isChecked==true?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_DEVICES_EDIT_PARAM,properties);
                // Index 0 holds beep.
                roadieParameters.set(0,isChecked==true?1:0);
                updateParameters();
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("ParamName","Vibration");
                    properties.put("OnOff",isChecked==true?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_DEVICES_EDIT_PARAM,properties);
                // Index 1 holds vibration.
                roadieParameters.set(1,isChecked==true?1:0);
                updateParameters();
            }
        });

        leftHandSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("ParamName","LeftHand");
                    properties.put("OnOff",isChecked==true?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_DEVICES_EDIT_PARAM,properties);
                // Index 2 holds left hand.
                roadieParameters.set(2,isChecked==true?1:0);
                updateParameters();
            }
        });

        reorderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("ParamName","ReoderNotes");
                    properties.put("OnOff",isChecked==true?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_DEVICES_EDIT_PARAM,properties);
                // Index 3 holds reorder notes.
                roadieParameters.set(3,isChecked==true?1:0);
                updateParameters();
            }
        });

        accuracySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("ParamName","Accuracy");
                    properties.put("OnOff",isChecked==true?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_DEVICES_EDIT_PARAM,properties);
                // Index 10 holds accuracy, so the stored list must have at least 11 entries; set
                // on a shorter list throws IndexOutOfBoundsException.
                roadieParameters.set(10,isChecked==true?1:0);
                updateParameters();
            }
        });

        frontLedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("ParamName","FrontLed");
                    properties.put("OnOff",isChecked==true?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_DEVICES_EDIT_PARAM,properties);
                // Index 9 holds front LED.
                roadieParameters.set(9,isChecked==true?1:0);
                updateParameters();
            }
        });

        // Factory reset asks for confirmation first; on yes it logs the event, then acts only if a
        // device is connected.
        factoryResetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_FACTORY_RESET,null);
                                // With no connected device, the handler returns before any device
                                // command and the screen stays open.
                                if(App.roadie == null) return;
                                CommunicateWithRoadieManager.getInstance().factoryReset();
                                // models other than RD300 are marked as disconnected after the reset
                                if (App.roadie != null && !App.roadie.getModel().equals("RD300")){
                                    DatabaseHelper.getInstance().updateRoadieConnectionFlag(false, App.roadie.getRoadieID());
                                    App.roadie.setConnected(false);
                                }
                                // This check uses the model from the intent, not App.roadie. For
                                // any model but RD300, the app's connected device is cleared, so
                                // App.roadie is null when the screen closes.
                                if (!modelName.equals("RD300")){
                                    App.roadie = null;
                                }
                                backBtn.performClick();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(RoadieDeviceActivity.this);
                builder.setMessage(getResources().getString(R.string.r2_are_you_sure_factory_reset))
                        .setPositiveButton(getResources().getString(R.string. r2_yes), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();
            }
        });

        // Animates the about section closed or open according to isExpanded and sets the arrow
        // image to match.
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isExpanded){
                    collapse(roadieAboutLayout);
                    aboutIcon.setImageResource(R.drawable.r2_up_arrow);
                }else{
                    expand(roadieAboutLayout);
                    aboutIcon.setImageResource(R.drawable.r2_down_arrow);
                }
                isExpanded=!isExpanded;
            }
        });

        // Both the Enter key and the Done action act like a tap on the edit button, which saves
        // the name while the field is shown. event is null when the action comes from the
        // keyboard's action button, hence the check. Returning false leaves default handling in
        // place.
        roadieNameEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    editBtn.performClick();
                }
                return false;
            }
        });

        // Opens the logger screen; this row is visible only for RD300 and is disabled while the
        // device is not connected.
        loggerViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentloggerViewActivity = new Intent(RoadieDeviceActivity.this, LoggerViewActivity.class);
                startActivity(intentloggerViewActivity);
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Turns off the transition animation when this screen comes to the front.
        overridePendingTransition(0, 0);
        // sendNotificationToUpdateRoadiename sends through App.mainActivity, so this assignment
        // makes that broadcast go out from this activity.
        App.mainActivity = this;
    }

    /**
     * Binds views, reads the device details, applies per-model visibility, fills labels and
     * switches, sets the connected state and registers for broadcasts. The order matters because
     * later steps use views bound earlier.
     */
    private void initScreen(){
        View header = (View) findViewById(R.id.header_layout);
        header.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mainLayout = (LinearLayout)findViewById(R.id.main_layout);
        settingsLayout = (LinearLayout)findViewById(R.id.settings_layout);
        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        // The back button is bound before getRoadieParameters runs, since a missing device record
        // makes that method click it to close the screen.
        backBtn = (ImageView) header.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        // Set as non-cancelable so the back key or an outside tap cannot dismiss it.
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));
        progress.setCancelable(false);

        // Extras are read without defaults; modelName and roadieID are dereferenced below, so
        // callers must supply both.
        Intent intent = getIntent();
        roadieID = intent.getStringExtra("roadieID");
        roadieName = intent.getStringExtra("roadieName");
        modelName = intent.getStringExtra("modelName");
        firmwareVersion = intent.getStringExtra("firmwareVersion");

        titleTxt = (TextView) header.findViewById(R.id.title_txt);
        titleTxt.setText(roadieName);
        editBtn = (ImageView) findViewById(R.id.edit_name_btn);
        roadieTxt = (TextView) findViewById(R.id.name_txt);
        modelTxt = (TextView) findViewById(R.id.model_txt);
        serialTxt = (TextView) findViewById(R.id.serial_number_txt);
        firmwareTxt = (TextView) findViewById(R.id.firmware_txt);
        updateFirmwareText = (TextView)findViewById(R.id.update_firmware_text);
        deleteLayout = (RelativeLayout)findViewById(R.id.delete_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.update_firmware_layout);
        factoryResetLayout = (RelativeLayout) findViewById(R.id.factory_reset_layout);
        leftHandLayout =(RelativeLayout)findViewById(R.id.left_hand_layout);
        aboutLayout = (RelativeLayout)findViewById(R.id.about_layout);
        loggerViewLayout=(RelativeLayout)findViewById(R.id.logger_view_layout);
        frontLedLayout=(RelativeLayout)findViewById(R.id.front_led_layout);
        tuneUpLayout=(RelativeLayout)findViewById(R.id.tune_up_layout);
        roadieAboutLayout = (LinearLayout)findViewById(R.id.roadie_about_layout);
        // The about section starts open, matching isExpanded = true.
        roadieAboutLayout.setVisibility(View.VISIBLE);
        isExpanded=true;
        aboutIcon=(ImageView)findViewById(R.id.about_icon);

        // keep showing a pending firmware version on the update button
        if(Keys.new_firmware_update)
            updateFirmwareButtonWithNewVersion(true);


        // figure out the visibility of certain features.
        if(modelName.equalsIgnoreCase("RD250")){
            // RD250 is matched in any letter case, while the RD300 checks below need an exact
            // match.
            leftHandLayout.setVisibility(View.GONE);
        }
        // RD300 shows the logger view and hides the left hand and front LED layouts
        if (modelName.equals("RD300")){
            // For RD300 the left-hand row is hidden here even without the RD250 check above.
            loggerViewLayout.setVisibility(View.VISIBLE);
            leftHandLayout.setVisibility(View.GONE);
            frontLedLayout.setVisibility(View.GONE);
        }else{
            loggerViewLayout.setVisibility(View.GONE);
        }

        roadieTxt.setText(roadieName);

        hardwareVersion = DatabaseHelper.getInstance().getHardwareVersion(roadieID);
        // Only RD300 with a non-empty hardware version shows both values; for example, model RD300
        // with version B displays RD300-B.
        if (modelName.equals("RD300") && !hardwareVersion.isEmpty()){
            modelTxt.setText(modelName + "-" + hardwareVersion);
        }else{
            modelTxt.setText(modelName);
        }

        // the serial number shows at most the first 17 characters of the ID
        if (roadieID.length() > 17){
            serialTxt.setText(roadieID.substring(0, 17));
        }else{
            serialTxt.setText(roadieID);
        }

        firmwareTxt.setText(firmwareVersion);
        roadieNameEditTxt = (EditText)findViewById(R.id.roadie_name_editTxt);

        tuneUpSwitch= (Switch) findViewById(R.id.tune_up_switch);
        beepSwitch = (Switch) findViewById(R.id.beep_switch);
        vibrationSwitch = (Switch) findViewById(R.id.vibration_switch);
        reorderSwitch = (Switch) findViewById(R.id.reorder_switch);
        leftHandSwitch = (Switch) findViewById(R.id.left_hand_switch);
        frontLedSwitch=(Switch)findViewById(R.id.front_led_switch);
        accuracySwitch = (Switch) findViewById(R.id.accuracy_switch);

        // Needs backBtn and every switch already bound above.
        initRoadieSettingsData();

        // The controls start enabled only when the manager reports a connection and the connected
        // device's ID contains this roadieID, ignoring case. For example, a connected ID of ABC123
        // matches a roadieID of abc12.
        if(!CommunicateWithRoadieManager.getInstance().roadieIsNotConnected() && App.roadie != null &&
                App.roadie.getRoadieID().toLowerCase().contains(roadieID.toLowerCase())){
            enableOrDisableViews(true);
        }else{
            enableOrDisableViews(false);
        }

        IntentFilter filterIntent = makeIntentFilter();
        // Registers mReceiver through the app's Broadcast helper for the actions in
        // makeIntentFilter.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filterIntent);

        setOnTouchListenerForPullToRefresh(mainLayout);
        setOnTouchListenerForPullToRefresh(scrollView);
        setCallback(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through backBtn, so both exits run the same finish path.
        backBtn.performClick();
    }

    /**
     * Reloads the parameter list from the database, then on the UI thread sets each switch and the
     * update and factory-reset rows. syncDone calls this again after a write.
     */
    private void initRoadieSettingsData(){
        roadieParameters =  getRoadieParameters();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only 1 turns a switch on and only 0 turns it off; any other stored value leaves
                // the switch as it is. Once listeners are attached, setChecked calls a switch's
                // listener whenever the new value differs from its state, and that listener saves
                // and pushes the list again.
                if(roadieParameters.get(0)==1) beepSwitch.setChecked(true);
                else if (roadieParameters.get(0)==0) beepSwitch.setChecked(false);

                if(roadieParameters.get(4)==1) tuneUpSwitch.setChecked(true);
                else if (roadieParameters.get(4)==0) tuneUpSwitch.setChecked(false);

                if(roadieParameters.get(1)==1) vibrationSwitch.setChecked(true);
                else if (roadieParameters.get(1)==0) vibrationSwitch.setChecked(false);

                if(roadieParameters.get(10)==1) accuracySwitch.setChecked(true);
                else if (roadieParameters.get(10)==0) accuracySwitch.setChecked(false);

                if(roadieParameters.get(3)==1) reorderSwitch.setChecked(true);
                else if (roadieParameters.get(3)==0) reorderSwitch.setChecked(false);

                if(roadieParameters.get(2)==1) leftHandSwitch.setChecked(true);
                else if (roadieParameters.get(2)==0) leftHandSwitch.setChecked(false);

                if(roadieParameters.get(9)==1) frontLedSwitch.setChecked(true);
                else if (roadieParameters.get(9)==0) frontLedSwitch.setChecked(false);

                // Same connection test as in initScreen, here applied only to the update and
                // factory-reset rows.
                if(!CommunicateWithRoadieManager.getInstance().roadieIsNotConnected() && App.roadie != null &&
                        App.roadie.getRoadieID().toLowerCase().contains(roadieID.toLowerCase())){
                    updateLayout.setEnabled(true);
                    updateLayout.setAlpha(1.0f);
                    factoryResetLayout.setEnabled(true);
                    factoryResetLayout.setAlpha(1.0f);
                }else{
                    updateLayout.setEnabled(false);
                    updateLayout.setAlpha(0.5f);
                    factoryResetLayout.setEnabled(false);
                    factoryResetLayout.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * Loads the device record to set this.roadie, then returns the stored list of parameter type 6
     * for roadieID.
     */
    private ArrayList<Integer> getRoadieParameters(){
        ArrayList<Integer> settings = new ArrayList<>();
        Roadie r = DatabaseHelper.getInstance().getRoadie(roadieID);
        // A record with no ID means the device is not stored. The screen closes through backBtn,
        // but the list is still read and returned, and this.roadie keeps its previous value.
        if(r.getRoadieID()==null){
            backBtn.performClick();
        } else{
            this.roadie= r;
        }
        return DatabaseHelper.getInstance().getRoadieParameters(6,roadieID);
    }

    /**
     * Saves the whole list in its toString form, such as [1, 0, 0, 1, 0, ...], as parameter type 6
     * from the mobile source. If a device is connected, it then disables the controls and starts
     * the write sequence. this.roadie must be set by getRoadieParameters first.
     */
    private void updateParameters(){
        DatabaseHelper.getInstance().updateRoadieParameters(6,
                this.roadieParameters.toString(), this.roadie.getRoadieID(), DatabaseHelper.MOBILE_SOURCE_ID);
        if(App.roadie!=null){
            enableOrDisableViews(false);
            // Each completion in this chain acts only on a false result, and a true result ends
            // the chain. The controls come back when syncDone runs, which the receiver does on
            // WRITE_ROADIE_PARAMETER_DONE.
            CommunicateWithRoadieManager.getInstance().writeSyncStatus(1, new WriteCommandCompletion() {
                @Override
                public void onFinish(boolean result, HashMap<String, String> values) {
                    // on failure, write the settings directly and end the sync
                    if(!result){
                        CommunicateWithRoadieManager.getInstance().updateRoadieSettings(new WriteCommandCompletion() {
                            @Override
                            public void onFinish(boolean result, HashMap<String, String> values) {
                                if(!result){
                                    CommunicateWithRoadieManager.getInstance().writeSyncStatus(0, new WriteCommandCompletion() {
                                        @Override
                                        public void onFinish(boolean result, HashMap<String, String> values) {
                                            if(!result){
                                                // Only when all three steps report false does this
                                                // chain itself reload the switches and re-enable the
                                                // controls.
                                                syncDone();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, such as from the Bluetooth enable request started with code 1, opens the
        // firmware screen with this device's ID and name.
        System.out.println("Activity Result : "+resultCode);
        if(resultCode==RESULT_OK){
            Intent intent = new Intent(RoadieDeviceActivity.this, UpdateFirmwareActivity.class);
            intent.putExtra("roadieID",roadieID);
            intent.putExtra("roadieName",roadieName);
            startActivity(intent);
        }
    }

    /**
     * Lists the five actions mReceiver handles; these strings must match those compared in
     * onReceive.
     */
    private static IntentFilter makeIntentFilter(){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction("WRITE_ROADIE_PARAMETER_DONE");
        intentFilter.addAction(NotificationsManager.NEW_FIRMWARE_VERSION);
        return intentFilter;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try{
            // Unregistering a receiver this context does not hold throws IllegalArgumentException,
            // which is caught and printed so destroy still completes.
            this.unregisterReceiver(mReceiver);
        }catch (IllegalArgumentException except){
            except.printStackTrace();
        }
    }

    /**
     * Sets the update, factory-reset and logger rows and every setting switch either to enabled at
     * full alpha or disabled at 0.5 alpha. runOnUiThread lets callers on any thread use it and
     * runs the work at once when already on the UI thread.
     */
    private void enableOrDisableViews(final boolean enable){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLayout.setAlpha((enable==true)?1.0f:0.5f);
                updateLayout.setEnabled(enable);
                factoryResetLayout.setAlpha((enable==true)?1.0f:0.5f);
                factoryResetLayout.setEnabled(enable);
                loggerViewLayout.setAlpha((enable==true)?1.0f:0.5f);
                loggerViewLayout.setEnabled(enable);
                enableOrDisableRoadieSettings(enable);
            }
        });
    }

    /**
     * Each switch is set on its own because setEnabled on a parent layout does not disable its
     * children. Only call this on the UI thread, as enableOrDisableViews does.
     */
    private void enableOrDisableRoadieSettings(boolean enable){
        settingsLayout.setAlpha((enable==true)?1.0f:0.5f);
        settingsLayout.setEnabled(enable);
        tuneUpSwitch.setEnabled(enable);
        beepSwitch.setEnabled(enable);
        vibrationSwitch.setEnabled(enable);
        leftHandSwitch.setEnabled(enable);
        reorderSwitch.setEnabled(enable);
        frontLedSwitch.setEnabled(enable);
        accuracySwitch.setEnabled(enable);
        loggerViewLayout.setEnabled(enable);
    }

    @Override
    public void refreshViewItems(boolean ble_refresh) {

    }

    @Override
    public void syncDone() {
        // Reloads stored values into the switches before re-enabling them, so the controls show
        // what the database now holds.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initRoadieSettingsData();
                enableOrDisableViews(true);
            }
        });
    }

    @Override
    public void syncStart(){
        // Disables the controls while a sync runs; syncDone re-enables them.
        enableOrDisableViews(false);
    }

    /**
     * Animates a view open from one pixel to its measured height.
     */
    public static void expand(final View v) {
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Starting at height 1 and then making the view VISIBLE keeps it from drawing at full
        // height before the first animation frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation(){
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // Height grows linearly with time; for example, a target of 300 px at time 0.5
                // gives 150 px. At time 1 it becomes WRAP_CONTENT, so later content changes resize
                // the view.
                v.getLayoutParams().height = (interpolatedTime == 1) ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }
            @Override
            public boolean willChangeBounds(){
                return true;
            }
        };
        // Duration is the height in dp taken as milliseconds; for example, 300 px at density 2.0
        // gives 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Collapses a view with an animation
     * @param v view
     */
    public static void collapse(final View v) {
        // Starts from the current measured height, so the view should already be laid out. For
        // example, 200 px at time 0.25 gives 150 px. At time 1 the view turns GONE, and its small
        // height is left in place, which is why expand measures again before reopening.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation(){
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t){
                if (interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds(){
                return true;
            }
        };
        // Same timing rule as expand; for example, 200 px at density 2.0 gives 100 ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    /**
     * Sends the name-refresh broadcast through App.mainActivity, which onResume sets to this
     * activity.
     */
    private void sendNotificationToUpdateRoadiename(){
        Intent intent = new Intent(NotificationsManager.NOTIFICATION_REFRESH_RHM_ROADIE_NAME);
        App.mainActivity.sendBroadcast(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When a focused EditText, other than a WebView-based editor, gets an up or move touch
        // outside its bounds, this hides the keyboard and clears focus. Unless the touch is on
        // editBtn, it then clicks editBtn. The event is always passed on to the normal dispatch
        // afterward.
        View v = getCurrentFocus();
        if ( v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.") ) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the screen touch point into the field's parent coordinates so it can be
            // compared with getLeft and getRight. For example, raw x 90, left 20 and screen x 100
            // give 10, which is left of 20 and therefore outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom() ) {
                roadieNameEditTxt.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
                // A touch on editBtn itself is left to its own click, which saves the name.
                int btnCoords[] = new int[2];
                editBtn.getLocationOnScreen(btnCoords);
                boolean onEditBtn = ev.getRawX() >= btnCoords[0] && ev.getRawX() <= btnCoords[0] + editBtn.getWidth() &&
                        ev.getRawY() >= btnCoords[1] && ev.getRawY() <= btnCoords[1] + editBtn.getHeight();
                if (!onEditBtn) {
                    // clearFocus does not hide the field, so editBtn still sees it as visible and
                    // takes its save branch.
                    editBtn.performClick();
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    /**
     * When newVersion is true, the label reads the new-version text followed by
     * Keys.new_firmware_version in red; otherwise it shows the plain update text in white.
     */
    private void updateFirmwareButtonWithNewVersion(boolean newVersion){

        if(newVersion){
            updateFirmwareText.setText(context.getResources().getString(R.string.New_Firmware_Version_V)+Keys.new_firmware_version);
            updateFirmwareText.setTextColor(getResources().getColor(R.color.r2_custom_red));
        }else{
            updateFirmwareText.setText(context.getResources().getString(R.string.r2_setting_update_firmware));
            updateFirmwareText.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
