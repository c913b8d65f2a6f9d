/*
 * Each logged event is stored as a JSON object holding the current ids, the time and copies of the
 * event and user properties made when it is logged.
 */
package com.amplitude.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the Amplitude stand-in (see Amplitude): keeps the api key, user and device ids, the user
 * properties (merged key by key) and the logged events in memory, and sends nothing.
 */
public class AmplitudeClient {

    private Context context;
    private String apiKey;
    private String userId;
    private String deviceId;
    private final JSONObject userProperties = new JSONObject();
    private final List<JSONObject> events = new ArrayList<>();

    AmplitudeClient() {
    }

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        return this;
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AmplitudeClient setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public synchronized void setUserProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                userProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logEvent(String eventType) {
        logEvent(eventType, null);
    }

    public synchronized void logEvent(String eventType, JSONObject eventProperties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event_type", eventType);
            event.put("user_id", userId);
            event.put("device_id", deviceId);
            event.put("time", System.currentTimeMillis());
            event.put("event_properties", eventProperties != null ? new JSONObject(eventProperties.toString()) : new JSONObject());
            event.put("user_properties", new JSONObject(userProperties.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        events.add(event);
    }
}
