package com.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Parse stand-in (see Parse): a record of a class, whose fields are kept in memory.
 */
public class ParseObject {

    private final String className;
    private final Map<String, Object> values = new HashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** Queues the object for a save that never runs, as there is no server. */
    public void saveEventually() {
        synchronized (Parse.pendingSaves) {
            Parse.pendingSaves.add(this);
        }
    }
}
