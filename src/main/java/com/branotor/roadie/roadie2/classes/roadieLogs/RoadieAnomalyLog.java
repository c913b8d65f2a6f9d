/*
 * Carries one anomaly record: string identifiers for the roadie, date and instrument, plus an int
 * string number and anomaly type, read and written only through plain accessors.
 */
package com.branotor.roadie.roadie2.classes.roadieLogs;

public class RoadieAnomalyLog {

    private String roadieID;
    /**
     * Kept as a String, so no date format is parsed or enforced here; whatever text the caller
     * passes is stored as is.
     */
    private String date;
    private String instrumentID;
    private int stringNumber;
    private int anomalyType;

    /**
     * Leaves the three strings null and both ints at 0, so a 0 cannot be told apart from an unset
     * value.
     */
    public RoadieAnomalyLog() {
    }

    public RoadieAnomalyLog(String roadieID, String date, String instrumentID, int stringNumber, int anomalyType) {
        this.roadieID = roadieID;
        this.date = date;
        this.instrumentID = instrumentID;
        this.stringNumber = stringNumber;
        this.anomalyType = anomalyType;
    }

    public String getRoadieID() {
        return roadieID;
    }

    public void setRoadieID(String roadieID) {
        this.roadieID = roadieID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public int getStringNumber() {
        return stringNumber;
    }

    public void setStringNumber(int stringNumber) {
        this.stringNumber = stringNumber;
    }

    public int getAnomalyType() {
        return anomalyType;
    }

    public void setAnomalyType(int anomalyType) {
        this.anomalyType = anomalyType;
    }
}
