/*
 * Mutable data holder for a brand: an ID, a name and logo string, two flags named instruments and
 * strings, the owning User, a change date, an active flag and a builtIn flag. The two constructors
 * differ only in whether brandID is supplied. Neither sets changedDate or isActive, so those stay
 * null and false until their setters run. Model holds a reference to a Brand.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.Date;

public class Brand {

    private String brandID;
    private boolean instruments;
    private String logo;
    private String name;
    private boolean strings;
    private User user;
    private Date changedDate;
    /**
     * Stays false under both constructors, including the full one; only setActive changes it.
     */
    private boolean isActive;
    private boolean builtIn;

    public Brand() {

    }

    public Brand(String brandID, boolean instruments, String logo, String name, boolean strings, User user, boolean builtIn) {
        this.brandID = brandID;
        this.instruments = instruments;
        this.logo = logo;
        this.name = name;
        this.strings = strings;
        this.user = user;
        this.builtIn = builtIn;
    }

    /**
     * Leaves brandID null until setBrandID is called.
     */
    public Brand(boolean instruments, String logo, String name, boolean strings, User user, boolean builtIn) {
        this.instruments = instruments;
        this.logo = logo;
        this.name = name;
        this.strings = strings;
        this.user = user;
        this.builtIn = builtIn;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public boolean isInstruments() {
        return instruments;
    }

    public void setInstruments(boolean instruments) {
        this.instruments = instruments;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStrings() {
        return strings;
    }

    public void setStrings(boolean strings) {
        this.strings = strings;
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
}
