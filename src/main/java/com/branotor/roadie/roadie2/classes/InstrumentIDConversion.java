/*
 * Carries one correspondence among three identifiers for an instrument: an int flashInstrumentID
 * and two string IDs, instrumentID and roadieID. It performs no lookup or conversion itself. The
 * no-argument constructor leaves the int at 0 and both strings null.
 */
package com.branotor.roadie.roadie2.classes;

public class InstrumentIDConversion {

    /**
     * Same kind of int value as the flashInstrumentID field that Instrument holds.
     */
    private int flashInstrumentID;
    private String instrumentID;
    private String roadieID;

    public InstrumentIDConversion() {

    }

    public InstrumentIDConversion(int flashInstrumentID, String instrumentID, String roadieID) {
        this.flashInstrumentID = flashInstrumentID;
        this.instrumentID = instrumentID;
        this.roadieID = roadieID;
    }

    public int getFlashInstrumentID() {
        return flashInstrumentID;
    }

    public void setFlashInstrumentID(int flashInstrumentID) {
        this.flashInstrumentID = flashInstrumentID;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getRoadieID() {
        return roadieID;
    }

    public void setRoadieID(String roadieID) {
        this.roadieID = roadieID;
    }

}
