package com.branotor.roadie.database;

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
 * Seeds the database with built-in brands, models, instrument families and types, string counts
 * and notes through DatabaseHelper. The instance fields carry each created object from one init
 * step to the next, so the steps must run in dependency order.
 */
public class DataInitializeManager {

    /**
     * One shared owner for every seeded brand, family and string count. Because it is static, all
     * rows built here reference the same User object.
     */
    public static User defaultUser = new User("0000");
    /**
     * Set by initBrands and read by initModels. An unset field is null in Java, so a model created
     * before its brand would be stored without one.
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
     * Read by initBassNotes, so these tunings must be assigned before that method runs.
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
     * Families must be created before initInstrumentTypeExtendedData and
     * initFamilyStringCountExtendedData, which pass these fields on as references.
     */
    InstrumentTypeFamily instrumentTypeFamily1;
    InstrumentTypeFamily instrumentTypeFamily9;
    InstrumentTypeFamily instrumentTypeFamily10;
    InstrumentTypeFamily instrumentTypeFamily11;
    InstrumentTypeFamily instrumentTypeFamily12;
    InstrumentType instrumentType11;
    InstrumentType instrumentType12;
    InstrumentType instrumentType13;
    InstrumentType instrumentType14;

    /**
     * Each note is tied to its tuning through the last argument. The fifth argument counts 1, 2, 3
     * and so on within each tuning, so the number of rows per tuning sets its note count. For
     * example, tuning41 has 4 notes and tuning44 has 6. Adding a note means continuing that
     * tuning's sequence.
     */
    private void initBassNotes() {
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning41));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning41));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning41));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning41));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 1, 1, tuning42));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning42));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning42));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning42));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 0, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 1, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 1, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 2, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning43));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 1, 0, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 2, 1, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 3, 1, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 4, 2, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 5, 2, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 6, 3, tuning44));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 1, 1, tuning45));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 2, 1, tuning45));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning45));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 4, 2, tuning45));
        // tuning46, tuning48 and tuning49 pass -1 as the first argument, where the other tunings
        // pass 0.
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 1, 1, tuning46));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 2, 1, tuning46));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 3, 2, tuning46));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 4, 2, tuning46));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 4, true, 1, 1, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 9, true, 2, 1, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 2, true, 3, 2, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 7, true, 4, 2, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 0, true, 5, 3, tuning47));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 1, 0, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 2, 1, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 3, 1, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 4, 2, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 5, 2, tuning48));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 11, true, 1, 0, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 4, true, 2, 1, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 9, true, 3, 1, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 2, true, 4, 2, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(-1, 0, 7, true, 5, 2, tuning49));
        DatabaseHelper.getInstance().createNote(new Note(0, 0, 11, true, 6, 2, tuning49));
    }

    /**
     * Brand ids are the strings "1" to "11". initModels depends on this order because it reads
     * brand1 to brand11 directly. brand11 is the only entry with the second and fifth flags
     * swapped (false, true instead of true, false).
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
        this.brand11 = DatabaseHelper.getInstance().createBrand(new Brand("11", false, "", "Ernie Ball", true, defaultUser, true));


    }

    /**
     * Two models per brand. The id "19NN" and the last argument "NN" share the same number, so
     * Model 7 is "1907" with "7". Keep both in step when adding rows.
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
     * Builds a fixed-position list of 14 integer settings and returns its text form. Readers of
     * the string depend on each value's index, so entries can only be appended, never reordered.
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

        // Indices are added in ascending order from 0. Each add(i, v) therefore lands at the end
        // of the list. A skipped or out-of-order index would shift later values or throw
        // IndexOutOfBoundsException.
        roadieParameters.add(0, openNotes);
        roadieParameters.add(1, mutedNotes);
        roadieParameters.add(2, systemGeneratedNotes);
        roadieParameters.add(3, dampenableNotes);
        roadieParameters.add(4, dampenedNotes);
        roadieParameters.add(5, barrelingType);
        roadieParameters.add(6, progressionType);
        // The only entry that is not 0 or 1.
        roadieParameters.add(7, estimatedProgressionTime);
        roadieParameters.add(8, bendRecognizer);
        roadieParameters.add(9, startingNote);
        roadieParameters.add(10, bendingNote);
        roadieParameters.add(11,releasedNote);
        roadieParameters.add(12,dampenedNote);
        roadieParameters.add(13,mutedNote);

        // ArrayList.toString gives "[1, 1, 0, 0, 0, 1, 1, 180, 0, 0, 0, 0, 0, 0]", with ", "
        // between values and square brackets around them.
        return roadieParameters.toString();

    }

    /**
     * The second argument runs 1 to 15 in call order with no gaps or repeats. Each first argument
     * appears once, and 2, 10, 14, 15 and 16 never appear. To insert an entry, renumber every
     * later second argument so the sequence stays unbroken.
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
     * Family ids "9" to "12". Must run before initInstrumentTypeExtendedData and
     * initFamilyStringCountExtendedData, which read these fields.
     */
    private void initInstrumentTypeFamilyExtendedData() {
        this.instrumentTypeFamily9 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("9", "Pedal Steel Guitar", defaultUser, true, 1));
        this.instrumentTypeFamily10 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("10", "Lap Steel Guitar", defaultUser, true, 1));
        this.instrumentTypeFamily11 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("11", "Dobro Round Neck", defaultUser, true, 1));
        this.instrumentTypeFamily12 = DatabaseHelper.getInstance().createInstrumentTypeFamily(new InstrumentTypeFamily("12", "Dobro Square Neck", defaultUser, true, 1));
    }

    /**
     * Type ids 11 to 14 do not match their family ids 9 to 12. The pairing comes from the field
     * passed in, not from the number, so type 11 belongs to family 9.
     */
    private void initInstrumentTypeExtendedData() {
        this.instrumentType11 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("11", "Pedal Steel Guitar", this.instrumentTypeFamily9, true, true, 1));
        this.instrumentType12 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("12", "Lap Steel Guitar", this.instrumentTypeFamily10, true, true, 1));
        this.instrumentType13 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("13", "Dobro Round Neck", this.instrumentTypeFamily11, true, true, 1));
        this.instrumentType14 = DatabaseHelper.getInstance().createInstrumentType(new InstrumentType("14", "Dobro Square Neck", this.instrumentTypeFamily12, true, true, 1));
    }

    /**
     * One row per allowed string count for each family. Family 9 allows 8, 10 and 12. Family 10
     * allows 6, 8, 10 and 12. Families 11 and 12 allow only 6. Family 1 gains 8. Every row
     * references a family field, so the family steps must have run first.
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


}
