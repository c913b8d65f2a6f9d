/*
 * Single-method callback receiving only a string of data when finished.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

public interface GetDataFromTablesCompletion {
    void onFinish(String data);
}
