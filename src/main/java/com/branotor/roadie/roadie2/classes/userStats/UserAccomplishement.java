package com.branotor.roadie.roadie2.classes.userStats;

/**
 * One row of UserAccomplishementTable: a badge earned by a user, and whether the user was told.
 */
public class UserAccomplishement {

    private String userId;
    private int badgeId;
    private boolean userNotified;

    /**
     * Leaves userId null, badgeId zero and userNotified false.
     */
    public UserAccomplishement() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public boolean isUserNotified() {
        return userNotified;
    }

    public void setUserNotified(boolean userNotified) {
        this.userNotified = userNotified;
    }
}
