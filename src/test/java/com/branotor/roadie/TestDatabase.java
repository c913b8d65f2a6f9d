package com.branotor.roadie;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;

import com.branotor.roadie.database.DataInitializeManager;
import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.RoadieUser;
import com.branotor.roadie.roadie2.classes.User;

import org.robolectric.RuntimeEnvironment;

/** Tests' access to the app's database as the splash screen leaves it. */
public class TestDatabase {

    /** A new app process (Start.newProcess: no singletons, user or device a previous test left), then the new app's database seeded. */
    public static void seeded() throws Exception {
        Start.newProcess();
        new DataInitializeManager().initializeData();
    }

    /** The first column of the first row the query gives, as text; null when it gives none. */
    public static String query(String sql, String... args) {
        try (Cursor c = DatabaseDriver.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A phone where the app has been set up: database seeded, the permissions the home asks for granted. */
    public static void phone() throws Exception {
        seeded();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** A signed-in user whose Roadie 3 the phone has stored, so that the start opens the home. */
    public static User userWithARoadie() {
        User user = new User("ann@example.com", "", "", "Ann", true, "Lee", "", new Media(), "user-1");
        DatabaseHelper.getInstance().createOrUpdateUser(user);
        App.user = user;
        Roadie roadie = new Roadie("2024-01-01 00:00:00", "RD300", "My Roadie", "AABBCCDDEEFF", false, "1.2.0", "1.0");
        DatabaseHelper.getInstance().createRoadie(roadie, user);
        DatabaseHelper.getInstance().createRoadieUser(new RoadieUser(user, roadie));
        return user;
    }

    /** The user's electric guitar in standard tuning, as the add flow leaves it. */
    public static Instrument instrument(User user, String name, int order) {
        Instrument instrument = new Instrument(0, new Media(), name, order, 50, new Model(),
                DatabaseHelper.getInstance().getInstrumentType("2"), user, DatabaseHelper.getInstance().getTuning("1"), 440);
        return DatabaseHelper.getInstance().createInstrument(instrument, false);
    }
}
