/*
 * Seeds the database with built-in reference rows: instrument families and types, allowed string
 * counts per family, tunings with their note rows, brands with two models each, and a fixed task
 * processing order. initializeData checks which of three parts already exist, then calls the init
 * steps in a fixed order inside one transaction. Each step keeps what DatabaseHelper returns in
 * instance fields, and later steps read those fields: families come before the types, string
 * counts and tunings that name them, tunings before their notes, and brands before models. When
 * only the extended part is missing, the stored families are reloaded into the fields instead of
 * being created. initRoadieParameters stands apart: it only builds a string of default integers
 * and touches no table.
 */
package com.branotor.roadie.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;

import java.util.ArrayList;

/**
 * Holds one Tuning reference per built-in tuning and writes the default notes for each through
 * DatabaseHelper. Each Note is tied to its tuning only through the field passed as its last
 * constructor argument.
 *
 * Seeds the database with built-in brands, models, instrument families and types, string counts
 * and notes through DatabaseHelper. The instance fields carry each created object from one init
 * step to the next, so the steps must run in dependency order.
 */
public class DataInitializeManager {

    /**
     * Every built-in row created here that takes a user gets this one object: families, string
     * counts, tunings and brands. Types, models, notes and task order rows are built without a
     * user. Being static, it is created once when the class loads and is shared by all instances
     * of this class.
     */
    public static User defaultUser = new User("0000");
    /**
     * brand1 to brand11 hold the objects createBrand returned in initBrands, and initModels reads
     * them to attach two models to each brand. They are set only when the base part is written;
     * the extended steps never read them, so on an extended-only start they stay null without any
     * step reading them.
     */
    Brand brand1;
    Brand brand2;
    Brand brand3;
    Brand brand4;
    Brand brand5;
    Brand brand6;
    Brand brand7;
    Brand brand8;
    Brand brand9;
    Brand brand10;
    Brand brand11;
    /**
     * model1 to model22 keep the objects createModel returned in initModels; no other method of
     * this class reads them.
     */
    Model model1;
    Model model2;
    Model model3;
    Model model4;
    Model model5;
    Model model6;
    Model model7;
    Model model8;
    Model model9;
    Model model10;
    Model model11;
    Model model12;
    Model model13;
    Model model14;
    Model model15;
    Model model16;
    Model model17;
    Model model18;
    Model model19;
    Model model20;
    Model model21;
    Model model22;
    /**
     * tuning41 to tuning49 are the bass family's base tunings, assigned in initTunings and read
     * only by initBassNotes, so initBassNotes has to run after initTunings on the same instance.
     */
    Tuning tuning41;
    Tuning tuning42;
    Tuning tuning43;
    Tuning tuning44;
    Tuning tuning45;
    Tuning tuning46;
    Tuning tuning47;
    Tuning tuning48;
    Tuning tuning49;
    /**
     * The guitar family. It is set by initInstrumentTypeFamilies on an empty database, or reloaded
     * in initializeData when only the extended part is missing. In both cases the extended
     * 8-string count row and tunings 50 to 94 read it, so it must be set before
     * initFamilyStringCountExtendedData runs.
     */
    InstrumentTypeFamily instrumentTypeFamily1;
    /**
     * Families 9 to 12 exist only in the extended part. initInstrumentTypeFamilyExtendedData
     * assigns them, and the extended type, string count and tuning steps read them. No base step
     * touches them.
     */
    InstrumentTypeFamily instrumentTypeFamily9;
    InstrumentTypeFamily instrumentTypeFamily10;
    InstrumentTypeFamily instrumentTypeFamily11;
    InstrumentTypeFamily instrumentTypeFamily12;
    /**
     * instrumentType11 to instrumentType14 keep the return values of createInstrumentType for the
     * four extended types. The base types from initInstrumentTypes are not kept in fields, and no
     * method here reads these four.
     */
    InstrumentType instrumentType11;
    InstrumentType instrumentType12;
    InstrumentType instrumentType13;
    InstrumentType instrumentType14;

    // Instrument Types
    InstrumentTypeFamily instrumentTypeFamily2,instrumentTypeFamily4,instrumentTypeFamily5
            ,instrumentTypeFamily6,instrumentTypeFamily7;

    /**
     * The bass family. Type "1", the bass string counts 4, 5 and 6, tunings 41 to 49 and the
     * extended tunings 98 to 100 all name it. That is why initializeData reloads it along with the
     * other families before initBassTuningsExtendedData runs on a database that already holds the
     * base part.
     */
    InstrumentTypeFamily instrumentTypeFamily8;

    /**
     * tuning1 to tuning40 hold the tunings returned in initTunings and are read by initNotes. Each
     * field's number matches the id passed for it, so the absent fields 4, 30 and 32 line up with
     * ids initTunings never creates.
     */
    Tuning tuning1;
    Tuning tuning2;
    Tuning tuning3;
    Tuning tuning5;
    Tuning tuning6;
    Tuning tuning7;
    Tuning tuning8;
    Tuning tuning9;
    Tuning tuning10;
    Tuning tuning11;
    Tuning tuning12;
    Tuning tuning13;
    Tuning tuning14;
    Tuning tuning15;
    Tuning tuning16;
    Tuning tuning17;
    Tuning tuning18;
    Tuning tuning19;
    Tuning tuning20;
    Tuning tuning21;
    Tuning tuning22;
    Tuning tuning23;
    Tuning tuning24;
    Tuning tuning25;
    Tuning tuning26;
    Tuning tuning27;
    Tuning tuning28;
    Tuning tuning29;
    Tuning tuning31;
    Tuning tuning33;
    Tuning tuning34;
    Tuning tuning35;
    Tuning tuning36;
    Tuning tuning37;
    Tuning tuning38;
    Tuning tuning39;
    Tuning tuning40;

    // Tunings
    Tuning tuning50;
    /**
     * These fields, together with tuning50 above, run through tuning97 and continue at tuning103
     * up to tuning158. initTuningsExtendedData assigns them and initNotesExtendedData reads them.
     * They are set only on a start that writes the extended part, and stay null on any other
     * start.
     */
    Tuning tuning51;
    Tuning tuning52;
    Tuning tuning53;
    Tuning tuning54;
    Tuning tuning55;
    Tuning tuning56;
    Tuning tuning57;
    Tuning tuning58;
    Tuning tuning59;
    Tuning tuning60;
    Tuning tuning61;
    Tuning tuning62;
    Tuning tuning63;
    Tuning tuning64;
    Tuning tuning65;
    Tuning tuning66;
    Tuning tuning67;
    Tuning tuning68;
    Tuning tuning69;
    Tuning tuning70;
    Tuning tuning71;
    Tuning tuning72;
    Tuning tuning73;
    Tuning tuning74;
    Tuning tuning75;
    Tuning tuning76;
    Tuning tuning77;
    Tuning tuning78;
    Tuning tuning79;
    Tuning tuning80;
    Tuning tuning81;
    Tuning tuning82;
    Tuning tuning83;
    Tuning tuning84;
    Tuning tuning85;
    Tuning tuning86;
    Tuning tuning87;
    Tuning tuning88;
    Tuning tuning89;
    Tuning tuning90;
    Tuning tuning91;
    Tuning tuning92;
    Tuning tuning93;
    Tuning tuning94;
    Tuning tuning95;
    Tuning tuning96;
    Tuning tuning97;
    Tuning tuning103;
    Tuning tuning104;
    Tuning tuning105;
    Tuning tuning106;
    Tuning tuning107;
    Tuning tuning108;
    Tuning tuning109;
    Tuning tuning110;
    Tuning tuning111;
    Tuning tuning112;
    Tuning tuning113;
    Tuning tuning114;
    Tuning tuning115;
    Tuning tuning116;
    Tuning tuning117;
    Tuning tuning118;
    Tuning tuning119;
    Tuning tuning120;
    Tuning tuning121;
    Tuning tuning122;
    Tuning tuning123;
    Tuning tuning124;
    Tuning tuning125;
    Tuning tuning126;
    Tuning tuning127;
    Tuning tuning128;
    Tuning tuning129;
    Tuning tuning130;
    Tuning tuning131;
    Tuning tuning132;
    Tuning tuning133;
    Tuning tuning134;
    Tuning tuning135;
    Tuning tuning136;
    Tuning tuning137;
    Tuning tuning138;
    Tuning tuning139;
    Tuning tuning140;
    Tuning tuning141;
    Tuning tuning142;
    Tuning tuning143;
    Tuning tuning144;
    Tuning tuning145;
    Tuning tuning146;
    Tuning tuning147;
    Tuning tuning148;
    Tuning tuning149;
    Tuning tuning150;
    Tuning tuning151;
    Tuning tuning152;
    Tuning tuning153;
    Tuning tuning154;
    Tuning tuning155;
    Tuning tuning156;
    Tuning tuning157;
    Tuning tuning158;

    //bass guitar
    Tuning tuning98;
    /**
     * tuning98 to tuning100 are assigned in initBassTuningsExtendedData, each from the return
     * value of createTuning.
     */
    Tuning tuning99;
    /**
     * Their note rows come from initBassNotesExtendedData, which initializeData calls right after
     * initBassTuningsExtendedData. Swapping those two calls would build each row with the field's
     * default null.
     */
    Tuning tuning100;

    /**
     * Writes the built-in data: instrument families and types, string counts, tunings with their
     * notes, brands, models and the task processing order. Each part is written only while it is
     * missing, so a start that finds everything in place writes nothing. The base part is
     * recognised by family "1", the extended part by family "9", and the task processing order by
     * having any row at all, since that table has no key and would take every row a second time.
     * All writes share one transaction, so a failure leaves none of them behind.
     */
    public void initializeData() {
        // This one handle serves both the three presence counts and the transaction. The rows
        // themselves are written through DatabaseHelper calls, not through this handle.
        SQLiteDatabase db = DatabaseDriver.getInstance().getWritableDB();
        // queryNumEntries counts the rows matching the WHERE clause, with "1" bound to the
        // placeholder. So the check is true as soon as one family row with that id exists,
        // whatever its other columns hold.
        boolean hasBaseData = DatabaseUtils.queryNumEntries(db, DatabaseHelper.INSTRUMENT_TYPE_FAMILY_TABLE,
                DatabaseHelper.INSTRUMENT_TYPE_FAMILY_ID + " = ?", new String[]{"1"}) > 0;
        // Runs the same count for id "9", the first family initInstrumentTypeFamilyExtendedData
        // writes. Only that one id is looked at, so a table holding family 9 counts as having the
        // whole extended part.
        boolean hasExtendedData = DatabaseUtils.queryNumEntries(db, DatabaseHelper.INSTRUMENT_TYPE_FAMILY_TABLE,
                DatabaseHelper.INSTRUMENT_TYPE_FAMILY_ID + " = ?", new String[]{"9"}) > 0;
        // No selection is given, so every row counts, and any single row makes the check true.
        boolean hasTaskProcessingOrder = DatabaseUtils.queryNumEntries(db, DatabaseHelper.TASK_PROCESSING_ORDER_TABLE) > 0;
        // When all three parts exist, no transaction is opened and nothing is written. Example: a
        // second launch after a full first run finds family 1, family 9 and the fifteen task rows,
        // and returns at the next line.
        if (hasBaseData && hasExtendedData && hasTaskProcessingOrder) {
            return;
        }

        // Every write from here up to endTransaction runs as one unit on this handle.
        db.beginTransaction();
        try {
            // On an empty database all eight base steps run, in this order because each reads
            // fields that an earlier one set. For example, initInstrumentTypes and initTunings
            // read the family fields, initNotes and initBassNotes read the tuning fields, and
            // initModels reads the brand fields.
            if (!hasBaseData) {
                initInstrumentTypeFamilies();
                initInstrumentTypes();
                initFamilyStringCounts();
                initTunings();
                initNotes();
                initBassNotes();
                initBrands();
                initModels();
            } else if (!hasExtendedData) {
                // The extended tunings and string counts point at families 1 to 8, which are
                // already stored, so the fields are read back instead of created again.
                this.instrumentTypeFamily1 = DatabaseHelper.getInstance().getInstrumentTypeFamily("1");
                this.instrumentTypeFamily2 = DatabaseHelper.getInstance().getInstrumentTypeFamily("2");
                this.instrumentTypeFamily4 = DatabaseHelper.getInstance().getInstrumentTypeFamily("4");
                this.instrumentTypeFamily5 = DatabaseHelper.getInstance().getInstrumentTypeFamily("5");
                this.instrumentTypeFamily6 = DatabaseHelper.getInstance().getInstrumentTypeFamily("6");
                this.instrumentTypeFamily7 = DatabaseHelper.getInstance().getInstrumentTypeFamily("7");
                // Family 8 is reloaded for initBassTuningsExtendedData and family 1 for the guitar
                // rows. Families 2 and 4 to 7 are needed by extended tunings 95 to 97 and 103 to
                // 116.
                this.instrumentTypeFamily8 = DatabaseHelper.getInstance().getInstrumentTypeFamily("8");
            }
            // Runs both on an empty database and on one holding only the base part. Trace: with
            // family 1 stored but no family 9, the first block is skipped, the else-if reloads the
            // family fields, and then these seven steps run. On an empty database the first block
            // runs and then these, so it ends with both parts.
            if (!hasExtendedData) {
                // This comes first among the extended steps because the next three read the family
                // fields it sets: instrumentTypeFamily9 to instrumentTypeFamily12.
                initInstrumentTypeFamilyExtendedData();
                initInstrumentTypeExtendedData();
                initFamilyStringCountExtendedData();
                // The tuning steps run before their note steps because createNote receives the
                // tuning field itself. Here initTuningsExtendedData precedes
                // initNotesExtendedData, and initBassTuningsExtendedData precedes
                // initBassNotesExtendedData.
                initTuningsExtendedData();
                initNotesExtendedData();
                initBassTuningsExtendedData();
                initBassNotesExtendedData();
            }
            // Checked on its own, so a database with both data parts but an empty task table gets
            // only these fifteen rows and nothing else.
            if (!hasTaskProcessingOrder) {
                initTaskProcessingOrder();
            }
            // Placed after every requested step, so no write can follow the success mark. Anything
            // thrown earlier skips this line and goes straight to the finally block.
            db.setTransactionSuccessful();
        } finally {
            // Runs on every exit from the try, including an exception, so the transaction opened
            // above is always closed. Whether it commits depends only on whether the success mark
            // was reached.
            db.endTransaction();
        }
    }

    /**
     * Family ids "1" to "8". There is no family "3": DataMigrationManager removes it, with its
     * type "6", from older databases and moves its instruments to types "5" and "7".
     */
    private void initInstrumentTypeFamilies() {
        // Each field keeps the object createInstrumentTypeFamily returns, not the one built here,
        // so later steps pass along whatever the helper hands back. All seven base families take
        // defaultUser and true. The four extended families add a fifth argument of 1.
        this.instrumentTypeFamily1 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("1", "Guitar", defaultUser, true));
        this.instrumentTypeFamily2 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("2", "Ukulele", defaultUser, true));
        this.instrumentTypeFamily4 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("4", "Low-G Ukulele", defaultUser, true));
        this.instrumentTypeFamily5 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("5", "Baritone Ukulele", defaultUser, true));
        this.instrumentTypeFamily6 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("6", "Mandolin", defaultUser, true));
        this.instrumentTypeFamily7 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("7", "Banjo", defaultUser, true));
        this.instrumentTypeFamily8 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("8", "Bass", defaultUser, true));
    }

    /**
     * Type ids "1" to "10" without "6". Type "1" is the bass guitar, which other code recognises by
     * its id. The guitar family holds three types, every other family one.
     */
    private void initInstrumentTypes() {
        // Each type reads a family field, so initInstrumentTypeFamilies must already have run on
        // this instance; otherwise every type would be built with a null family. The return values
        // are dropped here, while the extended types keep theirs in fields.
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("1", "Bass guitar", this.instrumentTypeFamily8, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("2", "Electric Guitar", this.instrumentTypeFamily1, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("3", "Acoustic Guitar", this.instrumentTypeFamily1, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("4", "Classical Guitar", this.instrumentTypeFamily1, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("5", "Ukulele", this.instrumentTypeFamily2, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("7", "Low-G Ukulele", this.instrumentTypeFamily4, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("8", "Baritone Ukulele", this.instrumentTypeFamily5, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("9", "Mandolin", this.instrumentTypeFamily6, true, true));
        DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("10", "Banjo", this.instrumentTypeFamily7, true, true));
    }

    /**
     * One row per string count that the tunings below use in each family. The guitar's 8 string
     * row comes from initFamilyStringCountExtendedData.
     */
    private void initFamilyStringCounts() {
        // Example of how the counts line up: the guitar tunings in initTunings come in sizes 6
        // (tuning1), 7 (tuning2) and 12 (tuning10), hence the three rows for
        // instrumentTypeFamily1.
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(6, this.instrumentTypeFamily1, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(7, this.instrumentTypeFamily1, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(12, this.instrumentTypeFamily1, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(4, this.instrumentTypeFamily2, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(4, this.instrumentTypeFamily4, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(4, this.instrumentTypeFamily5, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(8, this.instrumentTypeFamily6, defaultUser, true));
        // The banjo family gets three rows because its tunings come in three sizes: tuning37 and
        // tuning38 use 4, tuning8 and tuning34 to tuning36 use 5, and tuning39 and tuning40 use 6.
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(4, this.instrumentTypeFamily7, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(5, this.instrumentTypeFamily7, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(6, this.instrumentTypeFamily7, defaultUser, true));
        // The bass family likewise gets 4, 5 and 6: tuning41, tuning42, tuning45 and tuning46 use
        // 4; tuning43, tuning47 and tuning48 use 5; tuning44 and tuning49 use 6.
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(4, this.instrumentTypeFamily8, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(5, this.instrumentTypeFamily8, defaultUser, true));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(6, this.instrumentTypeFamily8, defaultUser, true));
    }

    /**
     * Tunings "1" to "49" without "4", "30" and "32", which belonged to the removed family "3". The
     * third argument is the note count and the fourth the order within the family and note count,
     * where the extended tunings continue. getStandardTuning takes the first stored row of a family
     * and note count, so each group's standard tuning is created before the others.
     */
    private void initTunings() {
        // Each call stores a tuning and keeps the returned object in the field of the same number,
        // which initNotes then passes into every note row of that tuning. Example: tuning1 is
        // created with count 6 and order 1, and initNotes writes exactly six rows for it.
        tuning1 = DatabaseHelper.getInstance().createTuning(new Tuning("1", "Standard", 6, 1, instrumentTypeFamily1, defaultUser, true));
        tuning2 = DatabaseHelper.getInstance().createTuning(new Tuning("2", "Standard", 7, 1, instrumentTypeFamily1, defaultUser, true));
        tuning3 = DatabaseHelper.getInstance().createTuning(new Tuning("3", "Standard", 4, 1, instrumentTypeFamily2, defaultUser, true));
        tuning5 = DatabaseHelper.getInstance().createTuning(new Tuning("5", "Standard", 4, 1, instrumentTypeFamily4, defaultUser, true));
        tuning6 = DatabaseHelper.getInstance().createTuning(new Tuning("6", "Standard", 4, 1, instrumentTypeFamily5, defaultUser, true));
        tuning7 = DatabaseHelper.getInstance().createTuning(new Tuning("7", "Standard", 8, 1, instrumentTypeFamily6, defaultUser, true));
        tuning8 = DatabaseHelper.getInstance().createTuning(new Tuning("8", "Standard", 5, 1, instrumentTypeFamily7, defaultUser, true));
        // The first non-standard guitar tuning with 6 notes takes order 2. The 6-note guitar group
        // continues with orders 3 to 10 in tuning11 to tuning18, and initTuningsExtendedData picks
        // up at 11 with tuning50.
        tuning9 = DatabaseHelper.getInstance().createTuning(new Tuning("9", "Open G", 6, 2, instrumentTypeFamily1, defaultUser, true));
        // tuning10 holds order 1 of the 12-note guitar group even though it is created after
        // tuning9. tuning24 to tuning28 follow with orders 2 to 6, and extended tunings 92 to 94
        // continue with 7 to 9.
        tuning10 = DatabaseHelper.getInstance().createTuning(new Tuning("10", "Standard", 12, 1, instrumentTypeFamily1, defaultUser, true));
        tuning11 = DatabaseHelper.getInstance().createTuning(new Tuning("11", "Open D", 6, 3, instrumentTypeFamily1, defaultUser, true));
        tuning12 = DatabaseHelper.getInstance().createTuning(new Tuning("12", "DADGAD", 6, 4, instrumentTypeFamily1, defaultUser, true));
        tuning13 = DatabaseHelper.getInstance().createTuning(new Tuning("13", "Drop D", 6, 5, instrumentTypeFamily1, defaultUser, true));
        tuning14 = DatabaseHelper.getInstance().createTuning(new Tuning("14", "Open C", 6, 6, instrumentTypeFamily1, defaultUser, true));
        tuning15 = DatabaseHelper.getInstance().createTuning(new Tuning("15", "Drop C", 6, 7, instrumentTypeFamily1, defaultUser, true));
        tuning16 = DatabaseHelper.getInstance().createTuning(new Tuning("16", "Drop B", 6, 8, instrumentTypeFamily1, defaultUser, true));
        tuning17 = DatabaseHelper.getInstance().createTuning(new Tuning("17", "Drop A", 6, 9, instrumentTypeFamily1, defaultUser, true));
        tuning18 = DatabaseHelper.getInstance().createTuning(new Tuning("18", "Half step down", 6, 10, instrumentTypeFamily1, defaultUser, true));
        // These form the 7-note guitar group. tuning2 holds order 1 and tuning19 to tuning23 take
        // 2 to 6. The extended 7-note tunings start at order 7 with tuning78.
        tuning19 = DatabaseHelper.getInstance().createTuning(new Tuning("19", "Open G", 7, 2, instrumentTypeFamily1, defaultUser, true));
        tuning20 = DatabaseHelper.getInstance().createTuning(new Tuning("20", "DADGAD", 7, 3, instrumentTypeFamily1, defaultUser, true));
        tuning21 = DatabaseHelper.getInstance().createTuning(new Tuning("21", "Drop D", 7, 4, instrumentTypeFamily1, defaultUser, true));
        tuning22 = DatabaseHelper.getInstance().createTuning(new Tuning("22", "Open C", 7, 5, instrumentTypeFamily1, defaultUser, true));
        tuning23 = DatabaseHelper.getInstance().createTuning(new Tuning("23", "Drop A", 7, 6, instrumentTypeFamily1, defaultUser, true));
        tuning24 = DatabaseHelper.getInstance().createTuning(new Tuning("24", "Open G", 12, 2, instrumentTypeFamily1, defaultUser, true));
        tuning25 = DatabaseHelper.getInstance().createTuning(new Tuning("25", "DADGAD", 12, 3, instrumentTypeFamily1, defaultUser, true));
        tuning26 = DatabaseHelper.getInstance().createTuning(new Tuning("26", "Drop D", 12, 4, instrumentTypeFamily1, defaultUser, true));
        tuning27 = DatabaseHelper.getInstance().createTuning(new Tuning("27", "Open C", 12, 5, instrumentTypeFamily1, defaultUser, true));
        tuning28 = DatabaseHelper.getInstance().createTuning(new Tuning("28", "Drop A", 12, 6, instrumentTypeFamily1, defaultUser, true));
        // tuning29 and tuning31 share name, count and order but belong to different families,
        // instrumentTypeFamily2 and instrumentTypeFamily4. So each sits in its own group, after
        // that family's order-1 tuning (tuning3 and tuning5 respectively).
        tuning29 = DatabaseHelper.getInstance().createTuning(new Tuning("29", "A-D-F#-B", 4, 2, instrumentTypeFamily2, defaultUser, true));
        tuning31 = DatabaseHelper.getInstance().createTuning(new Tuning("31", "A-D-F#-B", 4, 2, instrumentTypeFamily4, defaultUser, true));
        // This is the only non-standard 8-note tuning for instrumentTypeFamily6 in this step,
        // following tuning7 at order 1. The extended step continues this group at order 3 with
        // tuning97.
        tuning33 = DatabaseHelper.getInstance().createTuning(new Tuning("33", "AF# DD AA AD", 8, 2, instrumentTypeFamily6, defaultUser, true));
        // tuning34 to tuning36 take orders 2 to 4 in the banjo 5-note group after tuning8. The
        // extended tuning95 and tuning116 continue it with 5 and 6.
        tuning34 = DatabaseHelper.getInstance().createTuning(new Tuning("34", "Open G", 5, 2, instrumentTypeFamily7, defaultUser, true));
        tuning35 = DatabaseHelper.getInstance().createTuning(new Tuning("35", "Double C", 5, 3, instrumentTypeFamily7, defaultUser, true));
        tuning36 = DatabaseHelper.getInstance().createTuning(new Tuning("36", "Open D", 5, 4, instrumentTypeFamily7, defaultUser, true));
        // tuning37 opens the banjo 4-note group even though it is created after the banjo 5-note
        // group has begun. tuning38 follows with order 2, and the extended tuning96 takes 3.
        tuning37 = DatabaseHelper.getInstance().createTuning(new Tuning("37", "Standard", 4, 1, instrumentTypeFamily7, defaultUser, true));
        tuning38 = DatabaseHelper.getInstance().createTuning(new Tuning("38", "C-G-D-A", 4, 2, instrumentTypeFamily7, defaultUser, true));
        // tuning39 and tuning40 form the banjo 6-note group with orders 1 and 2. No extended
        // tuning adds to it.
        tuning39 = DatabaseHelper.getInstance().createTuning(new Tuning("39", "Standard", 6, 1, instrumentTypeFamily7, defaultUser, true));
        tuning40 = DatabaseHelper.getInstance().createTuning(new Tuning("40", "Guitar tuning", 6, 2, instrumentTypeFamily7, defaultUser, true));
        // The bass tunings fill three groups: 4 notes at orders 1 to 4 (tuning41, tuning42,
        // tuning45, tuning46), 5 notes at 1 to 3 (tuning43, tuning47, tuning48), and 6 notes at 1
        // and 2 (tuning44, tuning49). initBassTuningsExtendedData later adds one more tuning to
        // each group.
        tuning41 = DatabaseHelper.getInstance().createTuning(new Tuning("41", "Standard", 4, 1, instrumentTypeFamily8, defaultUser, true));
        tuning42 = DatabaseHelper.getInstance().createTuning(new Tuning("42", "Drop D", 4, 2, instrumentTypeFamily8, defaultUser, true));
        tuning43 = DatabaseHelper.getInstance().createTuning(new Tuning("43", "Standard", 5, 1, instrumentTypeFamily8, defaultUser, true));
        tuning44 = DatabaseHelper.getInstance().createTuning(new Tuning("44", "Standard", 6, 1, instrumentTypeFamily8, defaultUser, true));
        tuning45 = DatabaseHelper.getInstance().createTuning(new Tuning("45", "C-G-D-A", 4, 3, instrumentTypeFamily8, defaultUser, true));
        tuning46 = DatabaseHelper.getInstance().createTuning(new Tuning("46", "Half step down", 4, 4, instrumentTypeFamily8, defaultUser, true));
        tuning47 = DatabaseHelper.getInstance().createTuning(new Tuning("47", "High C", 5, 2, instrumentTypeFamily8, defaultUser, true));
        tuning48 = DatabaseHelper.getInstance().createTuning(new Tuning("48", "Half step down", 5, 3, instrumentTypeFamily8, defaultUser, true));
        tuning49 = DatabaseHelper.getInstance().createTuning(new Tuning("49", "Half step down", 6, 2, instrumentTypeFamily8, defaultUser, true));
    }
    /**
     * Writes the note rows of tuning1 to tuning40, one block of consecutive calls per tuning; the
     * bass tunings are left to initBassNotes. In each block the fifth argument runs 1 to N, where
     * N is the count the tuning was created with. Across all rows the first argument is -1, 0 or
     * 1, the second 0, the fourth true, the third between 0 and 11 and the sixth between 1 and 5.
     * Below, a row is cited by its third and sixth arguments, such as 4/2, and the first argument
     * is named only when it is not 0.
     */
    public void initNotes() {
        // Seed the default notes of each built-in tuning
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning1));
        // The sixth row repeats the first row's third argument, 4, with the sixth raised from 2 to
        // 4. Across tuning1 the rows read 4/2, 9/2, 2/3, 7/3, 11/3 and 4/4, and several later
        // blocks are built from this sequence.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning1));

        // tuning2 has seven rows. Rows 2 to 7 repeat tuning1's six rows exactly, and the extra
        // first row is 11/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning2));

        // tuning3 belongs to instrumentTypeFamily2 and all four of its rows have sixth argument 4.
        // tuning5 further down uses the same third arguments 7, 0, 4, 9 and differs only in its
        // first row, 7/3 instead of 7/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning3));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 4, tuning3));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 4, tuning3));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning3));

        // This block comes before tuning5 and tuning6, so blocks do not follow tuning numbers;
        // only the field name ties a row to its tuning. tuning7's eight rows come in equal pairs,
        // 7/3, 2/4, 9/4 and 4/5, each pair numbered consecutively.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 5, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 5, tuning7));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning5));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 4, tuning5));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 4, tuning5));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning5));

        // tuning6 for instrumentTypeFamily5 reads 2/3, 7/3, 11/3, 4/4, the same as rows 3 to 6 of
        // tuning1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning6));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning6));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning6));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning6));

        // Five rows, matching the count tuning8 was created with. The first row's sixth argument,
        // 4, is higher than the 3 of the three rows after it, and the block ends with 2/4 like
        // every 5-note banjo block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 3, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning8));

        // tuning9 shares rows 3 to 5 with tuning1. Rows 1, 2 and 6 keep tuning1's sixth arguments
        // but change the third: 4 to 2, 9 to 7 and 4 to 2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning9));

        // tuning10's twelve rows form six pairs that share a third argument. The second row of
        // each pair equals the matching row of tuning1, and the first row's sixth argument is one
        // higher in the first four pairs but equal in the last two. Example: pair one is 4/3 then
        // 4/2, pair five is 11/3 then 11/3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 3, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 3, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 3, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 7, 4, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 8, 3, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 9, 3, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 10, 3, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 11, 4, tuning10));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 12, 4, tuning10));

        // Row 4 is the only one in tuning11 with first argument 1; the others are 2/2, 9/2, 2/3,
        // 9/3 and 2/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning11));

        // tuning12 equals tuning11 except in row 4, which is 7/3 with first argument 0 instead of
        // 5/3 with 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning12));

        // tuning13 equals tuning1 except in its first row, which is 2/2 instead of 4/2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning13));

        // tuning14 alternates third arguments 0 and 7 over rows 1 to 4, with sixth 2, 2, 3, 3, and
        // ends with 0/4 and 4/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning14));

        // tuning15 shares its first three rows with tuning14 and departs from row 4 on, ending
        // 5/3, 9/3, 2/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning15));

        // tuning16 has three rows with first argument 1: row 2 (5/2), row 5 (7/3) and row 6 (0/4).
        // Its first row uses sixth 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning16));

        // tuning17 starts at sixth 1, and row 5 (5/3) is its only row with first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning17));

        // tuning18 equals tuning1 in every third and sixth argument, with first argument -1 on all
        // six rows.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 1, 2, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 2, 2, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 3, 3, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 4, 3, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 5, 3, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 6, 4, tuning18));

        // tuning19 relates to tuning9 the way tuning2 relates to tuning1: rows 2 to 7 repeat
        // tuning9's six rows, and a 7/1 row is added in front.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning19));

        // tuning20 follows the same pattern from tuning12: rows 2 to 7 equal tuning12's rows, and
        // the first row is 9/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning20));

        // tuning21's rows 2 to 7 equal tuning13's six rows, with 9/1 in front.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning21));

        // tuning22's rows 2 to 7 equal tuning14's six rows, with 7/1 in front.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 2, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 4, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning22));

        // tuning23's rows 2 to 7 equal tuning1's six rows, so it differs from tuning2 only in its
        // first row, 9/1 instead of 11/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning23));

        // tuning24 has the same pair pattern as tuning10, built on tuning9: the second row of each
        // pair equals the matching row of tuning9, and the sixth argument steps 3/2, 3/2, 4/3,
        // 4/3, 3/3, 4/4 across the pairs.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 3, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 7, 4,  tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 8, 3, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 9, 3, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 10, 3, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 11, 4, tuning24));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 12, 4, tuning24));

        // tuning25 uses the pair pattern on tuning12: the second rows read 2/2, 9/2, 2/3, 7/3,
        // 9/3, 2/4, which are tuning12's rows in order.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 3,  tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 3, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 7, 4,  tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 8, 3, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 9, 3, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 10, 3, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 11, 4, tuning25));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 12, 4, tuning25));

        // tuning26 uses the pair pattern on tuning13. Its second rows equal tuning13's six rows,
        // ending in 4/4 twice.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 3,  tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 3, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 7, 4,  tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 8, 3, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 9, 3, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 10, 3, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 11, 4, tuning26));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 12, 4, tuning26));

        // tuning27 uses the pair pattern on tuning14. Because tuning14's fifth row is already at
        // sixth 4, pair five is 0/4 twice.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 2, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3,  tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 3, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 7, 4,  tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 8, 3, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 9, 4, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 10, 4, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 11, 4, tuning27));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 12, 4, tuning27));

        // tuning28 uses the pair pattern on tuning17, including its first-argument-1 row. Pair one
        // is 9/2 then 9/1, and pair five carries first argument 1 on both rows.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 2, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3,  tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 2, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 2, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4,  tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 3, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 9, 3, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 10, 3, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 11, 3, tuning28));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 12, 3, tuning28));

        // tuning29 keeps sixth 4 on all rows, and row 3 has first argument 1. tuning31 below
        // differs only in its first row's sixth argument, 3 instead of 4, as tuning5 does from
        // tuning3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 4, tuning29));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 4, tuning29));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 4,  tuning29));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 4, tuning29));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 3, tuning31));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 4, tuning31));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 4,  tuning31));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 4, tuning31));

        // Unlike tuning7, the first two rows of tuning33 differ in their third argument (9 and 5,
        // the second with first argument 1). Rows 5 to 7 are identical apart from the fifth
        // argument, all 9/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 3, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 3, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4,  tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4,  tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 7, 4, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning33));

        // Every 5-note banjo block, tuning8 and tuning34 to tuning36 here and tuning95 and
        // tuning116 later, ends with 2/4 and starts with a row at sixth 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning34));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning34));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3,  tuning34));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 3, tuning34));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning34));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning35));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 3, tuning35));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3,  tuning35));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 4, tuning35));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning35));

        // In tuning36, rows 1 and 3 carry first argument 1 with third argument 5, at sixth 4 and 3
        // respectively.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 4, tuning36));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning36));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 3,  tuning36));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning36));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning36));

        // tuning37 and tuning38 share their first two rows, 0/3 and 7/3, and differ in rows 3 and
        // 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning37));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning37));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3,  tuning37));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning37));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning38));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning38));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4,  tuning38));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning38));

        // tuning39's rows 3 to 6 equal tuning9's rows 3 to 6. Its first two rows are both 7, at
        // sixth 4 and 2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3,  tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning39));

        // tuning40 matches tuning1 in every argument except the tuning itself, although it belongs
        // to the banjo family.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3,  tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning40));
    }

    /**
     * Writes the rows of bass tunings 41 to 49, in number order and without blank lines between
     * blocks, using the notation of initNotes. Block sizes are 4, 4, 5, 6, 4, 4, 5, 5 and 6 rows,
     * each equal to its tuning's count, and the fifth argument restarts at 1 in each block. Here
     * the sixth argument runs from 0 to 3 and the first argument is only -1 or 0.
     */
    private void initBassNotes() {
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning41));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning41));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning41));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning41));
        // tuning42 differs from tuning41 only in its first row, 2/1 instead of 4/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 1, tuning42));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning42));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning42));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning42));
        // tuning43's rows 2 to 5 repeat tuning41's four rows, with an 11/0 row in front.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 0, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 1, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 1, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 2, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning43));
        // tuning44 repeats tuning43's five rows and adds 0/3 as row 6.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 0, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 1, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 1, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 2, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 3, tuning44));
        // tuning45 reads 0/1, 7/1, 2/2, 9/2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 1, tuning45));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 1, tuning45));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning45));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning45));
        // tuning46 equals tuning41 in third and sixth arguments, with first argument -1 on every
        // row.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 1, 1, tuning46));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 2, 1, tuning46));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 3, 2, tuning46));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 4, 2, tuning46));
        // tuning47 repeats tuning41's four rows and adds 0/3 as row 5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 3, tuning47));
        // tuning48 equals tuning43 in third and sixth arguments, with first argument -1 on every
        // row.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 1, 0, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 2, 1, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 3, 1, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 4, 2, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 5, 2, tuning48));
        // tuning49's rows 1 to 5 equal tuning48's, and a sixth row with first argument 0 follows.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 1, 0, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 2, 1, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 3, 1, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 4, 2, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 5, 2, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 2, tuning49));
    }

    /**
     * Stores eleven brands and keeps each returned object in the field of the same number for
     * initModels. The first ten pass the same two flags, true second and false fifth, and all
     * eleven pass defaultUser and true at the end.
     */
    private void initBrands() {
        this.brand1 = DatabaseHelper.getInstance().createBrand(new Brand("1", true, "", "Epiphone", false, defaultUser, true));
        this.brand2 = DatabaseHelper.getInstance().createBrand(new Brand("2", true, "", "Fender", false, defaultUser, true));
        this.brand3 = DatabaseHelper.getInstance().createBrand(new Brand("3", true, "", "Gibson", false, defaultUser, true));
        this.brand4 = DatabaseHelper.getInstance().createBrand(new Brand("4", true, "", "H\u00f6fner", false, defaultUser, true));
        this.brand5 = DatabaseHelper.getInstance().createBrand(new Brand("5", true, "", "Ibanez", false, defaultUser, true));
        this.brand6 = DatabaseHelper.getInstance().createBrand(new Brand("6", true, "", "Music Man", false, defaultUser, true));
        this.brand7 = DatabaseHelper.getInstance().createBrand(new Brand("7", true, "", "Stagg", false, defaultUser, true));
        this.brand8 = DatabaseHelper.getInstance().createBrand(new Brand("8", true, "", "Takamine", false, defaultUser, true));
        this.brand9 = DatabaseHelper.getInstance().createBrand(new Brand("9", true, "", "Taylor", false, defaultUser, true));
        this.brand10 = DatabaseHelper.getInstance().createBrand(new Brand("10", true, "", "Yamaha", false, defaultUser, true));
        // brand11 is the only brand with the flags flipped: false as the second argument and true
        // as the fifth.
        this.brand11 = DatabaseHelper.getInstance().createBrand(new Brand("11", false, "", "Ernie Ball", true, defaultUser, true));


    }

    /**
     * Creates two models per brand, brand1 to brand11 in turn, so initBrands must have run first
     * or the brand argument is null. Model k gets id 1900 + k, display name "Model k" and last
     * argument k. Example: model13 is built with "1913", "Model 13", brand7 and "13".
     */
    private void initModels() {
        this.model1 = DatabaseHelper.getInstance().createModel(new Model("1901", "Model 1", this.brand1, true, "1"));
        this.model2 = DatabaseHelper.getInstance().createModel(new Model("1902", "Model 2", this.brand1, true, "2"));
        this.model3 = DatabaseHelper.getInstance().createModel(new Model("1903", "Model 3", this.brand2, true, "3"));
        this.model4 = DatabaseHelper.getInstance().createModel(new Model("1904", "Model 4", this.brand2, true, "4"));
        this.model5 = DatabaseHelper.getInstance().createModel(new Model("1905", "Model 5", this.brand3, true, "5"));
        this.model6 = DatabaseHelper.getInstance().createModel(new Model("1906", "Model 6", this.brand3, true, "6"));
        this.model7 = DatabaseHelper.getInstance().createModel(new Model("1907", "Model 7", this.brand4, true, "7"));
        this.model8 = DatabaseHelper.getInstance().createModel(new Model("1908", "Model 8", this.brand4, true, "8"));
        this.model9 = DatabaseHelper.getInstance().createModel(new Model("1909", "Model 9", this.brand5, true, "9"));
        this.model10 = DatabaseHelper.getInstance().createModel(new Model("1910", "Model 10", this.brand5, true, "10"));
        this.model11 = DatabaseHelper.getInstance().createModel(new Model("1911", "Model 11", this.brand6, true, "11"));
        this.model12 = DatabaseHelper.getInstance().createModel(new Model("1912", "Model 12", this.brand6, true, "12"));
        this.model13 = DatabaseHelper.getInstance().createModel(new Model("1913", "Model 13", this.brand7, true, "13"));
        this.model14 = DatabaseHelper.getInstance().createModel(new Model("1914", "Model 14", this.brand7, true, "14"));
        this.model15 = DatabaseHelper.getInstance().createModel(new Model("1915", "Model 15", this.brand8, true, "15"));
        this.model16 = DatabaseHelper.getInstance().createModel(new Model("1916", "Model 16", this.brand8, true, "16"));
        this.model17 = DatabaseHelper.getInstance().createModel(new Model("1917", "Model 17", this.brand9, true, "17"));
        this.model18 = DatabaseHelper.getInstance().createModel(new Model("1918", "Model 18", this.brand9, true, "18"));
        this.model19 = DatabaseHelper.getInstance().createModel(new Model("1919", "Model 19", this.brand10, true, "19"));
        this.model20 = DatabaseHelper.getInstance().createModel(new Model("1920", "Model 20", this.brand10, true, "20"));
        this.model21 = DatabaseHelper.getInstance().createModel(new Model("1921", "Model 21", this.brand11, true, "21"));
        this.model22 = DatabaseHelper.getInstance().createModel(new Model("1922", "Model 22", this.brand11, true, "22"));

    }

    /**
     * Builds a fixed list of fourteen integers and returns ArrayList.toString of it, so the result
     * is always the same string: [1, 1, 0, 0, 0, 1, 1, 180, 0, 0, 0, 0, 0, 0]. It reads no
     * instance state and touches no table. A reader of the string sees only positions, not the
     * local names, so reordering the add calls changes what each position holds.
     */
    public static String initRoadieParameters() {
        ArrayList<Integer> roadieParameters = new ArrayList<>();

        Integer openNotes = 1;
        Integer mutedNotes = 1;
        Integer systemGeneratedNotes = 0;
        Integer dampenableNotes = 0;
        Integer dampenedNotes = 0;
        Integer barrelingType = 1;
        Integer progressionType = 1;
        Integer estimatedProgressionTime = 180;
        Integer bendRecognizer = 0;
        Integer startingNote = 0;
        Integer bendingNote = 0;
        Integer releasedNote = 0;
        Integer dampenedNote = 0;
        Integer mutedNote = 0;

        // Each add(index, value) uses the next free index, which appends at the end. An index
        // above the current size would throw IndexOutOfBoundsException, so a new value must keep
        // the sequence unbroken.
        roadieParameters.add(0, openNotes);
        roadieParameters.add(1, mutedNotes);
        roadieParameters.add(2, systemGeneratedNotes);
        roadieParameters.add(3, dampenableNotes);
        roadieParameters.add(4, dampenedNotes);
        roadieParameters.add(5, barrelingType);
        roadieParameters.add(6, progressionType);
        roadieParameters.add(7, estimatedProgressionTime);
        roadieParameters.add(8, bendRecognizer);
        roadieParameters.add(9, startingNote);
        roadieParameters.add(10, bendingNote);
        roadieParameters.add(11,releasedNote);
        roadieParameters.add(12,dampenedNote);
        roadieParameters.add(13,mutedNote);

        // toString puts the elements inside square brackets, separated by a comma and a space. The
        // 180 at position 7 is the only value above 1.
        return roadieParameters.toString();

    }

    /**
     * Writes fifteen rows, each pairing a first argument with a second argument that runs 1 to 15
     * in call order. The first arguments are fifteen distinct values, so the row with first
     * argument 18 gets 1 and the one with 8 gets 15. Being static, it reads no instance fields,
     * which is why initializeData can call it on its own.
     */
    public static void initTaskProcessingOrder() {
        DatabaseHelper.getInstance().createTaskProcessingOrder(18, 1);
        DatabaseHelper.getInstance().createTaskProcessingOrder(17, 2);
        DatabaseHelper.getInstance().createTaskProcessingOrder(19, 3);
        DatabaseHelper.getInstance().createTaskProcessingOrder(20, 4);
        DatabaseHelper.getInstance().createTaskProcessingOrder(5, 5);
        DatabaseHelper.getInstance().createTaskProcessingOrder(1, 6);
        DatabaseHelper.getInstance().createTaskProcessingOrder(3, 7);
        DatabaseHelper.getInstance().createTaskProcessingOrder(12, 8);
        DatabaseHelper.getInstance().createTaskProcessingOrder(11, 9);
        DatabaseHelper.getInstance().createTaskProcessingOrder(6, 10);
        DatabaseHelper.getInstance().createTaskProcessingOrder(9, 11);
        DatabaseHelper.getInstance().createTaskProcessingOrder(4, 12);
        DatabaseHelper.getInstance().createTaskProcessingOrder(13, 13);
        DatabaseHelper.getInstance().createTaskProcessingOrder(7, 14);
        DatabaseHelper.getInstance().createTaskProcessingOrder(8, 15);
    }

    /**
     * Creates families 9 to 12 and keeps the returned objects in their fields. The next three
     * extended steps read those fields, so this has to be the first extended call on the instance.
     */
    private void initInstrumentTypeFamilyExtendedData() {
        this.instrumentTypeFamily9 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("9", "Pedal Steel Guitar", defaultUser, true, 1));
        this.instrumentTypeFamily10 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("10", "Lap Steel Guitar", defaultUser, true, 1));
        this.instrumentTypeFamily11 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("11", "Dobro Round Neck", defaultUser, true, 1));
        this.instrumentTypeFamily12 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("12", "Dobro Square Neck", defaultUser, true, 1));
    }

    /**
     * One type per new family, each naming the family field set just before. The trailing 1
     * matches the extra argument on the other extended rows.
     */
    private void initInstrumentTypeExtendedData() {
        this.instrumentType11 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("11", "Pedal Steel Guitar", this.instrumentTypeFamily9, true, true, 1));
        this.instrumentType12 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("12", "Lap Steel Guitar", this.instrumentTypeFamily10, true, true, 1));
        this.instrumentType13 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("13", "Dobro Round Neck", this.instrumentTypeFamily11, true, true, 1));
        this.instrumentType14 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("14", "Dobro Square Neck", this.instrumentTypeFamily12, true, true, 1));
    }

    /**
     * The first row adds count 8 to the guitar family for tuning87 to tuning91. The rest give
     * families 9 to 12 the sizes their tunings use: 8, 10 and 12 for instrumentTypeFamily9
     * (tuning140 to tuning144); 6, 8, 10 and 12 for instrumentTypeFamily10 (tuning117 to
     * tuning139); and 6 for instrumentTypeFamily11 and instrumentTypeFamily12.
     */
    private void initFamilyStringCountExtendedData() {
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(8, this.instrumentTypeFamily1, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(8, this.instrumentTypeFamily9, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(10, this.instrumentTypeFamily9, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(12, this.instrumentTypeFamily9, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(6, this.instrumentTypeFamily10, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(8, this.instrumentTypeFamily10, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(10, this.instrumentTypeFamily10, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(12, this.instrumentTypeFamily10, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(6, this.instrumentTypeFamily11, defaultUser, true, 1));
        DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(6, this.instrumentTypeFamily12, defaultUser, true, 1));
    }

    /**
     * Each tuning is first built into its field, then the field is overwritten with what
     * createTuning returns, so after each pair of lines the field holds the stored object that
     * initNotesExtendedData will pass on. All calls add a trailing 1 after defaultUser and true.
     * The fourth argument continues the order of the matching base group, while families 9 to 12
     * start their own groups at 1.
     */
    private void initTuningsExtendedData() {
        // tuning50 to tuning77 extend the 6-note guitar group that tuning18 left at order 10,
        // starting here at 11.
        tuning50 = new Tuning("50", "Full step down", 6, 11, instrumentTypeFamily1, defaultUser, true, 1);
        tuning50 = DatabaseHelper.getInstance().createTuning(tuning50);

        tuning51 = new Tuning("51", "Drop C#", 6, 12, instrumentTypeFamily1, defaultUser, true, 1);
        tuning51 = DatabaseHelper.getInstance().createTuning(tuning51);

        tuning52 = new Tuning("52", "Drop D flat", 6, 13, instrumentTypeFamily1, defaultUser, true, 1);
        tuning52 = DatabaseHelper.getInstance().createTuning(tuning52);

        tuning53 = new Tuning("53", "Drop E", 6, 14, instrumentTypeFamily1, defaultUser, true, 1);
        tuning53 = DatabaseHelper.getInstance().createTuning(tuning53);

        tuning54 = new Tuning("54", "Drop F", 6, 15, instrumentTypeFamily1, defaultUser, true, 1);
        tuning54 = DatabaseHelper.getInstance().createTuning(tuning54);

        tuning55 = new Tuning("55", "Drop G", 6, 16, instrumentTypeFamily1, defaultUser, true, 1);
        tuning55 = DatabaseHelper.getInstance().createTuning(tuning55);

        tuning56 = new Tuning("56", "Open E", 6, 17, instrumentTypeFamily1, defaultUser, true, 1);
        tuning56 = DatabaseHelper.getInstance().createTuning(tuning56);

        tuning57 = new Tuning("57", "Open A", 6, 18, instrumentTypeFamily1, defaultUser, true, 1);
        tuning57 = DatabaseHelper.getInstance().createTuning(tuning57);

        tuning58 = new Tuning("58", "Open B", 6, 19, instrumentTypeFamily1, defaultUser, true, 1);
        tuning58 = DatabaseHelper.getInstance().createTuning(tuning58);

        tuning59 = new Tuning("59", "Open F", 6, 20, instrumentTypeFamily1, defaultUser, true, 1);
        tuning59 = DatabaseHelper.getInstance().createTuning(tuning59);

        tuning60 = new Tuning("60", "Gsus", 6, 21, instrumentTypeFamily1, defaultUser, true, 1);
        tuning60 = DatabaseHelper.getInstance().createTuning(tuning60);

        tuning61 = new Tuning("61", "Asus2 Modal", 6, 22, instrumentTypeFamily1, defaultUser, true, 1);
        tuning61 = DatabaseHelper.getInstance().createTuning(tuning61);

        tuning62 = new Tuning("62", "New Standard Tuning", 6, 23, instrumentTypeFamily1, defaultUser, true, 1);
        tuning62 = DatabaseHelper.getInstance().createTuning(tuning62);

        tuning63 = new Tuning("63", "Standard C", 6, 24, instrumentTypeFamily1, defaultUser, true, 1);
        tuning63 = DatabaseHelper.getInstance().createTuning(tuning63);

        tuning64 = new Tuning("64", "Standard C#", 6, 25, instrumentTypeFamily1, defaultUser, true, 1);
        tuning64 = DatabaseHelper.getInstance().createTuning(tuning64);

        tuning65 = new Tuning("65", "Standard B-Barytone", 6, 26, instrumentTypeFamily1, defaultUser, true, 1);
        tuning65 = DatabaseHelper.getInstance().createTuning(tuning65);

        tuning66 = new Tuning("66", "Low C", 6, 27, instrumentTypeFamily1, defaultUser, true, 1);
        tuning66 = DatabaseHelper.getInstance().createTuning(tuning66);

        tuning67 = new Tuning("67", "Low A full step down", 6, 28, instrumentTypeFamily1, defaultUser, true, 1);
        tuning67 = DatabaseHelper.getInstance().createTuning(tuning67);

        tuning68 = new Tuning("68", "C modal", 6, 29, instrumentTypeFamily1, defaultUser, true, 1);
        tuning68 = DatabaseHelper.getInstance().createTuning(tuning68);

        tuning69 = new Tuning("69", "C6 modal", 6, 30, instrumentTypeFamily1, defaultUser, true, 1);
        tuning69 = DatabaseHelper.getInstance().createTuning(tuning69);

        tuning70 = new Tuning("70", "All Fourths", 6, 31, instrumentTypeFamily1, defaultUser, true, 1);
        tuning70 = DatabaseHelper.getInstance().createTuning(tuning70);

        tuning71 = new Tuning("71", "Double Drop D", 6, 32, instrumentTypeFamily1, defaultUser, true, 1);
        tuning71 = DatabaseHelper.getInstance().createTuning(tuning71);

        tuning72 = new Tuning("72", "Pentatonic tuning", 6, 33, instrumentTypeFamily1, defaultUser, true, 1);
        tuning72 = DatabaseHelper.getInstance().createTuning(tuning72);

        tuning73 = new Tuning("73", "Minor third tuning", 6, 34, instrumentTypeFamily1, defaultUser, true, 1);
        tuning73 = DatabaseHelper.getInstance().createTuning(tuning73);

        tuning74 = new Tuning("74", "Major third tuning", 6, 35, instrumentTypeFamily1, defaultUser, true, 1);
        tuning74 = DatabaseHelper.getInstance().createTuning(tuning74);

        tuning75 = new Tuning("75", "Augmented fourths", 6, 36, instrumentTypeFamily1, defaultUser, true, 1);
        tuning75 = DatabaseHelper.getInstance().createTuning(tuning75);

        tuning76 = new Tuning("76", "Nick Drake", 6, 37, instrumentTypeFamily1, defaultUser, true, 1);
        tuning76 = DatabaseHelper.getInstance().createTuning(tuning76);

        tuning77 = new Tuning("77", "Dobro Open G", 6, 39, instrumentTypeFamily1, defaultUser, true, 1);
        tuning77 = DatabaseHelper.getInstance().createTuning(tuning77);

        // Start of the extended 7-note guitar tunings: tuning78 to tuning86 take orders 7 to 15,
        // after tuning23's 6.
        tuning78 = new Tuning("78", "Drop F", 7, 7, instrumentTypeFamily1, defaultUser, true, 1);
        tuning78 = DatabaseHelper.getInstance().createTuning(tuning78);

        tuning79 = new Tuning("79", "Drop G", 7, 8, instrumentTypeFamily1, defaultUser, true, 1);
        tuning79 = DatabaseHelper.getInstance().createTuning(tuning79);

        // The name uses the ♯ character rather than the '#' used in other names here, so text
        // matching on one form will not find the other.
        tuning80 = new Tuning("80", "Drop G♯", 7, 9, instrumentTypeFamily1, defaultUser, true, 1);
        tuning80 = DatabaseHelper.getInstance().createTuning(tuning80);

        tuning81 = new Tuning("81", "Drop A#", 7, 10, instrumentTypeFamily1, defaultUser, true, 1);
        tuning81 = DatabaseHelper.getInstance().createTuning(tuning81);

        tuning82 = new Tuning("82", "Drop B", 7, 11, instrumentTypeFamily1, defaultUser, true, 1);
        tuning82 = DatabaseHelper.getInstance().createTuning(tuning82);


        tuning83 = new Tuning("83", "All fourths tuning", 7, 12, instrumentTypeFamily1, defaultUser, true, 1);
        tuning83 = DatabaseHelper.getInstance().createTuning(tuning83);

        tuning84 = new Tuning("84", "Russian tuning", 7, 13, instrumentTypeFamily1, defaultUser, true, 1);
        tuning84 = DatabaseHelper.getInstance().createTuning(tuning84);

        tuning85 = new Tuning("85", "Standard choro tuning", 7, 14, instrumentTypeFamily1, defaultUser, true, 1);
        tuning85 = DatabaseHelper.getInstance().createTuning(tuning85);

        tuning86 = new Tuning("86", "Thirds tuning", 7, 15, instrumentTypeFamily1, defaultUser, true, 1);
        tuning86 = DatabaseHelper.getInstance().createTuning(tuning86);


        // tuning87 opens the 8-note guitar group at order 1, and tuning88 to tuning91 take 2 to 5.
        // The guitar's count-8 row they need comes from initFamilyStringCountExtendedData, which
        // initializeData calls before this method.
        tuning87 = new Tuning("87", "Standard", 8, 1, instrumentTypeFamily1, defaultUser, true, 1);
        tuning87 = DatabaseHelper.getInstance().createTuning(tuning87);

        tuning88 = new Tuning("88", "F tuning", 8, 2, instrumentTypeFamily1, defaultUser, true, 1);
        tuning88 = DatabaseHelper.getInstance().createTuning(tuning88);

        tuning89 = new Tuning("89", "Drop E", 8, 3, instrumentTypeFamily1, defaultUser, true, 1);
        tuning89 = DatabaseHelper.getInstance().createTuning(tuning89);

        tuning90 = new Tuning("90", "Drop A + E", 8, 4, instrumentTypeFamily1, defaultUser, true, 1);
        tuning90 = DatabaseHelper.getInstance().createTuning(tuning90);

        tuning91 = new Tuning("91", "Drop D", 8, 5, instrumentTypeFamily1, defaultUser, true, 1);
        tuning91 = DatabaseHelper.getInstance().createTuning(tuning91);

        // tuning92 to tuning94 continue the 12-note guitar group at orders 7 to 9, after
        // tuning28's 6.
        tuning92 = new Tuning("92", "Split", 12, 7, instrumentTypeFamily1, defaultUser, true, 1);
        tuning92 = DatabaseHelper.getInstance().createTuning(tuning92);

        tuning93 = new Tuning("93", "Open E", 12, 8, instrumentTypeFamily1, defaultUser, true, 1);
        tuning93 = DatabaseHelper.getInstance().createTuning(tuning93);

        tuning94 = new Tuning("94", "Full Step Down", 12, 9, instrumentTypeFamily1, defaultUser, true, 1);
        tuning94 = DatabaseHelper.getInstance().createTuning(tuning94);

        // tuning95 takes order 5 in the banjo 5-note group after tuning36's 4, and tuning116 later
        // takes 6.
        tuning95 = new Tuning("95", "G Modal", 5, 5, instrumentTypeFamily7, defaultUser, true, 1);
        tuning95 = DatabaseHelper.getInstance().createTuning(tuning95);

        // tuning96 takes order 3 in the banjo 4-note group, after tuning37 and tuning38.
        tuning96 = new Tuning("96", "Chicago", 4, 3, instrumentTypeFamily7, defaultUser, true, 1);
        tuning96 = DatabaseHelper.getInstance().createTuning(tuning96);

        // tuning97 takes order 3 in the 8-note group of instrumentTypeFamily6 after tuning7 and
        // tuning33. tuning111 to tuning115 continue it at 4 to 8.
        tuning97 = new Tuning("97", "GG DD GG BD", 8, 3, instrumentTypeFamily6, defaultUser, true, 1);
        tuning97 = DatabaseHelper.getInstance().createTuning(tuning97);

        // tuning103 to tuning105 extend the 4-note group of instrumentTypeFamily2 with orders 3 to
        // 5, after tuning3 and tuning29.
        tuning103 = new Tuning("103", "C-G-D-A", 4, 3, instrumentTypeFamily2, defaultUser, true, 1);
        tuning103 = DatabaseHelper.getInstance().createTuning(tuning103);

        tuning104 = new Tuning("104", "D-G-B-E", 4, 4, instrumentTypeFamily2, defaultUser, true, 1);
        tuning104 = DatabaseHelper.getInstance().createTuning(tuning104);

        tuning105 = new Tuning("105", "Open G", 4, 5, instrumentTypeFamily2, defaultUser, true, 1);
        tuning105 = DatabaseHelper.getInstance().createTuning(tuning105);

        // tuning106 to tuning108 add orders 4 to 6 to the 4-note group of instrumentTypeFamily4.
        tuning106 = new Tuning("106", "Open G", 4, 4, instrumentTypeFamily4, defaultUser, true, 1);
        tuning106 = DatabaseHelper.getInstance().createTuning(tuning106);

        tuning107 = new Tuning("107", "C-G-D-A", 4, 5, instrumentTypeFamily4, defaultUser, true, 1);
        tuning107 = DatabaseHelper.getInstance().createTuning(tuning107);

        tuning108 = new Tuning("108", "D-G-B-E", 4, 6, instrumentTypeFamily4, defaultUser, true, 1);
        tuning108 = DatabaseHelper.getInstance().createTuning(tuning108);

        // tuning109 and tuning110 take orders 2 and 3 in the only group of instrumentTypeFamily5,
        // after tuning6.
        tuning109 = new Tuning("109", "D-G-B-E high D", 4, 2, instrumentTypeFamily5, defaultUser, true, 1);
        tuning109 = DatabaseHelper.getInstance().createTuning(tuning109);

        tuning110 = new Tuning("110", "G-C-E-A", 4, 3, instrumentTypeFamily5, defaultUser, true, 1);
        tuning110 = DatabaseHelper.getInstance().createTuning(tuning110);

        // tuning111 to tuning115 continue the 8-note group of instrumentTypeFamily6 with orders 4
        // to 8.
        tuning111 = new Tuning("111", "Sawmill", 8, 4, instrumentTypeFamily6, defaultUser, true, 1);
        tuning111 = DatabaseHelper.getInstance().createTuning(tuning111);

        tuning112 = new Tuning("112", "Cajun", 8, 5, instrumentTypeFamily6, defaultUser, true, 1);
        tuning112 = DatabaseHelper.getInstance().createTuning(tuning112);

        tuning113 = new Tuning("113", "Open G", 8, 6, instrumentTypeFamily6, defaultUser, true, 1);
        tuning113 = DatabaseHelper.getInstance().createTuning(tuning113);

        tuning114 = new Tuning("114", "Calico", 8, 7, instrumentTypeFamily6, defaultUser, true, 1);
        tuning114 = DatabaseHelper.getInstance().createTuning(tuning114);

        tuning115 = new Tuning("115", "G-D-A-D", 8, 8, instrumentTypeFamily6, defaultUser, true, 1);
        tuning115 = DatabaseHelper.getInstance().createTuning(tuning115);

        // tuning116 takes order 6 in the banjo 5-note group, after tuning95.
        tuning116 = new Tuning("116", "Drop C", 5, 6, instrumentTypeFamily7, defaultUser, true, 1);
        tuning116 = DatabaseHelper.getInstance().createTuning(tuning116);

        // 6 STRING TUNINGS

        tuning117 = new Tuning("117", "C6 Tuning", 6, 1, instrumentTypeFamily10, defaultUser, true, 1);
        // instrumentTypeFamily10 gets four groups, each restarting at order 1 because the order
        // counts within one family and note count. The groups are: 6 notes at 1 to 9 (tuning117 to
        // tuning125), 8 notes at 1 to 7 (tuning126 to tuning132), 10 notes at 1 to 6 (tuning133 to
        // tuning138), and 12 notes at 1 (tuning139).
        tuning117 = DatabaseHelper.getInstance().createTuning(tuning117);

        tuning118 = new Tuning("118", "Hawaiian A Tuning", 6, 2, instrumentTypeFamily10, defaultUser, true, 1);
        tuning118 = DatabaseHelper.getInstance().createTuning(tuning118);

        tuning119 = new Tuning("119", "A6 Tuning", 6, 3, instrumentTypeFamily10, defaultUser, true, 1);
        tuning119 = DatabaseHelper.getInstance().createTuning(tuning119);

        tuning120 = new Tuning("120", "C13 Tuning", 6, 4, instrumentTypeFamily10, defaultUser, true, 1);
        tuning120 = DatabaseHelper.getInstance().createTuning(tuning120);

        tuning121 = new Tuning("121", "Open A Tuning", 6, 5, instrumentTypeFamily10, defaultUser, true, 1);
        tuning121 = DatabaseHelper.getInstance().createTuning(tuning121);

        tuning122 = new Tuning("122", "Open D Tuning", 6, 6, instrumentTypeFamily10, defaultUser, true, 1);
        tuning122 = DatabaseHelper.getInstance().createTuning(tuning122);

        tuning123 = new Tuning("123", "Open E Tuning", 6, 7, instrumentTypeFamily10, defaultUser, true, 1);
        tuning123 = DatabaseHelper.getInstance().createTuning(tuning123);

        tuning124 = new Tuning("124", "Open G Tuning", 6, 8, instrumentTypeFamily10, defaultUser, true, 1);
        tuning124 = DatabaseHelper.getInstance().createTuning(tuning124);

        tuning125 = new Tuning("125", "E7 Tuning", 6, 9, instrumentTypeFamily10, defaultUser, true, 1);
        tuning125 = DatabaseHelper.getInstance().createTuning(tuning125);

        // 8 STRING TUNINGS
        tuning126 = new Tuning("126", "A6 Tuning", 8, 1, instrumentTypeFamily10, defaultUser, true, 1);
        tuning126 = DatabaseHelper.getInstance().createTuning(tuning126);

        tuning127 = new Tuning("127", "E13 - Don Helms", 8, 2, instrumentTypeFamily10, defaultUser, true, 1);
        tuning127 = DatabaseHelper.getInstance().createTuning(tuning127);

        tuning128 = new Tuning("128", "E13 - Leon McAuliffe", 8, 3, instrumentTypeFamily10, defaultUser, true, 1);
        tuning128 = DatabaseHelper.getInstance().createTuning(tuning128);

        // 8 STRING TUNINGS
        tuning129 = new Tuning("129", "C Diatonic", 8, 4, instrumentTypeFamily10, defaultUser, true, 1);
        tuning129 = DatabaseHelper.getInstance().createTuning(tuning129);

        tuning130 = new Tuning("130", "C6/A7 Tuning", 8, 5, instrumentTypeFamily10, defaultUser, true, 1);
        tuning130 = DatabaseHelper.getInstance().createTuning(tuning130);

        tuning131 = new Tuning("131", "E9 Tuning", 8, 6, instrumentTypeFamily10, defaultUser, true, 1);
        tuning131 = DatabaseHelper.getInstance().createTuning(tuning131);

        tuning132 = new Tuning("132", "A13 Tuning", 8, 7, instrumentTypeFamily10, defaultUser, true, 1);
        tuning132 = DatabaseHelper.getInstance().createTuning(tuning132);

        // 10 STRING TUNINGS
        tuning133 = new Tuning("133", "C6 Tuning", 10, 1, instrumentTypeFamily10, defaultUser, true, 1);
        tuning133 = DatabaseHelper.getInstance().createTuning(tuning133);

        tuning134 = new Tuning("134", "E13 Tuning", 10, 2, instrumentTypeFamily10, defaultUser, true, 1);
        tuning134 = DatabaseHelper.getInstance().createTuning(tuning134);

        tuning135 = new Tuning("135", "E Harp", 10, 3, instrumentTypeFamily10, defaultUser, true, 1);
        tuning135 = DatabaseHelper.getInstance().createTuning(tuning135);

        tuning136 = new Tuning("136", "E6 Tuning", 10, 4, instrumentTypeFamily10, defaultUser, true, 1);
        tuning136 = DatabaseHelper.getInstance().createTuning(tuning136);

        tuning137 = new Tuning("137", "E7 Tuning", 10, 5, instrumentTypeFamily10, defaultUser, true, 1);
        tuning137 = DatabaseHelper.getInstance().createTuning(tuning137);

        tuning138 = new Tuning("138", "A6 Tuning", 10, 6, instrumentTypeFamily10, defaultUser, true, 1);
        tuning138 = DatabaseHelper.getInstance().createTuning(tuning138);

        // 12 STRING TUNINGS
        tuning139 = new Tuning("139", "C6 - Reece Anderson", 12, 1, instrumentTypeFamily10, defaultUser, true, 1);
        tuning139 = DatabaseHelper.getInstance().createTuning(tuning139);

        // instrumentTypeFamily9 gets three groups: 8 notes at orders 1 and 2 (tuning140,
        // tuning141), 10 notes at 1 and 2 (tuning142, tuning143), and 12 notes at 1 (tuning144).
        tuning140 = new Tuning("140", "Standard B6 tuning", 8, 1, instrumentTypeFamily9, defaultUser, true, 1);
        tuning140 = DatabaseHelper.getInstance().createTuning(tuning140);

        tuning141 = new Tuning("141", "E7 tuning", 8, 2, instrumentTypeFamily9, defaultUser, true, 1);
        tuning141 = DatabaseHelper.getInstance().createTuning(tuning141);

        tuning142 = new Tuning("142", "Standard E9 tuning", 10, 1, instrumentTypeFamily9, defaultUser, true, 1);
        tuning142 = DatabaseHelper.getInstance().createTuning(tuning142);

        tuning143 = new Tuning("143", "C6 tuning", 10, 2, instrumentTypeFamily9, defaultUser, true, 1);
        tuning143 = DatabaseHelper.getInstance().createTuning(tuning143);

        tuning144 = new Tuning("144", "Standard E9/B6", 12, 1, instrumentTypeFamily9, defaultUser, true, 1);
        tuning144 = DatabaseHelper.getInstance().createTuning(tuning144);

        // tuning145 to tuning151 form the only group of instrumentTypeFamily11, 6 notes at orders
        // 1 to 7.
        tuning145 = new Tuning("145", "Standard Blues", 6, 1, instrumentTypeFamily11, defaultUser, true, 1);
        tuning145 = DatabaseHelper.getInstance().createTuning(tuning145);

        tuning146 = new Tuning("146", "Open G", 6, 2, instrumentTypeFamily11, defaultUser, true, 1);
        tuning146 = DatabaseHelper.getInstance().createTuning(tuning146);

        tuning147 = new Tuning("147", "Open C", 6, 3, instrumentTypeFamily11, defaultUser, true, 1);
        tuning147 = DatabaseHelper.getInstance().createTuning(tuning147);

        tuning148 = new Tuning("148", "Open D Vestapol", 6, 4, instrumentTypeFamily11, defaultUser, true, 1);
        tuning148 = DatabaseHelper.getInstance().createTuning(tuning148);

        tuning149 = new Tuning("149", "Crossnote A", 6, 5, instrumentTypeFamily11, defaultUser, true, 1);
        tuning149 = DatabaseHelper.getInstance().createTuning(tuning149);

        tuning150 = new Tuning("150", "John Fahey", 6, 6, instrumentTypeFamily11, defaultUser, true, 1);
        tuning150 = DatabaseHelper.getInstance().createTuning(tuning150);

        tuning151 = new Tuning("151", "Celtic", 6, 7, instrumentTypeFamily11, defaultUser, true, 1);
        tuning151 = DatabaseHelper.getInstance().createTuning(tuning151);

        // tuning152 to tuning158 form the only group of instrumentTypeFamily12, 6 notes at orders
        // 1 to 7.
        tuning152 = new Tuning("152", "Bluegrass Open G", 6, 1, instrumentTypeFamily12, defaultUser, true, 1);
        tuning152 = DatabaseHelper.getInstance().createTuning(tuning152);

        tuning153 = new Tuning("153", "Open A - High Bass", 6, 2, instrumentTypeFamily12, defaultUser, true, 1);
        tuning153 = DatabaseHelper.getInstance().createTuning(tuning153);

        tuning154 = new Tuning("154", "C6", 6, 3, instrumentTypeFamily12, defaultUser, true, 1);
        tuning154 = DatabaseHelper.getInstance().createTuning(tuning154);

        tuning155 = new Tuning("155", "Wahine Tuning", 6, 4, instrumentTypeFamily12, defaultUser, true, 1);
        tuning155 = DatabaseHelper.getInstance().createTuning(tuning155);

        tuning156 = new Tuning("156", "Hawaiian A", 6, 5, instrumentTypeFamily12, defaultUser, true, 1);
        tuning156 = DatabaseHelper.getInstance().createTuning(tuning156);

        tuning157 = new Tuning("157", "Open E - Low Bass", 6, 6, instrumentTypeFamily12, defaultUser, true, 1);
        tuning157 = DatabaseHelper.getInstance().createTuning(tuning157);

        tuning158 = new Tuning("158", "Low Bass G", 6, 7, instrumentTypeFamily12, defaultUser, true, 1);
        tuning158 = DatabaseHelper.getInstance().createTuning(tuning158);
    }

    /**
     * Writes the extended note rows, one createNote call per row, grouped in blocks of consecutive
     * calls that all pass the same tuning field. Every field named here must already hold its
     * tuning when this runs. initTuningsExtendedData assigns every tuning field read here, so it
     * has to run before this method, or else each row is built with the field's default null. The
     * blocks are not in tuning-number order, so find a tuning's rows by searching for its field
     * name. Across every row here the first argument is -1, 0 or 1, the second is always 0, the
     * third is between 0 and 11, the fourth is always true, and the sixth is between 0 and 5.
     * Inside each block the fifth argument runs 1..N with no gaps or repeats. Block sizes range
     * from 4 rows (tuning104, tuning106) to 12 rows (tuning92, tuning93, tuning94, tuning139,
     * tuning144).
     */
    private void initNotesExtendedData() {
        // Rows are cited as in initNotes, by third and sixth arguments such as 0/2, with the first
        // argument named only when not 0. tuning66 comes first although tuning50 was created
        // first. tuning66 and tuning68 differ only in row 5 (9/3 here, 11/3 there), and rows 3 to
        // 6 equal tuning12's.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning66));

        // Row 3 of tuning57 is its only row with first argument 1. The rest read 4/2, 9/2, 4/3,
        // 9/3 and 4/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning57));

        // tuning71 equals tuning13 except in its last row, 2/4 instead of 4/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning71));

        // tuning51 equals tuning15 in every third and sixth argument, with first argument 1 on all
        // rows, much as tuning18 is tuning1 with -1.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 2, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 2, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 5, 3, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 6, 4, tuning51));

        // tuning93 applies the pair pattern of tuning10 to tuning56: the second row of each pair
        // equals the matching row of tuning56, including pair four's first argument 1 on both
        // rows.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 3, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 2, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 4, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 3, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 7, 4, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 8, 3, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 9, 3, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 10, 3, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 11, 4, tuning93));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 12, 4, tuning93));

        // tuning106 for instrumentTypeFamily4 differs from tuning105 of instrumentTypeFamily2 only
        // in its first row's sixth argument, 3 instead of 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning106));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 3, tuning106));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning106));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 4, tuning106));

        // tuning56 reads 4/2, 11/2, 4/3, 7/3 with first argument 1, 11/3 and 4/4. tuning123 and
        // tuning157 further down hold the same rows for other families.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning56));

        // Rows 3 and 4 of tuning63 carry first argument 1 (9/2 and 2/3). The block starts at 0/2
        // and ends at 0/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 2, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 3, 2, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 4, 3, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 4, tuning63));

        // tuning77 reads 7/2, 11/2, 2/3, 7/3, 11/3, 2/4, the same rows tuning152 has for
        // instrumentTypeFamily12.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 2, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning77));

        // tuning62 reaches sixth 4 already at row 5, one row earlier than most 6-row guitar blocks
        // here.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 4, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning62));

        // tuning76 equals tuning14 except in row 4, which is 5/3 instead of 7/3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning76));

        // tuning70 shares its first four rows with tuning1 and ends with 0/4 and 5/4 instead of
        // 11/3 and 4/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 6, 4, tuning70));

        // tuning97 shares its first four rows with tuning7 (7/3 twice, 2/4 twice). Its last four
        // rows are 7/4 twice, 11/4 and 2/5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning97));

        // tuning104 for instrumentTypeFamily2 matches tuning109 of instrumentTypeFamily5 row for
        // row. tuning108 of instrumentTypeFamily4 differs only in its first row's sixth argument.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 4, tuning104));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning104));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning104));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning104));

        // tuning96 for the banjo family matches tuning6 and tuning108 row for row: 2/3, 7/3, 11/3,
        // 4/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning96));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning96));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning96));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning96));

        // Unlike the other 12-row blocks, tuning92's first six rows do not form pairs with a
        // shared third argument. From row 7 on it equals tuning10's rows 7 to 12.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 3, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 3, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 3, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 7, 4, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 8, 3, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 9, 3, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 10, 3, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 11, 4, tuning92));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 12, 4, tuning92));

        // tuning95 differs from tuning35 only in row 2, 2/3 instead of 0/3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 4, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning95));

        // tuning65 equals tuning17 except in its first row, 11/1 instead of 9/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning65));

        // tuning60 moves between third arguments 2, 7 and 0, reaching sixth 4 at row 5 and ending
        // 2/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning60));

        // tuning103 differs from tuning107 and tuning38 only in its first row's sixth argument, 4
        // instead of 3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 4, tuning103));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning103));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning103));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning103));

        // tuning64 shares rows 2 to 6 with tuning16, including their first arguments. Its first
        // row is 0/2 with first argument 1, where tuning16 has 11/1.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 2, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning64));

        // tuning50 equals tuning15 except in its first row, 2/2 instead of 0/2. tuning94, tuning79
        // and tuning91 reuse these six rows.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning50));

        // tuning94 applies the pair pattern of tuning10 to tuning50: the second rows read 2/2,
        // 7/2, 0/3, 5/3, 9/3, 2/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 3, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 7, 4, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 8, 3, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 9, 3, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 10, 3, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 11, 4, tuning94));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 12, 4, tuning94));

        // All seven rows of tuning81 carry first argument 1. Rows 2 to 7 equal those of tuning80,
        // and the first row is 9/1 where tuning80 has 7/2.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 1, 1, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 2, 2, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 3, 2, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 4, 3, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 6, 3, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 7, 4, tuning81));

        // tuning67 shares rows 2 to 6 with tuning50 and starts lower, at 9/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning67));

        // tuning68 equals tuning9 except in its first row, 0/2 instead of 2/2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning68));

        // tuning69 equals tuning14 except in row 2, 9/2 instead of 7/2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning69));

        // Three rows of tuning61 stay at sixth 2 (4, 9, 11) before it moves to 4/3, 9/3 and 4/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning61));

        // tuning52 equals tuning13 in every third and sixth argument, with first argument -1 on
        // all rows.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 1, 2, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 2, 2, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 3, 3, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 4, 3, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 5, 3, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 6, 4, tuning52));

        // tuning72 never reaches sixth 4: it runs from 9/1 up to 9/3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 2, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning72));

        // Rows 2, 3 and 6 of tuning73 carry first argument 1. The third arguments go 0, 2, 5, 9,
        // 0, 2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 2, 2, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 3, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 6, 4, tuning73));

        // Rows 4 to 6 of tuning74 repeat rows 1 to 3 (0, 4, and 7 with first argument 1) with the
        // sixth argument one higher.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 3, 2, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 3, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning74));

        // Rows 2, 4 and 6 of tuning58 carry first argument 1, and rows 1, 3 and 5 all have third
        // argument 11.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 6, 4, tuning58));

        // tuning59 alternates 0 and 5 through its first four rows. Row 5 is 9/3, and it ends at
        // 5/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 2, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 6, 4, tuning59));

        // tuning75 alternates 0 with first argument 0 and 5 with first argument 1, and its sixth
        // argument steps 2, 2, 3, 3, 4, 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 6, 4, tuning75));

        // Rows 5 and 6 of tuning53 carry first argument -1. Its first four rows equal the first
        // four of tuning89.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 1, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 5, 3, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 6, 3, tuning53));

        // Row 4 of tuning54 is its only row with first argument -1, 11/2.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 2, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 3, 2, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 4, 2, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning54));

        // tuning55 climbs from 7/1 to 9/3 and never reaches sixth 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 3, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning55));

        // tuning83's rows 2 to 7 equal tuning70's six rows, with 11/1 in front, as tuning2 extends
        // tuning1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 4, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 7, 4, tuning83));

        // tuning82 carries first argument 1 on rows 2, 6 and 7.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 7, 4, tuning82));

        // tuning78's first two rows both sit at sixth 1 (5 and 0). Rows 4 and 5 carry first
        // argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 1, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 3, 2, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 4, 2, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 5, 3, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 7, 4, tuning78));

        // tuning79's rows 2 to 7 equal tuning50's six rows, with 7/1 in front.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 5, 3, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning79));

        // tuning80 carries first argument 1 on every row. Its third and sixth arguments on rows 2
        // to 7 equal those of tuning79.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 1, 2, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 2, 2, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 3, 2, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 4, 3, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 6, 3, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 7, 4, tuning80));

        // tuning84's first two rows sit at sixth 1, and it then moves to 11/2 before ending 2/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 1, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 1, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning84));

        // tuning85's rows 2 to 7 equal tuning1's rows, so it differs from tuning2 only in its
        // first row, 0/2 instead of 11/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning85));

        // tuning86 repeats the sequence 4, 7 with first argument 1, and 0, raising the sixth
        // argument after each 7.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 1, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 2, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 2, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 2, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 3, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 3, tuning86));

        // tuning87's rows 2 to 8 equal tuning2's seven rows, with 5/1 and first argument 1 in
        // front.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 1, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 1, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning87));

        // tuning88's rows 2 to 8 equal tuning87's rows 2 to 8, with first argument -1. Its first
        // row is 5/1 with first argument 0.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 2, 1, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 3, 2, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 4, 2, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 5, 3, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 6, 3, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 7, 3, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 8, 4, tuning88));

        // tuning89's rows 2 to 8 equal tuning87's rows 2 to 8, and its first row is 4/1 with first
        // argument 0.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 1, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning89));

        // tuning90 equals tuning89 except in row 2, 9/1 instead of 11/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning90));

        // tuning91's rows 3 to 8 equal tuning50's six rows, preceded by 2/1 and 9/1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 1, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 3, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 6, 3, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 7, 3, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 4, tuning91));

        // In tuning105, rows 1 and 4 are identical apart from the fifth argument, both 7/4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning105));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 3, tuning105));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning105));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 4, tuning105));

        // tuning107 for instrumentTypeFamily4 matches tuning38 of the banjo family row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning107));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning107));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning107));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning107));

        // tuning108 matches tuning6 row for row, the order-1 tuning of instrumentTypeFamily5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning108));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning108));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning108));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning108));

        // tuning109 matches tuning104 row for row, as noted there.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 4, tuning109));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning109));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning109));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning109));

        // tuning110 has tuning3's third arguments 7, 0, 4, 9, with sixth 3 instead of 4 on every
        // row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning110));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 3, tuning110));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning110));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning110));

        // tuning111 has the paired layout of tuning7, with pairs 7/3, 2/4, 7/4 and 2/5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 5, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning111));

        // tuning112 is paired throughout: 5/3, 0/4, 7/4 and 2/5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 3, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 3, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 5, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning112));

        // tuning113's first three pairs equal tuning111's, and its last pair is 11/4 instead of
        // 2/5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 8, 4, tuning113));

        // tuning114's last pair, 0/5, carries first argument 1 on both rows.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 3, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 3, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 5, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 8, 5, tuning114));

        // tuning115's first three pairs equal tuning7's, and its last pair is 2/5 instead of 4/5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 5, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning115));

        // tuning116 differs from tuning8 only in row 2, 0/3 instead of 2/3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 3, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 3, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning116));

        // tuning117 matches tuning154 row for row, so the same rows appear in
        // instrumentTypeFamily10 and instrumentTypeFamily12.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning117));

        // tuning118 matches tuning121 row for row. tuning149 differs only by first argument 0 on
        // row 5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 4, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning118));

        // Rows 2, 3 and 5 of tuning119 carry first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 2, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 2, 3, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 3, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 4, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning119));

        // tuning120's rows 2 to 6 equal tuning117's, and its first row is 9/2 with first argument
        // 1.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 1, 2, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 3, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning120));

        // Same rows as tuning118 above, in the same family, with a different order.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 4, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning121));

        // tuning122 matches tuning11 row for row, and tuning148 repeats them once more.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning122));

        // tuning123 matches tuning56 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning123));

        // tuning124 matches tuning9 row for row, as do tuning146 and tuning158 further down.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning124));

        // tuning125's rows 3 to 6 equal tuning56's rows 3 to 6. Its first two rows are 4/2 and
        // 2/3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning125));

        // tuning126 repeats a four-row sequence twice: 5 with first argument 1, then 9, 0 with
        // first argument 1, and 4.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 2, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 4, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning126));

        // tuning127 carries first argument 1 on rows 4, 6 and 8.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 2, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 8, 4, tuning127));

        // tuning128 carries first argument 1 on rows 2, 4, 5 and 7.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 2, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 4, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning128));

        // In tuning129 the third argument rises every row (0, 2, 4, 5, 7, 9, 11) at sixth 3. The
        // last row wraps to 0 with the sixth raised to 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 8, 4, tuning129));

        // Row 3 of tuning130 is its only row with first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 2, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 7, 4, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning130));

        // tuning130's block above and this one each hold 8 rows. tuning131 carries first argument
        // 1 on rows 1, 5 and 6.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 1, 2, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning131));

        // tuning132's rows 2 to 8 equal tuning126's, and only its first row differs: 7/2 with
        // first argument 0 instead of 5/2 with 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 2, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 4, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning132));

        // tuning133's ten rows never carry a non-zero first argument. The sixth argument steps
        // from 1 to 4 and never drops.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 7, 3, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 3, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 9, 3, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 10, 4, tuning133));

        // tuning134 ends with rows 8 to 10 at sixth 4, two of them with first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 4, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 9, 4, tuning134));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 10, 4, tuning134));

        // In tuning135, rows 3 and 4 share third argument 5 and rows 5 and 6 share 7. The second
        // row of each pair carries first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 3, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 7, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 8, 3, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 9, 4, tuning135));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 10, 4, tuning135));

        // tuning136 starts at 11/1 and is the only 10-row block here that ends with a
        // first-argument-1 row at sixth 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 2, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 2, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 2, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 3, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 3, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 9, 3, tuning136));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 10, 4, tuning136));

        // tuning137 repeats the triple 4, 7 with first argument 1, 11 at sixth 2 and again at
        // sixth 3. Rows 9 and 10 start it a third time at sixth 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 2, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 3, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 4, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 9, 4, tuning137));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 10, 4, tuning137));

        // tuning138 carries first argument 1 on rows 3, 5, 7 and 9.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 2, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 3, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 3, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 7, 3, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 8, 3, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 9, 4, tuning138));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 10, 4, tuning138));

        // tuning139's sixth argument never drops across its twelve rows, from 1 to 4, and no row
        // has a non-zero first argument.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 1, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 1, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 1, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 2, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 2, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 2, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 7, 2, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 8, 3, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 9, 3, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 10, 3, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 11, 3, tuning139));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 12, 4, tuning139));

        // tuning140 repeats a four-row sequence: rows 5 to 8 equal rows 1 to 4 with the sixth
        // argument one higher.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 2, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 2, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 4, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 8, 4, tuning140));

        // In tuning141, rows 3 and 4 are identical apart from the fifth argument, both 4/3.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning141));

        // The last three rows of tuning142 all sit at sixth 4 and carry first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 2, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 8, 4, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 9, 4, tuning142));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 10, 4, tuning142));

        // tuning143 never uses a non-zero first argument, and its last row, 2/4, has a lower third
        // argument than the 4/4 before it.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 2, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 3, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 7, 3, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 8, 4, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 9, 4, tuning143));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 10, 4, tuning143));

        // The first row of tuning144 is the only row in this method with sixth argument 0.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 0, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 1, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 3, 1, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 1, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 2, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 6, 2, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 7, 2, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 8, 2, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 9, 3, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 10, 3, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 11, 4, tuning144));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 12, 4, tuning144));

        // tuning145 matches tuning1 row for row, in instrumentTypeFamily11.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning145));

        // tuning146 matches tuning9 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning146));

        // tuning147 matches tuning14 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning147));

        // tuning148 matches tuning11 and tuning122 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning148));

        // tuning149 matches tuning118 except for first argument 0 on row 5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning149));

        // tuning150 carries first argument 1 on every row. Its first five rows match tuning59's
        // third and sixth arguments, and its last row is 0/4 where tuning59 has 5/4.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 2, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 5, 3, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning150));

        // tuning151 matches tuning12 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning151));

        // tuning152 matches tuning77 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 2, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning152));

        // In tuning153, rows 2 and 5 are identical apart from the fifth argument, both 0/3 with
        // first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 2, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 2, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning153));

        // tuning154 matches tuning117 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning154));

        // Row 4 of tuning155 is its only row with first argument 1.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning155));

        // tuning156 differs from tuning118 only in row 5's sixth argument, 3 instead of 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 3, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning156));

        // tuning157 matches tuning56 and tuning123 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning157));

        // tuning158 matches tuning9, tuning124 and tuning146 row for row.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning158));
    }

    /**
     * Adds one tuning to each bass group, continuing its order. tuning98 takes 4 in the 5-note
     * group after tuning48, tuning99 takes 5 in the 4-note group after tuning46, and tuning100
     * takes 3 in the 6-note group after tuning49. instrumentTypeFamily8 must already be set,
     * either by initInstrumentTypeFamilies or by the reload in initializeData.
     */
    private void initBassTuningsExtendedData() {
        tuning98 = DatabaseHelper.getInstance().createTuning(new Tuning("98", "Drop C", 5, 4, instrumentTypeFamily8, defaultUser, true, 1));
        tuning99 = DatabaseHelper.getInstance().createTuning(new Tuning("99", "Low C#", 4, 5, instrumentTypeFamily8, defaultUser, true, 1));
        tuning100 = DatabaseHelper.getInstance().createTuning(new Tuning("100", "Low C", 6, 3, instrumentTypeFamily8, defaultUser, true, 1));
    }

    /**
     * Writes 5, 4 and 6 rows for tuning98 to tuning100, matching their counts, using the notation
     * of initNotes. Here the sixth argument runs from 1 to 3 and the first argument is 0 or 1.
     */
    private void initBassNotesExtendedData() {
        // tuning98's rows 3 to 5 equal tuning43's rows 3 to 5. Its first row is 0/1 with first
        // argument 1.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 1, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 1, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 1, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 2, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning98));

        // tuning99 carries first argument 1 on every row: 0/1, 5/1, 0/2, 7/2.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 1, tuning99));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 1, tuning99));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 2, tuning99));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 2, tuning99));

        // tuning100's first five rows equal tuning47's five rows, and a sixth row, 5/3, follows.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning100));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning100));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning100));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning100));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 3, tuning100));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 6, 3, tuning100));
    }

    private void initParams() {
    }

    private void createTestInstrument() {
    }

    private void initCards() {
    }
}
