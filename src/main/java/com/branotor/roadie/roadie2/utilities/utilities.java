package com.branotor.roadie.roadie2.utilities;

public class utilities {

    /**
     * True when Integer.parseInt accepts the text, so "12" and "-3" pass while null, "" and "1.5"
     * do not.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
