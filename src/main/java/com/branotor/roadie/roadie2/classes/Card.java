/*
 * Holds one card's columns as plain fields with getters and setters; nothing is checked or
 * derived, so a card read from the table carries exactly the values its setters were given.
 */
package com.branotor.roadie.roadie2.classes;

/**
 * One home-page card from the Cards table. type and actionData hold the cardType and
 * cardActionData columns, order holds orderVal.
 */
public class Card {

    private int cardID;
    private String title;
    private String subTitle;
    private String caption;
    private String type;
    private String actionData;
    private int actionType;
    /**
     * The card's picture as raw bytes; setImageData and getImageData pass the same array reference
     * through, so changing the array after setting it changes this card too.
     */
    private byte[] imageData;
    /**
     * Starts at zero like every int field here, so cards never given an order all share zero.
     */
    private int order;
    /**
     * Stored beside imageData as a separate string; no method here links the two or picks one over
     * the other.
     */
    private String imageURL;

    /**
     * Leaves every String and imageData null and every int zero.
     */
    public Card() {

    }

    public int getCardID() {
        return cardID;
    }

    public void setCardID(int cardID) {
        this.cardID = cardID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
