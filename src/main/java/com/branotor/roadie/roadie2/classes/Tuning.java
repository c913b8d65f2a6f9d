/*
 * Serializable description of a tuning: its ID and name, note count, an order value, an instrument
 * family, the owning User, a builtIn flag, an extendedData int, an active flag and a change date.
 * Every constructor with arguments marks the tuning active, while the no-argument one leaves
 * isActive false. extendedData is 0 unless it is passed to the eight-argument constructor or set
 * later. changedDate is set only through its setter.
 */
package com.branotor.roadie.roadie2.classes;

import java.io.Serializable;
import java.util.Date;

public class Tuning implements Serializable {

    private String name, tuningID;

    private int notesCount, order, extendedData;

    private InstrumentTypeFamily family;

    private User user;

    private Date changedDate;

    private boolean isActive, builtIn;

    /**
     * Leaves every field at its default, so isActive reads false until setActive(true) is called.
     */
    public Tuning() {

    }

    /**
     * Sets extendedData to 0, the same value the no-argument constructor would leave.
     */
    public Tuning(String tuningID, String name, int notesCount, int order, InstrumentTypeFamily family, User user, boolean builtIn) {
        this.tuningID = tuningID;
        this.name = name;
        this.notesCount = notesCount;
        this.order = order;
        this.family = family;
        this.user = user;
        this.builtIn = builtIn;
        this.isActive = true;
        this.extendedData = 0;
    }

    /**
     * Same as the seven-argument constructor, except that extendedData comes from the caller
     * instead of being 0.
     */
    public Tuning(String tuningID, String name, int notesCount, int order, InstrumentTypeFamily family, User user, boolean builtIn, int extendedData) {
        this.tuningID = tuningID;
        this.name = name;
        this.notesCount = notesCount;
        this.order = order;
        this.family = family;
        this.user = user;
        this.builtIn = builtIn;
        this.isActive = true;
        this.extendedData = extendedData;
    }

    /**
     * tuningID stays null until setTuningID is called.
     */
    public Tuning(String name, int notesCount, int order, InstrumentTypeFamily family, User user, boolean builtIn) {
        this.name = name;
        this.notesCount = notesCount;
        this.order = order;
        this.family = family;
        this.user = user;
        this.builtIn = builtIn;
        this.isActive = true;
        this.extendedData = 0;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    public String getTuningID() {
        return tuningID;
    }

    public void setTuningID(String tuningID) {
        this.tuningID = tuningID;
    }

    public InstrumentTypeFamily getFamily() {
        return family;
    }

    public void setFamily(InstrumentTypeFamily family) {
        this.family = family;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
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

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public int getExtendedData() {
        return extendedData;
    }

    public void setExtendedData(int extendedData) {
        this.extendedData = extendedData;
    }
}
