/*
 * Single-method callback receiving a success flag and string data on completion.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

public interface CreateGiftCardCompletion {

    void onFinish(boolean success, String data);
}
