/*
 * Records whether a task for a Roadie has been synced, using an integer taskID and a sourceID
 * string, with an optional User and activity date. The three constructors add fields step by step:
 * the first leaves user null, and only the third sets activityDate.
 */
package com.branotor.roadie.roadie2.classes;

public class Synced {

    private String sourceID, activityDate;
    private int taskID;
    private Roadie roadie;
    private User user;
    /**
     * Stays false when the no-argument constructor is used.
     */
    private boolean synced;

    public Synced() {

    }

    public Synced(Roadie roadie, String sourceID, int taskID, boolean synced) {
        this.roadie = roadie;
        this.sourceID = sourceID;
        this.taskID = taskID;
        this.synced = synced;
    }

    public Synced(Roadie roadie, String sourceID, int taskID, boolean synced, User user) {
        this.roadie = roadie;
        this.sourceID = sourceID;
        this.taskID = taskID;
        this.synced = synced;
        this.user = user;
    }

    /**
     * activityDate comes before the synced flag here, so the boolean sits in a different position
     * than in the other two constructors.
     */
    public Synced(Roadie roadie, String sourceID, int taskID, String activityDate, boolean synced, User user) {
        this.roadie = roadie;
        this.sourceID = sourceID;
        this.taskID = taskID;
        this.activityDate = activityDate;
        this.synced = synced;
        this.user = user;
    }

    public Roadie getRoadie() {
        return roadie;
    }

    public void setRoadie(Roadie roadie) {
        this.roadie = roadie;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
