package com.branotor.roadie.roadie2.interfaces.sync;

import java.util.HashMap;

/**
 * Result of a command written to the Roadie: error, and the values read from its answer.
 */
public interface WriteCommandCompletion {
    void onFinish(boolean error, HashMap<String, String> values);
}
