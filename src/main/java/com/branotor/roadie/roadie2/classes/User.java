package com.branotor.roadie.roadie2.classes;

import java.util.UUID;

/**
 * One row of the Users table. A guest is created with no email and no Facebook ID, which is what
 * isGuestUser checks.
 */
public class User {

    private String userID;
    private String firstName;
    private String lastName;
    private String email;
    private String facebookId;
    private String facebookName;
    private boolean isLoggedIn;
    private String photoUrl;
    private Media media;

    /**
     * Leaves every String and media null and isLoggedIn false.
     */
    public User() {

    }

    /**
     * Sets only userID; every other field keeps its default.
     */
    public User(String userID) {
        this.userID = userID;
    }

    public User(String email, String facebookId, String facebookName, String firstName, boolean isLoggedIn, String lastName, String photoUrl, Media media, String userID) {
        this.email = email;
        this.facebookId = facebookId;
        this.facebookName = facebookName;
        this.firstName = firstName;
        this.isLoggedIn = isLoggedIn;
        this.lastName = lastName;
        this.photoUrl = photoUrl;
        this.media = media;
        this.userID = userID;
    }

    /**
     * Returns a new random UUID string on every call.
     */
    public static String generateUserID() {
        return UUID.randomUUID().toString();
    }

    /**
     * True when the user has neither an email nor a Facebook ID (null or empty), as a guest is
     * created.
     */
    public boolean isGuestUser() {
        return (email == null || email.isEmpty()) && (facebookId == null || facebookId.isEmpty());
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }
}
