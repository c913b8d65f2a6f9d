/*
 * Data holder for a family that InstrumentType, FamilyStringCount and InstrumentFamilyTuning
 * objects point to. It has an ID, a name, the owning User, a change date, an active flag, a
 * builtIn flag and an integer extendedData. Every constructor that takes arguments marks the
 * family active; only the no-argument one leaves isActive false. No constructor sets changedDate.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.Date;

public class InstrumentTypeFamily {

    private String familyID;
    private String name;
    private Date changedDate;
    private boolean isActive;
    private User user;
    private boolean builtIn;
    private int extendedData;

    public InstrumentTypeFamily() {

    }

    public InstrumentTypeFamily(String familyID, String name, User user, boolean builtIn) {
        this.familyID = familyID;
        this.name = name;
        this.user = user;
        this.builtIn = builtIn;
        this.isActive = true;
        this.extendedData = 0;
    }

    /**
     * This is the only constructor that accepts extendedData; the others write 0.
     */
    public InstrumentTypeFamily(String familyID, String name, User user, boolean builtIn, int extendedData) {
        this.familyID = familyID;
        this.name = name;
        this.user = user;
        this.builtIn = builtIn;
        this.isActive = true;
        this.extendedData = extendedData;
    }

    /**
     * Leaves familyID null until setFamilyID is called.
     */
    public InstrumentTypeFamily(String name, User user, boolean builtIn) {
        this.name = name;
        this.user = user;
        this.builtIn = builtIn;
        this.isActive = true;
        this.extendedData = 0;
    }

    public String getFamilyID() {
        return familyID;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        this.isActive = active;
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
