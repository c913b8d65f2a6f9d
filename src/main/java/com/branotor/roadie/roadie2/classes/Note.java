/*
 * Mutable, serializable value object for one note: integer alteration, cents, index, number and
 * octave, a selection flag, an active flag, a change date and an optional link to the Tuning it
 * belongs to. The constructors fill the integers and the selection flag, and the longer one also
 * attaches a Tuning. Everything else is set only through the accessors.
 */
package com.branotor.roadie.roadie2.classes;

import java.io.Serializable;
import java.util.Date;

public class Note implements Serializable {

    /**
     * All five integers stay 0 when the no-argument constructor is used.
     */
    private int alteration, cents, index, number, octave;

    private boolean isSelected;

    private Tuning tuning;

    /**
     * No constructor sets changedDate or isActive, so a new Note has a null date and is inactive
     * until setChangedDate and setActive are called.
     */
    private Date changedDate;
    private boolean isActive;

    public Note() {

    }

    /**
     * Leaves tuning null; call setTuning or use the seven-argument constructor to link one.
     */
    public Note(int alteration, int cents, int index, boolean isSelected, int number, int octave) {
        this.alteration = alteration;
        this.cents = cents;
        this.index = index;
        this.isSelected = isSelected;
        this.number = number;
        this.octave = octave;
    }

    public Note(int alteration, int cents, int index, boolean isSelected, int number, int octave, Tuning tuning) {
        this.alteration = alteration;
        this.cents = cents;
        this.index = index;
        this.isSelected = isSelected;
        this.number = number;
        this.octave = octave;
        this.tuning = tuning;
    }

    public int getAlteration() {
        return alteration;
    }

    public void setAlteration(int alteration) {
        this.alteration = alteration;
    }

    public int getCents() {
        return cents;
    }

    public void setCents(int cents) {
        this.cents = cents;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOctave() {
        return octave;
    }

    public void setOctave(int octave) {
        this.octave = octave;
    }

    public Tuning getTuning() {
        return tuning;
    }

    public void setTuning(Tuning tuning) {
        this.tuning = tuning;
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
}
