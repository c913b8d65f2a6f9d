package com.branotor.roadie.database;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;

public class DataInitializeManager {
    /**
     * One static User shared by every instance of this class; each seeded tuning references this
     * same object. It is not final, so reassigning it changes the owner of any tunings created
     * afterwards.
     */
    public static User defaultUser = new User("0000");

    // Tunings
    Tuning tuning50, tuning51, tuning52, tuning53, tuning54, tuning55, tuning56, tuning57, tuning58, tuning59, tuning60;
    Tuning tuning61, tuning62, tuning63, tuning64, tuning65, tuning66, tuning67, tuning68, tuning69, tuning70;
    Tuning tuning71, tuning72, tuning73, tuning74, tuning75, tuning76, tuning77, tuning78, tuning79, tuning80;
    Tuning tuning81, tuning82, tuning83, tuning84, tuning85, tuning86, tuning87, tuning88, tuning89, tuning90;
    /**
     * No fields exist for ids 98 to 102; the numbering jumps from tuning97 to tuning103.
     */
    Tuning tuning91, tuning92, tuning93, tuning94, tuning95, tuning96, tuning97, tuning103, tuning104, tuning105, tuning106, tuning107;
    Tuning tuning108, tuning109, tuning110, tuning111, tuning112, tuning113, tuning114, tuning115, tuning116;
    Tuning tuning117, tuning118, tuning119, tuning120, tuning121, tuning122, tuning123, tuning124, tuning125, tuning126, tuning127;
    Tuning tuning128, tuning129, tuning130, tuning131, tuning132, tuning133, tuning134, tuning135, tuning136, tuning137;
    Tuning tuning138, tuning139, tuning140, tuning141, tuning142, tuning143, tuning144, tuning145, tuning146, tuning147;
    Tuning tuning148, tuning149, tuning150, tuning151, tuning152, tuning153, tuning154,tuning155,tuning156,tuning157,tuning158;

    // Instrument Types
    InstrumentTypeFamily instrumentTypeFamily1,instrumentTypeFamily2,instrumentTypeFamily4,instrumentTypeFamily5
            ,instrumentTypeFamily6,instrumentTypeFamily7,instrumentTypeFamily9,instrumentTypeFamily10
            ,instrumentTypeFamily11,instrumentTypeFamily12;

    /**
     * Seeds the built-in tunings by building each Tuning and passing it to DatabaseHelper's
     * createTuning, one call at a time. Every instrumentTypeFamily field and defaultUser is read
     * here, so they must be assigned before this runs, or a null family goes into the Tuning as
     * is. There is no check for existing tunings, so a second run hands the same ids to
     * createTuning again. If a call throws, the method stops: later fields stay unassigned and
     * earlier creations are not undone here.
     */
    private void initTuningsExtendedData() {
        // Every entry passes true and 1 as its last two arguments and the shared defaultUser. The
        // first argument is a distinct string in each call, while names repeat (Open G, Drop F,
        // Drop E, C-G-D-A and others), so only the first argument tells entries apart.
        tuning50 = new Tuning("50", "Full step down", 6, 11, instrumentTypeFamily1, defaultUser, true, 1);
        // The field keeps what createTuning returns, not the object built on the previous line.
        // Code that reads these fields later gets the returned instance. This build-then-replace
        // pair repeats for every tuning below.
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

        // Within family 1 and third value 6, the fourth value counts 11 to 37 and then goes to 39,
        // skipping 38.
        tuning77 = new Tuning("77", "Dobro Open G", 6, 39, instrumentTypeFamily1, defaultUser, true, 1);
        tuning77 = DatabaseHelper.getInstance().createTuning(tuning77);

        // Same name as tuning54 but a different third value, so these are separate entries. The
        // fourth value for third value 7 starts at 7 here and runs to 15.
        tuning78 = new Tuning("78", "Drop F", 7, 7, instrumentTypeFamily1, defaultUser, true, 1);
        tuning78 = DatabaseHelper.getInstance().createTuning(tuning78);

        tuning79 = new Tuning("79", "Drop G", 7, 8, instrumentTypeFamily1, defaultUser, true, 1);
        tuning79 = DatabaseHelper.getInstance().createTuning(tuning79);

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


        // For family 1 with third value 8, the fourth value starts at 1 and runs to 5.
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

        // For family 1 with third value 12, the fourth value runs 7 to 9.
        tuning92 = new Tuning("92", "Split", 12, 7, instrumentTypeFamily1, defaultUser, true, 1);
        tuning92 = DatabaseHelper.getInstance().createTuning(tuning92);

        tuning93 = new Tuning("93", "Open E", 12, 8, instrumentTypeFamily1, defaultUser, true, 1);
        tuning93 = DatabaseHelper.getInstance().createTuning(tuning93);

        tuning94 = new Tuning("94", "Full Step Down", 12, 9, instrumentTypeFamily1, defaultUser, true, 1);
        tuning94 = DatabaseHelper.getInstance().createTuning(tuning94);

        // Family 7 entries are not contiguous: tuning95 and tuning96 are here and tuning116 comes
        // much later. It continues the 5 group with 6 after this 5.
        tuning95 = new Tuning("95", "G Modal", 5, 5, instrumentTypeFamily7, defaultUser, true, 1);
        tuning95 = DatabaseHelper.getInstance().createTuning(tuning95);

        tuning96 = new Tuning("96", "Chicago", 4, 3, instrumentTypeFamily7, defaultUser, true, 1);
        tuning96 = DatabaseHelper.getInstance().createTuning(tuning96);

        // Family 6 starts here at 8 and 3. Its other entries, tuning111 to tuning115, continue the
        // same third value with fourth values 4 to 8.
        tuning97 = new Tuning("97", "GG DD GG BD", 8, 3, instrumentTypeFamily6, defaultUser, true, 1);
        tuning97 = DatabaseHelper.getInstance().createTuning(tuning97);

        tuning103 = new Tuning("103", "C-G-D-A", 4, 3, instrumentTypeFamily2, defaultUser, true, 1);
        tuning103 = DatabaseHelper.getInstance().createTuning(tuning103);

        tuning104 = new Tuning("104", "D-G-B-E", 4, 4, instrumentTypeFamily2, defaultUser, true, 1);
        tuning104 = DatabaseHelper.getInstance().createTuning(tuning104);

        tuning105 = new Tuning("105", "Open G", 4, 5, instrumentTypeFamily2, defaultUser, true, 1);
        tuning105 = DatabaseHelper.getInstance().createTuning(tuning105);

        // Family 2 already has an entry with 4 and 4 (tuning104), so the third and fourth values
        // are unique only within one family. No two calls in this method repeat the same family,
        // third and fourth values, and a new entry must pick an unused pair in its family.
        tuning106 = new Tuning("106", "Open G", 4, 4, instrumentTypeFamily4, defaultUser, true, 1);
        tuning106 = DatabaseHelper.getInstance().createTuning(tuning106);

        tuning107 = new Tuning("107", "C-G-D-A", 4, 5, instrumentTypeFamily4, defaultUser, true, 1);
        tuning107 = DatabaseHelper.getInstance().createTuning(tuning107);

        tuning108 = new Tuning("108", "D-G-B-E", 4, 6, instrumentTypeFamily4, defaultUser, true, 1);
        tuning108 = DatabaseHelper.getInstance().createTuning(tuning108);

        // Family 5 has only two entries, with third value 4 and fourth values 2 and 3.
        tuning109 = new Tuning("109", "D-G-B-E high D", 4, 2, instrumentTypeFamily5, defaultUser, true, 1);
        tuning109 = DatabaseHelper.getInstance().createTuning(tuning109);

        tuning110 = new Tuning("110", "G-C-E-A", 4, 3, instrumentTypeFamily5, defaultUser, true, 1);
        tuning110 = DatabaseHelper.getInstance().createTuning(tuning110);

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

        tuning116 = new Tuning("116", "Drop C", 5, 6, instrumentTypeFamily7, defaultUser, true, 1);
        tuning116 = DatabaseHelper.getInstance().createTuning(tuning116);

        // 6 STRING TUNINGS

        tuning117 = new Tuning("117", "C6 Tuning", 6, 1, instrumentTypeFamily10, defaultUser, true, 1);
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
        // The second 8 string heading does not restart the count: the fourth value goes on from 3
        // to 4 through 7, still in family 10.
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

        // The string headings above group only family 10 entries. From here the family switches to
        // 9, whose third values are 8, 10 and 12 under their own count starting at 1.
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

        // Families 11 and 12 each hold seven entries with third value 6 and fourth values 1 to 7.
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

        // Family 12 repeats names such as Hawaiian A and C6 that family 10 also uses, again
        // distinguished only by id and family.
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
        // The last entry is tuning158. A new tuning needs its own field declared above, a new
        // first argument and an unused fourth value for its family and third value.
        tuning158 = DatabaseHelper.getInstance().createTuning(tuning158);
    }
}
