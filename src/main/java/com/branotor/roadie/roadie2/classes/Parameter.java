/*
 * Holds one setting of a Roadie: a description, a type and a value as Strings, an integer paramID
 * and the owning Roadie. The integer constants are numbers callers can use as IDs or indexes, but
 * nothing in this class reads them. Three constructors take the same fields in different orders,
 * so arguments must be matched by position.
 */
package com.branotor.roadie.roadie2.classes;

public class Parameter {

    /**
     * The first eleven constants run from 0 to 10. The ROADIE_ ones form a second set whose values
     * repeat earlier ones: ROADIE_PARAMETERS_ID and ROADIE_PARAMETERS_INDEX are both 6, and
     * VIBRATION and ROADIE_MODEL_NUMBER_ID are both 1. Which set a number refers to depends on
     * where it is used.
     */
    public final static int BUZZER= 0,
            VIBRATION = 1,
            SCREEN_MIRROR = 2,
            NOTES_SCREEN_ORDER = 3,
            TUNING_DIRECTION = 4,
            ACCURACY = 5,
            BUTTON_SWITCH_OFF_TIME = 6,
            AUTOMATIC_SWITCH_OFF_TIME1 = 7,
            AUTOMATIC_SWITCH_OFF_TIME2 = 8,
            FRONT_LED_ON = 9,
            TUNING_ACCURACY = 10,
            ROADIE_MODEL_NUMBER_ID = 1,
            ROADIE_FIRMWARE_VERSION_ID = 4,
            ROADIE_NAME_ID = 5,
            ROADIE_PARAMETERS_ID = 6,
            ROADIE_HARDWARE_VERSION = 8,
            ROADIE_PARAMETERS_INDEX = 6;

    private String type, value, description;
    private int paramID;
    private Roadie roadie;


    public Parameter() {

    }

    /**
     * paramID stays 0 here; the other two constructors take it explicitly and differ only in
     * argument order.
     */
    public Parameter(String description, String type, String value, Roadie roadie) {
        this.description = description;
        this.type = type;
        this.value = value;
        this.roadie = roadie;
    }

    public Parameter(int paramID, String description, String value, Roadie roadie, String type) {
        this.paramID = paramID;
        this.description = description;
        this.value = value;
        this.roadie = roadie;
        this.type = type;
    }

    public Parameter(String description, int paramID, String type, String value, Roadie roadie) {
        this.description = description;
        this.paramID = paramID;
        this.type = type;
        this.value = value;
        this.roadie = roadie;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getParamID() {
        return paramID;
    }

    public void setParamID(int paramID) {
        this.paramID = paramID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Roadie getRoadie() {
        return roadie;
    }

    public void setRoadie(Roadie roadie) {
        this.roadie = roadie;
    }
}
