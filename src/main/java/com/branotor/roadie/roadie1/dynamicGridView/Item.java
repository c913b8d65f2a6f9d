/*
 * Describes one grid cell with fields given to the constructor and changeable through setters,
 * except drawable and isInstrument, which only the constructor sets.
 */
package com.branotor.roadie.roadie1.dynamicGridView;

/**
 * One cell of the main screen's grid: a fixed button or an instrument.
 */
public class Item {
    private int id;
    private String name;
    /**
     * Not a constructor argument, so it stays null until setType is called.
     */
    private String type;
    private int drawable;       // the cell's image resource
    private int order;
    /**
     * Tells an instrument cell from a fixed button cell; only set here at construction.
     */
    private boolean isInstrument;

    public Item(int id, String name, int drawable, int order, boolean isInstrument) {
        this.id = id;
        this.name = name;
        this.drawable = drawable;
        this.order = order;
        this.isInstrument = isInstrument;
    }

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
