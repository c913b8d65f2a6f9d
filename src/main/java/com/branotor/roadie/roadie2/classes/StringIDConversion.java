/*
 * Pairs an integer flashStringID with a String stringID, scoped to the Roadie whose ID is
 * roadieID. The only constructor requires all three values, and each setter can change one later.
 */
package com.branotor.roadie.roadie2.classes;

public class StringIDConversion {

    private int flashStringID;
    private String stringID;
    private String roadieID;

    public StringIDConversion(int flashStringID, String stringID, String roadieID) {
        this.flashStringID = flashStringID;
        this.stringID = stringID;
        this.roadieID = roadieID;
    }

    public int getFlashStringID() {
        return flashStringID;
    }

    public void setFlashStringID(int flashStringID) {
        this.flashStringID = flashStringID;
    }

    public String getStringID() {
        return stringID;
    }

    public void setStringID(String stringID) {
        this.stringID = stringID;
    }

    public String getRoadieID() {
        return roadieID;
    }

    public void setRoadieID(String roadieID) {
        this.roadieID = roadieID;
    }
}
