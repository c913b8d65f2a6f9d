/*
 * Holds an integer credit count for the user identified by userId, with an optional change date.
 * The two-argument constructor leaves changedDate null, and the no-argument one also leaves userId
 * null and credits at 0.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.Date;

public class UserCredit {

    private int credits;
    private String userId;
    private Date changedDate;

    public UserCredit() {

    }

    public UserCredit(String userId, int credits) {
        this.userId = userId;
        this.credits = credits;
    }

    public UserCredit(String userId, int credits, Date changedDate) {
        this.userId = userId;
        this.credits = credits;
        this.changedDate = changedDate;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public Date getChangedDate() {
        return changedDate;
    }

    public void setChangedDate(Date changedDate) {
        this.changedDate = changedDate;
    }
}
