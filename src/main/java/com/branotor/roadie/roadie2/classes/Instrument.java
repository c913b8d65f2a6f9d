/*
 * Mutable data holder for one instrument, tying together its Model, InstrumentType, Tuning, Media
 * and owning User with numeric settings for capo, sensitivity, order and an a4 value. Objects are
 * built either with just a name (optionally with a page type) or with the full ten-argument set.
 * Every constructor leaves instrumentID, flashInstrumentID, changedDate and isActive for setters.
 * The public deleted field is the only state read and written without an accessor.
 */
package com.branotor.roadie.roadie2.classes;

import java.util.Date;

public class Instrument {

    private String instrumentID;
    private String name;
    private int capo;
    private int sensitivity;
    private int order;
    private Media media;
    private Model model;

    private InstrumentType instrumentType;
    private User user;
    private Date changedDate;
    private boolean isActive;
    /**
     * No constructor sets it, so it reads 0 until setFlashInstrumentID is called.
     */
    private int flashInstrumentID;
    /**
     * Stored as a double, but both full constructors accept an int and widen it, so a fractional
     * value can only come through setA4.
     */
    private double a4;

    /**
     * Public and initialised to false; nothing in this class changes it, so callers set it
     * directly.
     */
    public boolean deleted = false;
    private Tuning tuning;

    /**
     * Only the two-argument name constructor sets it; every other constructor leaves it null.
     */
    private String pageType;

    public Instrument() {

    }


    public Instrument(String name) {
        this.name = name;
    }

    public Instrument(String name, String pageType) {
        this.name = name;
        this.pageType = pageType;
    }

    /**
     * Takes a4 before tuning, while the next constructor takes the same values with tuning before
     * a4. The argument order at the call site decides which constructor runs, and both store
     * identical fields.
     */
    public Instrument(int capo, Media media, String name, int order, int sensitivity, Model model, InstrumentType instrumentType, User user, int a4, Tuning tuning) {
        this.capo = capo;
        this.media = media;
        this.name = name;
        this.order = order;
        this.sensitivity = sensitivity;
        this.model = model;
        this.instrumentType = instrumentType;
        this.user = user;
        this.a4 = a4;
        this.tuning = tuning;
    }

    /**
     * Mirror of the previous constructor with the last two parameters swapped, so (…, user,
     * tuning, 5) resolves here and (…, user, 5, tuning) resolves above.
     */
    public Instrument(int capo, Media media, String name, int order, int sensitivity, Model model, InstrumentType instrumentType, User user, Tuning tuning, int a4) {
        this.capo = capo;
        this.media = media;
        this.name = name;
        this.order = order;
        this.sensitivity = sensitivity;
        this.model = model;
        this.instrumentType = instrumentType;
        this.user = user;
        this.tuning = tuning;
        this.a4 = a4;
    }

    public int getCapo() {
        return capo;
    }

    public void setCapo(int capo) {
        this.capo = capo;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }


    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public InstrumentType getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(InstrumentType instrumentType) {
        this.instrumentType = instrumentType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    public Tuning getTuning() {
        return tuning;
    }

    public void setTuning(Tuning tuning) {
        this.tuning = tuning;
    }

    public int getFlashInstrumentID() {
        return flashInstrumentID;
    }

    public void setFlashInstrumentID(int flashInstrumentID) {
        this.flashInstrumentID = flashInstrumentID;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public double getA4() {
        return a4;
    }

    public void setA4(double a4) {
        this.a4 = a4;
    }

    public Date getChangedDate() {
        return changedDate;
    }

    public void setChangedDate(Date changedDate) {
        this.changedDate = changedDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }
}
