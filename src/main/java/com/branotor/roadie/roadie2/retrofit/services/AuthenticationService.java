/*
 * Declares the Retrofit endpoints for account work: three GET calls that send either an email as a
 * query parameter or a token in the Authorization header, and three POST calls that send a body
 * the caller has already built as a String. Each call returns the raw ResponseBody, so callers
 * parse the reply themselves.
 */
package com.branotor.roadie.roadie2.retrofit.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthenticationService {
    @GET("checkEmail")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> checkEmail(@Query("email") String email);

    @GET("forgotPassword")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> forgetPassword(@Query("email") String email);

    @GET("validateToken")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> validateToken(@Header("Authorization") String token);

    @Headers("Content-Type: application/json")
    @POST("deleteAccount")
    Call<ResponseBody> deleteAccount(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("emailLogin")
    Call<ResponseBody> emailLogin(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("signUp")
    Call<ResponseBody> signUp(@Body String body);
}
