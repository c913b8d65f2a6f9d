package com.branotor.roadie.roadie2.managers;

import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.AppLog;
import com.branotor.roadie.roadie2.utilities.DateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own log: each line goes to logcat and to the Logs table, and the bug report attaches
 * the table written out as a text file.
 */
public class LogsManager {

    /**
     * The most lines kept by cleanLogs; older ones are dropped.
     */
    private static final int MAX_LOGS_COUNT = 5000;

    private static final String FILE_NAME = "logs.txt";

    public static void print(String tag, String message) {
        Log.d(tag, message);
        AppLog log = new AppLog();
        log.setDate(DateManager.getGMTStringCurrentDateTime());
        log.setTag(tag);
        log.setMessage(message);
        DatabaseHelper.getInstance().createLog(log);
    }

    /**
     * The log file, in the app's external files folder (covered by the FileProvider's paths).
     */
    public static String getFilePath() {
        return new File(App.applicationContext.getExternalFilesDir(null), FILE_NAME).getPath();
    }

    /**
     * Writes every stored line to the file at getFilePath, one "date tag: message" a line.
     */
    public static void generateLogsFile() {
        StringBuilder text = new StringBuilder();
        for (AppLog log : DatabaseHelper.getInstance().getLogs()) {
            text.append(log.getDate()).append(' ').append(log.getTag()).append(": ").append(log.getMessage()).append('\n');
        }
        try (FileOutputStream stream = new FileOutputStream(getFilePath())) {
            stream.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the oldest lines beyond MAX_LOGS_COUNT.
     */
    public static void cleanLogs() {
        int extraLogs = DatabaseHelper.getInstance().getLogsCount() - MAX_LOGS_COUNT;
        if (extraLogs > 0) {
            DatabaseHelper.getInstance().cleanLogs(extraLogs);
        }
    }
}
