/*
 * Single-method callback receiving an integer error value and string data on completion.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

public interface SyncCompletion {

    void onFinish(int errorEnum, String data);
}
