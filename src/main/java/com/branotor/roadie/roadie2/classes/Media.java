/*
 * Holds a media item as raw bytes with an ID, an active flag and a change date kept as text, and
 * can turn itself into a JSONObject. toJSONObject Base64-encodes the bytes into a single line and
 * writes the flag as the string "1" or "0".
 */
package com.branotor.roadie.roadie2.classes;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class Media  {

    // === === === === === === === === === === === === === === === === === === === === === === ===
    // Properties
    private String mediaID;
    /**
     * Stored and returned by reference; neither the setter nor the getter makes a copy.
     */
    private byte[] mediaData;

    private boolean isActive;
    private String changedDate;


    // === === === === === === === === === === === === === === === === === === === === === === ===
    // Constructor
    public Media() {

    }

    public Media(byte[] mediaData) { this.mediaData = mediaData; }

    public Media(String mediaID, byte[] mediaData, boolean isActive, String changedDate) {
        this.mediaID = mediaID;
        this.mediaData = mediaData;
        this.isActive = isActive;
        this.changedDate = changedDate;
    }


    // === === === === === === === === === === === === === === === === === === === === === === ===
    // Methods
    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public byte[] getMediaData() {
        return mediaData;
    }

    public void setMediaData(byte[] mediaData) {
        this.mediaData = mediaData;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getChangedDate() {
        return changedDate;
    }

    public void setChangedDate(String changedDate) {
        this.changedDate = changedDate;
    }

    public JSONObject toJSONObject() {

        JSONObject returnObject = new JSONObject();
        // If a put throws JSONException, the exception is caught and the object is returned
        // holding whatever keys were already added.
        try {
            returnObject = new JSONObject();
            // mediaID and changedDate are put as they are; org.json's put removes the key when the
            // value is null, so a null ID or date leaves that key out.
            returnObject.put("mediaID", mediaID);

            String encodedByte = "";
            // Base64.DEFAULT breaks its output into lines, so the newlines are stripped to give a
            // single-line string. Null data produces an empty string instead of an encoding.
            if(mediaData!= null) encodedByte = Base64.encodeToString(mediaData , Base64.DEFAULT).replaceAll("\\n", "");
            returnObject.put("mediaData", encodedByte);
            // Writes the flag as text rather than a JSON boolean, so true becomes "1".
            returnObject.put("isActive", isActive ? "1" : "0");
            returnObject.put("changedDate", changedDate);
        } catch (JSONException e) {}

        return returnObject;
    }
}
