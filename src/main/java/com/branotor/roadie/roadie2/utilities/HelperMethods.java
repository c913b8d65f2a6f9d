/*
 * Static helpers that validate text input, convert between musical frequencies and octave,
 * note-index and cent values, convert byte arrays to integers, hex and text, prompt for Bluetooth
 * and location, log analytics through the Amplitude SDK, and transform bitmaps. The tuning helpers
 * are meant to run in sequence: calculateOctave gives the octave, calculateIndex takes that
 * octave, and calculateCent takes both to give the remaining deviation. Several methods read the
 * shared App.user, App.uuid and App.applicationContext and need them set first; checkLoggedUser is
 * one place that fills App.user from the database. Two static values persist for the whole
 * process: the default Bluetooth adapter and the flag that limits one location prompt.
 */
package com.branotor.roadie.roadie2.utilities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;

import com.amplitude.api.Amplitude;
import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.classes.ShopPricing;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperMethods {

    /**
     * Uppercase hex digits indexed by a 4-bit value; bytesToHex looks up each nibble here.
     */
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Request codes passed to startActivityForResult, so the caller's result handler can tell the
     * Bluetooth dialog and the location settings screen apart.
     */
    public final static int REQUEST_ENABLE_BT = 1;
    public final static int REQUEST_ENABLE_LOCATION = 2;
    /**
     * Fetched once when the class loads and shared by both enableBluetooth overloads.
     */
    public final static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private static final int EMAIL_LENGTH = 6;
    /**
     * Process-wide and only ever set to true in this class, so once set it stays set until the
     * process restarts.
     */
    private static boolean didAskedHuaweiUserToEnableOrDisableLocation = false;
    private static final int MAX_FREQ = 500;
    private static final String TAG = "CameraExif";

    public static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        // A null target returns false before the pattern is used, because the matcher cannot take
        // null.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidASCIIText(String username){
        if (username == null || username.isEmpty()) {
            return false;
        }else {
            // Removes every character outside 0 to 127. Any removal makes the result differ from
            // the input, so for example "café" becomes "caf" and fails the check.
            String asciiOnly = username.replaceAll("[^\\x00-\\x7F]", "");

            // Check if the cleaned string is the same as the original
            if (username.equals(asciiOnly)) {
                return true;
            } else {
                return false;
            }
        }
    }


    public static boolean isValidUsername(String username) {
        // matches() must cover the whole string: the first character must be an ASCII letter and
        // no dot may follow. "a b" passes, while "a.b" and "1ab" fail. A null argument throws.
        return username.matches("[A-Za-z][^.]*");
    }


    public static boolean isValidPassword(String password) {
        return true;
    }

    public static void waitingForSeconds(int millis) {
    }

    // octave: 0,1,2,3,4,5,6,7,8       fret:-44,..0,1,2,..24(24tav)
    public static double calculateFreq(int alteration, int octave, int noteIndex, int cents) {
        double pow = 12;
        int i = noteIndex + 3 + alteration;               // number of half tone that reach to this freq
        // The cents are turned into a fraction of a semitone and added to i; dividing by 12 turns
        // semitones into octaves.
        double div = ((double) i + (double) cents / 100) / pow - 1;

        // Example: alteration 0, noteIndex 9, octave 4, cents 0 gives i = 12, div = 0 and 27.5 * 16 =
        // 440 Hz. With noteIndex 0 the result is 440 * 2^-0.75, about 261.63 Hz. 50 cents raise
        // any result by 2^(0.5/12), about 2.9 percent.
        double freq = 27.5 * Math.pow(2, octave) * Math.pow(2, div);
        return freq;
    }

    /**
     * Inverts calculateFreq. 440 Hz gives log2 of 1, which is 0, then 0 - 0.5 + 4.75 = 4.25, which
     * rounds to 4. 261.63 Hz gives -0.75 - 0.5 + 4.75 = 3.5, and Math.round rounds that up to 4.
     * 27.5 Hz gives 0.25, which rounds to 0.
     */
    public static long calculateOctave(double freq) {
        double div = freq / 440;
        double ex = log(div, 2);
        double halfOctave = 6 / 12.0;
        ex = ex - halfOctave + 4.75;
        long currentStringOctave = Math.round(ex);
        return currentStringOctave;
    }

    /**
     * Converts to semitones from 440 Hz, shifts by 57 and subtracts 12 per octave, then rounds.
     * 440 Hz at octave 4 gives 0 + 57 - 48 = 9. 466.16 Hz, one semitone higher, gives 10. This
     * matches noteIndex in calculateFreq.
     */
    public static long calculateIndex(double freq, long currentStringOctave) {
        double div = freq / 440;
        double ex = log(div, 2);
        ex = ex * 12;
        ex = ex + 57;
        ex = ex - (currentStringOctave * 12);
        long currentStringFretNumber = Math.round(ex);
        return currentStringFretNumber;
    }

    /**
     * Gives the part of the semitone distance that rounding in calculateIndex left out, scaled by
     * 100. For 452 Hz, octave 4 and index 9: 12 * log2(452/440) is about 0.466, and (0.466 - 48 -
     * 9 + 57) * 100 rounds to 47 cents.
     */
    public static long calculateCent(double freq, long currentStringOctave, long currentStringFretNumber) {
        double div = freq / 440;
        double ex = log(div, 2);
        ex = ex * 12;
        ex = ex - (currentStringOctave * 12);
        ex = ex - currentStringFretNumber + 57;
        ex = ex * 100.0;
        long currentStringCentDiv = Math.round(ex);
        return currentStringCentDiv;
    }

    /**
     * Change of base using natural logs. A zero frequency makes Math.log return negative infinity.
     */
    private static double log(double x, int base) {
        return Math.log(x)
                / Math.log(base);
    }

    public static boolean checkLoggedUser() {
        User u = DatabaseHelper.getInstance().getLoggedUser();
        if (u == null) {
            return false;
        }
        // A successful lookup also stores the user in App.user, which the helpers below that read
        // App.user rely on.
        App.user = u;
        return true;
    }

    public static void enableBluetooth(Fragment context) {
        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    public static void enableLocation(Fragment context) {
        // Ensures the location service is enabled. If not, opens the location settings so that
        // the user can enable it.
        LocationManager locationManager = (LocationManager) context.requireContext().getSystemService(Context.LOCATION_SERVICE);
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivityForResult(enableLocationIntent, REQUEST_ENABLE_LOCATION);
        }
    }

    public static void enableBluetooth(Activity context) {
        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (!mBluetoothAdapter.isEnabled()) {
            // The analytics event is sent before the permission check, so it is logged even when
            // the method then returns without showing the dialog.
            sendAmplitudeEvent(AmplitudeEventsManager.BLE_SWITCH_YOUR_BLUETOOTH_ON_DISPLAYED, null);
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // if android version >= 31, we need to check BLUETOOTH_CONNECT permission
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 the enable request needs BLUETOOTH_CONNECT. If the permission is
                // not granted, the method returns quietly and no request is started.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            context.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops sign extension. Byte -13 becomes 243, which maps to "F3".
            // For example, {0x0A, (byte) 0xF3} gives "0AF3".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * len must be at least 1, because a len of 0 with any string reaches word[len - 1]. Each char
     * keeps only its low 8 bits.
     */
    public static byte[] stringToByte(String str, int len) {
        byte[] word = new byte[len];
        int i = 0;
        // At most len characters are copied. "abc" with len 5 gives a, b, c, 0, 0.
        int l = str.length() > len ? len : str.length();
        for (i = 0; i < l; i++) {
            word[i] = (byte) str.charAt(i);
        }
        if (i < len)
            for (int j = i; j < len; j++)
                word[j] = 0x00;
        // Runs when the string filled every slot, that is when its length is at least len. The
        // last byte is overwritten with 0xFF, so "abcd" with len 4 gives a, b, c, 0xFF.
        if (i == len)
            word[len - 1] = (byte) 0xFF;

        return word;
    }

    public static String getRoadieID(String mac) {
        // The input must be at least 26 characters long. Characters 14 to 25 are taken as twelve
        // hex digits, split into pairs, and the pairs are joined in reverse order with colons. If
        // that span is "AABBCCDDEEFF", the result is "FF:EE:DD:CC:BB:AA".
        final String macToDecode = mac.substring(14, 26);
        String decodedMac = "";
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < macToDecode.length(); ) {
            // The pre-increment moves i to the second digit of the pair, and the i++ below moves
            // it to the next pair. An odd-length span would read past the end.
            String twoDigits = "" + macToDecode.charAt(i) + macToDecode.charAt(++i);
            list.add(twoDigits);
            i++;
        }
        Collections.reverse(list);
        for (int i = 0; i < list.size(); i++) {
            decodedMac += list.get(i);
            if (i < list.size() - 1)
                decodedMac += ":";
        }
        return decodedMac;
    }

    /**
     * Works like getRoadieID but on the whole string, which must have an even length.
     */
    public static String getRoadieIDTest(String mac) {
        final String macToDecode = mac;
        String decodedMac = "";
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < macToDecode.length(); ) {
            String twoDigits = "" + macToDecode.charAt(i) + macToDecode.charAt(++i);
            list.add(twoDigits);
            i++;

        }
        Collections.reverse(list);
        for (int i = 0; i < list.size(); i++) {
            decodedMac += list.get(i);
            if (i < list.size() - 1)
                decodedMac += ":";
        }
        return decodedMac;
    }

    /**
     * Expects pairs separated by single colons. It walks from the end, reading two characters,
     * skipping the separator and adding a colon while more remains. "FF:EE:DD" gives "DD:EE:FF",
     * so applying it to a getRoadieIDTest result restores the original pair order with colons
     * added.
     */
    public static String reverseRoadieID(String decodedMac) {
        String encodedMac = "";
        int i = decodedMac.length() - 1;
        while (i >= 0) {
            encodedMac += decodedMac.substring(i - 1, i + 1);// add two char together
            i--; // skip the separator
            if (i > 0)
                encodedMac += ":";
            i -= 2;

        }
        return encodedMac;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // A connection that is still being set up also counts as available.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    /**
     * Reads the bytes as big-endian and treats each as 0 to 255, so both branches add the same
     * value. {0x01, 0xFF} gives 511. With more than four bytes, the earliest ones are shifted out
     * of the int.
     */
    public static int convertByteToInt(byte[] bytes) {
        int value = 0;
        // iterating over the byte array's length.
        for (int i = 0; i < bytes.length; i++) {
            // getting each byte and making shift by a byte value to the right
            if (bytes[i] < 0)
                value = (value << 8) | (bytes[i] & 0xFF);
            else {
                // doing OR with previous bytes shift result.
                value = (value << 8) | bytes[i];
            }
        }
        return value;
    }

    public static int convertByteToIntEpoch(byte[] data) {
        // Uses exactly the first four bytes, big-endian. {0, 0, 1, 0} gives 256, and a first byte
        // of 0x80 or more gives a negative int.
        return ((data[0] & 0xFF) << 24 |
                (data[1] & 0xFF) << 16 |
                (data[2] & 0xFF) << 8 | data[3] & 0xFF);
    }

    public static int convertSignedByteToInt(byte[] data) {
        // The first byte keeps its sign as the high byte and the second is unsigned. {0xFF, 0xFE}
        // gives -256 | 254 = -2, and {0x01, 0x02} gives 258.
        return (data[0]) << 8 | data[1] & 0xFF;
    }

    public static int byteArrayToInt(byte[] b) {
        // Unlike convertSignedByteToInt, both bytes are unsigned, so {0xFF, 0xFE} gives 65534.
        return (b[1] & 0xFF) | ((b[0] & 0xFF) << 8);
    }

    public static int fromByteArrayToInt(byte[] bytes) {
        // ByteBuffer reads big-endian by default. It uses the first four bytes and throws
        // BufferUnderflowException if there are fewer.
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] toPrimitives(Byte[] oBytes){
        byte[] bytes = new byte[oBytes.length];
        for (int i =0 ; i< oBytes.length; ++i){
            // Unboxing a null element throws NullPointerException.
            bytes[i] = oBytes[i];
        }
        return bytes;
    }

    public static Byte[] toObjects(byte[] bytesPrim) {
        Byte[] bytes = new Byte[bytesPrim.length];

        int i=0;
        for (byte b : bytesPrim) bytes[i++] = b; // Autoboxing
        return bytes;
    }

    public static void sendAmplitudeEvent(String eventName, JSONObject eventProperty) {
        // A null property object selects the logEvent overload without properties.
        if (eventProperty != null)
            Amplitude.getInstance().logEvent(eventName, eventProperty);
        else
            Amplitude.getInstance().logEvent(eventName);
    }

    public static void checkLocationService(Context context, CheckLocationServiceCallbackInterface callback) {
        HelperMethods.checkLocationService(context, true, callback);
    }

    public static void checkLocationService(Context context, boolean showLocationEnableAlertPopup, CheckLocationServiceCallbackInterface callback) {
        // Stays 0 outside the API range read below. A LOCATION_MODE of 0 is LOCATION_MODE_OFF.
        int locationMode = 0;
        boolean isHuawei = HelperMethods.isHuaweiDevice();
        boolean result = false;
        // make sure device is Android M or higher
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // If the setting cannot be read, the method returns without calling the callback.
                return;
            }
            if (isHuawei) {
                result = checkLocationServiceForHuaweiDevices(locationMode, showLocationEnableAlertPopup);
            } else {
                result = checkLocationServiceForAnotherDevices(locationMode, showLocationEnableAlertPopup);
            }
            callback.onFinished(result);
        }
        else {
            callback.onFinished(true);
        }
    }

    private static boolean checkLocationServiceForHuaweiDevices(int locationMode, boolean showLocationEnableAlertPopup) {
        // Huawei devices are asked only once to enable or disable the location service;
        // after that the check is skipped and true is returned.
        if (didAskedHuaweiUserToEnableOrDisableLocation) {
            return true;
        }

        // On API 29 and above the prompt is shown when location is off. Below API 29 it is shown
        // with false when location is on. Any other combination passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && locationMode == 0) {
            if (showLocationEnableAlertPopup) {
                PopupManager.showEnableDisableLocationNotification(true);
            }
            didAskedHuaweiUserToEnableOrDisableLocation = true;
            return false;
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && locationMode != 0) {
            if (showLocationEnableAlertPopup) {
                PopupManager.showEnableDisableLocationNotification(false);
            }
            didAskedHuaweiUserToEnableOrDisableLocation = true;
            return false;
        }
        return true;
    }

    private static boolean checkLocationServiceForAnotherDevices(int locationMode, boolean showLocationEnableAlertPopup) {
        // A mode of 0 (off) fails the check and can show the enable prompt. Unlike the other
        // branch, no flag is set, so this can prompt on every call.
        if (locationMode == 0) {
            if (showLocationEnableAlertPopup) {
                PopupManager.showEnableDisableLocationNotification(true);
            }
            return false;
        }
        return true;
    }

    public static void setUserProperties() {
        System.out.println("Set User Properties ....... ");
        Amplitude.getInstance().setDeviceId(App.uuid);
        // Requires App.user to be set, since both this call and the properties below read it.
        Amplitude.getInstance().setUserId(App.user.getUserID());
        JSONObject userProperties = new JSONObject();
        try {
            // With a non-empty Facebook id, Email is added only when it is non-empty too.
            // Otherwise Email is always put, whatever its value.
            if (App.user.getFacebookId() != null && !App.user.getFacebookId().equals("")) {
                userProperties.put("Facebook-id", App.user.getFacebookId());
                if (App.user.getEmail() != null && !App.user.getEmail().equals(""))
                    userProperties.put("Email", App.user.getEmail());
            }
            else {
                userProperties.put("Email", App.user.getEmail());
            }
            Amplitude.getInstance().setUserProperties(userProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserPropertiesPermission(String permissionTag, boolean isOn) {
        System.out.println("Set User Properties Permission ....... ");
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put(permissionTag, isOn);
            Amplitude.getInstance().setUserProperties(userProperties);
            // Only this tag also sends a "yes" or "no" event. Every other tag only sets the user
            // property.
            if (permissionTag.equals("Location-permission")) {
                JSONObject events = new JSONObject();
                events.put("Permission", isOn ? "yes" : "no");
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.PERMISSION_LOCATION_PERMISSION_NATIVE_PRESSED, events);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserPropertiesModelNumber(String modelNumber) {
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("ModelNumber", modelNumber);
            Amplitude.getInstance().setUserProperties(userProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserPropertiesNumberOfTunedStrings(int stringsNumber) {
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("NumberOfTunedStrings", stringsNumber);
            Amplitude.getInstance().setUserProperties(userProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserPropertiesCreditsValue(int creditsNumber) {
        JSONObject userProperties = new JSONObject();
        try {
            userProperties.put("credits", creditsNumber);
            Amplitude.getInstance().setUserProperties(userProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean checkNotificationPermission() {
        boolean areNotificationsEnabled = NotificationManagerCompat.from(App.applicationContext).areNotificationsEnabled();
        return areNotificationsEnabled;
    }

    public static String getAppVersionNumber() {
        // Returned when the package lookup throws.
        String versionName = "1.0";
        try {
            PackageInfo pInfo = App.applicationContext.getPackageManager().getPackageInfo(App.applicationContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            System.out.println("Error Get Version : " + e.toString());
        }
        return versionName;
    }

    public static Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses into a buffer that is then discarded. The stored image comes from
        // insertImage, titled with the current GMT date-time plus ".jpeg".
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, DateManager.getGMTStringCurrentDateTime() + ".jpeg", null);
        return Uri.parse(path);
    }

    public static Bitmap fixImageOrientation(Bitmap inImage) {
        // Only landscape bitmaps are rotated 90 degrees clockwise, which makes them portrait.
        // Square and portrait bitmaps are returned as the same object.
        if (inImage.getWidth() > inImage.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(inImage,0,0, inImage.getWidth(), inImage.getHeight(), matrix, true);
            return rotatedBitmap;
        }
        return inImage;
    }

    public static Bitmap resizeImage(Bitmap bitmap_image, int widthHeight){
        Bitmap outputBitmap;
        // First a centred square crop of the shorter side, then a scale to the target. 400x300
        // with widthHeight 100 gives a 300x300 crop, then 100x100.
        int squareCrop = getSquareCropDimensionForBitmap(bitmap_image);
        outputBitmap = ThumbnailUtils
                .extractThumbnail(bitmap_image, squareCrop, squareCrop);
        return Bitmap.createScaledBitmap(outputBitmap, widthHeight, widthHeight, true);
    }

    private static int getSquareCropDimensionForBitmap(Bitmap bitmap) {
        //use the smallest dimension of the image to crop to
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    public static boolean checkTuningsCount(String tuningFamilyId, int notesCount) {
        // if no user is logged in, we don't check the user limitation
        if (App.user == null){
            return true;
        }
        // Counts the user's active, non-built-in tunings with the same note count and family. The
        // string values go through escapeSqlValue, and notesCount is an int, so it is appended as
        // digits.
        long count = DatabaseHelper.getInstance().getRowsCount("Tunings", " WHERE builtin = 0 AND " +
                "userID = '" + escapeSqlValue(App.user.getUserID()) + "'  AND isActive = 1 AND notesCount"
                + " = " + notesCount + " AND familyID = '" + escapeSqlValue(tuningFamilyId) + "' ");
        // At most 40 such tunings: with 39 stored the answer is true, so one more can be added;
        // with 40 it is false.
        if (count < 40) {
            return true;
        } else {
            return false;
        }
    }

    // Doubles single quotes so the value cannot end the SQL string literal
    private static String escapeSqlValue(String value) {
        if (value == null) {
            return null;
        }
        // O'Neil becomes O''Neil. A null value stays null and is concatenated into the query as
        // the text null.
        return value.replace("'", "''");
    }

    public static void sendEmailToBranoTor(String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@tuner-support.example", null));
        // Needed because the intent may be started outside a task stack. It is launched through
        // App.mainActivity, which must be set.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        App.mainActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public static boolean isHuaweiDevice() {
        String manufacturer = getDeviceName();
        // Also stores the lowercased device name in App.manufacturer as a side effect.
        App.manufacturer = manufacturer.toLowerCase();
        boolean isHuawei = false;
        // A name containing "nexus" is checked first, so it is never flagged, even if it also
        // contains App.HUAWEI.
        if(manufacturer.toLowerCase().contains("nexus")){
            isHuawei = false;
        } else if(manufacturer.toLowerCase().contains(App.HUAWEI)) {
            isHuawei = true;
        }
        return isHuawei;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it. The match is
        // case-sensitive, so "Maker" with "Maker 7" gives "Maker 7", and with "7" gives "Maker 7".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static void rotateImage90degree(ImageView img) {
        // The ImageView must hold a BitmapDrawable, or the cast throws ClassCastException.
        Bitmap bmp = ((BitmapDrawable) img.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp,0,0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        img.setImageBitmap(rotatedBitmap);
    }

    /**
     * Writes six ShopProduct rows and six ShopPricing rows through DatabaseHelper. Each pricing
     * row is linked to a product by the first id string. Only the third gift entry has
     * displayLocation "0".
     */
    public static void generateRoadieShopProducts(){
        HashMap<String,String> attributes1 = new HashMap<>();
        attributes1.put("purchaseType","1"); // Roadie Pouch
        attributes1.put("displayLocation","1");

        HashMap<String,String> attributes1_gift = new HashMap<>();
        attributes1_gift.put("purchaseType","2"); // gift card
        attributes1_gift.put("displayLocation","1");

        HashMap<String,String> attributes2 = new HashMap<>();
        attributes2.put("purchaseType","1"); // Roadie Pouch
        attributes2.put("displayLocation","1");

        HashMap<String,String> attributes2_gift = new HashMap<>();
        attributes2_gift.put("purchaseType","2"); // gift card
        attributes2_gift.put("displayLocation","1");

        HashMap<String,String> attributes3 = new HashMap<>();
        attributes3.put("purchaseType","1"); // Roadie Pouch
        attributes3.put("displayLocation","1");

        HashMap<String,String> attributes3_gift = new HashMap<>();
        attributes3_gift.put("purchaseType","2"); // gift card
        attributes3_gift.put("displayLocation","0");

        DatabaseHelper.getInstance().createShopProduct(new ShopProduct("123", "123", "123",
                "Roadie Pouch1",
                "The perfect companion to your roadies.",
                "- Size: 34 x 23 cm \n" +
                        "- Weight: 69 grams \n" +
                        "- Shipping: blablabla \n" +
                        "- Shipping: blablabla \n" +
                        "- Shipping: blablabla ",
                attributes1));

        DatabaseHelper.getInstance().createShopProduct(new ShopProduct("1234", "1234", "1234",
                "Amazon gift1",
                "alsud asjdlksa dlksamm kdlsa.",
                "- Size: 34 x 23 cm \n" +
                        "- Weight: 69 grams \n" +
                        "- Shipping: blablabla",
                attributes1_gift));

        DatabaseHelper.getInstance().createShopProduct(new ShopProduct("12345", "12345", "12345",
                "Roadie Pouch2",
                "The perfect companion to your roadies.",
                "- Size: 34 x 23 cm \n" +
                        "- Weight: 69 grams \n" +
                        "- Shipping: blablabla",
                attributes2));

        DatabaseHelper.getInstance().createShopProduct(new ShopProduct("123456", "123456", "123456",
                "Amazon gift2",
                "alsud asjdlksa dlksamm kdlsa.",
                "- Size: 34 x 23 cm \n" +
                        "- Weight: 69 grams \n" +
                        "- Shipping: blablabla",
                attributes2_gift));

        DatabaseHelper.getInstance().createShopProduct(new ShopProduct("1234567", "1234567", "1234567",
                "Roadie Pouch3",
                "The perfect companion to your roadies.",
                "- Size: 34 x 23 cm \n" +
                        "- Weight: 69 grams \n" +
                        "- Shipping: blablabla",
                attributes3));

        DatabaseHelper.getInstance().createShopProduct(new ShopProduct("12345678", "12345678", "",
                "Amazon gift3",
                "alsud asjdlksa dlksamm kdlsa.",
                "- Size: 34 x 23 cm \n" +
                        "- Weight: 69 grams \n" +
                        "- Shipping: blablabla",
                attributes3_gift));

        // The first argument repeats a product id from above, and the two prices are stored as
        // display strings, currency symbol included.
        DatabaseHelper.getInstance().createShopPricing(new ShopPricing("123", "USD", "$15", "$24.99"));
        DatabaseHelper.getInstance().createShopPricing(new ShopPricing("1234", "USD", "$10", "$19.99"));
        DatabaseHelper.getInstance().createShopPricing(new ShopPricing("12345", "USD", "$5", "$9.99"));
        DatabaseHelper.getInstance().createShopPricing(new ShopPricing("123456", "USD", "$20", "$24.99"));
        DatabaseHelper.getInstance().createShopPricing(new ShopPricing("1234567", "USD", "$25", "$29.99"));
        DatabaseHelper.getInstance().createShopPricing(new ShopPricing("12345678", "USD", "$30", "$39.99"));

    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        // Clears the output to transparent, so pixels outside the rounded rectangle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination has alpha. The opaque rounded
        // rectangle therefore acts as a mask, and only its alpha matters, not its grey colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static boolean allowNegativeCapo() {
        // A cached true is returned without a database read. The flag is keyed by user id, and
        // this method only ever saves true.
        if (SharedPreferencesManager.loadNegativeCapoFlag(App.user.getUserID())) {
            return true;
        }

        boolean result = false;
        List<Roadie> roadies = DatabaseHelper.getInstance().getRoadies(App.user.getUserID());
        if(roadies.size()== 0) {
            return result;
        }

        for (int i = 0; i < roadies.size(); i++) {
            int firmwareVersionNumber  = roadies.get(i).getFirmwareVersionNumber();
            // RD300 qualifies at any firmware. RD250 and RD200 qualify at or above their Keys
            // thresholds. The first match caches the flag and ends the scan.
            if ((roadies.get(i).getModel().equals("RD250") && (firmwareVersionNumber >= Keys.RD250_FIRMWARE_VERSION_MAXIMUM_FOR_NEGATIVE_CAPO)) ||
                    (roadies.get(i).getModel().equals("RD200") && (firmwareVersionNumber >= Keys.RD200_FIRMWARE_VERSION_MAXIMUM_FOR_NEGATIVE_CAPO)) ||
                    (roadies.get(i).getModel().equals("RD300"))) {
                result = true;
                SharedPreferencesManager.saveNegativeCapoFlag(true, App.user.getUserID());
                break;
            }
        }

        return result;
    }

    public static String getAppVersion() {
        String versionName = "1.0";
        try {
            // Same lookup and "1.0" fallback as getAppVersionNumber.
            PackageInfo pInfo = App.applicationContext.getPackageManager().getPackageInfo(App.applicationContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            System.out.println("Error Get Version : " + e.toString());
        }
        return versionName;
    }

    // This function just convert byte array to string
    public static String convertByteToString(byte[] res, int start, int end){
        StringBuilder s = new StringBuilder();
        int i = 0;
        byte repByte;
        // start is inclusive and end is exclusive.
        for(i=start; i < end; i++){
            // Java bytes are signed, so bytes 128 to 255 are below 32 here and are escaped as
            // well. For example, 0xFF becomes "\0xff".
            if(res[i] < 32 || res[i] == 92 || res[i] == 127) {// Unprintable char (backslash as well)
                if(res[i] == 92){
                    // The backslash is doubled so that it cannot be read as the start of one of
                    // the \0x escapes.
                    s.append("\\\\");
                }else{
                    repByte = res[i];
                    s.append(String.format("\\0x%02x",repByte));
                }
            }else{
                s.append( (char) res[i] );
            }
        }
        String temp = s.toString();
        // After escaping, NUL bytes are dropped and LF and CR are turned back into real line
        // breaks. Bytes 'A', 0x0A, 0x00 give "A" and a newline.
        temp = temp.replace("\\0x00", "");
        temp = temp.replace("\\0x0a", "\n");
        temp = temp.replace("\\0x0d", "\r");
        return temp;
    }

    public static ArrayList<Integer> convertByteToArrayOfInt(byte[] data) {
        ArrayList<Integer> modifiedData = new ArrayList<>();
        for (byte b : data) {
            // Turns -1 into 255, so every element is in 0 to 255.
            modifiedData.add(b & 0xFF); //Convert to unsigned
        }
        return modifiedData;
    }

    public static void reportBug(Activity context){
        // The log file must be written before its path is read and shared.
        LogsManager.generateLogsFile();
        File file = new File(LogsManager.getFilePath());
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, path);
        String to[] = {"support@tuner-support.example"};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Roadie Tuner app feedback: " + "Mobile_Model: " + HelperMethods.getDeviceName() + ", Android_Version: " + Build.VERSION.SDK_INT + ", App_Version: " + HelperMethods.getAppVersion());
        // Reads App.user, so a logged-in user is required.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n----------\n" + " userID: " + App.user.getUserID() + " \n deviceUUID: " + App.uuid);
        try {
            // the user can choose the email client
            context.startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            // Runs when no installed app can handle the send intent.
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static double calculateThickness(double freq) {
        // Linear in freq: 0 Hz gives 5.5, 250 Hz gives 3.0 and 500 Hz gives 0.5. Frequencies above
        // MAX_FREQ go below 0.5, and far enough above it they go negative.
        return (((MAX_FREQ - freq) / MAX_FREQ) * 5) + 0.5;
    }


    public static int getUnsignedIntFromByte(byte b) {
        // Byte -1 gives 255, and byte 0x7F stays 127.
        return (b & 0xFF);
    }
}
