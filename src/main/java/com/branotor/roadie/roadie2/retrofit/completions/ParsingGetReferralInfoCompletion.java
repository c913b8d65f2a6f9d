/*
 * Single-method callback receiving a success flag, an integer error code and a ReferralInfo
 * result.
 */
package com.branotor.roadie.roadie2.retrofit.completions;

import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;

public interface ParsingGetReferralInfoCompletion {

    void onFinish(boolean success, int errorCode, ReferralInfo data);
}
