package com.branotor.roadie.roadie1.classes;

/**
 * One row of the Param table: a value stored as text under its number.
 */
public class Param {
    private int number;
    private String value;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
