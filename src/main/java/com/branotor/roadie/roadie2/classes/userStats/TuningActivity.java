/*
 * Holds string and tuning counts for an instrument against a log date string. It is built either
 * with all four values or with only a string count and a date.
 */
package com.branotor.roadie.roadie2.classes.userStats;

public class TuningActivity {
    private int stringCount;
    private int tuningCount;
    private String instrumentId;
    private String logDate;

    public TuningActivity(int stringCount, int tuningCount, String instrumentId, String logDate) {
        this.stringCount = stringCount;
        this.tuningCount = tuningCount;
        this.instrumentId = instrumentId;
        this.logDate = logDate;
    }

    /**
     * Leaves tuningCount at 0 and instrumentId null, so readers cannot tell a zero count from one
     * that was never given; for example new TuningActivity(6, date) gives getTuningCount() 0 and
     * getInstrumentId() null.
     */
    public TuningActivity(int stringCount, String logDate) {
        this.stringCount = stringCount;
        this.logDate = logDate;
    }

    public int getStringCount() {
        return stringCount;
    }

    public void setStringCount(int stringCount) {
        this.stringCount = stringCount;
    }

    public int getTuningCount() {
        return tuningCount;
    }

    public void setTuningCount(int tuningCount) {
        this.tuningCount = tuningCount;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }
}
