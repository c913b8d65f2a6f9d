/*
 * Holds the six text fields of one suggested song. The constructor sets all of them together, and
 * each can then be read or replaced on its own through its getter and setter.
 */
package com.branotor.roadie.roadie2.classes.userStats;

/**
 * A song suggested for a tuning, as the user stats response lists it.
 */
public class PopularSong {
    /**
     * The tuning is carried both as an ID and as a name. Nothing here keeps the two in step, so a
     * setter call on one leaves the other unchanged.
     */
    private String tuningID;
    private String tuningName;
    private String description;
    private String songTitle;
    private String url;
    private String image;

    /**
     * Stores each argument as given, with no check for null or empty, so every getter returns
     * exactly what was passed until its setter replaces it.
     */
    public PopularSong(String tuningID, String tuningName, String description, String songTitle, String url, String image) {
        this.tuningID = tuningID;
        this.tuningName = tuningName;
        this.description = description;
        this.songTitle = songTitle;
        this.url = url;
        this.image = image;
    }

    public String getTuningID() {
        return tuningID;
    }

    public void setTuningID(String tuningID) {
        this.tuningID = tuningID;
    }

    public String getTuningName() {
        return tuningName;
    }

    public void setTuningName(String tuningName) {
        this.tuningName = tuningName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
