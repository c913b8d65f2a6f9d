package com.branotor.roadie.roadie2.classes;

/**
 * One row of the Logs table. date holds the createdDate column as text.
 */
public class AppLog {

    private String date;
    private String tag;
    private String message;

    /**
     * Leaves all three strings null.
     */
    public AppLog() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
