/*
 * Describes one Roadie device with plain strings (ID, name, model number, first-use and change
 * dates, firmware and hardware versions) plus a connection flag. Six constructors fill different
 * subsets and leave the rest null or false, so no field can be assumed set. The model number is
 * read and written through getModel and setModel. getFirmwareVersionNumber turns the dotted
 * firmware string into an int.
 */
package com.branotor.roadie.roadie2.classes;

public class Roadie {

    /**
     * No constructor takes changeDate; it is set only through setChangeDate.
     */
    private String firstUse, modelNumber, name, roadieID, changeDate;
    private boolean isConnected;
    private String firmwareVersion, hardwareVersion;

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public Roadie() {

    }

    public Roadie(String roadieID, String name) {
        this.roadieID = roadieID;
        this.name = name;
    }

    public Roadie(String name) {
        this.name = name;
    }

    public Roadie(String firstUse, String modelNumber, String name, String roadieID) {
        this.firstUse = firstUse;
        this.modelNumber = modelNumber;
        this.name = name;
        this.roadieID = roadieID;
    }

    /**
     * The only constructor that sets hardwareVersion.
     */
    public Roadie(String firstUse, String modelNumber, String name, String roadieID, boolean isConnected, String firmwareVersion, String hardwareVersion) {
        this.firstUse = firstUse;
        this.modelNumber = modelNumber;
        this.name = name;
        this.roadieID = roadieID;
        this.isConnected = isConnected;
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
    }

    public Roadie(String firstUse, String modelNumber, String name, String roadieID, boolean isConnected, String firmwareVersion) {
        this.firstUse = firstUse;
        this.modelNumber = modelNumber;
        this.name = name;
        this.roadieID = roadieID;
        this.isConnected = isConnected;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Leaves modelNumber and firmwareVersion null, so getFirmwareVersionNumber throws until
     * setFirmwareVersion is called.
     */
    public Roadie(String firstUse, String name, String roadieID, boolean isConnected) {
        this.firstUse = firstUse;
        this.name = name;
        this.roadieID = roadieID;
        this.isConnected = isConnected;
    }

    public String getFirstUse() {
        return firstUse;
    }

    public void setFirstUse(String firstUse) {
        this.firstUse = firstUse;
    }

    /**
     * Named getModel, but returns the modelNumber field.
     */
    public String getModel() {
        return modelNumber;
    }

    public void setModel(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoadieID() {
        return roadieID;
    }

    public void setRoadieID(String roadieID) {
        this.roadieID = roadieID;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    /**
     * Strips every dot and parses what is left as a decimal int: "1.2.3" becomes "123", then 123.
     * It throws NullPointerException if firmwareVersion is null. It throws NumberFormatException
     * if anything other than digits and an optional leading sign remains, as with "1.2b".
     */
    public int getFirmwareVersionNumber() {
        return Integer.parseInt(firmwareVersion.replace(".", ""));
    }
}
