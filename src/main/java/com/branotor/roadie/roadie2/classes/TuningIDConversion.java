/*
 * Pairs an integer flashTuningID with a String tuningID, scoped to the Roadie whose ID is
 * roadieID. There is no no-argument constructor, so all three values must be given at creation,
 * and each setter can change one later.
 */
package com.branotor.roadie.roadie2.classes;

public class TuningIDConversion {

    private int flashTuningID;
    private String tuningID;
    private String roadieID;

    public TuningIDConversion(int flashTuningID, String tuningID, String roadieID) {
        this.flashTuningID = flashTuningID;
        this.tuningID = tuningID;
        this.roadieID = roadieID;
    }


    public int getFlashTuningID() {
        return flashTuningID;
    }

    public void setFlashTuningID(int flashTuningID) {
        this.flashTuningID = flashTuningID;
    }

    public String getTuningID() {
        return tuningID;
    }

    public void setTuningID(String tuningID) {
        this.tuningID = tuningID;
    }

    public String getRoadieID() {
        return roadieID;
    }

    public void setRoadieID(String roadieID) {
        this.roadieID = roadieID;
    }
}
