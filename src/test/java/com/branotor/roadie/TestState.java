package com.branotor.roadie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;

import com.auth0.android.jwt.JWT;
import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.RoadieUser;
import com.branotor.roadie.roadie2.classes.TuningLog;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Tests' app: a fresh start with the permissions granted; users, as an e-mail account on the
 * backend stand-in (Start.backend()) and what the phone holds of a signed-in device owner (token,
 * Users row, device, and the instrument whose tuning a device sync logged); checks of the screen
 * Start prints.
 */
public class TestState {

    public static final String PASSWORD = "secret12";

    /** The token of the account register() made last, and the device deviceOwner() made last. */
    public static String token;
    public static Roadie roadie;

    /** The app as a new test finds it: seeded database, no user, the permissions the screens ask for granted. */
    public static void fresh() throws Exception {
        TestDatabase.phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
    }

    /** Lets the app run, half a second a step, until the condition holds (for up to this many seconds); what the steps printed. */
    public static String until(Start host, int seconds, BooleanSupplier condition) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < seconds * 2 && !condition.getAsBoolean(); i++) out.append(host.act("wait 500"));
        return out.toString();
    }

    /** Fails unless the printed screen holds each of these lines (or parts of lines). */
    public static void assertShows(String screen, String... lines) {
        for (String line : lines) {
            assertTrue(screen, screen.contains(line));
        }
    }

    /** Registers a new e-mail account on the backend stand-in, as the app's sign-up does; returns its e-mail. */
    public static String register() throws Exception {
        String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        token = post("auth/v1/signUp", new JSONObject().put("email", email).put("password", PASSWORD)).getString("token");
        return email;
    }

    /** Posts a JSON body to the backend stand-in and returns its JSON answer. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(Start.backend() + path).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A new account, signed in on the phone and owning a device: the launch opens the device home. */
    public static User deviceOwner() throws Exception {
        String email = register();
        SharedPreferencesManager.saveUserLoginToken(token);
        User user = new User(email, "", "", "Ann", true, "Lee", "", new Media(), new JWT(token).getClaim("user-id").asString());
        DatabaseHelper.getInstance().createOrUpdateUser(user);
        App.user = user;
        Roadie roadie = new Roadie("2024-01-01 00:00:00", "RD200", "My Roadie", "AABBCCDDEEFF");
        DatabaseHelper.getInstance().createRoadie(roadie, user);
        DatabaseHelper.getInstance().createRoadieUser(new RoadieUser(user, roadie));
        TestState.roadie = roadie;
        return user;
    }

    /**
     * The user's guitar in standard tuning, and the device's log of its strings tuned: tuned[i]
     * strings on the day i days ago.
     */
    public static void tunedGuitar(User user, String name, int... tuned) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        Instrument guitar = db.createInstrument(new Instrument(0, new Media(), name, 1, 50, db.getModel("1"),
                db.getInstrumentType("3"), user, db.getTuning("1"), 440), false);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try (Cursor strings = DatabaseDriver.getInstance().getReadableDatabase().rawQuery(
                "SELECT stringID FROM Strings WHERE instrumentID = ?", new String[]{guitar.getInstrumentID()})) {
            for (int day = 0; day < tuned.length; day++) {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_YEAR, -day);
                date.set(Calendar.HOUR_OF_DAY, 12);
                for (int i = 0; i < tuned[day]; i++) {
                    strings.moveToPosition(i % strings.getCount());
                    date.add(Calendar.SECOND, 1);
                    db.createTuningLog(new TuningLog(format.format(date.getTime()), strings.getString(0),
                            TuningLog.PARAM_ID_TUNING_TIME, 3, roadie));
                }
            }
        }
    }
}
