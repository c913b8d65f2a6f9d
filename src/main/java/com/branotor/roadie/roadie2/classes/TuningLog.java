/*
 * One logged value from a Roadie: a log date and a string label as Strings, an integer parameter
 * ID, its integer value and the Roadie it came from. The only constructor takes all five.
 */
package com.branotor.roadie.roadie2.classes;

public class TuningLog {

    /**
     * Values 1 to 7 that callers can store in paramID to say which quantity value holds; this
     * class neither checks nor uses them.
     */
    public final static int PARAM_ID_TUNING_TIME = 1;
    public final static int PARAM_ID_TUNING_MU = 2;
    public final static int PARAM_ID_TPM = 3;
    public final static int PARAM_ID_CALIBRATION_TIME = 4;
    public final static int PARAM_ID_CALIBRATION_MU = 5;
    public final static int PARAM_ID_ANOMALY_TYPE = 6;
    public final static int PARAM_ID_MAX_CURRENT = 7;

    private String logDate, string;
    /**
     * value carries no unit of its own; its meaning depends on paramID.
     */
    private int value, paramID;
    private Roadie roadie;

    public TuningLog(String logDate, String string, int paramID, int value, Roadie roadie) {
        this.logDate = logDate;
        this.string = string;
        this.paramID = paramID;
        this.value = value;
        this.roadie = roadie;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public int getParamID() {
        return paramID;
    }

    public void setParamID(int paramID) {
        this.paramID = paramID;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Roadie getRoadie() {
        return roadie;
    }

    public void setRoadie(Roadie roadie) {
        this.roadie = roadie;
    }
}
