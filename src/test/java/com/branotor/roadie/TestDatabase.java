package com.branotor.roadie;

import com.branotor.roadie.database.DataInitializeManager;
import com.branotor.roadie.database.DataMigrationManager;
import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.database.DatabaseRepository;

import java.lang.reflect.Field;

/** Tests' access to the app's database as the splash screen leaves it. */
public class TestDatabase {

    /** Drops the singletons a previous test left (they outlive it), then seeds the new app's database. */
    public static void seeded() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseDriver.class, DatabaseHelper.class, DatabaseRepository.class, DataMigrationManager.class}) {
            Field f = c.getDeclaredField("sharedInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field first = com.branotor.roadie.roadie1.database.DatabaseHelper.class.getDeclaredField("sInstance");
        first.setAccessible(true);
        first.set(null, null);
        new DataInitializeManager().initializeData();
    }
}
