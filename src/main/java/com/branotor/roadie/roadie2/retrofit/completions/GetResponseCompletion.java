/*
 * Callback through which the authentication manager reports a result code and a message or token.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

public interface GetResponseCompletion {

    void onFinish(int errorMessage, String response);
}
