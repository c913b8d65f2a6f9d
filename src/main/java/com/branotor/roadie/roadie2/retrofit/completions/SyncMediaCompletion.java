/*
 * Single-method callback receiving only an integer error value when finished.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

public interface SyncMediaCompletion {

    void onFinish(int errorEnum);
}
