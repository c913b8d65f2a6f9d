package com.branotor.roadie.database;

import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;

public class DataInitializeManager {

    /**
     * Static, so every instance of this class shares the same User object. It is passed as the
     * user argument of each tuning created here. Reassigning it affects only tunings constructed
     * afterwards, because those already built keep the reference they were given.
     */
    public static User defaultUser = new User("0000");

    /**
     * Passed as the family argument to all three bass tunings in initBassTuningsExtendedData. It
     * must be assigned before that method runs. A Java field that was never assigned is null, and
     * that null would be handed to each Tuning constructor unchanged.
     */
    InstrumentTypeFamily instrumentTypeFamily8;

    /**
     * One field per tuning, each named after the number that tuning is given as its first
     * constructor argument, as tuning98 is created with "98" below. initNotesExtendedData reads
     * these fields directly. Each must hold its tuning before that method runs, or the notes are
     * built with null.
     */
    Tuning tuning50;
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
    /**
     * The numbers jump from 97 to 103 here. Fields 98 to 100 are declared further down under the
     * bass guitar heading.
     */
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
     * tuning98 to tuning100 are the only tuning fields this class assigns itself, each from the
     * return value of createTuning in initBassTuningsExtendedData.
     */
    Tuning tuning99;
    Tuning tuning100;

    /**
     * Writes the extended note rows, one createNote call per row, grouped in blocks of consecutive
     * calls that all pass the same tuning field. Every field named here must already hold its
     * tuning when this runs. This class assigns only tuning98 to tuning100 itself, so the rest
     * must be set elsewhere beforehand, or each row is built with the field's default null. The
     * blocks are not in tuning-number order, so find a tuning's rows by searching for its field
     * name. Across every row here the first argument is -1, 0 or 1, the second is always 0, the
     * third is between 0 and 11, the fourth is always true, and the sixth is between 0 and 5.
     * Inside each block the fifth argument runs 1..N with no gaps or repeats. Block sizes range
     * from 4 rows (tuning104, tuning106) to 12 rows (tuning92, tuning93, tuning94, tuning139,
     * tuning144).
     */
    private void initNotesExtendedData() {
        // Each block is the full row set for one tuning. A new row is appended with the next
        // fifth-argument number, which would be 7 in this six-row block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning66));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning66));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning57));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning57));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning71));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning71));

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 2, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 2, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 5, 3, tuning51));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 6, 4, tuning51));

        // The third argument comes in equal adjacent pairs across all 12 rows: 4,4 then 11,11,
        // 4,4, 7,7, 11,11, 4,4. Within a pair the sixth argument can differ, as rows 1 and 2 show
        // with 3 then 2.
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

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning106));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 3, tuning106));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning106));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 4, tuning106));

        // The rows here are identical, argument for argument, to the tuning123 and tuning157
        // blocks. Each block is a separate set of rows, so a change made here is not carried to
        // the other two.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning56));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning56));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 2, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 3, 2, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 4, 3, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning63));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 4, tuning63));

        // Identical to the tuning152 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 2, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning77));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning77));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 4, tuning62));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning62));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning76));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning76));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning70));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 6, 4, tuning70));

        // Row 8 here passes 5 as the sixth argument, which sets the top of that argument's range.
        // Only tuning97, tuning111, tuning112, tuning114 and tuning115 reach 5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 4, tuning97));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning97));

        // Identical to the tuning109 block. tuning96 and tuning108 differ from it only in row 1,
        // whose sixth argument is 3 instead of 4.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 4, tuning104));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning104));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning104));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning104));

        // Identical to the tuning108 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning96));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning96));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning96));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning96));

        // 12 rows. Only rows 7 to 12 form equal adjacent pairs of the third argument (7,7 then
        // 11,11, then 4,4). Rows 1 to 6 all differ, and rows 1 and 3 pass 1 as the first argument.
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

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 4, tuning95));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning95));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning65));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning65));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning60));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning60));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 4, tuning103));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning103));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning103));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning103));

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 2, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning64));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning64));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning50));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning50));

        // Like tuning93, the 12 rows come in adjacent pairs of equal third argument: 2,2 then 7,7,
        // 0,0, 5,5, 9,9, 2,2.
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

        // Every row in this block passes 1 as the first argument. tuning51, tuning80 and tuning150
        // do the same for all their rows.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 1, 1, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 2, 2, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 3, 3, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 4, 3, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 6, 3, tuning81));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 7, 4, tuning81));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning67));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning67));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning68));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning68));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning69));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning69));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning61));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning61));

        // Every row in this block passes -1 as the first argument. The only other rows using -1
        // are tuning53 rows 5 and 6, tuning54 row 4 and tuning88 rows 2 to 8.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 1, 2, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 2, 2, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 3, 3, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 4, 3, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 5, 3, tuning52));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 6, 4, tuning52));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 1, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 2, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning72));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning72));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 2, 2, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 3, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning73));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 6, 4, tuning73));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 3, 2, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 3, tuning74));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning74));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning58));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 6, 4, tuning58));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 2, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning59));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 6, 4, tuning59));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning75));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 6, 4, tuning75));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 1, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 5, 3, tuning53));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 6, 3, tuning53));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 2, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 3, 2, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 4, 2, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning54));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning54));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 5, 3, tuning55));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning55));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 4, tuning83));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 7, 4, tuning83));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 1, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning82));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 7, 4, tuning82));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 1, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 3, 2, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 4, 2, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 5, 3, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning78));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 7, 4, tuning78));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 1, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 2, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 2, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 3, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 5, 3, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning79));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning79));

        // All 7 rows pass 1 as the first argument. The third and sixth arguments in rows 2 to 7
        // match those in tuning81.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 1, 2, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 2, 2, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 3, 2, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 4, 3, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 6, 3, tuning80));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 7, 4, tuning80));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 1, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 1, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning84));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning84));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 2, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 2, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 3, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning85));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning85));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 1, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 2, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 2, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 2, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 3, tuning86));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 3, tuning86));

        // Differs from tuning89 only in row 1, which has first argument 1 and third argument 5
        // instead of 0 and 4. Rows 2 to 8 are the same.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 1, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 1, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning87));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning87));

        // Row 1 passes 0 as the first argument, and rows 2 to 8 all pass -1. This block has the
        // longest run of -1 in the file.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 2, 1, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 3, 2, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 4, 2, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 5, 3, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 6, 3, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 7, 3, tuning88));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 8, 4, tuning88));

        // Matches tuning87 in rows 2 to 8. tuning90 differs from it only in row 2, where the third
        // argument is 9 instead of 11.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 1, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning89));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning89));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 2, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 3, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 3, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning90));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning90));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 1, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 3, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 6, 3, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 7, 3, tuning91));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 4, tuning91));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning105));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 3, tuning105));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning105));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 4, tuning105));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning107));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning107));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning107));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 4, tuning107));

        // Identical to the tuning96 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 3, tuning108));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning108));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning108));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning108));

        // Identical to the tuning104 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 4, tuning109));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning109));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 3, tuning109));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning109));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning110));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 3, tuning110));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning110));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning110));

        // Rows 7 and 8 pass 5 as the sixth argument, the highest value used in the file. This
        // block matches tuning97 in rows 1 to 6 and differs from it only in rows 7 and 8.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 5, tuning111));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning111));

        // Rows 7 and 8 pass 5 as the sixth argument, the same top value as tuning111 and
        // tuning115.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 3, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 2, 3, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 4, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 5, tuning112));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning112));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 6, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 4, tuning113));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 8, 4, tuning113));

        // Rows 7 and 8 pass 5 as the sixth argument and 1 as the first. They are the only rows in
        // this block where the first argument is not 0.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 3, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 3, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 5, tuning114));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 8, 5, tuning114));

        // Rows 7 and 8 pass 5 as the sixth argument. Rows 1 to 4 are the same as in tuning111 and
        // tuning113.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 3, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 3, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 4, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 5, tuning115));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 8, 5, tuning115));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 4, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 2, 3, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 4, 3, tuning116));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 5, 4, tuning116));

        // Identical to the tuning154 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning117));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning117));

        // Identical to the tuning121 block. tuning149 differs from both only in row 5, which has 0
        // instead of 1 as the first argument.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 4, tuning118));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning118));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 2, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 2, 3, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 3, 3, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 4, tuning119));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning119));

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 1, 2, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 3, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning120));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning120));

        // Identical to the tuning118 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 4, tuning121));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning121));

        // Identical to the tuning148 block. tuning155 differs from it in rows 2 and 5.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning122));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning122));

        // Identical to the tuning56 and tuning157 blocks. Edit each block on its own if they are
        // to stay the same.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning123));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning123));

        // Identical to the tuning146 and tuning158 blocks.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning124));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning124));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning125));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning125));

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 2, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 4, tuning126));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning126));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 2, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 7, 4, tuning127));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 8, 4, tuning127));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 2, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 4, tuning128));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning128));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 4, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning129));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 8, 4, tuning129));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 2, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 7, 4, tuning130));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning130));

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 1, 2, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning131));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning131));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 2, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 3, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 7, 4, tuning132));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning132));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 5, true, 1, 1, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 6, 2, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 7, 3, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 3, tuning133));
        // The sixth argument runs 1,1 then 2,2,2,2 then 3,3,3, then 4. This block and tuning139
        // are the only ones whose sixth argument never falls.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 9, 3, tuning133));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 10, 4, tuning133));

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

        // 12 rows. The sixth argument rises in steps from 1 to 4 without ever going back down.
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

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 1, 2, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 2, 2, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 3, 2, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 4, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 5, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 6, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 7, 3, tuning140));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 2, true, 8, 4, tuning140));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 4, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 5, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 3, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 7, 4, tuning141));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 8, 4, tuning141));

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

        // This block's first row is the only place in the file where the sixth argument is 0,
        // which sets the low end of that argument's range. At 12 rows it is also one of the
        // longest blocks.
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

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning145));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning145));

        // Identical to the tuning124 and tuning158 blocks.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning146));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning146));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 2, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 3, 3, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning147));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning147));

        // Identical to the tuning122 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning148));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning148));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning149));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning149));

        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 2, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 2, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 3, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 9, true, 5, 3, tuning150));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 6, 4, tuning150));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 5, 3, tuning151));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning151));

        // Identical to the tuning77 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 1, 2, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning152));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning152));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 1, 2, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 2, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 3, tuning153));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning153));

        // Identical to the tuning117 block.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 3, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 4, tuning154));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning154));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 4, 3, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning155));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning155));

        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 2, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 3, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 5, 3, tuning156));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning156));

        // Identical to the tuning56 and tuning123 blocks.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 2, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 2, 2, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 3, 3, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 3, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning157));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 6, 4, tuning157));

        // Identical to the tuning124 and tuning146 blocks.
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 2, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 2, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 3, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 3, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 5, 3, tuning158));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 6, 4, tuning158));
    }

    /**
     * Creates the three bass tunings and stores what createTuning returns in tuning98, tuning99
     * and tuning100. It must run before initBassNotesExtendedData, which reads those fields. Until
     * they are assigned they still hold Java's default null, and that null would be passed into
     * every bass Note. In the shown data each tuning's third constructor argument equals the
     * number of notes created for it: 5 for tuning98, 4 for tuning99 and 6 for tuning100. Adding
     * or removing a row in a bass block below breaks that match unless this argument changes with
     * it.
     */
    private void initBassTuningsExtendedData() {
        // The first argument repeats the number in the field name: "98" for tuning98, "99" and
        // "100" for the next two. The last three arguments are the same for all three tunings:
        // defaultUser, true and 1.
        tuning98 = DatabaseHelper.getInstance().createTuning(new Tuning("98", "Drop C", 5, 4, instrumentTypeFamily8, defaultUser, true, 1));
        tuning99 = DatabaseHelper.getInstance().createTuning(new Tuning("99", "Low C#", 4, 5, instrumentTypeFamily8, defaultUser, true, 1));
        tuning100 = DatabaseHelper.getInstance().createTuning(new Tuning("100", "Low C", 6, 3, instrumentTypeFamily8, defaultUser, true, 1));
    }

    /**
     * Writes the note rows for the three bass tunings, one createNote call per row, in blocks
     * separated by blank lines. It depends on initBassTuningsExtendedData having run first,
     * because every row passes one of the tuning98..tuning100 fields. Within each block the fifth
     * argument counts 1, 2, 3 and so on with no gap or repeat. A new row takes the next number,
     * and that block's row count then no longer equals its tuning's third argument.
     */
    private void initBassNotesExtendedData() {
        // Only row 1 of this block passes 1 as the first argument. Five rows in total, matching
        // tuning98's third constructor argument, 5.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 1, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 2, 1, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 1, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 2, tuning98));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning98));

        // Every row passes 1 as the first argument. The four rows match tuning99's third
        // constructor argument, 4.
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 1, 1, tuning99));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 5, true, 2, 1, tuning99));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 0, true, 3, 2, tuning99));
        DatabaseHelper.getInstance().createNote(new Note(1, 0, 7, true, 4, 2, tuning99));

        // Six rows, matching tuning100's third constructor argument, 6. The sixth argument climbs
        // 1,1,2,2,3,3.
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
