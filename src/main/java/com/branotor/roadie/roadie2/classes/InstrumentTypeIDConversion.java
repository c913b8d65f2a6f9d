/*
 * Holds one correspondence between an int flashTypeID and two string IDs, instrumentTypeID and
 * roadieID. Unlike InstrumentIDConversion, it has no no-argument constructor, so every instance
 * starts with all three values given; the setters can change any of them afterwards.
 */
package com.branotor.roadie.roadie2.classes;

public class InstrumentTypeIDConversion {

    private int flashTypeID;
    private String instrumentTypeID;
    private String roadieID;

    public InstrumentTypeIDConversion(int flashTypeID, String instrumentTypeID, String roadieID) {
        this.flashTypeID = flashTypeID;
        this.instrumentTypeID = instrumentTypeID;
        this.roadieID = roadieID;
    }

    public int getFlashTypeID() {
        return flashTypeID;
    }

    public void setFlashTypeID(int flashTypeID) {
        this.flashTypeID = flashTypeID;
    }

    public String getInstrumentTypeID() {
        return instrumentTypeID;
    }

    public void setInstrumentTypeID(String instrumentTypeID) {
        this.instrumentTypeID = instrumentTypeID;
    }

    public String getRoadieID() {
        return roadieID;
    }

    public void setRoadieID(String roadieID) {
        this.roadieID = roadieID;
    }

}
