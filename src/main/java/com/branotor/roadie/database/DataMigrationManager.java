/*
 * Runs one-off fixes on the local database through the DatabaseHelper singleton. The fixes rename
 * built-in tunings, correct note octaves, fold ukulele type 6 into types 5 and 7, and zero
 * extendedData columns. They also optionally re-point bass instruments and deactivate instruments
 * that have no tuning. startMigration calls the six steps in a fixed order, and each step reads
 * current rows before writing, so later steps see earlier changes. Several steps compare the
 * stored value first and write only when it differs. The only state held here is the singleton and
 * the bass flag.
 */
package com.branotor.roadie.database;

import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;

import java.util.ArrayList;
import java.util.List;

public class DataMigrationManager {
    /**
     * Created lazily by getInstance, with no locking.
     */
    private static DataMigrationManager sharedInstance;
    /**
     * Off by default, so it must be set to true before startMigration for
     * migrateBassInstrumentsStandardTuning to change anything.
     */
    public boolean shouldFixBassTunerTunings = false;
    public static DataMigrationManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DataMigrationManager();
        }
        return sharedInstance;
    }

    /**
     * Each step re-reads rows, so the instrument-wide passes at the end see instruments that
     * migrateUkulele has already moved off type 6.
     */
    public void startMigration() {
        migrateStandardTunings();
        tuningNotesMistakeMigration();
        migrateUkulele();
        migrateExtendedData();
        migrateBassInstrumentsStandardTuning();
        migrateExtendedFamilyTuning();
    }

    /**
     * Sets extendedData to 0 on family string counts that are not built in, and on the families,
     * tunings and instrument types fetched with a false argument. Rows already at 0 are skipped,
     * so only changed rows are written.
     */
    private void migrateExtendedData() {
        List<FamilyStringCount> notBuiltInFamilyStringCounts = DatabaseHelper.getInstance().getNotBuiltInFamilyStringCounts();
        for (FamilyStringCount familyStringCount : notBuiltInFamilyStringCounts) {
            if (familyStringCount.getExtendedData() != 0) {
                DatabaseHelper.getInstance().updateFamilyStringCountExtendedData(familyStringCount, 0);
            }
        }

        List<InstrumentTypeFamily> allInstrumentTypeFamilies = DatabaseHelper.getInstance().getAllInstrumentTypeFamily(false);
        for (InstrumentTypeFamily instrumentTypeFamily : allInstrumentTypeFamilies) {
            if (instrumentTypeFamily.getExtendedData() != 0) {
                DatabaseHelper.getInstance().updateInstrumentTypeFamilyExtendedData(instrumentTypeFamily.getFamilyID(), 0);
            }
        }

        List<Tuning> allTunings = DatabaseHelper.getInstance().getAllTunings(false);
        for (Tuning tuning : allTunings) {
            if (tuning.getExtendedData() != 0) {
                DatabaseHelper.getInstance().updateTuningExtendedData(tuning.getTuningID(), 0);
            }
        }

        List<InstrumentType> allInstrumentTypes = DatabaseHelper.getInstance().getAllInstrumentTypes(false);
        for (InstrumentType instrumentType : allInstrumentTypes) {
            if (instrumentType.getExtendedData() != 0) {
                DatabaseHelper.getInstance().updateInstrumentTypeExtendedData(instrumentType.getTypeID(), 0);
            }
        }
    }

    /**
     * Runs only when type 6 has a name, which is the check that the type still exists. Types 7 and
     * 4 and tuning 109 must then have non-null names, since equals is called on them directly.
     */
    private void migrateUkulele() {
        InstrumentType ukuleleType = DatabaseHelper.getInstance().getInstrumentType("6");
        if (ukuleleType.getName() != null) { // if matching type exists
            // Check again if a wrong name hasn't been migrated already
            InstrumentType updatedType = DatabaseHelper.getInstance().getInstrumentType("7");
            if (!updatedType.getName().equals("Low-G Ukulele")) {
                DatabaseHelper.getInstance().updateInstrumentTypeName("7", "Low-G Ukulele");
            }
            InstrumentType familyCheckType = DatabaseHelper.getInstance().getInstrumentType("4");
            if (!familyCheckType.getName().equals("Low-G Ukulele")) {
                DatabaseHelper.getInstance().updateInstrumentTypeFamilyName("4", "Low-G Ukulele");
            }

            Tuning tuning = DatabaseHelper.getInstance().getTuning("109");
            if (!tuning.getName().equals("D-G-B-E high D")) {
                DatabaseHelper.getInstance().updateTuningName("109", "D-G-B-E high D");
            }
            // Each instrument of type 6 is moved before the type is deleted. Tuning 30 goes to
            // type 7 with tuning 5, and any other tuning goes to type 5 with tuning 3.
            ArrayList<Instrument> allInstruments = DatabaseHelper.getInstance().getAllInstruments();
            for (Instrument instrument : allInstruments) {
                if (instrument.getInstrumentType().getTypeID().equals("6")) {
                    if (instrument.getTuning().getTuningID().equals("30")) {
                        DatabaseHelper.getInstance().updateInstrumentTypeId(instrument, "7"); // Low-G Ukulele
                        DatabaseHelper.getInstance().updateInstrumentTuningID(instrument, "5");
                    } else {
                        DatabaseHelper.getInstance().updateInstrumentTypeId(instrument, "5");
                        DatabaseHelper.getInstance().updateInstrumentTuningID(instrument, "3");
                    }
                }
            }

            // Family 3, type 6 and the listed tunings are removed only after the loop above has
            // re-typed every instrument of type 6.
            DatabaseHelper.getInstance().deleteInstrumentTypeFamily("3");
            DatabaseHelper.getInstance().deleteInstrumentTypes("6"); // Delete Ukulele type

            String[] customUkululeTunings = new String[]{"4", "30", "32", "101", "102"};
            for (int i = 0; i < customUkululeTunings.length; i++) {
                DatabaseHelper.getInstance().deleteTunings(customUkululeTunings[i]);
            }

        }
    }

    /**
     * Names tunings 3 through 8 and 10 Standard in array order. It returns as soon as one already
     * has that name, so later IDs in the array are not visited on that run.
     */
    private void migrateStandardTunings() {
        String[] standardTuningIDS = new String[]{"3", "4", "5", "6", "7", "8", "10"};
        for (int i = 0; i < standardTuningIDS.length; i++) {
            //Update these tunings to have correct names

            Tuning tuning = DatabaseHelper.getInstance().getTuning(standardTuningIDS[i]);
            if (tuning.getName().equals("Standard")) {
                return;
            } else {
                DatabaseHelper.getInstance().updateTuningName(standardTuningIDS[i], "Standard");

            }

        }
    }


    /**
     * For tunings 64 and 52, compares each stored note's octave with the expected note at the same
     * list index, and writes the whole expected note when they differ. getNotes must return at
     * least six notes in matching order for each tuning, or get(i) throws
     * IndexOutOfBoundsException. The expected notes carry the freshly read Tuning object.
     */
    private void tuningNotesMistakeMigration() {
        Tuning tuning = DatabaseHelper.getInstance().getTuning("64");
        ArrayList<Note> existingNotes = DatabaseHelper.getInstance().getNotes("64");
        ArrayList<Note> shouldExistNotes = new ArrayList<>();
        shouldExistNotes.add(new Note(1, 0, 0, true, 1, 2, tuning));
        shouldExistNotes.add(new Note(1, 0, 5, true, 2, 2, tuning));
        shouldExistNotes.add(new Note(0, 0, 11, true, 3, 2, tuning));
        shouldExistNotes.add(new Note(0, 0, 4, true, 4, 3, tuning));
        shouldExistNotes.add(new Note(1, 0, 7, true, 5, 3, tuning));
        shouldExistNotes.add(new Note(1, 0, 0, true, 6, 4, tuning));

        for (int i = 0; i < shouldExistNotes.size(); i++) {
            if (existingNotes.get(i).getOctave() != shouldExistNotes.get(i).getOctave()) {
                DatabaseHelper.getInstance().updateTuningNote(shouldExistNotes.get(i));
            }
        }
        tuning = DatabaseHelper.getInstance().getTuning("52");
        existingNotes = DatabaseHelper.getInstance().getNotes("52");
        shouldExistNotes = new ArrayList<>();
        shouldExistNotes.add(new Note(-1, 0, 2, true, 1, 2, tuning));
        shouldExistNotes.add(new Note(-1, 0, 9, true, 2, 2, tuning));
        shouldExistNotes.add(new Note(-1, 0, 2, true, 3, 3, tuning));
        shouldExistNotes.add(new Note(-1, 0, 7, true, 4, 3, tuning));
        shouldExistNotes.add(new Note(-1, 0, 11, true, 5, 3, tuning));
        shouldExistNotes.add(new Note(-1, 0, 4, true, 6, 4, tuning));

        for (int i = 0; i < shouldExistNotes.size(); i++) {
            if (existingNotes.get(i).getOctave() != shouldExistNotes.get(i).getOctave()) {
                DatabaseHelper.getInstance().updateTuningNote(shouldExistNotes.get(i));
            }
        }
    }

    // Moves bass instruments to the standard tuning of their family and string count
    private void migrateBassInstrumentsStandardTuning() {
        if (!shouldFixBassTunerTunings) {
            return;
        }
        ArrayList<Instrument> allInstruments = DatabaseHelper.getInstance().getAllInstruments();
        for (Instrument instrument : allInstruments) {
            // The type ID is null-checked first so equals is never called on null; only type 1 is
            // re-pointed.
            if (instrument.getInstrumentType().getTypeID() != null && instrument.getInstrumentType().getTypeID().equals("1")) { //bass instrument
                //Find standard tuning for this instrument's family and notes count
                Tuning standardTuning = DatabaseHelper.getInstance().getStandardTuning(instrument.getInstrumentType().getInstrumentTypeFamily().getFamilyID(), instrument.getTuning().getNotesCount());
                // The replacement is looked up by the instrument's family ID and its current
                // tuning's note count, so an instrument on a 5-note tuning moves to the family's
                // standard 5-note tuning.
                DatabaseHelper.getInstance().updateInstrumentTuningID(instrument, standardTuning.getTuningID());
            }
        }
    }

    /**
     * Deactivates each instrument whose tuning ID is null. Its Media row and Strings rows are
     * deactivated only when the instrument update reports at least one changed row. Those two
     * filters are passed as raw WHERE text built around the IDs.
     */
    private void migrateExtendedFamilyTuning() {
        ArrayList<Instrument> instruments = DatabaseHelper.getInstance().getAllInstruments();
        for (Instrument instrument : instruments) {
            if (instrument.getTuning().getTuningID() == null) {
                if (DatabaseHelper.getInstance().updateInstrumentIsActive(0, instrument.getInstrumentID(), false) > 0) {
                    DatabaseHelper.getInstance().updateIsActive(0, "Media", "mediaID = '" + instrument.getMedia().getMediaID() + "' ");
                    DatabaseHelper.getInstance().updateIsActive(0, "Strings", "instrumentID = '" + instrument.getInstrumentID() + "' ");
                }
            }
        }
    }
}
