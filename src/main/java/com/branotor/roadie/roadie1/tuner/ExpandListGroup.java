package com.branotor.roadie.roadie1.tuner;

import java.util.ArrayList;

/**
 * Plain holder of a group name and its children for an expandable list.
 */
public class ExpandListGroup {
    private String Name;
    private ArrayList<ExpandListChild> Items;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public ArrayList<ExpandListChild> getItems() {
        return Items;
    }

    public void setItems(ArrayList<ExpandListChild> Items) {
        this.Items = Items;
    }
}
