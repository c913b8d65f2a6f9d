/*
 * Records one startup entry for a roadie, an identifier, a date string and int voltage and memory
 * values, as a mutable bean with no logic.
 */
package com.branotor.roadie.roadie2.classes.roadieLogs;

public class RoadieStartupLog {

    private String roadieID;
    private String date;
    private int voltage;
    private int memory;

    public RoadieStartupLog() {
    }

    /**
     * voltage and memory are adjacent ints, so passing them in the wrong order stores each in the
     * other's field without error.
     */
    public RoadieStartupLog(String roadieID, String date, int voltage, int memory) {
        this.roadieID = roadieID;
        this.date = date;
        this.voltage = voltage;
        this.memory = memory;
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

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }
}
