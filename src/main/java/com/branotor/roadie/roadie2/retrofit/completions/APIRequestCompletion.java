/*
 * Callback that sendApiRequest uses to hand back a result code and body text.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

public interface APIRequestCompletion {
    void onFinish(int resultType, String response);
}
