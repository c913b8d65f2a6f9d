/*
 * Associates an InstrumentTypeFamily with a tuning held as a list of integers and an optional list
 * of Boolean expand flags, plus a change date and an active flag. The lists are stored by
 * reference, so later changes a caller makes to them show through the getters. No constructor sets
 * changedDate or isActive, and there is no no-argument constructor.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.ArrayList;
import java.util.Date;

public class InstrumentFamilyTuning {

    private InstrumentTypeFamily instrumentTypeFamily;
    private ArrayList<Integer> tuning;
    private Date changedDate;
    private boolean isActive;
    /**
     * Null unless the three-argument list constructor or setExpandList supplies it; nothing here
     * ties its length to the tuning list.
     */
    private ArrayList<Boolean> expandList;

    public InstrumentFamilyTuning(InstrumentTypeFamily instrumentTypeFamily, ArrayList<Integer> tuning) {
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.tuning = tuning;

    }

    public InstrumentFamilyTuning(InstrumentTypeFamily instrumentTypeFamily, ArrayList<Integer> tuning, ArrayList<Boolean> expandList) {
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.tuning = tuning;
        this.expandList = expandList;
    }

    public InstrumentFamilyTuning(InstrumentTypeFamily instrumentTypeFamily, ArrayList<Integer> tuning, String note) {
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.tuning = tuning;
    }

    public ArrayList<Integer> getTuning() {
        return tuning;
    }

    public void setTuning(ArrayList<Integer> tuning) {
        this.tuning = tuning;
    }

    public InstrumentTypeFamily getInstrumentTypeFamily() {
        return instrumentTypeFamily;
    }

    public void setInstrumentTypeFamily(InstrumentTypeFamily instrumentTypeFamily) {
        this.instrumentTypeFamily = instrumentTypeFamily;
    }

    public Date getChangedDate() {
        return changedDate;
    }

    public void setChangedDate(Date changedDate) {
        this.changedDate = changedDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public ArrayList<Boolean> getExpandList() { return expandList; }

    public void setExpandList(ArrayList<Boolean> expandList) { this.expandList = expandList; }
}
