/*
 * Describes one badge as a mutable bean: an id and int type, group, level, minLevel and param
 * values, texts for the unlocked and locked help boxes and for a notification, an image string, an
 * active flag and a change date. Values pass through the accessors unchanged. No logic here
 * compares level with minLevel or ties any field to another.
 */
package com.branotor.roadie.roadie2.classes.userStats;

import java.util.Date;

public class Badge {

    private int badgeId;
    private String badgeTitle;
    private String badgeHelpBox;
    private String lockedbadgeHelpBox;
    private int badgeType;
    private String image;
    private int groupVal;
    private int level;
    private int minLevel;
    private int param;
    private String notificationDescription;
    private String notificationTitle;
    /**
     * Exposed through isActvie and setActvie, so tools that derive property names from accessors
     * see a boolean property named actvie.
     */
    private boolean isActvie;
    /**
     * java.util.Date is mutable, and the setter stores and the getter returns the same reference,
     * so changing the returned object also changes this badge's date.
     */
    private Date changedDate;

    /**
     * Leaves the strings and changedDate null, the ints at 0 and the active flag false.
     */
    public Badge() {
    }

    /**
     * Sets twelve fields but not isActvie or changedDate, so a badge built here is inactive with a
     * null date until setActvie and setChangedDate are called. The int arguments bind by position,
     * so their order must match.
     */
    public Badge(int badgeId, String badgeTitle, String badgeHelpBox, String lockedbadgeHelpBox, int badgeType, String image, int groupVal, int level, int minLevel, int param, String notificationDescription, String notificationTitle) {
        this.badgeId = badgeId;
        this.badgeTitle = badgeTitle;
        this.badgeHelpBox = badgeHelpBox;
        this.lockedbadgeHelpBox = lockedbadgeHelpBox;
        this.badgeType = badgeType;
        this.image = image;
        this.groupVal = groupVal;
        this.level = level;
        this.minLevel = minLevel;
        this.param = param;
        this.notificationDescription = notificationDescription;
        this.notificationTitle = notificationTitle;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeTitle() {
        return badgeTitle;
    }

    public void setBadgeTitle(String badgeTitle) {
        this.badgeTitle = badgeTitle;
    }

    public String getBadgeHelpBox() {
        return badgeHelpBox;
    }

    public void setBadgeHelpBox(String badgeHelpBox) {
        this.badgeHelpBox = badgeHelpBox;
    }

    public String getLockedbadgeHelpBox() {
        return lockedbadgeHelpBox;
    }

    public void setLockedbadgeHelpBox(String lockedbadgeHelpBox) {
        this.lockedbadgeHelpBox = lockedbadgeHelpBox;
    }

    public int getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(int badgeType) {
        this.badgeType = badgeType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getGroupVal() {
        return groupVal;
    }

    public void setGroupVal(int groupVal) {
        this.groupVal = groupVal;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMinLevel() {
        return minLevel;
    }

    /**
     * Nothing here keeps minLevel at or below level; any pair of ints is accepted.
     */
    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public String getNotificationDescription() {
        return notificationDescription;
    }

    public void setNotificationDescription(String notificationDescription) {
        this.notificationDescription = notificationDescription;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public boolean isActvie() {
        return isActvie;
    }

    public void setActvie(boolean actvie) {
        isActvie = actvie;
    }

    public Date getChangedDate() {
        return changedDate;
    }

    public void setChangedDate(Date changedDate) {
        this.changedDate = changedDate;
    }
}
