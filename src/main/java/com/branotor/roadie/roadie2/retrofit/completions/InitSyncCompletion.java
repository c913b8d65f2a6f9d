/*
 * Single-method callback receiving an integer error code and a list of strings.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

import java.util.ArrayList;

public interface InitSyncCompletion {
    void onFinish(int errorCode, ArrayList<String> data);
}
