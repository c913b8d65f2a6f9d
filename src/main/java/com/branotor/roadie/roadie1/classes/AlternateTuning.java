/*
 * Holds one alternate tuning as plain fields with getters and setters; no method checks or
 * converts a value, so each setter stores exactly what it is given and each getter returns it
 * unchanged. The selected flag sits beside the table columns and is kept only in memory.
 */
package com.branotor.roadie.roadie1.classes;

/**
 * One row of the AlternateTuning table, plus whether it is the selected one in a list.
 */
public class AlternateTuning {
    /**
     * Row key; set through setId after the object is made, since no constructor takes it and an
     * int field starts at zero.
     */
    private int id;
    private String name;
    private int number;
    private int standard;
    private String instrumentType;
    private int usageCounter;

    // Transient member for the list's visual state
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getStandard() {
        return standard;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public int get_UsageCounter() {
        return usageCounter;
    }

    public void set_UsageCounter(int usageCounter) {
        this.usageCounter = usageCounter;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
