/*
 * Data holder for an instrument type: an ID, a name, its InstrumentTypeFamily, a change date, an
 * active flag, a builtIn flag and an integer extendedData. Four constructors differ in which
 * fields are supplied, and every one that takes arguments marks the type active unless the caller
 * passes isActive. No constructor sets changedDate.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.Date;

public class InstrumentType {

    private String typeID;
    private String name;
    private InstrumentTypeFamily instrumentTypeFamily;
    private Date changedDate;
    private boolean isActive;
    private boolean builtIn;
    private int extendedData;

    /**
     * Unlike the other constructors, this one leaves isActive false.
     */
    public InstrumentType() {

    }

    /**
     * Sets isActive to true and leaves extendedData at its default of 0.
     */
    public InstrumentType(String typeID, String name, InstrumentTypeFamily instrumentTypeFamily, boolean builtIn) {
        this.typeID = typeID;
        this.name = name;
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.builtIn = builtIn;
        this.isActive = true;
    }

    /**
     * Lets the caller pass isActive, for example false to build an inactive type; extendedData is
     * written as 0.
     */
    public InstrumentType(String typeID, String name, InstrumentTypeFamily instrumentTypeFamily, boolean builtIn, boolean isActive) {
        this.typeID = typeID;
        this.name = name;
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.builtIn = builtIn;
        this.isActive = isActive;
        this.extendedData = 0;
    }

    public InstrumentType(String typeID, String name, InstrumentTypeFamily instrumentTypeFamily, boolean builtIn, boolean isActive, int extendedData) {
        this.typeID = typeID;
        this.name = name;
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.builtIn = builtIn;
        this.isActive = isActive;
        this.extendedData = extendedData;
    }

    /**
     * Leaves typeID null until setTypeID is called; the type starts active with extendedData 0.
     */
    public InstrumentType(String name, InstrumentTypeFamily instrumentTypeFamily, boolean builtIn) {
        this.name = name;
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.builtIn = builtIn;
        this.isActive = true;
        this.extendedData = 0;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
