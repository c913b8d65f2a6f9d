/*
 * Data holder pairing a string count with an InstrumentTypeFamily, plus an owner, a change date,
 * an active flag, a builtIn flag and an integer extendedData. Three constructors build the same
 * object with progressively more fields: without a user, with a user, and with an explicit
 * extendedData. No constructor sets isActive or changedDate, so they stay false and null until
 * their setters are used.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.Date;

public class FamilyStringCount {

    private int stringCount;
    private InstrumentTypeFamily instrumentTypeFamily;
    private Date changedDate;
    private boolean isActive;
    private User user;
    private boolean builtIn;
    /**
     * Starts at 0 unless the five-argument constructor supplies a value; the first two argument
     * constructors write 0 explicitly, which matches the int default. No range is checked.
     */
    private int extendedData;

    public FamilyStringCount() {

    }

    /**
     * Leaves user null; use the four- or five-argument form when the count belongs to a user.
     */
    public FamilyStringCount(int stringCount, InstrumentTypeFamily instrumentTypeFamily, boolean builtIn) {
        this.stringCount = stringCount;
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.builtIn = builtIn;
        this.extendedData = 0;
    }

    public FamilyStringCount(int stringCount, InstrumentTypeFamily instrumentTypeFamily, User user, boolean builtIn) {
        this.stringCount = stringCount;
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.user = user;
        this.builtIn = builtIn;
        this.extendedData = 0;
    }

    public FamilyStringCount(int stringCount, InstrumentTypeFamily instrumentTypeFamily, User user, boolean builtIn, int extendedData) {
        this.stringCount = stringCount;
        this.instrumentTypeFamily = instrumentTypeFamily;
        this.user = user;
        this.builtIn = builtIn;
        this.extendedData = extendedData;
    }

    public int getStringCount() {
        return stringCount;
    }

    public void setStringCount(int stringCount) {
        this.stringCount = stringCount;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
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
