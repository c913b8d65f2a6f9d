/*
 * Runs the onboarding screen where the user confirms Bluetooth bonding with a Roadie, and acts on
 * the answer, which arrives as a broadcast. On a "no" answer it disconnects, logs an analytics
 * event and goes back to RoadieSetupActivity. On a "yes" answer it logs the same event and reads
 * device parameters 1, 4, 6 and 8 one after another, storing each in a field. Then, on the UI
 * thread, it logs a connect event, shows the connected layout, builds App.roadie from the stored
 * fields and opens CheckRoadieFirmwareActivity. The receiver is registered in initScreen and
 * unregistered in onDestroy.
 */
package com.branotor.roadie.onboarding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Parameter;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.interfaces.sync.WriteCommandCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YouAreAllSetActivity extends GeneralActivity{

    /**
     * The read chain fills these fields: modelNumber from parameter 1, firmwareVersion from 4,
     * roadieParameters from 6 and hardwareVersion from 8; createNewRoadieWithParams later reads
     * them.
     */
    public String modelNumber,firmwareVersion,roadieParameters,hardwareVersion,productionDate;
    /**
     * Model code taken from the "roadie" intent extra; it picks the image, is sent as ModelNumber
     * in the bonding event and is passed on to whichever screen opens next.
     */
    private String roadie;
    private ImageView roadieImg;
    private RelativeLayout connectedLayout;
    private TextView titleTxt;
    private ImageView backBtn;


    /**
     * Handles only the two bonding actions added in makeIntentFilter; either branch ends by
     * leaving this screen, or in the "yes" case by leaving once every read succeeds.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("TRANSMIT_BLE_BONDING_REQUEST_NO")) {
                // The "no" branch disconnects before logging and navigating, so the next setup
                // screen starts with no open link.
                CommunicateWithRoadieManager.getInstance().disconnect();
                String bondTime = intent.getStringExtra("BondTime");
                String bondConfirmation = intent.getStringExtra("BondConfirmation");

                try {
                    JSONObject propertiesObj = new JSONObject();
                    propertiesObj.put("BondTime", bondTime);
                    propertiesObj.put("ModelNumber", roadie);
                    propertiesObj.put("BondConfirmation", bondConfirmation);

                    // Both branches send this same event name; they differ only in the
                    // BondConfirmation value that comes with the broadcast.
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_CONFIRM_ROADIE, propertiesObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Returns to setup with the same model code, and finish() removes this screen from
                // the back stack.
                Intent scanIntent = new Intent(YouAreAllSetActivity.this, RoadieSetupActivity.class);
                scanIntent.putExtra("roadie", roadie);
                startActivity(scanIntent);
                finish();

            } else if (action.equals("TRANSMIT_BLE_BONDING_REQUEST_YES")) {

                String bondTime = intent.getStringExtra("BondTime");
                String bondConfirmation = intent.getStringExtra("BondConfirmation");

                try {
                    JSONObject propertiesObj = new JSONObject();
                    propertiesObj.put("BondTime", bondTime);
                    propertiesObj.put("ModelNumber", roadie);
                    propertiesObj.put("BondConfirmation", bondConfirmation);

                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_CONFIRM_ROADIE, propertiesObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each read starts only inside the previous read's onFinish when isError is false,
                // so reads run strictly in the order 1, 4, 6, 8; if any read reports an error, no
                // later read, event or navigation happens and the connected layout stays hidden.
                CommunicateWithRoadieManager.getInstance().readRoadieParameters(1, new WriteCommandCompletion() {
                    @Override
                    public void onFinish(boolean isError, HashMap<String, String> value) {
                        if(!isError){

                            modelNumber = value.get("value");

                            CommunicateWithRoadieManager.getInstance().readRoadieParameters(4, new WriteCommandCompletion() {
                                @Override
                                public void onFinish(boolean isError, HashMap<String, String> value) {
                                    if(!isError) {
                                        firmwareVersion = value.get("value");

                                        CommunicateWithRoadieManager.getInstance().readRoadieParameters(6, new WriteCommandCompletion() {
                                            @Override
                                            public void onFinish(boolean isError, HashMap<String, String> value) {
                                                if(!isError) {

                                                    roadieParameters = value.get("value");

                                                    // The model number becomes a user property once
                                                    // parameter 6 has been read, before the hardware
                                                    // version read starts.
                                                    HelperMethods.setUserPropertiesModelNumber(modelNumber);

                                                    CommunicateWithRoadieManager.getInstance().readRoadieParameters(8, new WriteCommandCompletion() {
                                                        @Override
                                                        public void onFinish(boolean isError, HashMap<String, String> value) {
                                                            if(!isError) {

                                                                hardwareVersion = value.get("value");
                                                                // Posts the rest to the UI thread, whatever thread
                                                                // delivers this callback, because it changes a view
                                                                // and starts an activity.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        try {

                                                                            JSONObject propertiesObj = new JSONObject();

                                                                            // The connect event is sent only when firmware and
                                                                            // model are both non-null, and empty values are left
                                                                            // out one by one; for example, model "RD200" with
                                                                            // firmware "" sends only ModelNumber.
                                                                            if(firmwareVersion != null && modelNumber != null) {
                                                                                if (!firmwareVersion.equals("")) {
                                                                                    propertiesObj.put("RoadieFirmwareVersion", firmwareVersion);
                                                                                }

                                                                                if (!modelNumber.equals("")) {
                                                                                    propertiesObj.put("ModelNumber", modelNumber);
                                                                                }

                                                                                // The hardware version is reported only for model
                                                                                // "RD300" and only when it is non-empty.
                                                                                if (!hardwareVersion.isEmpty() && modelNumber.equals("RD300")) {
                                                                                    propertiesObj.put("RoadieHardwareVersion", hardwareVersion);
                                                                                }



                                                                                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BLE_CONNECT_TO_ROADIE, propertiesObj);
                                                                            }

                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }


                                                                        connectedLayout.setVisibility(View.VISIBLE);
                                                                        // The name and ID are read from the manager at this
                                                                        // moment, not from the values stored in the fields.
                                                                        createRoadieThenCheckRoadieFirmware(CommunicateWithRoadieManager.getInstance().getRoadieName(),CommunicateWithRoadieManager.getInstance().getCurrentRoadieID());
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
                            });
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_are_all_set);

        initScreen();

        // Disconnects before going back, so leaving the screen also drops the link.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommunicateWithRoadieManager.getInstance().disconnect();
                onBackPressed();
            }
        });

        //Amplitude event
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_CONFIRM_ROADIE_DISPLAYED, null);
    }

    private void initScreen() {

        // Makes this activity the one App.mainActivity refers to while it is shown.
        App.mainActivity = this;

        roadieImg = (ImageView) findViewById(R.id.roadie_img);
        connectedLayout = (RelativeLayout) findViewById(R.id.connected_layout);
        backBtn = (ImageView) findViewById(R.id.back_button);
        // The connected layout stays hidden until the whole read chain succeeds.
        connectedLayout.setVisibility(View.GONE);


        // The extra must be present, since equals is called on it; any model other than RD200,
        // RD250 or RD300 keeps the layout's default image.
        roadie = getIntent().getStringExtra("roadie");
        if (roadie.equals("RD200"))
            roadieImg.setImageResource(R.drawable.check_roadie2);
        else if(roadie.equals("RD250"))
            roadieImg.setImageResource(R.drawable.check_roadie_bass);
        else if(roadie.equals("RD300"))
            roadieImg.setImageResource(R.drawable.check_roadie3);

        final IntentFilter intentFilter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An IllegalArgumentException from unregisterReceiver, for instance when this context has
        // no such registration, is caught and printed so that destruction still completes.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits the receiver to the two bonding answers handled in onReceive.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("TRANSMIT_BLE_BONDING_REQUEST_NO");
        intentFilter.addAction("TRANSMIT_BLE_BONDING_REQUEST_YES");

        return intentFilter;
    }

    /**
     * Builds the record before starting the firmware screen, so App.roadie and the new parameter
     * already exist when that screen starts; the flag is also set before the start, and finish()
     * removes this screen.
     */
    private void createRoadieThenCheckRoadieFirmware(String roadieName, String roadieId) {
        createNewRoadieWithParams(roadieName, roadieId);
        Intent firmwareIntent = new Intent(this, CheckRoadieFirmwareActivity.class);
        firmwareIntent.putExtra("roadie", roadie);
        CommunicateWithRoadieManager.connectedWithRoadieAndReadFirmwareVersion = true;
        startActivity(firmwareIntent);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
        finish();
    }

    private void createNewRoadieWithParams(String roadieName, String roadieId) {

        // Stamps the record with the current GMT date and time and fills it from the four fields
        // the read chain set.
        App.roadie = new Roadie(DateManager.getGMTStringCurrentDateTime(), modelNumber, roadieName, roadieId, true, firmwareVersion, hardwareVersion);
        // Appends parameter 6 to the shared list on each call; nothing here checks for an existing
        // entry, so repeated calls add duplicates.
        App.parametersList.add(new Parameter(6, "Roadie Parameters", roadieParameters,App.roadie,"string"));
    }
}
