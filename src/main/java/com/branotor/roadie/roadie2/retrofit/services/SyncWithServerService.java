/*
 * Lists the Retrofit POST endpoints the app uses to exchange sync data, media, stats, feedback,
 * logs and shop requests with the backend. Every method takes a request body already built as a
 * String, sends it with a JSON Content-Type header, and returns an unparsed ResponseBody, so
 * building and reading JSON is left to the caller. Several paths carry a version suffix, so moving
 * to another server version means editing the path strings here.
 */
package com.branotor.roadie.roadie2.retrofit.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SyncWithServerService {

    @Headers("Content-Type: application/json")
    @POST("syncV1")
    Call<ResponseBody> sync(@Body String body);

    /**
     * Nothing in this interface ties initSync to sync or initSyncMedia to syncMedia; each method
     * is a separate call to its own path.
     */
    @Headers("Content-Type: application/json")
    @POST("initiate-syncV1")
    Call<ResponseBody> initSync(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("sync-mediaV1")
    Call<ResponseBody> syncMedia(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("initiate-sync-mediaV1")
    Call<ResponseBody> initSyncMedia(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("statsDownloadTuning")
    Call<ResponseBody> downloadTunings(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("getReferralInfo")
    Call<ResponseBody> getReferralInfo(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("suggestedCustomTuning")
    Call<ResponseBody> suggestedCustomTuning(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("transmitRoadieLogs")
    Call<ResponseBody> transmitRoadieLogs(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("displayFeedback")
    Call<ResponseBody> displayFeedback(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("sendFeedback")
    Call<ResponseBody> sendFeedback(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("factory-resetV2")
    Call<ResponseBody> factoryReset(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("cardsV3")
    Call<ResponseBody> cards(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("statsMostTuned")
    Call<ResponseBody> statsMostTuned(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("statsBadges")
    Call<ResponseBody> statsBadges(@Body String body);

    /**
     * The method name getLastRoadieID differs from the path it posts to, so search by the path
     * string when matching server-side requests.
     */
    @Headers("Content-Type: application/json")
    @POST("getRoadieIDV1")
    Call<ResponseBody> getLastRoadieID(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("delete-user-dataV1")
    Call<ResponseBody> deleteUserData(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("shopCreateGiftCardV1")
    Call<ResponseBody> shopCreateGiftCard(@Body String body);
}
