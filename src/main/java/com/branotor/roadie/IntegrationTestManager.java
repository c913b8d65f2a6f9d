/*
 * Fills the local database with generated test data for the current user and with device logs.
 * createTestData loads instrument type "2" and the first string count of its family. Depending on
 * its flags, it then creates five instruments, points each at the user's newest matching tuning
 * and shuffles them five times; adds five copies of the standard tuning; and creates three custom
 * families, each with a type, tuning, string count and instrument. createRoadieLogs clears the
 * tuning logs and writes up to four kinds of log, 200 of each for two device identifiers. Most
 * writes are followed by a one-second sleep, so the calling thread is blocked for seconds.
 */
package com.branotor.roadie;

import android.util.Log;

import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieAnomalyLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieCalibrationLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieStartupLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieTuningLog;
import com.branotor.roadie.roadie2.utilities.DateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

public class IntegrationTestManager {

    /**
     * The instance is created on the first call to getSharedInstance and then reused.
     */
    private static IntegrationTestManager sharedInstance;

    private final String TAG = "Integeration Test";

    public static IntegrationTestManager getSharedInstance() {

        if(sharedInstance == null) {
            sharedInstance = new IntegrationTestManager();
        }

        return sharedInstance;
    }

    public void createTestData(boolean instrumentTypeState, boolean tuningState, boolean customInstrumentsState) {
        InstrumentType instrumentType = DatabaseHelper.getInstance().getInstrumentType("2");
        // An empty string-count list throws IndexOutOfBoundsException here, before any flag is
        // checked.
        FamilyStringCount familyStringCount = DatabaseHelper.getInstance().getFamilyStringCounts(instrumentType.getInstrumentTypeFamily().getFamilyID(), false).get(0);
        User user = App.user;

        ArrayList<Instrument> instruments = new ArrayList<>();

        // The three instrument steps run together because the tuning update and the reorder both
        // work on the instruments returned by the first step.
        if (instrumentTypeState && user != null) {
            Log.d(TAG, "Create Instruments");
            instruments = insertInstrumentForUser(user, instrumentType, familyStringCount);
            Log.d(TAG, "Update Instruments Tuning");
            updateInstrumentsTuning(instruments, user);
            Log.d(TAG, "Instruments Reorder");
            reorderInstruments(instruments);
        }

        // No user check is needed here, because insertTuningForUser writes nothing when the user
        // is null.
        if (tuningState) {
            Log.d(TAG, "Create Tunings");
            insertTuningForUser(user, instrumentType.getInstrumentTypeFamily(), familyStringCount);
        }

        if (customInstrumentsState && user != null) {
            Log.d(TAG, "Create Custom Instruments");
            insertCustomInstrumentsForUser(user);
        }
    }

    private ArrayList<Instrument> insertInstrumentForUser(User user, InstrumentType instrumentType, FamilyStringCount familyStringCount){

        ArrayList<Instrument> instruments = new ArrayList<>();

        if (user != null) {

            // The last order is read only for this user's instruments, and new instruments take
            // order+1 to order+5. For example, a last order of 7 gives 8 to 12.
            Tuning tuning = DatabaseHelper.getInstance().getStandardTuning(instrumentType.getInstrumentTypeFamily().getFamilyID(), familyStringCount.getStringCount());
            int order = DatabaseHelper.getInstance().getLastOrder("Instruments", " where " + "userID" + " = " + "'"+ user.getUserID() + "'" + " ");
            Model model = DatabaseHelper.getInstance().getModel("1");

            for (int i=1; i<=5; i++) {
                String name = "instrument_" + i;
                Instrument instrument = new Instrument(0, new Media(null), name, order+i, 50, model, instrumentType, user, tuning, 440);
                Instrument newInstrument = DatabaseHelper.getInstance().createInstrument(instrument, false);
                instruments.add(newInstrument);

                try {
                    // The one-second pause after each insert means every instrument row is created
                    // at least a second after the one before.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return instruments;
    }

    private void insertTuningForUser(User user, InstrumentTypeFamily instrumentTypeFamily, FamilyStringCount familyStringCount){

        if (user != null){
            // The empty filter makes this the last order across all tunings, not just this user's.
            int lastOrderTuning = DatabaseHelper.getInstance().getLastOrder("Tunings", "");
            Tuning tuning = DatabaseHelper.getInstance().getStandardTuning(instrumentTypeFamily.getFamilyID(), familyStringCount.getStringCount());
            // The notes are fetched once and reused, so all five copies get the standard tuning's
            // notes.
            ArrayList<Note> notes = DatabaseHelper.getInstance().getNotes(tuning.getTuningID());

            for (int i=1; i<=5; i++){
                String tuningName = "Standard_" + i;
                int order = lastOrderTuning + i;

                Tuning pendingTuning = new Tuning(tuningName, familyStringCount.getStringCount(), order, instrumentTypeFamily, user, false);
                DatabaseHelper.getInstance().createTuning(pendingTuning, notes);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void insertCustomInstrumentsForUser(User user) {
        InstrumentType instrumentType = DatabaseHelper.getInstance().getInstrumentType("2");
        FamilyStringCount familyStringCount = DatabaseHelper.getInstance().getFamilyStringCounts(instrumentType.getInstrumentTypeFamily().getFamilyID(), false).get(0);

        for (int i=1; i<=3; i++){
            insertCustomInstrumentForUser(user, familyStringCount, i);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void insertCustomInstrumentForUser(User user, FamilyStringCount standardFamilyStringCount, int suffix){
        InstrumentTypeFamily instrumentTypeFamily = new InstrumentTypeFamily("Instrument_type_family_" + suffix, user, false);
        // Random UUIDs give the family and type new IDs, so every run creates new rows.
        instrumentTypeFamily.setFamilyID(UUID.randomUUID().toString());
        InstrumentType instrumentType = new InstrumentType("Instrument_type_" + suffix, instrumentTypeFamily, false);
        instrumentType.setTypeID(UUID.randomUUID().toString());

        DatabaseHelper.getInstance().createInstrumentTypeFamily(instrumentTypeFamily);
        DatabaseHelper.getInstance().createInstrumentType(instrumentType);

        // The notes come from the built-in family's standard tuning, and the new tuning reuses
        // them under the custom family with order 1.
        Tuning standardTuning = DatabaseHelper.getInstance().getStandardTuning(standardFamilyStringCount.getInstrumentTypeFamily().getFamilyID(),standardFamilyStringCount.getStringCount());
        ArrayList<Note> notes = DatabaseHelper.getInstance().getNotes(standardTuning.getTuningID());
        Tuning tuning = new Tuning("Standard", standardFamilyStringCount.getStringCount(), 1, instrumentTypeFamily, user, false);
        tuning = DatabaseHelper.getInstance().createTuning(tuning, notes);

        // Registers the same string count for the custom family, which matches the tuning created
        // above.
        FamilyStringCount familyStringCount = new FamilyStringCount(standardFamilyStringCount.getStringCount(), instrumentTypeFamily, user, false);
        DatabaseHelper.getInstance().createFamilyStringCount(familyStringCount);

        // The last order is read again on each call and the suffix is added to it; for example, a
        // last order of 10 and suffix 2 give 12.
        int order = DatabaseHelper.getInstance().getLastOrder("Instruments", " where " + "userID" + " = " + "'"+ user.getUserID() + "'" + " ");
        Model model = DatabaseHelper.getInstance().getModel("1");
        Instrument instrument = new Instrument(0, new Media(null), "Custom_instrument_" + suffix, order + suffix, 50, model, instrumentType, user, tuning, 440);
        DatabaseHelper.getInstance().createInstrument(instrument, false);
    }

    private void updateInstrumentsTuning(ArrayList<Instrument> instruments, User user) {

        for(int i=0; i<instruments.size(); i++){

            // The last tuning in the returned list is used, and an empty list throws
            // IndexOutOfBoundsException. Tunings made by the tuning flag do not exist yet at this
            // point, because createTestData runs that step afterwards.
            ArrayList<Tuning> tunings = DatabaseHelper.getInstance().getTunings(instruments.get(i).getInstrumentType().getInstrumentTypeFamily().getFamilyID(), instruments.get(i).getTuning().getNotesCount(), user.getUserID());
            Instrument instrument = instruments.get(i);
            DatabaseHelper.getInstance().updateInstrumentTuningID(instrument, tunings.get(tunings.size() - 1).getTuningID());

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void reorderInstruments(ArrayList<Instrument> instruments) {

        for (int i=0; i<5; i++) {
            // Both indices are drawn from 0 to size-2, so the last instrument is never swapped,
            // and equal indices leave the order unchanged. Each swap is saved before the next one.
            Collections.swap(instruments, new Random().nextInt(instruments.size()-1 ), new Random().nextInt(instruments.size()-1 ) );
            DatabaseHelper.getInstance().reOrderInstruments(instruments);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void createRoadieLogs(boolean startupLogState, boolean tuningLogState, boolean calibrationLogState, boolean anomalyLogState) {

        ArrayList<String> macAddresses = new ArrayList<>();
        macAddresses.add("02:00:00:00:00:01");
        macAddresses.add("02:00:00:00:00:02");

        // Only tuning logs are cleared, so startup, calibration and anomaly logs build up across
        // runs.
        DatabaseHelper.getInstance().clearAllRoadieTuningLogs();

        for (int i=0; i<macAddresses.size(); i++) {

            // Each j adds one second to the base epoch, so the entries get consecutive timestamps.
            // For example, j = 5 gives base+5 and startup values 305 and 15.
            for (int j=0; j<200; j++) {
                String stringTime = DateManager.epochToString(976277814);

                if (startupLogState) {
                    RoadieStartupLog roadieStartupLog = new RoadieStartupLog(macAddresses.get(i), DateManager.epochToString(976277814 + j), 300+j, 10+j);
                    DatabaseHelper.getInstance().createRoadieStartupLog(roadieStartupLog);
                }

                if (calibrationLogState) {
                    RoadieCalibrationLog roadieCalibrationLog = new RoadieCalibrationLog(macAddresses.get(i), DateManager.epochToString(976277814 + j), "ee482a8f-9f2d-4b6c-aa1b-fa9e6ba90fbf", 1, 1);
                    DatabaseHelper.getInstance().createRoadieCalibrationLog(roadieCalibrationLog);
                }

                if (tuningLogState) {
                    RoadieTuningLog roadieTuningLog = new RoadieTuningLog(macAddresses.get(i), DateManager.epochToString(976277814 + j), "ee482a8f-9f2d-4b6c-aa1b-fa9e6ba90fbf", 2, 10, 5, 2, 100);
                    DatabaseHelper.getInstance().createRoadieTuningLog(roadieTuningLog);
                }

                if (anomalyLogState) {
                    RoadieAnomalyLog roadieAnomalyLog = new RoadieAnomalyLog(macAddresses.get(i), DateManager.epochToString(976277814 + j), "ee482a8f-9f2d-4b6c-aa1b-fa9e6ba90fbf", 1, 3);
                    DatabaseHelper.getInstance().createRoadieAnomalyLog(roadieAnomalyLog);
                }
            }
        }
    }

}
