/*
 * Single-method callback receiving an integer error code and string data.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

public interface FactoryResetCompletion {

    void onFinish(int errorCode, String data);
}
