/*
 * Holds a name and a tag string for an expandable list child, with plain getters and setters.
 */
package com.branotor.roadie.roadie1.tuner;

public class ExpandListChild {
    private String Name;
    private String Tag;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }
}
