/*
 * Holds one correspondence between an int flashFamilyID and two string IDs, instrumentTypeFamilyID
 * and roadieID, in the same shape as InstrumentIDConversion and InstrumentTypeIDConversion. Its
 * single constructor requires all three values up front, though setters can replace each one
 * later.
 */
package com.branotor.roadie.roadie2.classes;

public class InstrumentTypeFamilyIDConversion {

    private int flashFamilyID;
    private String instrumentTypeFamilyID;
    private String roadieID;

    public InstrumentTypeFamilyIDConversion(int flashFamilyID, String instrumentTypeFamilyID, String roadieID) {
        this.flashFamilyID = flashFamilyID;
        this.instrumentTypeFamilyID = instrumentTypeFamilyID;
        this.roadieID = roadieID;
    }

    public int getFlashFamilyID() {
        return flashFamilyID;
    }

    public void setFlashFamilyID(int flashFamilyID) {
        this.flashFamilyID = flashFamilyID;
    }

    public String getInstrumentTypeFamilyID() {
        return instrumentTypeFamilyID;
    }

    public void setInstrumentTypeFamilyID(String instrumentTypeFamilyID) {
        this.instrumentTypeFamilyID = instrumentTypeFamilyID;
    }

    public String getRoadieID() {
        return roadieID;
    }

    public void setRoadieID(String roadieID) {
        this.roadieID = roadieID;
    }

}
