/*
 * Holds one tuning record: which roadie, when, which instrument and string, and four int values:
 * tuningTime, tuningMu, pluckCount and maxCurrent. It only stores and returns them and computes
 * nothing from them.
 */
package com.branotor.roadie.roadie2.classes.roadieLogs;

public class RoadieTuningLog {
    private String roadieID;
    private String date;
    private String instrumentID;
    private int stringNumber;
    /**
     * No unit is fixed here; the field keeps whatever int the caller supplies.
     */
    private int tuningTime;
    private int tuningMu;
    private int pluckCount;
    private int maxCurrent;

    /**
     * Leaves the strings null and all five ints at 0, so callers filling by setters must set every
     * field they later read.
     */
    public RoadieTuningLog() {
    }

    /**
     * Eight positional arguments, five of them int, so their order must match exactly; for example
     * new RoadieTuningLog(id, date, inst, 3, 1200, 5, 4, 800) stores 3 as stringNumber, 1200 as
     * tuningTime and 800 as maxCurrent.
     */
    public RoadieTuningLog(String roadieID, String date, String instrumentID, int stringNumber, int tuningTime, int tuningMu, int pluckCount, int maxCurrent) {
        this.roadieID = roadieID;
        this.date = date;
        this.instrumentID = instrumentID;
        this.stringNumber = stringNumber;
        this.tuningTime = tuningTime;
        this.tuningMu = tuningMu;
        this.pluckCount = pluckCount;
        this.maxCurrent = maxCurrent;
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

    public int getTuningTime() {
        return tuningTime;
    }

    public void setTuningTime(int tuningTime) {
        this.tuningTime = tuningTime;
    }

    public int getTuningMu() {
        return tuningMu;
    }

    public void setTuningMu(int tuningMu) {
        this.tuningMu = tuningMu;
    }

    public int getPluckCount() {
        return pluckCount;
    }

    public void setPluckCount(int pluckCount) {
        this.pluckCount = pluckCount;
    }

    public int getMaxCurrent() {
        return maxCurrent;
    }

    public void setMaxCurrent(int maxCurrent) {
        this.maxCurrent = maxCurrent;
    }
}
