/*
 * Carries one instrument's id, name, type and order as plain fields; each setter stores what it is
 * given and nothing is checked or derived.
 */
package com.branotor.roadie.roadie1.classes;

/**
 * One row of the Instrument table.
 */
public class Instrument {
    private int id;
    private String name;
    private String type;
    /**
     * Position value kept as given; nothing here sorts by it or keeps it unique.
     */
    private int order;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
