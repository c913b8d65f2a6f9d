/*
 * Downloads a firmware file over HTTP on a background thread into the app folder, then hands
 * control to the update screen. doInBackground runs downloadFile with the URL and name given to
 * the constructor. downloadFile returns the literal "Done" on success or an error text otherwise.
 * onPostExecute runs on the UI thread and starts the OTA step only for "Done", so
 * updateFirmwareActivity must be assigned before the task completes.
 */
package com.branotor.roadie.roadie2.ota;

import android.os.AsyncTask;

import com.branotor.roadie.App;
import com.branotor.roadie.roadie2.activities.UpdateFirmwareActivity;
import com.branotor.roadie.roadie2.managers.LogsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Void, String> {

    private final String TAG = "DownloadTask";
    public File file;
    public boolean isFinished = false;
    public int fileSize;
    public UpdateFirmwareActivity updateFirmwareActivity;

    private String url;
    private String fileName;

    public DownloadTask(String url, String name) {
        this.url = url;
        this.fileName = name;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        // The varargs passed to execute are ignored; the source and target come only from the
        // constructor.
        return downloadFile(url, fileName);
    }

    // begin the firmware update once the file has been downloaded from the server
    @Override
    protected void onPostExecute(String result) {
        // Error texts such as "Server returned HTTP 404 Not Found" fail this check, so nothing
        // further happens after a failed download.
        if (result != null && result.equals("Done")) {
            updateFirmwareActivity.startingOTA(result);
        }
    }

    // function to download file from server api given the URL and save it to specific file name
    private String downloadFile(String sUrl, String fileName) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            LogsManager.print(TAG, "Start downloading file ...");
            URL url = new URL(sUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogsManager.print(TAG, "Server returned HTTP" + connection.getResponseCode() + " " + connection.getResponseMessage());
                // Any other code, including other 2xx codes such as 206, ends the download with
                // this text before any file is opened.
                return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }

            // download the file and write it in bytes to output stream
            input = connection.getInputStream();
            // The name is appended to the folder path with no separator added, so that path must
            // already end with one; an existing file of the same name is overwritten.
            output = new FileOutputStream((App.applicationFolderPath + fileName));
            byte data[] = new byte[2048];

            // read returns -1 at end of stream, and only the count bytes actually filled in the
            // 2048-byte buffer are written each pass.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            LogsManager.print(TAG, "Error while downloading : " + e.toString());
            System.out.println(e.toString());
            // The finally block still runs after this return, closing both streams and
            // disconnecting.
            return e.toString();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
                LogsManager.print(TAG, "IOException : " + ignored.toString());
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return "Done";
    }
}
