/*
 * Mutable record for one instrument string: integer dead zone, gauge and number, a string ID, name
 * and change date as Strings, an active flag, and links to an Instrument and a Brand. Five
 * constructors fill different subsets and leave the rest at 0, null or false.
 */
package com.branotor.roadie.roadie2.classes;

public class Strings {

    private int deadZone, gauge, number;
    private Instrument instrument;
    private Brand brand;
    private String changedDate, stringID, name;
    private boolean isActive;

    public Strings() {

    }

    /**
     * Sets only name; number, gauge and deadZone stay 0 and isActive stays false.
     */
    public Strings(String name) {
        this.name = name;
    }

    /**
     * Sets only number; name and stringID stay null.
     */
    public Strings(int number) {
        this.number = number;
    }

    /**
     * Leaves stringID, instrument, brand and name null.
     */
    public Strings(boolean isActive, int deadZone, int gauge, int number) {
        this.isActive = isActive;
        this.deadZone = deadZone;
        this.gauge = gauge;
        this.number = number;
    }

    /**
     * The fullest constructor, but it still leaves name and changedDate null.
     */
    public Strings(boolean isActive, int deadZone, int gauge, int number, String stringID, Instrument instrument, Brand brand) {
        this.isActive = isActive;
        this.deadZone = deadZone;
        this.gauge = gauge;
        this.number = number;
        this.stringID = stringID;
        this.instrument = instrument;
        this.brand = brand;
    }

    public int getDeadZone() {
        return deadZone;
    }

    public void setDeadZone(int deadZone) {
        this.deadZone = deadZone;
    }

    public int getGauge() {
        return gauge;
    }

    public void setGauge(int gauge) {
        this.gauge = gauge;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStringID() {
        return stringID;
    }

    public void setStringID(String stringID) {
        this.stringID = stringID;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * changedDate is a String here, while Note and Tuning keep theirs as a Date.
     */
    public String getChangedDate() {
        return changedDate;
    }

    public void setChangedDate(String changedDate) {
        this.changedDate = changedDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
