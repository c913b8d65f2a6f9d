/*
 * Models one string of an instrument: stored tuning data (name, octave, alteration, cents, dead
 * zone, counts and a restring date, linked to an instrument id) plus view state such as selection,
 * pressed flags and progress. Objects are either built empty and filled through setters, as the
 * Helper_Methods starter builders do, or built in one call with the full constructor. It
 * implements Parcelable so it can travel in Android bundles and intents. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and miniHeight is the one field
 * left out, so a copy arrives with miniHeight 0.
 */
package com.branotor.roadie.roadie1.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicString implements Parcelable {
    private int id;
    private int instrument_id;          // Foreign key

    private String name;
    /**
     * Position of the string on its instrument; the starter builders number strings from 0.
     */
    private int number;
    private float deadZone;
    private int octave;
    /**
     * Kept as text; the starter builders store an empty string here.
     */
    private String alteration;
    private int cents;
    private int muIndex;
    private int alternatetuning_id;
    /**
     * Held as a plain String; this class does no parsing or format check on it.
     */
    private String restringDate;

    /**
     * This class only stores these counts; changing one takes a get followed by a set.
     */
    private int calibrationCount;
    private int tuningCount;
    private int forceStopCount;

    private boolean isForcedRecalibrate;

    // Transient members to represent visual state of the Music String
    private boolean selected, isTuned, isTuningPressed, isCalibrated, isCalibratePressed, isPluckPressed;
    private float miniHeight;
    private int progress;

    /**
     * Leaves every number at 0 and every flag false, with name, alteration and restringDate null
     * until the setters fill them.
     */
    public MusicString() {
    }

    /**
     * Takes its arguments in a different order from the Parcel layout. Adding a field therefore
     * means updating this signature, writeToParcel and the Parcel constructor each on its own.
     */
    public MusicString(int id, int instrument_id, String name, int number,
                       float deadZone, int octave, String alteration, int cents, int muIndex, String restringDate,
                       int calibrationCount, int tuningCount, int forceStopCount,
                       int alternatetuning_id, int progress, boolean selected, float miniHeight,
                       boolean isForcedRecalibrate,
                       boolean isTuned, boolean isTuningPressed, boolean isCalibrated, boolean isCalibratePressed, boolean isPluckPressed) {
        this.id = id;
        this.instrument_id = instrument_id;
        this.name = name;
        this.number = number;
        this.deadZone = deadZone;
        this.octave = octave;
        this.alteration = alteration;
        this.cents = cents;
        this.muIndex = muIndex;
        this.alternatetuning_id = alternatetuning_id;

        this.selected = selected;
        this.miniHeight = miniHeight;
        this.isTuned = isTuned;
        this.isTuningPressed = isTuningPressed;
        this.isCalibrated = isCalibrated;
        this.isCalibratePressed = isCalibratePressed;
        this.isPluckPressed = isPluckPressed;

        this.restringDate = restringDate;
        this.isForcedRecalibrate = isForcedRecalibrate;

        this.calibrationCount = calibrationCount;
        this.tuningCount = tuningCount;
        this.forceStopCount = forceStopCount;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInstrument_id() {
        return instrument_id;
    }

    public void setInstrument_id(int instrument_id) {
        this.instrument_id = instrument_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getDeadZone() {
        return deadZone;
    }
    public void setDeadZone(float deadZone) {
        this.deadZone = deadZone;
    }

    public void setMinDetectFrequency(float f) {}

    public float getMaxDetectFrequency() {
        return 0.0f;
    }

    public int getMuIndex() {
        return muIndex;
    }

    public void setMuIndex(int mu) {
        muIndex = mu;
    }

    public void setAlternateTuning_id(int alternateTuning_id) {
        this.alternatetuning_id = alternateTuning_id;
    }

    public int getAlternateTuning_id() {
        return alternatetuning_id;
    }

    public String getRestringDate() {
        return restringDate;
    }
    public void setRestringDate(String restringDate) {
        this.restringDate = restringDate;
    }

    public int getCalibrationCount() {
        return calibrationCount;
    }
    public void setCalibrationCount(int calibrationCount) {
        this.calibrationCount = calibrationCount;
    }

    public int getTuningCount() {
        return tuningCount;
    }
    public void setTuningCount(int tuningCount) {
        this.tuningCount = tuningCount;
    }

    public void setForceStopCount(int forceStopCount) {
        this.forceStopCount = forceStopCount;
    }
    public int getForceStopCount() { return forceStopCount; }

    // Following are transient - do not have to be maintained in database!

    public boolean isSelected() {
        return this.selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMiniHeight(float miniHeight) {
        this.miniHeight = miniHeight;
    }
    public float getMiniHeight() {
        return this.miniHeight;
    }

    public boolean isTuned() {
        return this.isTuned;
    }
    public void setTuned(boolean tune) {
        this.isTuned = tune;
    }

    public boolean isCalibrated() {
        return this.isCalibrated;
    }
    public void setCalibrated(boolean calibrate) {
        this.isCalibrated = calibrate;
    }

    public boolean isTuningPressed() {
        return this.isTuningPressed;
    }
    public void setTuningPressed(boolean pressed) {
        this.isTuningPressed = pressed;
    }

    public boolean isCalibratePressed() {
        return this.isCalibratePressed;
    }
    public void setCalibratePressed(boolean pressed) {
        this.isCalibratePressed = pressed;
    }

    public void setPluckPressed(boolean pressed) { this.isPluckPressed = pressed; }
    public boolean isPluckPressed() { return this.isPluckPressed; }


    public void setFrequency(float f) {}


    public int getOctave() {
        return octave;
    }
    public void setOctave(int octave) { this.octave = octave; }

    public String getAlteration() {
        return alteration;
    }
    public void setAlteration(String alteration) { this.alteration = alteration; }

    public int getCents() {
        return cents;
    }
    public void setCents(int cents) { this.cents = cents; }


    public boolean isForcedRecalibrate() {
        return isForcedRecalibrate;
    }
    public void setForceRecalibrate(boolean isForcedRecalibrate) {
        this.isForcedRecalibrate = isForcedRecalibrate;
    }

    public void setProgress(int progress) { this.progress = progress; }
    public int getProgress() { return this.progress; }


    /******************************************************
     // Parcelable Methods & Constructor
     *******************************************************/

    // Constructor used by Parcelable to create object again
    private MusicString(Parcel in) {
        // Each read must match writeToParcel in position and type. A reordered or missing read
        // shifts every later value; for example, swapping name and number would read an int where
        // a string was written.
        id                  = in.readInt();
        instrument_id       = in.readInt();
        name                = in.readString();
        number              = in.readInt();
        deadZone             = in.readFloat();
        octave              = in.readInt();
        alteration          = in.readString();
        cents               = in.readInt();
        muIndex             = in.readInt();
        alternatetuning_id  = in.readInt();
        progress            = in.readInt();
        restringDate        = in.readString();
        calibrationCount    = in.readInt();
        tuningCount         = in.readInt();
        forceStopCount      = in.readInt();
        // Each flag comes back from a single byte: writeToParcel stores 1 or 0, and any nonzero
        // byte reads as true.
        selected            = in.readByte() != 0;
        isTuned             = in.readByte() != 0;
        isTuningPressed     = in.readByte() != 0;
        isCalibrated        = in.readByte() != 0;
        isCalibratePressed  = in.readByte() != 0;
        isPluckPressed      = in.readByte() != 0;
        isForcedRecalibrate = in.readByte() != 0;
    }

    /**
     * Writes three strings (Parcel accepts null strings), eleven ints, one float and seven flag
     * bytes; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(instrument_id);
        dest.writeString(name);
        dest.writeInt(number);
        dest.writeFloat(deadZone);
        dest.writeInt(octave);
        dest.writeString(alteration);
        dest.writeInt(cents);
        dest.writeInt(muIndex);
        dest.writeInt(alternatetuning_id);
        dest.writeInt(progress);
        dest.writeString(restringDate);
        dest.writeInt(calibrationCount);
        dest.writeInt(tuningCount);
        dest.writeInt(forceStopCount);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (isTuned ? 1 : 0));
        dest.writeByte((byte) (isTuningPressed ? 1 : 0));
        dest.writeByte((byte) (isCalibrated ? 1 : 0));
        dest.writeByte((byte) (isCalibratePressed ? 1 : 0));
        dest.writeByte((byte) (isPluckPressed ? 1 : 0));
        dest.writeByte((byte) (isForcedRecalibrate ? 1 : 0));
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this static field to rebuild objects and arrays; createFromParcel goes through
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<MusicString> CREATOR = new Parcelable.Creator<MusicString>() {
        @Override
        public MusicString createFromParcel(Parcel source) {
            return new MusicString(source);
        }

        @Override
        public MusicString[] newArray(int size) {
            return new MusicString[size];
        }
    };

}
