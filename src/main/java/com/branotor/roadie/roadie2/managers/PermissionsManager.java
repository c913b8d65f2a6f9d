package com.branotor.roadie.roadie2.managers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amplitude.api.Amplitude;
import com.branotor.roadie.App;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.interfaces.CheckNotificationCallbackInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runtime permissions. Requests are made on App.mainActivity, whose onRequestPermissionsResult
 * gets the answer under these request codes: storage 3, Bluetooth 5, microphone 7, location 13,
 * notifications Keys.NOTIFICATIONS_PERMISSION_CODE.
 */
public class PermissionsManager {

    private static final int STORAGE_PERMISSION_CODE = 3;
    private static final int BLUETOOTH_PERMISSION_CODE = 5;
    private static final int AUDIO_PERMISSION_CODE = 7;
    private static final int LOCATION_PERMISSION_CODE = 13;

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(App.applicationContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAudioPermission() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public static void requestAudioPermission() {
        ActivityCompat.requestPermissions(App.mainActivity, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_CODE);
    }

    /**
     * From API 33 on, files are written to the app's own folders, which need no permission.
     */
    public static boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermission() {
        ActivityCompat.requestPermissions(App.mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Scanning for devices needs location below API 31, and the Bluetooth scan and connect
     * permissions from API 31 on.
     */
    private static boolean scanPermissionsGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isGranted(Manifest.permission.BLUETOOTH_SCAN) && isGranted(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Answers true when scanning is allowed. Otherwise it shows the popup that explains the
     * request (its "let's do this" button calls requestLocationPermission) and answers false; the
     * screen goes on from its onRequestPermissionsResult.
     */
    public static void checkLocationPermission(CheckLocationServiceCallbackInterface callback) {
        if (scanPermissionsGranted()) {
            callback.onFinished(true);
        } else {
            PopupManager.showPermissionServicesNotification(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
            callback.onFinished(false);
        }
    }

    /**
     * Asks for the Bluetooth permissions (request code 5) from API 31 on, for location (13) below.
     */
    public static void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(App.mainActivity, new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT}, BLUETOOTH_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(App.mainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_CODE);
        }
    }

    /**
     * True when the notification-permission popup is needed: from API 33 on, while the permission
     * is not granted.
     */
    public static boolean checkNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isGranted(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Shows the system request; the answer goes to App.mainActivity's onRequestPermissionsResult
     * under Keys.NOTIFICATIONS_PERMISSION_CODE, which goes on from there. Where there is nothing to
     * ask, the callback is called at once.
     */
    public static void requestNotificationPermission(CheckNotificationCallbackInterface callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(App.mainActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    Keys.NOTIFICATIONS_PERMISSION_CODE);
        } else {
            callback.onFinished(true);
        }
    }

    /**
     * Stores, as analytics user properties, whether the permissions the app asks for are granted
     * (the tags the screens set when the user answers a request).
     */
    public static void checkPermissionsToUpdateAmplitudeUserProperties() {
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put("Location-permission", isGranted(Manifest.permission.ACCESS_FINE_LOCATION));
            userProperties.put("Bluetooth-permission", scanPermissionsGranted());
            userProperties.put("Storage-permission", checkStoragePermission());
            userProperties.put("Camera-permission", isGranted(Manifest.permission.CAMERA));
            Amplitude.getInstance().setUserProperties(userProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
