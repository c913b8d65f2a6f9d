package com.branotor.roadie.database;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;

/**
 * Holds one Tuning reference per built-in tuning and writes the default notes for each through
 * DatabaseHelper. Each Note is tied to its tuning only through the field passed as its last
 * constructor argument.
 */
public class DataInitializeManager {

    /**
     * These fields are package-private and get no initializer here, so code in this package must
     * set each one before initNotes runs. Each Note takes the field's value when it is built, so
     * an unset field puts null into every Note of that block. Reassigning a field after initNotes
     * has no effect on notes already created.
     */
    Tuning tuning1;
    Tuning tuning2;
    Tuning tuning3;
    /**
     * The numbering skips 4 here, and 30 and 32 further down, so initNotes seeds nothing under
     * those numbers. A new tuning needs both a field and its own block of createNote calls.
     */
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

    /**
     * Makes one createNote call per note, fetching the DatabaseHelper singleton each time. Nothing
     * here checks for existing rows, so a second call hands every note to createNote again. If
     * createNote throws, the exception leaves this method and none of the later calls are made, so
     * notes already created stay as they are.
     */
    public void initNotes() {
        // Seed the default notes of each built-in tuning
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning1));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning1));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning2));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning2));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning3));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 4, tuning3));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 4, tuning3));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning3));

        // This block sits between tuning3 and tuning5, so createNote receives tuning7's notes
        // before tuning5's. Its eight entries come in pairs that repeat both the third and the
        // sixth value, e.g. (7, 3), (7, 3), then (2, 4), (2, 4).
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 5, tuning7));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 5, tuning7));

        // The values match tuning3 except in the first row, where the sixth argument is 3 here and
        // 4 there. Editing one block does not change the other.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning5));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 4, tuning5));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 4, tuning5));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning5));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning6));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning6));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning6));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning6));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 3, tuning8));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning8));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning9));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning9));

        // In the twelve-entry blocks (tuning10 and tuning24 to tuning28), entries come in pairs
        // that share the third value. Here the sixth value is one higher in the first entry of
        // each of the first three pairs: (4, 3), (4, 2), (9, 3), (9, 2), (2, 4), (2, 3). The last
        // three pairs are (7, 4), (7, 3), (11, 3), (11, 3), (4, 4), (4, 4).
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

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning11));
        // This is the first row with 1 as its first argument. That value appears only in scattered
        // rows, here with third value 5. It appears with 7 and 0 in tuning16.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning11));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning11));

        // The values match tuning11 except in the fourth row: (0, 7) here against (1, 5) there.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning12));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning12));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning13));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning13));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning14));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning14));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning15));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning15));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning16));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning16));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning17));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning17));

        // The third, fifth and sixth values are those of tuning1, but every row has -1 as its
        // first argument. That is the only block where -1 appears.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 1, 2, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 2, 2, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 3, 3, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 4, 3, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 5, 3, tuning18));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 6, 4, tuning18));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning19));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning19));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning20));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning20));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning21));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning21));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 2, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 4, tuning22));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning22));

        // The values match tuning21 except in the second row, where the third value is 4 here and
        // 2 there.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning23));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning23));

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

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 4, tuning29));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 4, tuning29));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 4,  tuning29));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 4, tuning29));

        // The values match tuning29 except in the first row, where the sixth argument is 3 here
        // and 4 there.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 3, tuning31));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 4, tuning31));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 4,  tuning31));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 4, tuning31));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 3, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 3, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4,  tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4,  tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 7, 4, tuning33));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning33));

        // These five rows have the same values as tuning8's. They are still separate notes with a
        // separate Tuning reference, so a change to one block has to be repeated in the other if
        // both should stay equal.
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

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 4, tuning36));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning36));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 3,  tuning36));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning36));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning36));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning37));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning37));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3,  tuning37));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning37));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning38));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning38));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4,  tuning38));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning38));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3,  tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning39));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning39));

        // These six rows have the same values as tuning1's, with the same caveat: each block is
        // written on its own, and a change to one does not reach the other.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3,  tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning40));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning40));
    }
}
