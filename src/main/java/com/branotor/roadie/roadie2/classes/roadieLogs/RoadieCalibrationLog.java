/*
 * Carries one calibration record pairing a roadie, a date string, an instrument and a string
 * number with an int calibrationMU value. It does nothing beyond storing and returning those five
 * fields.
 */
package com.branotor.roadie.roadie2.classes.roadieLogs;

public class RoadieCalibrationLog {

    private String roadieID;
    private String date;
    private String instrumentID;
    private int stringNumber;
    private int calibrationMU;

    public RoadieCalibrationLog() {
    }

    /**
     * Parameters bind by position; stringNumber and calibrationMU are both int, so a swapped pair
     * compiles without complaint and each value lands in the other's field.
     */
    public RoadieCalibrationLog(String roadieID, String date, String instrumentID, int stringNumber, int calibrationMU) {
        this.roadieID = roadieID;
        this.date = date;
        this.instrumentID = instrumentID;
        this.stringNumber = stringNumber;
        this.calibrationMU = calibrationMU;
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

    public int getCalibrationMU() {
        return calibrationMU;
    }

    /**
     * Stored without any range check, so any int, negatives included, is accepted.
     */
    public void setCalibrationMU(int calibrationMU) {
        this.calibrationMU = calibrationMU;
    }
}
