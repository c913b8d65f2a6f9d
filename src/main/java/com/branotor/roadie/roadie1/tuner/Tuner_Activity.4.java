package com.branotor.roadie.roadie1.tuner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import java.util.List;

/**
 * Screen that lists an instrument's strings. Each row's label decides whether a press calibrates,
 * tunes or ends the current pluck. The sequential toggle runs through the rows starting at the
 * first one.
 */
public class Tuner_Activity extends Activity {

    private Switch autoDetectToggle;
    private ToggleButton sequentialToggle;
    public ListOfStrings_Adapter mListOfStrings_Adapter;
    public ListView listView;

    private AlertDialog
            disconnectedDialog;

    public static Handler UIhandler ;
    private DatabaseHelper dbHelper;
    //these are data objects that keep track of the current String that was pressed, as well as the original String that
    // goes along with it in the Database
    private MusicString MS;
    private MusicString primaryMS;
    private static List<MusicString> musicStrings;
    private int instrumentId_fromIntent;
    private boolean oldRoadieFirmware = false;
    private float averageMuForString;
    private float deadZoneForString;
    private boolean overCurrentDialogShowing;
    private boolean chargerPluggedDialogShowing;
    private int redColor;
    private int blueColor;
    private int greenColor;
    private boolean isSequentialOn;
    private boolean listViewItemPressSimulated;
    private boolean isTuningOn;
    private boolean isCalibrationOn;
    private boolean isAutoDetectOn;
    private final BroadcastReceiver mGattUpdateReceiver;


    /**
     * Unregisters the event bus subscriber and the GATT receiver. Both must have been registered
     * for this screen, or unregisterReceiver throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus_Singleton.getInstance().unregister(this);
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Wires the string list to the calibrate, tune and pluck actions and sets up the sequential
     * toggle. dbHelper, UIhandler and disconnectedDialog must already be set, since this method
     * and its listeners use them. The parameter shadows the static musicStrings field, and the
     * listeners read the parameter's list.
     */
    public void hookListViewItemsToActions(final List<MusicString> musicStrings){
        listView = (ListView) findViewById(R.id.listOfStrings);
        mListOfStrings_Adapter = new ListOfStrings_Adapter(this, musicStrings);
        listView.setAdapter(mListOfStrings_Adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                //get the current String
                MS = (MusicString) musicStrings.get(position);
                //get the original String that is associated in the database with this current String
                primaryMS = dbHelper.getPrimaryMusicString(instrumentId_fromIntent, position);
                //get the textview inside the listitem
                TextView textView = (TextView) view.findViewById(R.id.stringActionTV);
                //reset the colors
                redColor = 0;
                greenColor = 0;
                blueColor = -1;
                chargerPluggedDialogShowing = false;
                overCurrentDialogShowing = false;

                if(R1CommunicationManager.mConnected) {
                    // Clear every selection first so that at most one row is selected after the
                    // press.
                    for(MusicString ms:musicStrings){ms.setSelected(false);}
                    //visually select the on pressed
                    MS.setSelected(true);
                    //check what mode we need to be in
                    if(textView.getText().toString().compareTo(getResources().getString(R.string.calibrate)) ==0){
                        // This indexes musicStrings by listView.getCount(), which only holds while
                        // the list has no header or footer rows and the adapter shows exactly
                        // these strings.
                        for(int i =0; i<listView.getCount(); i++){
                            musicStrings.get(i).setCalibratePressed(false);
                            musicStrings.get(i).setProgress(100);
                        }
                        if(dbHelper.getSeenCalibrationStartCoachmrk(null)==false) {
                            final Dialog calibrationStartHelperDialog = new Dialog(Tuner_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);

                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View view_dialogContent = mInflater.inflate(R.layout.calibration_start_helper_dialog, null);

                            final TextView dialog_title_textview = (TextView) view_dialogContent.findViewById(R.id.calibration_start_dialog_title);
                            dialog_title_textview.setText(getString(R.string.calibration_start_helper_dialog_title));

                            final Button gotItButton = (Button) view_dialogContent.findViewById(R.id.gotitBTN);
                            gotItButton.setText((ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, getString(R.string.gotit))));
                            gotItButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    calibrationStartHelperDialog.dismiss();
                                    Param param = new Param();
                                    param.setNumber(16);
                                    param.setValue("True");
                                    dbHelper.updateParam(param);
                                }
                            });

                            // Calibration starts in onDismiss rather than in the button handler,
                            // so closing the coachmark by any route still starts it. Only the
                            // button stores param 16 as "True".
                            calibrationStartHelperDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    endTuning();
                                    endCalibration();
                                    MS.setCalibratePressed(true);
                                    startCalibration(MS);
                                    isTuningOn = false;
                                    isCalibrationOn = true;
                                }
                            });

                            calibrationStartHelperDialog.setContentView(view_dialogContent);
                            calibrationStartHelperDialog.show();
                        } else {
                            // End both modes before starting calibration so that no tuning or
                            // earlier calibration stays active on the device.
                            endTuning();
                            endCalibration();
                            MS.setCalibratePressed(true);
                            startCalibration(MS);
                            isTuningOn = false;
                            isCalibrationOn = true;
                        }
                    }
                    else if(textView.getText().toString().compareTo(getResources().getString(R.string.tune)) ==0){
                        for(int i =0; i<listView.getCount(); i++){
                            musicStrings.get(i).setTuningPressed(false);
                            musicStrings.get(i).setProgress(100);
                        }
                        endCalibration();
                        endTuning();
                        MS.setTuningPressed(true);
                        // Mu and dead zone are read for the primary string of this position, not
                        // for the pressed copy.
                        averageMuForString = dbHelper.getMU(primaryMS);
                        deadZoneForString = dbHelper.getDeadZone(primaryMS);
                        startTuning(MS, averageMuForString, deadZoneForString);
                        isTuningOn = true;
                    }
                    else if((textView.getText().toString().compareTo(getResources().getString(R.string.pluck))) ==0 &&(MS.isCalibratePressed() == false && MS.isCalibrated()== false) || MS.isForcedRecalibrate()){
                        isCalibrationOn = false;
                        MS.setPluckPressed(true);
                        MS.setSelected(false);
                        MS.setProgress(100);
                        endCalibration();
                        // A press simulated by sequential mode is ended by unchecking the toggle.
                        // That runs its unchecked branch, which resets the selected string and
                        // ends both modes.
                        if(listViewItemPressSimulated == true) {
                            sequentialToggle.setChecked(false);
                        }
                        if(dbHelper.getSeenMixerCoachmrk(null)==false){
                            // Sent only while the mixer coachmark has not been marked as seen.
                            UIhandler.sendEmptyMessage(25);
                        }
                    }
                    else if((textView.getText().toString().compareTo(getResources().getString(R.string.pluck))) ==0 &&(MS.isTuningPressed() == false && MS.isCalibrated()== true)){
                        // This branch runs only for a calibrated string that is not being tuned.
                        // It stops tuning and hands the row back to the pluck state.
                        isTuningOn = false;
                        MS.setSelected(false);
                        MS.setPluckPressed(true);
                        endTuning();
                        if(listViewItemPressSimulated == true) {
                            sequentialToggle.setChecked(false);
                        }
                    }
                    mListOfStrings_Adapter.notifyDataSetChanged();
                } else {
                    // The neutral button is rebound on every press, which replaces the previous
                    // listener.
                    disconnectedDialog.setButton(DialogInterface.BUTTON_NEUTRAL, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnectedDialog.dismiss();
                                }
                            });
                    disconnectedDialog.show();
                }
            } // OnItemClick end
        });

        sequentialToggle = (ToggleButton) findViewById(R.id.sequentialToggle);
        sequentialToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While disconnected, returning true consumes the touch so the toggle cannot flip.
                // setChecked(false) makes sure it shows unchecked.
                if(!R1CommunicationManager.mConnected) {
                    sequentialToggle.setChecked(false);
                    disconnectedDialog.setButton(DialogInterface.BUTTON_NEUTRAL, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnectedDialog.dismiss();
                                    // MS is null until a row has been pressed.
                                    if (MS != null) {
                                        MS.setSelected(false);
                                        UIhandler.sendEmptyMessage(5);
                                    }
                                }
                            });
                    disconnectedDialog.show();
                    return true;
                } else {
                    // Returning false when connected lets the toggle handle the touch normally.
                    return false;
                }
            }
        });
        sequentialToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(oldRoadieFirmware == false) {
                        if(dbHelper.getSeenNewSequentialDialog(null)==false) {
                            final Dialog sequentialHelperDialog = new Dialog(Tuner_Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View view_dialogContent = mInflater.inflate(R.layout.sequential_helper_dialog, null);
                            sequentialHelperDialog.setContentView(view_dialogContent);

                            sequentialHelperDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The sequence starts only if the connection still exists when
                                    // the helper is closed.
                                    if (R1CommunicationManager.mConnected) {
                                        sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                                        // Auto-detect and sequential mode are kept exclusive.
                                        // Sequential mode turns auto-detect off.
                                        if (isAutoDetectOn) {
                                            autoDetectToggle.setChecked(false);
                                        }
                                        isSequentialOn = true;
                                        listViewItemPressSimulated = true;
                                        listView.smoothScrollToPositionFromTop(0, 0, 500);
                                        // Starts the sequence at the first string by simulating a
                                        // tap on row 0. The view passed in is freshly built by the
                                        // adapter, so the listener reads row 0's current label
                                        // from it rather than from the on-screen row. The flag is
                                        // set first so the pluck branches can tell this press was
                                        // simulated.
                                        listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                    }
                                }
                            });

                            Button gotItButton = (Button) view_dialogContent.findViewById(R.id.gotitBTN);
                            gotItButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sequentialHelperDialog.dismiss();
                                    Param param = new Param();
                                    // Param 12 is stored as "True" only through this button.
                                    // Closing the dialog any other way still starts the sequence
                                    // but leaves the param unchanged.
                                    param.setNumber(12);
                                    param.setValue("True");
                                    dbHelper.updateParam(param);
                                }
                            });

                            sequentialHelperDialog.show();
                        } else {
                            sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                            if (isAutoDetectOn) {
                                autoDetectToggle.setChecked(false);
                            }
                            isSequentialOn = true;
                            listViewItemPressSimulated = true;
                            listView.smoothScrollToPositionFromTop(0, 0, 500);
                            listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                        }
                    } else {
                        if(dbHelper.getSeenOldSequentialDialog(null)==false) {
                            new AlertDialog.Builder(Tuner_Activity.this)
                                    .setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.app_name))
                                    .setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.sequential_description_in_dialog))
                                    .setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (R1CommunicationManager.mConnected) {
                                                sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                                                if (isAutoDetectOn) {
                                                    autoDetectToggle.setChecked(false);
                                                }
                                                isSequentialOn = true;
                                                listViewItemPressSimulated = true;
                                                listView.smoothScrollToPositionFromTop(0, 0, 500);
                                                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                                dialog.dismiss();
                                            }
                                        }
                                    })
                                    .setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.sequential_dont_display_again), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Param param = new Param();
                                            param.setNumber(11);
                                            param.setValue("True");
                                            dbHelper.updateParam(param);
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if(R1CommunicationManager.mConnected) {
                                                sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                                                if (isAutoDetectOn) {
                                                    autoDetectToggle.setChecked(false);
                                                }
                                                isSequentialOn = true;
                                                listViewItemPressSimulated = true;
                                                listView.smoothScrollToPositionFromTop(0, 0, 500);
                                                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                            if (isAutoDetectOn) {
                                autoDetectToggle.setChecked(false);
                            }
                            isSequentialOn = true;
                            listViewItemPressSimulated = true;
                            listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                        }
                    }
                } else {
                    // Unchecking covers both a user tap and the pluck branches above. It returns
                    // the current string to the pluck state with full progress and ends both
                    // modes.
                    sequentialToggle.setBackgroundResource(R.drawable.sequential_icn);
                    isCalibrationOn = false;
                    isSequentialOn = false;
                    // MS is null if the toggle is unchecked before any row was pressed.
                    if(MS != null) {
                        MS.setPluckPressed(true);
                        MS.setSelected(false);
                        MS.setProgress(100);
                    }
                    endCalibration();
                    endTuning();
                    mListOfStrings_Adapter.notifyDataSetChanged();
                }
            }
        });

        if(dbHelper.getSeenCalibrationCoachmrk(null)==false) {
            // The 500 ms delay gives the list time to lay out before the handler gets this
            // message. It is sent only while the calibration coachmark has not been marked as
            // seen.
            UIhandler.sendEmptyMessageDelayed(26, 500);
        }
    }

}
