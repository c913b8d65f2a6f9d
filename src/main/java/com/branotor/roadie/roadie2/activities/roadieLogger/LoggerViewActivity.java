/*
 * Shows log messages as they arrive by broadcast and lets the user share them as a text file. On
 * creation it turns on BLE log writing through CommunicateWithRoadieManager if storage permission
 * is held, and shows a permission notification if not. onStop turns logging off and onRestart
 * turns it back on. Each LOG_RECEIVED broadcast appends its text to the view, and a touch listener
 * decides whether new text keeps the view scrolled to the bottom. The share button writes the text
 * on screen to a file in app external storage and offers it through a chooser.
 */
package com.branotor.roadie.roadie2.activities.roadieLogger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoggerViewActivity extends GeneralActivity {

    private TextView logsTextView;
    private TextView sendLogsBtn;
    private ScrollView scrollView;
    /**
     * Action name that senders must broadcast; the receiver reads the message text from the
     * "logMessage" extra.
     */
    public static final String LOG_RECEIVED = "logReceived";
    /**
     * True while new text should pull the view to the bottom; a touch clears it, and it is set
     * again only when a touch ends with the view at its end.
     */
    private boolean enableAutoScroll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logger_view);
        initScreen();

        // Without permission no logging starts here; onRequestPermissionsResult starts it when
        // request code 3 comes back granted.
        if(PermissionsManager.checkStoragePermission())
            CommunicateWithRoadieManager.getInstance().writeBleLog(true);
        else
            PopupManager.showStoragePermissionNotification();

        sendLogsBtn.setOnClickListener(new View.OnClickListener() {
            // Shares exactly the text on screen, so messages received before this screen opened
            // are not in the file.
            public void onClick(View v) { sendLogFile(logsTextView.getText().toString());

            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            float y0 = 0;
            float y1 = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down stops auto scroll, so the user can read older lines without being
                // pulled down by new text.
                if(event.getAction()==MotionEvent.ACTION_DOWN)
                    enableAutoScroll = false;
                else if (event.getAction()==MotionEvent.ACTION_UP){
                    // Gives the pixels of text left below the visible area. For example, text
                    // bottom 2000, view height 800, scrollY 1180 and padding 20 give 0, so the
                    // view is at its end and auto scroll resumes. Any positive value leaves it
                    // off.
                    int bottomDetector = logsTextView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) - logsTextView.getPaddingBottom();
                    if(bottomDetector <= 0){
                        enableAutoScroll = true;
                    }

                }
                // Returning false lets the ScrollView handle the touch too, so dragging still
                // scrolls.
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initScreen(){
        // Makes this activity the one held in App.mainActivity.
        App.mainActivity = this;
        logsTextView = findViewById(R.id.logs_text_view);
        sendLogsBtn = findViewById(R.id.send_logs_btn);
        scrollView = findViewById(R.id.scroll_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop.
        Broadcast.INSTANCE.registerReceiver(LoggerViewActivity.this, mReceiver, makeIntentFilter());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from sharing: BLE logging, stopped in onStop, starts again.
        if(PermissionsManager.checkStoragePermission())
            CommunicateWithRoadieManager.getInstance().writeBleLog(true);
    }

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOG_RECEIVED);
        return intentFilter;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(LOG_RECEIVED)){
                String log = intent.getStringExtra("logMessage");
                Log.d("#Log#", log);
                Log.d("---", "-------------------------------------------------------");
                // Appends with no separator, so each message must carry its own line break to stay
                // on its own line. The whole text is rebuilt on every message.
                logsTextView.setText(logsTextView.getText() + log);
                if(enableAutoScroll)
                    scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is caught and only printed.
        try {
            unregisterReceiver(mReceiver);
        }
        catch (IllegalArgumentException e){ e.printStackTrace(); }

        // Stops BLE log writing whenever the screen leaves view, including while the share chooser
        // covers it.
        CommunicateWithRoadieManager.getInstance().writeBleLog(false);
    }

    /**
     * The name is fixed, so each share overwrites the previous file.
     */
    private final String FILE_NAME = "Roadie3 logs.txt";

    /**
     * Writes with the platform default charset. On IOException the error is only printed and the
     * File is still returned, possibly empty or partial.
     */
    private File generateLogsFile(String logsString) {
        File externalFilesDir = getExternalFilesDir(null);
        File textFile = new File(externalFilesDir, FILE_NAME);

        try (FileOutputStream stream = new FileOutputStream(textFile)) {
            stream.write(logsString.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return textFile;
    }

    private void sendLogFile(String logs)
    {
        File textFile = generateLogsFile(logs);
        // The authority is the package name plus ".provider". It must match the app's declared
        // FileProvider, and the file's folder must be in its paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                LoggerViewActivity.this, getApplicationContext().getPackageName()+".provider",
                textFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@vendor.example"});
        // The subject carries the device name, SDK level and app version, so the recipient can
        // tell which setup produced the logs.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Roadie Tuner app feedback: Mobile_Model: " + HelperMethods.getDeviceName()
                + ", Android_Version: " + android.os.Build.VERSION.SDK_INT + ", App_Version: " + HelperMethods.getAppVersion());
        // Leaves blank lines for the user's own text, then appends the user ID and device UUID.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n----------\n" +
                " userID: " + App.user.getUserID() + " \n" +
                " deviceUUID: " + App.uuid);

        try {
            // ActivityNotFoundException here means nothing on the device can take the send intent;
            // the user gets a toast instead.
            startActivity(Intent.createChooser(intent, "Send mail"));
        }
        catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(LoggerViewActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 3: {
                // An empty result array means the request was interrupted, so nothing changes.
                if (grantResults.length == 0) break;
                // Denial leaves the screen, since logs cannot be written without storage access; a
                // grant starts the logging that onCreate skipped.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permission was not granted
                    onBackPressed();
                } else {
                    //permission was granted
                    CommunicateWithRoadieManager.getInstance().writeBleLog(true);
                }
                break;
            }
        }
    }
}
