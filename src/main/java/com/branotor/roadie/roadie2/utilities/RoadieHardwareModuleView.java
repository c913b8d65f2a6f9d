/*
 * Shows the user's Roadie device panel. Depending on a status value it displays one of three
 * things: the current device's name, connection state, battery level, firmware update and sync
 * progress; a prompt to connect a device; or a prompt to turn on Bluetooth or location. Callers
 * usually go through setStatus, which may reload the device list from the database and then runs
 * refreshUI. refreshUI first re-derives the status in checkStatus and then posts the matching view
 * changes to the main activity's UI thread. The device list, the current device, the last sync
 * progress, the last battery level and the most recently constructed instance are static, so every
 * instance and the static battery helper share them. Sync start and finish, battery readings and
 * pull-to-refresh gestures enter through their own public methods, and the pull-to-refresh ones
 * resize the details panel with a ValueAnimator.
 */
package com.branotor.roadie.roadie2.utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.RoadieDeviceActivity;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.interfaces.PullToRefreshCallback;
import com.branotor.roadie.roadie2.interfaces.SyncWithRoadieCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.sync.SyncWithRoadieManager;

import java.util.ArrayList;

public class RoadieHardwareModuleView extends LinearLayout {
    private final String TAG = "RoadieHardwareModuleView";

    //UI updates are posted to the main thread

    public static int lastValueForBatteryLevel;
    /**
     * Devices loaded from the database for App.user, in the constructor and again when status is
     * set to needToRefresh. It is static, so getCurrentRoadie can read it, and a newly constructed
     * instance replaces it for every instance.
     */
    private static ArrayList<Roadie> userRoadies;
    /**
     * Device whose details are shown and whose ID, name, model and firmware are passed to the
     * details screen. It is null when getCurrentRoadie finds nothing, which makes checkStatus
     * choose noRoadie.
     */
    private static Roadie currentRoadie;

    /**
     * Last sync percentage drawn, kept so the syncing panel can redraw it without starting from
     * zero. It is reset to 0 when a sync starts and when it finishes.
     */
    private static double lastValueForSyncProgress = 0;


    private LinearLayout mainLayout;
    private LinearLayout statusLayout;
    private LinearLayout buttonsLayout;
    private ProgressBar syncProgress;
    private RelativeLayout roadieDetailsLayout;
    private RelativeLayout connectYourRoadieLayout;
    private TextView roadieNameTxt;
    private TextView roadieStatusTxt;
    private TextView firmwareVersion;
    private Button syncBtn;
    private TextView connectBtn;
    private TextView turnOnOffBtn;
    private ImageView roadieIcon;
    private ImageView myRoadieIcon;
    private ProgressBar batteryProgressBar;
    private LinearLayout batteryLayout;
    private  RelativeLayout bluetoothLocationLayout;
    private  ImageView bluetoothLocationIcon;
    private TextView bluetoothLocationTxt;
    /**
     * Height read from the layout params right after inflation. Pull-to-refresh resizing is
     * clamped between this value and twice it, and a zero diff returns the panel to it.
     */
    private int roadieDetailsOriginalHeight;

    /**
     * needToRefresh only triggers a reload. After that, checkStatus replaces it, as it replaces
     * any status except syncing and newFirmwareUpdate, so the switch in refreshUI never draws it.
     * Setting syncing or newFirmwareUpdate instead sticks until setStatus is called with another
     * value.
     */
    public void setStatus(RHMStatus status) {
        this.status = status;
        if (status.equals(RHMStatus.needToRefresh)) {
            //need to refresh Roadie devices list
            userRoadies = DatabaseHelper.getInstance().getRoadies(App.user.getUserID());
            currentRoadie = getCurrentRoadie();
        }

        refreshUI();
    }

    public RHMStatus getStatus() {
        return status;
    }

    /**
     * checkStatus derives haveRoadie, noRoadie, enableBluetooth and enableLocation itself. syncing
     * and newFirmwareUpdate only arrive through setStatus, and needToRefresh only requests a
     * reload.
     */
    public enum RHMStatus {
        needToRefresh,
        haveRoadie,
        noRoadie,
        enableBluetooth,
        enableLocation,
        syncing,
        newFirmwareUpdate,
    }

    private RHMStatus status;
    /**
     * Last constructed instance, returned by getInstance and used by refreshViewItems. It is null
     * until the first constructor runs.
     */
    private static RoadieHardwareModuleView sharedInstance;

    /**
     * The list must be loaded before getCurrentRoadie runs, because that method reads the static
     * list, and App.user must already be set. The status assigned here is overwritten in
     * initObject, and the instance is published only after its views are bound.
     */
    public RoadieHardwareModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userRoadies = new ArrayList<>();
        userRoadies = DatabaseHelper.getInstance().getRoadies(App.user.getUserID());
        currentRoadie = getCurrentRoadie();
        status = RHMStatus.enableBluetooth;
        initObject(context);
        sharedInstance = this;
    }
    public static RoadieHardwareModuleView getInstance() {
        return sharedInstance;
    }

    /**
     * Here status comes from the list size alone; refreshUI later refines it. Inflating with
     * attachToRoot true makes this view the parent, so setViewItems finds the children inside it.
     * The original height is read after binding because roadieDetailsLayout is null before that.
     */
    private void initObject(Context context)   {
        if (userRoadies.size() >0) {
            status = RHMStatus.haveRoadie;
        }
        else {
            status = RHMStatus.noRoadie;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View root  = inflater.inflate(R.layout.rhm_layout, this, true);

        setViewItems(root); //initiate views and items

        roadieDetailsOriginalHeight = roadieDetailsLayout.getLayoutParams().height;
    }


    /**
     * Rebinds the shared instance's view fields and listeners to the rhm_layout view found in the
     * main activity's content. If no such view exists, setViewItems returns at once and the old
     * bindings stay.
     */
    public void refreshViewItems() {
        View currentView = sharedInstance.getCurrentView();
        sharedInstance.setViewItems(currentView);
    }

    /**
     * Callable from any thread: the progress reset happens immediately, while the view changes are
     * posted to the UI thread.
     */
    public void startSyncWithRoadie() {
        lastValueForSyncProgress = 0; //new sync starting
        App.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //set the last progress before refresh
                updateSyncProgress(lastValueForSyncProgress);
                // setStatus reaches checkStatus, which returns early for syncing, so the posted
                // switch draws the syncing panel and disables and dims the sync button.
                setStatus(RHMStatus.syncing);
                if (syncProgress.getVisibility() == GONE) {
                    syncProgress.setVisibility(VISIBLE);
                }
                roadieStatusTxt.setText(getResources().getString(R.string.rhm_syncing));
            }
        });
    }

    /**
     * The database update is skipped when there is no current device or its ID is null or empty.
     * Half a second later the sync button is re-enabled and haveRoadie is set, which checkStatus
     * then re-derives from the list and the Bluetooth state. The method touches views directly and
     * builds a Handler on the calling thread's Looper, so it must run on the main thread.
     */
    public void finishSyncWithRoadie() {
        if (currentRoadie != null && currentRoadie.getRoadieID() != null &&
            !currentRoadie.getRoadieID().isEmpty()) {
            DatabaseHelper.getInstance().updateSourceIdAndParams(currentRoadie.getRoadieID(), false);
        }

        lastValueForSyncProgress = 0;
        if (syncProgress.getVisibility() == VISIBLE) {
            syncProgress.setVisibility(GONE);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncBtn.setEnabled(true);
                syncBtn.setAlpha(1.0f);
                setStatus(RHMStatus.haveRoadie);
            }
        },500);

    }

    /**
     * Re-derives status in order: first the device list, then Bluetooth, then location permission
     * and location service, and each later step can overwrite the earlier result. With no
     * Bluetooth adapter at all, the haveRoadie or noRoadie result stands.
     */
    private void checkStatus() {
        //status is left unchanged while syncing or showing a firmware update
        if (status == RHMStatus.syncing || status == RHMStatus.newFirmwareUpdate) {
            return;
        }
        if (userRoadies.size()>0 && currentRoadie != null) {
            // The shown name is refreshed each time status is re-derived with a device present,
            // not in the haveRoadie branch of refreshUI.
            roadieNameTxt.setText(currentRoadie.getName());
            status = RHMStatus.haveRoadie;
        }
        else {
            status = RHMStatus.noRoadie;
        }

        if (BluetoothAdapter.getDefaultAdapter() != null) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                // The permission and location-service answers arrive in callbacks that assign
                // status rather than return it. A value set there is drawn by whichever refreshUI
                // switch runs after the callback.
                PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
                    @Override
                    public void onFinished(boolean finished) {
                        if (!finished) {
                            // On API level 31 and above, a missing permission shows the Bluetooth
                            // prompt instead of the location prompt.
                            if(Build.VERSION.SDK_INT >= 31)
                                status = RHMStatus.enableBluetooth;
                            else
                                status = RHMStatus.enableLocation;
                        } else {
                            HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
                                @Override
                                public void onFinished(boolean isEnable) {
                                    if (!isEnable) {
                                        if(Build.VERSION.SDK_INT >= 31)
                                            status = RHMStatus.enableBluetooth;
                                        else
                                            status = RHMStatus.enableLocation;

                                    } else {
                                        // With permission and the location service both available,
                                        // a scan starts only when no device is connected.
                                        if (CommunicateWithRoadieManager.getInstance().roadieIsNotConnected()) {
                                            ScanningForRoadieManager.startScan(null);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                status = RHMStatus.enableBluetooth;
            }
        }
    }

    //Update UI with the new values
    public void updateSyncProgress(final double value) {
        // The double is truncated for the bar, so 42.9 shows 42. The stored value keeps the
        // fraction and is what the syncing panel redraws.
        App.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lastValueForSyncProgress = value;
                syncProgress.setProgress((int) value);
            }
        });
    }

    /**
     * checkStatus runs on the calling thread and only the view changes are posted. The switch
     * reads status when the runnable runs, not when refreshUI was called.
     */
    public void refreshUI() {
        checkStatus();
        App.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case haveRoadie:
                        //Roadie connected: show status, battery and firmware update, update the icon according to the actual model
                        if (!CommunicateWithRoadieManager.getInstance().roadieIsNotConnected()) {
                            // The focus event is sent only when the text is about to change, so
                            // screen readers announce a connection change once rather than on
                            // every refresh.
                            if(!roadieStatusTxt.getText().equals(App.applicationContext.getResources().getString(R.string.connected))) {
                                roadieStatusTxt.setContentDescription(App.applicationContext.getResources().getString(R.string.connected));
                                roadieStatusTxt.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            }
                            roadieStatusTxt.setTextColor(App.applicationContext.getResources().getColor(R.color.r2_custom_red));
                            roadieStatusTxt.setText(App.applicationContext.getResources().getString(R.string.connected));


                            showBatteryIcon();
                            // Redraws the last stored level; new readings come in through
                            // initialBatteryLevelCalculation.
                            refreshBatteryUI(lastValueForBatteryLevel);
                            syncBtn.setAlpha(1.0f);

                            // The update version is shown only while connected; the disconnected
                            // branch below hides it.
                            if (Keys.new_firmware_update) {
                                firmwareVersion.setText("v" + Keys.new_firmware_version);
                                firmwareVersion.setVisibility(VISIBLE);

                            } else {
                                firmwareVersion.setVisibility(GONE);
                            }
                        } else {
                            //Roadie disconnected, sync button dimmed
                            if(!roadieStatusTxt.getText().equals(App.applicationContext.getResources().getString(R.string.disconnected))) {
                                roadieStatusTxt.setContentDescription(App.applicationContext.getResources().getString(R.string.disconnected));
                                roadieStatusTxt.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            }
                            roadieStatusTxt.setTextColor(App.applicationContext.getResources().getColor(R.color.white));
                            roadieStatusTxt.setText(App.applicationContext.getResources().getString(R.string.disconnected));
                            hideBatteryIcon();
                            syncBtn.setAlpha(0.6f);
                            firmwareVersion.setVisibility(GONE);
                        }

                        // checkStatus sets haveRoadie only with a non-null currentRoadie. A model
                        // outside these three leaves the icon as it was.
                        if (currentRoadie.getModel().equals("RD200")) {
                            myRoadieIcon.setImageResource(R.drawable.new_design_roadie_icon);
                        } else if (currentRoadie.getModel().equals("RD250")) {
                            myRoadieIcon.setImageResource(R.drawable.new_design_roadie_bass_icon);
                        } else if (currentRoadie.getModel().equals("RD300")) {
                            myRoadieIcon.setImageResource(R.drawable.new_design_roadie_3_icon_v2);
                        }

                        // show Roadie Details
                        roadieDetailsLayout.setVisibility(VISIBLE);

                        // hide Connect your Roadie layout
                        connectYourRoadieLayout.setVisibility(GONE);

                        bluetoothLocationLayout.setVisibility(GONE);

                        // hide sync progress layout
                        syncProgress.setVisibility(GONE);
                        break;
                    case noRoadie:
                        // hide Roadie Details
                        roadieDetailsLayout.setVisibility(GONE);

                        // show Connect your Roadie layout
                        connectYourRoadieLayout.setVisibility(VISIBLE);

                        bluetoothLocationLayout.setVisibility(GONE);

                        // hide sync progress layout
                        syncProgress.setVisibility(GONE);
                        refreshBatteryUI(lastValueForBatteryLevel);

                        break;
                    // The Bluetooth prompt shows its icon. The location prompt hides the icon with
                    // INVISIBLE, which keeps its space, so the text stays in the same place.
                    case enableBluetooth:
                        bluetoothLocationIcon.setVisibility(VISIBLE);
                        bluetoothLocationTxt.setText(App.applicationContext.getResources().getString(R.string.rhm_turn_on_bluetooth));
                        // hide Roadie Details
                        roadieDetailsLayout.setVisibility(GONE);

                        // hide Connect your Roadie layout
                        connectYourRoadieLayout.setVisibility(GONE);

                        bluetoothLocationLayout.setVisibility(VISIBLE);

                        // hide sync progress layout
                        syncProgress.setVisibility(GONE);
                        break;
                    case enableLocation:
                        bluetoothLocationIcon.setVisibility(INVISIBLE);
                        bluetoothLocationTxt.setText(App.applicationContext.getResources().getString(R.string.rhm_turn_on_location));
                        // hide Roadie Details
                        roadieDetailsLayout.setVisibility(GONE);

                        // hide Connect your Roadie layout
                        connectYourRoadieLayout.setVisibility(GONE);

                        bluetoothLocationLayout.setVisibility(VISIBLE);

                        // hide sync progress layout
                        syncProgress.setVisibility(GONE);
                        break;
                    // Only the sync parts change; the panel visibilities are left as the previous
                    // state set them.
                    case syncing:
                        roadieStatusTxt.setText(getResources().getString(R.string.rhm_syncing));
                        syncBtn.setEnabled(false);
                        //change the button state to disabled styling
                        syncBtn.setAlpha(0.6f);
                        if (syncProgress.getVisibility() == GONE) {
                            syncProgress.setVisibility(VISIBLE);
                        }
                        // Re-posts the stored value so the bar continues from where it was when
                        // the panel redraws mid-sync.
                        updateSyncProgress(lastValueForSyncProgress);
                        break;
                    // Only the firmware label changes here; everything else stays as the previous
                    // state left it.
                    case newFirmwareUpdate:
                        if (Keys.new_firmware_update) {
                            //show firmware view
                            firmwareVersion.setText("v" + Keys.new_firmware_version);
                            firmwareVersion.setVisibility(VISIBLE);
                        } else {
                            firmwareVersion.setVisibility(GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Looks up rhm_layout through the main activity's window, so it can return another instance's
     * view than this one, or null when that activity's content has none.
     */
    private View getCurrentView() {

        return App.mainActivity.getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.rhm_layout);
    }

    /**
     * roadies is a database snapshot taken at binding time. The status-panel tap therefore checks
     * the list as it was then, while the extras it sends come from currentRoadie at tap time.
     */
    private void setViewItems(View view) {
        if (view== null)    return;
        final ArrayList<Roadie> roadies = DatabaseHelper.getInstance().getRoadies(App.user.getUserID());

        mainLayout = view.findViewById(R.id.main_layout);
        statusLayout = view.findViewById(R.id.status_layout);
        buttonsLayout = view.findViewById(R.id.buttons_layout);
        roadieDetailsLayout = view.findViewById(R.id.roadie_details_layout);
        connectYourRoadieLayout = view.findViewById(R.id.connect_your_roadie_layout);
        bluetoothLocationLayout = view.findViewById(R.id.bluetooth_location_layout);

        roadieNameTxt = view.findViewById(R.id.roadie_name_txt);
        roadieStatusTxt = view.findViewById(R.id.roadie_status_txt);
        firmwareVersion = view.findViewById(R.id.firmware_version);
        bluetoothLocationTxt = view.findViewById(R.id.bluetooth_location_txt);

        // sync button
        syncBtn = view.findViewById(R.id.sync_btn);

        connectBtn = view.findViewById(R.id.connect_btn);
        turnOnOffBtn = view.findViewById(R.id.turn_on_off_btn);
        roadieIcon = view.findViewById(R.id.roadie_icon);
        myRoadieIcon = view.findViewById(R.id.my_roadie_icon);

        syncProgress = view.findViewById(R.id.sync_progress);
        batteryProgressBar = view.findViewById(R.id.battery_progressbar);
        batteryLayout = view.findViewById(R.id.battery_layout);

        bluetoothLocationIcon = view.findViewById(R.id.bluetooth_location_icon);

        /////////////////////
        // Listeners
        /////////////////////
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.RHM_CONNECT_YOUR_ROADIE_PRESSED, null);
                Intent mainToConnectToRoadieIntent = new Intent(App.mainActivity, SelectRoadieActivity.class);
                App.mainActivity.startActivity(mainToConnectToRoadieIntent);
            }
        });
        //Roadie Status Layout Listener
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No new details screen is started when App.mainActivity already is that screen.
                if (roadies.size() > 0 && App.mainActivity.getClass() != RoadieDeviceActivity.class) {
                    Intent intent = new Intent(App.mainActivity, RoadieDeviceActivity.class);
                    intent.putExtra("roadieID", currentRoadie.getRoadieID());
                    intent.putExtra("roadieName", currentRoadie.getName());
                    intent.putExtra("modelName", currentRoadie.getModel());
                    intent.putExtra("firmwareVersion", currentRoadie.getFirmwareVersion());
                    App.mainActivity.startActivity(intent);
                }
            }
        });

        //Sync Button Click Listener
        syncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogsManager.print(TAG, "sync button clicked");

                //deactivate the button
                syncBtn.setAlpha(0.6f);
                syncBtn.setEnabled(false);
                // A sync needs a connection whose firmware version has been read. Otherwise the
                // button is re-enabled at once; after a started sync it stays disabled until
                // finishSyncWithRoadie.
                if (!CommunicateWithRoadieManager.getInstance().connectedWithRoadieAndReadFirmwareVersion) {
                    PopupManager.showAlertMessage(App.applicationContext.getString(R.string.r2_sync_btn_no_roadie));
                    syncBtn.setEnabled(true);
                } else {
                    // The completion does nothing; the button's state is restored in
                    // finishSyncWithRoadie.
                    SyncWithRoadieManager.start(new SyncWithRoadieCompletion() {
                        @Override
                        public void onFinish() {
                        }
                    });
                }
            }
        });

        turnOnOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is re-derived first so the tap acts on the current Bluetooth and location
                // state. In any other status the tap does nothing.
                checkStatus();
                if (status == RHMStatus.enableBluetooth) {
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.RHM_BLUETOOTH_TURN_ON_PRESSED, null);
                    HelperMethods.enableBluetooth(App.mainActivity);
                } else if (status == RHMStatus.enableLocation) {
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.RHM_LOCATION_TURN_ON_PRESSED, null);
                    // Only the call itself matters here; its result is ignored.
                    HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
                        @Override
                        public void onFinished(boolean isEnable) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts from App.roadie, which a match in the loop replaces. Scanning from the end, an empty
     * saved ID picks the last entry of a supported model, and a non-empty one picks the entry with
     * that ID. It needs userRoadies loaded and a non-null saved ID.
     */
    private static Roadie getCurrentRoadie() {
        Roadie newCurrentRoadie = null;
        if (App.roadie != null) {
            newCurrentRoadie = App.roadie;
        }
        String lastConnectedRoadieID = SharedPreferencesManager.loadLastConnectedRoadieID();
        //look for the last connected roadie, or the newest supported model if there is none
        for (int i=userRoadies.size()-1; i>=0; i--) {
            if (lastConnectedRoadieID.isEmpty()) {
                if (userRoadies.get(i).getModel().equals("RD200")
                        || userRoadies.get(i).getModel().equals("RD250")
                        || userRoadies.get(i).getModel().equals("RD300")) {
                    newCurrentRoadie = userRoadies.get(i);
                    break;
                }
            } else {
                if (userRoadies.get(i).getRoadieID().equals(lastConnectedRoadieID)) {
                    newCurrentRoadie = userRoadies.get(i);
                    break;
                }
            }
        }
        // The fallback applies when the saved ID matches nothing and App.roadie is null. For
        // example, with entries A (RD200) then B (RD300) and a saved ID belonging to neither, B is
        // chosen; if B's model were unsupported, the result stays null.
        if (newCurrentRoadie ==  null && userRoadies.size() > 0 &&  (userRoadies.get(userRoadies.size()-1).getModel().equals("RD200")
                || userRoadies.get(userRoadies.size()-1).getModel().equals("RD250")
                || userRoadies.get(userRoadies.size()-1).getModel().equals("RD300"))) {
            // fall back to the last roadie
            newCurrentRoadie = userRoadies.get(userRoadies.size()-1);
        }
        return  newCurrentRoadie;
    }

    /**
     * Ignored until App.roadie and its model are known, since the model selects the thresholds.
     * The bar is set directly rather than posted, so call this on the UI thread.
     */
    public void initialBatteryLevelCalculation(float value) {
        if (App.roadie == null || App.roadie.getModel() == null)
            return;

        int localLastValueForBatteryLevel = setBatteryValue(value, App.roadie.getModel());
        refreshBatteryUI(localLastValueForBatteryLevel);
        lastValueForBatteryLevel = localLastValueForBatteryLevel;
    }

    private void hideBatteryIcon() {
        batteryLayout.setVisibility(GONE);
    }

    private void showBatteryIcon() {
        batteryLayout.setVisibility(VISIBLE);
    }

    /**
     * Expects a level as produced by setBatteryValue: 1 to 5, or 0 for an unknown model.
     */
    private void refreshBatteryUI(int value) {
        batteryProgressBar.setProgress(value);
    }

    /// animation
    public void pullToRefreshUpdateUI(int diff) {
        // Works only in haveRoadie. A non-zero diff resizes at once (duration 0) to the current
        // height plus diff, clamped. With an original height of 200 and a current height of 250,
        // diff 100 gives 350, diff 200 gives 400 and diff -100 gives 200. A diff of 0 animates
        // back to the original height over 100 ms.
        if (status != RHMStatus.haveRoadie) {
            return;
        }

         ViewGroup.LayoutParams params = roadieDetailsLayout.getLayoutParams();
        int animationDuration = 100;
        int diffSum = params.height + diff;


        if (diff == 0) {
            diffSum = roadieDetailsOriginalHeight;
        }
        else {
            // keep the height between the original height and twice of it
            if (diffSum < roadieDetailsOriginalHeight) {
                diffSum = roadieDetailsOriginalHeight;
            } else if (diffSum > roadieDetailsOriginalHeight*2) {
                diffSum = roadieDetailsOriginalHeight*2;
            }
            animationDuration = 0;
        }
        // The animator writes into the live LayoutParams object, so requestLayout is needed for
        // each new height to take effect.
        final ViewGroup.LayoutParams lp = params;
        ValueAnimator va = ValueAnimator.ofInt(params.height, diffSum);
        va.setDuration(animationDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                lp.height = value.intValue();
                roadieDetailsLayout.requestLayout();
                roadieDetailsLayout.invalidate();
            }
        });

        va.start();
    }

    /**
     * Doubles the current height, not the original, over 300 ms, so 200 becomes 400. It runs in
     * any status, but the collapse at the end goes through pullToRefreshUpdateUI, which acts only
     * in haveRoadie.
     */
    public void expandToMaxThenCollaps(final PullToRefreshCallback callback) {


        ViewGroup.LayoutParams params = roadieDetailsLayout.getLayoutParams();


        int animationDuration = 300;
        int diffSum = params.height*2;
        final ViewGroup.LayoutParams lp = params;
        ValueAnimator va = ValueAnimator.ofInt(params.height, diffSum);
        va.setDuration(animationDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                lp.height = value.intValue();
                roadieDetailsLayout.requestLayout();
                roadieDetailsLayout.invalidate();
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs as soon as the 100 ms collapse starts, not when it ends.
                // callback must be non-null.
                pullToRefreshUpdateUI(0);
                callback.expandToMaxDone();
            }
        });
        va.start();
    }

    /**
     * Reads the params height that the animators write, so during an animation it returns the
     * in-between value.
     */
    public int getRoadieDetailsViewHeight() {
        return roadieDetailsLayout.getLayoutParams().height;
    }

    public int getOriginalRoadieDetailsViewHeight() {
        return  roadieDetailsOriginalHeight;
    }

    /**
     * Divides the raw reading by ten and maps it to a level from 1 to 5 using per-model
     * thresholds. For example, 37 becomes 3.7, which gives 3 on RD200, 5 on RD250 and 3 on RD300.
     * An unknown model gives 0, and so does NaN, because it fails every comparison.
     */
    public static int setBatteryValue(float tempVIn, String model) {
        float vIn = tempVIn / 10.0f;
        int value = 0;
        if (model.equals("RD200")) {
            if (vIn < 3.4f) {
                value = 1;
            } else if (vIn >= 3.4f && vIn < 3.6f) {
                value = 2;
            } else if (vIn >= 3.6f && vIn < 3.8f) {
                value = 3;
            } else if (vIn >= 3.8f && vIn < 4.0f) {
                value = 4;
            } else if (vIn >= 4.0f) {
                value = 5;
            }

        } else if (model.equals("RD250")) {
            // RD250 uses lower thresholds in even steps of 0.175, from 3.175 up to 3.7.
            if (vIn < 3.175f) {
                value = 1;
            } else if (vIn >= 3.175f && vIn < 3.350f) {
                value = 2;
            } else if (vIn >= 3.350f && vIn < 3.525f) {
                value = 3;
            } else if (vIn >= 3.525f && vIn < 3.700f) {
                value = 4;
            } else if (vIn >= 3.700f) {
                value = 5;
            }
        } else if (model.equals("RD300")) {
            // RD300 thresholds match RD200's, except that the top level starts at 3.9 instead of
            // 4.0.
            if (vIn < 3.4f) {
                value = 1;

            } else if (vIn >= 3.4f && vIn < 3.6f) {
                value = 2;
            } else if (vIn >= 3.6f && vIn < 3.8f) {
                value = 3;
            } else if (vIn >= 3.8f && vIn < 3.9f) {
                value = 4;
            } else if (vIn >= 3.9f) {
                value = 5;
            }

        }
        // A static side effect: every call overwrites the level that refreshUI redraws, even when
        // the caller only wants the mapping.
        lastValueForBatteryLevel  = value;
        return  value;
    }

}
