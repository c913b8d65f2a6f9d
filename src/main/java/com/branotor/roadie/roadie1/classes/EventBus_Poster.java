/*
 * Carries a message string and optional data to subscribers of the shared event bus. Each
 * constructor sets message plus one subset of the other fields. Fields it skips keep Java
 * defaults, 0 for the ints and null for the list and name, so receivers should read only the
 * getters that match the message.
 */
package com.branotor.roadie.roadie1.classes;

import java.util.List;

/**
 * <p>Message object posted on the EventBus_Singleton bus.</p>
 */
public class EventBus_Poster {

	public EventBus_Poster(String message) {
		this.message = message;
	}

	public EventBus_Poster(String message, int alternateTuning_ID, List<MusicString> musicStrings, String alternateTuning_Name) {
		this.message = message;
        this.alternateTuning_ID = alternateTuning_ID;
        // The list is kept by reference and not copied, so changes the sender makes after posting
        // show up for receivers.
        this.musicStrings = musicStrings;
        this.alternateTuning_Name = alternateTuning_Name;
	}

	public EventBus_Poster(String message, int instrument_id, int call_purpose) {
		this.message = message;
		this.instrument_id = instrument_id;
		this.call_purpose = call_purpose;
	}

	public EventBus_Poster(String message, List<MusicString> musicStrings, int call_purpose) {
		this.message = message;
		this.musicStrings = musicStrings;
		this.call_purpose = call_purpose;
	}

	public String getMessage() {
		return message;
	}

	private String message;
	private String alternateTuning_Name;

    public String getAlternateTuning_Name() {
        return alternateTuning_Name;
    }

    public int getAlternateTuning_ID() {
        return alternateTuning_ID;
    }

    private int alternateTuning_ID;

	public List<MusicString> getMusicStrings() {
		return musicStrings;
	}

	private List<MusicString> musicStrings;

	public int getInstrument_id() {
		return instrument_id;
	}

	public int getCall_purpose() {
		return call_purpose;
	}

	private int instrument_id;
	private int call_purpose;


}
