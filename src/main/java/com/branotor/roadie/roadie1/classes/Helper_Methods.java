/*
 * Groups static utilities that share no state. One builds a text dump of the instruments and
 * strings read through DatabaseHelper. One swaps sharp and flat characters for letters drawn in a
 * bundled font, but only on one device model. The others convert note names between letter and
 * solfège naming, map a width to one of five thickness dimension resources, and build starter
 * string sets for four instruments. Each method works only from its arguments and the app
 * resources, so they can be called in any order.
 */
package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class Helper_Methods {

    /**
     * Starts with one header line giving the instrument count. Then, for each instrument, it adds
     * a line with its zero-based position in the list and its name, followed by one line per
     * string showing that string's stored number and name. With no instruments the result is just
     * "Instruments count: 0" and a newline.
     */
    public static String printDatabaseDump(DatabaseHelper db) {
        String ret = "";
        List<Instrument> instruments = db.getAllInstruments();
        ret += "Instruments count: " + instruments.size() + "\n";
        for (int i = 0; i < instruments.size(); i++) {
            ret += "Instrument #" + i + ": '" + instruments.get(i).getName() + "' with strings: \n";

            // Strings are fetched by instrument id, so building the dump makes one
            // getAllMusicStrings call per instrument on top of the single getAllInstruments call.
            List<MusicString> strings = db.getAllMusicStrings(instruments.get(i).getId());

            for (int j = 0; j < strings.size(); j++) {
                ret += "String #" + strings.get(j).getNumber() + ": " + strings.get(j).getName() + "\n";
            }
        }
        return ret;
    }

    public static void Log(String tag, String msg) {
    }

    public static void appendLog(String text) {
    }

    /**
     * Returns a SpannableStringBuilder with any FlatSharpen symbols replaced with a special
     * font. On a Samsung Galaxy S4, for the string passed in, any 'sharp' characters will
     * be replaced with 'G' and any 'flat' characters will be replaced with 'H'.
     *
     * @return outputString with special characters replaced
     */
    public static SpannableStringBuilder returnFlatSharpenedString(String inputString, Context context) {
        // The font asset is loaded on every call, even when the model check below fails and the
        // input comes back unchanged.
        Typeface roadieLetters_Typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MetDemo.ttf");
        SpannableStringBuilder outputString;


        // Only an exact, case-sensitive match on the model string triggers substitution; any other
        // model gets a plain builder holding the input with no spans.
        if (Build.MODEL.compareTo("Samsung Galaxy S4") == 0) {
            outputString = new SpannableStringBuilder(inputString);
            for (int i = 0; i < inputString.length(); i++) {
                if (inputString.charAt(i) == '♯' || inputString.charAt(i) == '♭') {
                    // Each replacement swaps one character for one character, so the builder keeps
                    // the input's length and index i still lines up in both strings; in "F♯m" the
                    // ♯ at index 1 becomes "G" at index 1.
                    outputString = outputString.replace(i, i + 1,
                            inputString.charAt(i) == '♯' ? "G" : "H");
                    // The span covers just the replaced position and carries the loaded typeface,
                    // leaving every other character unspanned.
                    outputString.setSpan(new CustomTypefaceSpan("", roadieLetters_Typeface), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // The whole builder is logged after each replacement, so an input with two
                    // symbols writes two log lines.
                    Log.d("SPAN", outputString.toString());
                }
            }
        } else {
            outputString = new SpannableStringBuilder(inputString);
        }
        return outputString;
    }

    /**
     * Changes the string name to be in the correct notation
     *
     * @return name converted to be in proper notation
     */
    public static String stringName_Notation(String notation, String name) {
        // Only exact whole-name matches are converted: "G" with SOLFEGE gives "Sol", and "Sol"
        // with LETTER gives "G". A name already in the target notation, a name with extra
        // characters, or any other notation value comes back unchanged. equals is called on both
        // arguments, so notation must not be null, and name must not be null when notation is
        // SOLFEGE or LETTER.
        String title_tv_value = name;
        if (notation.equals("SOLFEGE")) {
            if (title_tv_value.equals("C")) {
                title_tv_value = "Do";
            } else if (title_tv_value.equals("D")) {
                title_tv_value = "Re";
            } else if (title_tv_value.equals("E")) {
                title_tv_value = "Mi";
            } else if (title_tv_value.equals("F")) {
                title_tv_value = "Fa";
            } else if (title_tv_value.equals("G")) {
                title_tv_value = "Sol";
            } else if (title_tv_value.equals("A")) {
                title_tv_value = "La";
            } else if (title_tv_value.equals("B")) {
                title_tv_value = "Si";
            }
        } else if (notation.equals("LETTER")) {
            if (title_tv_value.equals("Do")) {
                title_tv_value = "C";
            } else if (title_tv_value.equals("Re")) {
                title_tv_value = "D";
            } else if (title_tv_value.equals("Mi")) {
                title_tv_value = "E";
            } else if (title_tv_value.equals("Fa")) {
                title_tv_value = "F";
            } else if (title_tv_value.equals("Sol")) {
                title_tv_value = "G";
            } else if (title_tv_value.equals("La")) {
                title_tv_value = "A";
            } else if (title_tv_value.equals("Si")) {
                title_tv_value = "B";
            }
        }
        return title_tv_value;
    }

    /**
     * Chooses among five half-open width bands: below 100, 100 to under 150, 150 to under 200, 200
     * to under 300, and 300 or more. For example, 150 selects string_thickness_3 and 299.9 selects
     * string_thickness_4. A NaN width fails every comparison and lands in the last band. The
     * result is the dimension in pixels as getDimensionPixelSize resolves it.
     */
    public static int determineStringThickness(double miniGraphWidth, Context context) {
        int returnPixelValue = 0;
        if (miniGraphWidth < 100) {
            returnPixelValue = context.getResources().getDimensionPixelSize(R.dimen.string_thickness_1);
        } else if (miniGraphWidth >= 100 && miniGraphWidth < 150) {
            returnPixelValue = context.getResources().getDimensionPixelSize(R.dimen.string_thickness_2);
        } else if (miniGraphWidth >= 150 && miniGraphWidth < 200) {
            returnPixelValue = context.getResources().getDimensionPixelSize(R.dimen.string_thickness_3);
        } else if (miniGraphWidth >= 200 && miniGraphWidth < 300) {
            returnPixelValue = context.getResources().getDimensionPixelSize(R.dimen.string_thickness_4);
        } else {
            returnPixelValue = context.getResources().getDimensionPixelSize(R.dimen.string_thickness_5);
        }
        return returnPixelValue;
    }

    /**
     * Name and octave are paired by index, so string 0 is E in octave 2 and string 5 is E in
     * octave 4. Id and instrument id are never set here and stay 0.
     */
    public static List<MusicString> create_Dummy_6_String_Guitar() {
        String[] starterNames = {"E", "A", "D", "G", "B", "E"};
        int[] starterOctaves = {2, 2, 3, 3, 3, 4};
        String[] starterAlterations = {"", "", "", "", "", ""};
        List<MusicString> dummy_strings = new ArrayList<>();
        for (int i = 0; i < starterNames.length; i++) {
            MusicString tempMusicString = new MusicString();
            tempMusicString.setName(starterNames[i]);
            // The number is the array position, so numbering starts at 0, not 1.
            tempMusicString.setNumber(i);
            tempMusicString.setOctave(starterOctaves[i]);
            tempMusicString.setAlteration(starterAlterations[i]);
            // Every starter string in these builders gets zero cents, zero dead zone, an empty
            // alteration and muIndex 1.
            tempMusicString.setCents(0);
            tempMusicString.setDeadZone(0);
            tempMusicString.setMuIndex(1);

            dummy_strings.add(tempMusicString);
        }
        return dummy_strings;
    }

    /**
     * Four strings, G, C, E and A, all in octave 4 and numbered 0 to 3.
     */
    public static List<MusicString> create_Dummy_4_String_Ukulele() {
        String[] starterNames = {"G", "C", "E", "A"};
        int[] starterOctaves = {4, 4, 4, 4};
        String[] starterAlterations = {"", "", "", ""};
        List<MusicString> dummy_strings = new ArrayList<>();
        for (int i = 0; i < starterNames.length; i++) {
            MusicString tempMusicString = new MusicString();
            tempMusicString.setName(starterNames[i]);
            tempMusicString.setNumber(i);
            tempMusicString.setDeadZone(0);
            tempMusicString.setOctave(starterOctaves[i]);
            tempMusicString.setAlteration(starterAlterations[i]);
            tempMusicString.setCents(0);
            tempMusicString.setMuIndex(1);

            dummy_strings.add(tempMusicString);
        }
        return dummy_strings;
    }

    /**
     * Pairs G3, D4, A4 and E5 by index; the setters run in a different order from the guitar
     * builder, but each string ends with the same defaults.
     */
    public static List<MusicString> create_Dummy_4_String_Mandolin() {
        String[] starterNames = {"G", "D", "A", "E"};
        int[] starterOctaves = {3, 4, 4, 5};
        String[] starterAlterations = {"", "", "", ""};
        List<MusicString> dummy_strings = new ArrayList<>();
        for (int i = 0; i < starterNames.length; i++) {
            MusicString tempMusicString = new MusicString();
            tempMusicString.setName(starterNames[i]);
            tempMusicString.setNumber(i);
            tempMusicString.setDeadZone(0);
            tempMusicString.setAlteration(starterAlterations[i]);
            tempMusicString.setCents(0);
            tempMusicString.setOctave(starterOctaves[i]);
            tempMusicString.setMuIndex(1);

            dummy_strings.add(tempMusicString);
        }
        return dummy_strings;
    }

    /**
     * Five strings paired by index, so string 0 is G4 and strings 1 to 4 are D3, G3, B3 and D4.
     */
    public static List<MusicString> create_Dummy_5_String_Banjo() {
        String[] starterNames = {"G", "D", "G", "B", "D"};
        int[] starterOctaves = {4, 3, 3, 3, 4};
        String[] starterAlterations = {"", "", "", "", ""};
        List<MusicString> dummy_strings = new ArrayList<>();
        for (int i = 0; i < starterNames.length; i++) {
            MusicString tempMusicString = new MusicString();
            tempMusicString.setName(starterNames[i]);
            tempMusicString.setNumber(i);
            tempMusicString.setDeadZone(0);
            tempMusicString.setAlteration(starterAlterations[i]);
            tempMusicString.setCents(0);
            tempMusicString.setOctave(starterOctaves[i]);
            tempMusicString.setMuIndex(1);

            dummy_strings.add(tempMusicString);
        }
        return dummy_strings;
    }
}
