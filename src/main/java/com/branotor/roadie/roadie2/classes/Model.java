/*
 * Data holder for a model: an ID, make and name strings, the Brand it belongs to, a change date,
 * an active flag and a builtIn flag. Three constructors set the same fields: the first two both
 * take a modelID and differ only in where it sits, while the third omits it. None of them sets
 * changedDate or isActive.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.Date;

public class Model {

    private String modelID;
    private String make;
    private String name;
    private Brand brand;
    private Date changedDate;
    private boolean isActive;
    private boolean builtIn;

    public Model() {

    }

    /**
     * modelID is the second argument here but the last in the next constructor, so the argument
     * order picks the constructor: ("m", "id", "n", brand, true) binds here and ("m", "n", brand,
     * true, "id") binds to the next one.
     */
    public Model(String make, String modelID, String name, Brand brand, boolean builtIn) {
        this.make = make;
        this.modelID = modelID;
        this.name = name;
        this.brand = brand;
        this.builtIn = builtIn;
    }

    public Model(String make, String name, Brand brand, boolean builtIn, String modelID) {
        this.make = make;
        this.name = name;
        this.brand = brand;
        this.builtIn = builtIn;
        this.modelID = modelID;
    }

    /**
     * Leaves modelID null until setModelID is called.
     */
    public Model(String make, String name, Brand brand, boolean builtIn) {
        this.make = make;
        this.name = name;
        this.brand = brand;
        this.builtIn = builtIn;

    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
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
