/*
 * Plain data holder for one activity-log record: a source ID, an integer task ID, a log date kept
 * as text, two free-form string parameters, the owning User, a Synced value and an optional
 * destination. Callers pick one of three constructors or use setters, and nothing here validates
 * or copies the values. The only logic is isMobileSource, which classifies the record by the
 * length of its source ID.
 */
package com.branotor.roadie.roadie2.classes;

public class ActivityLog {

    private String sourceID;
    private int taskID;
    private String logDate;
    private String param1;
    private String param2;
    private User user;
    private Synced synced;
    private String destination;

    public ActivityLog() {

    }

    public ActivityLog(String sourceID, int taskID, String param1, String param2, User user, String logDate) {
        this.sourceID = sourceID;
        this.taskID = taskID;
        this.param1 = param1;
        this.param2 = param2;
        this.user = user;
        this.logDate = logDate;
    }

    /**
     * Same as the six-argument form but also fills destination, which the other constructors leave
     * null.
     */
    public ActivityLog(String sourceID, int taskID, String param1, String param2, User user, String logDate, String destination) {
        this.sourceID = sourceID;
        this.taskID = taskID;
        this.param1 = param1;
        this.param2 = param2;
        this.user = user;
        this.logDate = logDate;
        this.destination = destination;
    }

    /**
     * The argument order differs from the other constructors: logDate comes third, before the two
     * parameters, and synced takes the place of destination. Passing values in the six-argument
     * order here would put the date into param1.
     */
    public ActivityLog(String sourceID, int taskID, String logDate, String param1, String param2, User user, Synced synced) {
        this.sourceID = sourceID;
        this.taskID = taskID;
        this.logDate = logDate;
        this.param1 = param1;
        this.param2 = param2;
        this.user = user;
        this.synced = synced;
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

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Synced getSynced() {
        return synced;
    }

    public void setSynced(Synced synced) {
        this.synced = synced;
    }

    public String getDestination() { return destination; }

    public void setDestination(String destination) { this.destination = destination; }

    /**
     * Returns true when the source ID has at least 36 characters, so length 36 gives true and
     * length 35 gives false. sourceID must be non-null because its length is read directly.
     */
    public boolean isMobileSource() {
        return this.sourceID.length() >= 36;
    }
}
