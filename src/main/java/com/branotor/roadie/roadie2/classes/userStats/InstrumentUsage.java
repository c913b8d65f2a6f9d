/*
 * Pairs an instrument id and name with two int counts, stringCount and tuningCount, as a small
 * mutable holder.
 */
package com.branotor.roadie.roadie2.classes.userStats;

public class InstrumentUsage {
    private int stringCount;
    private int tuningCount;
    private String instrumentId;
    private String instrumentName;

    /**
     * This is the only constructor, so every instance starts with all four values supplied. The
     * two leading ints bind by position, so stringCount and tuningCount must not be swapped.
     */
    public InstrumentUsage(int stringCount, int tuningCount, String instrumentId, String instrumentName) {
        this.stringCount = stringCount;
        this.tuningCount = tuningCount;
        this.instrumentId = instrumentId;
        this.instrumentName = instrumentName;
    }

    public int getStringCount() {
        return stringCount;
    }

    /**
     * Setters accept any int, negative ones included.
     */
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

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }
}
