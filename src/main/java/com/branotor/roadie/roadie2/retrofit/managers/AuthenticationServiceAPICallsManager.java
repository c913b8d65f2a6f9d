/*
 * Sends authentication requests for sign-up, login, password reset, email and token checks, and
 * account deletion, and reports each outcome through a GetResponseCompletion. Each public method
 * builds a Call from the AuthenticationService interface and passes it to sendApiRequest.
 * sendApiRequest enqueues the call and maps the HTTP outcome to one of four result codes. On
 * SUCCESS the method parses the body with ParsingResponseManager, and methods that return a token
 * save it through SharedPreferencesManager before reporting it. getInstance supplies one shared
 * instance, whose service stays bound to the authentication Retrofit client that was current when
 * that instance was first built.
 */
package com.branotor.roadie.roadie2.retrofit.managers;

import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.RetrofitClientInstance;
import com.branotor.roadie.roadie2.retrofit.completions.APIRequestCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.services.AuthenticationService;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationServiceAPICallsManager {

    private static AuthenticationServiceAPICallsManager sharedInstance;

    /**
     * Result codes handed to completions: SUCCESS for a 2xx reply, SERVER_ERROR for a 4xx reply
     * with its error body, NO_INTERNET for a transport failure, an unreadable body or a null call,
     * and EMPTY for any other status such as 500.
     */
    public final static int SUCCESS = 0;
    public final static int SERVER_ERROR = 1;
    public final static int NO_INTERNET = 2;
    public final static int EMPTY = 3;

    AuthenticationService authenticationService = RetrofitClientInstance.getAuthenticationService().create(AuthenticationService.class);
    /**
     * Holds only the most recently built call; sendApiRequest works on the call passed to it, so a
     * later request overwriting this field doesn't affect one already enqueued.
     */
    Call<ResponseBody> call = null;

    public static AuthenticationServiceAPICallsManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AuthenticationServiceAPICallsManager();
        }
        return sharedInstance;
    }


    public void forgetPassword(String email, GetResponseCompletion completion) {
        // An empty email sends no request, and the completion is never called in that case.
        if (!email.isEmpty()) {
            call = authenticationService.forgetPassword(email);
            sendApiRequest(call, new APIRequestCompletion() {
                @Override
                public void onFinish(int code, String response) {
                    if (code == SUCCESS) {
                        String message = ParsingResponseManager.parsingResetPasswordResponse(response);
                        // The parsed message replaces the raw body; on failure the raw error body
                        // or localized message is passed through unchanged.
                        completion.onFinish(SUCCESS, message);
                    } else {
                        completion.onFinish(code, response);
                    }
                }
            });
        }
    }

    public void checkEmail(String email, GetResponseCompletion completion) {
        if (!email.isEmpty()) {
            call = authenticationService.checkEmail(email);
            sendApiRequest(call, new APIRequestCompletion() {
                @Override
                public void onFinish(int code, String response) {
                    if (code == SUCCESS) {
                        String message = ParsingResponseManager.parsingCheckEmailResponse(response);
                        completion.onFinish(SUCCESS, message);
                    } else {
                        completion.onFinish(code, response);
                    }
                }
            });
        }
    }

    public void signUpGuest(String deviceId, GetResponseCompletion completion) {
        Log.d("debugin","signing up guest "+deviceId);
        // Arguments follow signUpRequestBody's order of provider, auth token, display name, device
        // id, email and password; a guest sign-up fills only the provider "guest" and the device
        // id.
        call = authenticationService.signUp(RequestsBodyManager.signUpRequestBody("guest", "", "",deviceId, "", ""));
        sendApiRequest(call, new APIRequestCompletion() {
            @Override
            public void onFinish(int code, String response) {
                Log.d("debugin","got response "+code);
                if (code == SUCCESS) {
                    String token = ParsingResponseManager.parsingSignUpResponse(response);
                    Log.d("debugin","got token");
                    // The token is stored before the completion runs, so it is already saved when
                    // the caller is notified.
                    SharedPreferencesManager.saveUserLoginToken(token);
                    completion.onFinish(SUCCESS, token);
                } else {
                    completion.onFinish(code, response);
                }
            }
        });
    }

    public void signUpSocial(String authProvider, String authToken, String displayName, String email, GetResponseCompletion completion) {
        String body = RequestsBodyManager.signUpRequestBody(authProvider,authToken,displayName,"",email,"");
        System.out.println("The body sent");
        call = authenticationService.signUp(body);
        sendApiRequest(call, new APIRequestCompletion() {
            @Override
            public void onFinish(int code, String response) {
                if (code == SUCCESS) {
                    System.out.println("The response is received");
                    String token = ParsingResponseManager.parsingSignUpResponse(response);
                    SharedPreferencesManager.saveUserLoginToken(token);
                    // The provider is saved alongside the token only for social sign-ups.
                    SharedPreferencesManager.saveAuthProvider(authProvider);
                    completion.onFinish(SUCCESS, token);
                } else {
                    System.out.println("The failed response is" + response);
                    completion.onFinish(code, response);
                }
            }
        });
    }

    public void signUpEmail(String email, String password, GetResponseCompletion completion) {
        // An email sign-up leaves provider, auth token, display name and device id empty.
        String body = RequestsBodyManager.signUpRequestBody("", "", "", "", email, password);
        System.out.println("The body sent");
        call = authenticationService.signUp(body);
        sendApiRequest(call, new APIRequestCompletion() {
            @Override
            public void onFinish(int code, String response) {
                if (code == SUCCESS) {
                    System.out.println("The response is received");
                    String token = ParsingResponseManager.parsingSignUpResponse(response);
                    SharedPreferencesManager.saveUserLoginToken(token);
                    completion.onFinish(SUCCESS, token);
                } else {
                    System.out.println("The failed response is" + response);
                    completion.onFinish(code, response);
                }
            }
        });
    }

    public void validateToken(String token, GetResponseCompletion completion) {
        // An empty token sends no request and leaves the completion uncalled.
        if (!token.isEmpty()) {
            call = authenticationService.validateToken(token);
            sendApiRequest(call, new APIRequestCompletion() {
                @Override
                public void onFinish(int code, String response) {
                    if (code == SUCCESS) {
                        String temporaryToken = ParsingResponseManager.parsingValidateTokenResponse(response);
                        // The completion gets the value parsed from the validation reply, not the
                        // token that was passed in.
                        completion.onFinish(SUCCESS, temporaryToken);
                    } else {
                        completion.onFinish(code, response);
                    }
                }
            });
        }
    }

    public void logIn(String email, String password, GetResponseCompletion completion) {
        String body = RequestsBodyManager.logInRequestBody(email, password);
        // An empty body from logInRequestBody skips the request, and the completion is never
        // called.
        if (!body.isEmpty()) {
            call = authenticationService.emailLogin(body);
            sendApiRequest(call, new APIRequestCompletion() {
                @Override
                public void onFinish(int code, String response) {
                    if (code == SUCCESS) {
                        String token = ParsingResponseManager.parsingLogInResponse(response);
                        SharedPreferencesManager.saveUserLoginToken(token);
                        completion.onFinish(SUCCESS, token);
                    } else {
                        String errorMessage = ParsingResponseManager.parsingLogInErrorResponse(response);
                        // A failure without a JSON "detail" already carries its message as text
                        completion.onFinish(code, errorMessage.isEmpty() ? response : errorMessage);
                    }
                }
            });
        }
    }


    public void deleteAccount(GetResponseCompletion completion) {
        String requestBody = RequestsBodyManager.deleteAccountRequestBody();
        call = authenticationService.deleteAccount(requestBody);
        sendApiRequest(call, new APIRequestCompletion() {
            @Override
            public void onFinish(int code, String response) {
                if (code == SUCCESS) {
                    // Success reports an empty string rather than the reply body.
                    completion.onFinish(code, "");
                } else {
                    // Every failure code goes through the delete-account error parser, including
                    // NO_INTERNET and EMPTY, whose text is a localized message rather than a
                    // server reply.
                    String message = ParsingResponseManager.parseDeleteAccountErrorResponse(response);
                    completion.onFinish(code, message);
                }
            }
        });
    }


    private void sendApiRequest(Call<ResponseBody> call, APIRequestCompletion completion) {
        if (call != null) {
            // enqueue runs the request off the calling thread; with Retrofit's default Android
            // setup these callbacks are delivered on the main thread.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Integer division groups statuses by their first digit: 201 / 100 = 2 counts
                    // as success, 404 / 100 = 4 as a server error, and 503 / 100 = 5 falls to
                    // EMPTY.
                    if (response.code() / 100 == 2) {
                        try {
                            String data = response.body().string();
                            completion.onFinish(SUCCESS, data);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure while reading the body is reported as a connection problem
                            // with the localized hint.
                            completion.onFinish(NO_INTERNET, App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));
                        }
                    } else if (response.code() / 100 == 4) {

                        try {
                            String errorBody = response.errorBody().string();
                            completion.onFinish(SERVER_ERROR, errorBody);

                        } catch (IOException e) {
                            e.printStackTrace();
                            completion.onFinish(NO_INTERNET, App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));
                        }

                    } else {
                        completion.onFinish(EMPTY, App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Covers transport errors such as no network or a timeout; the throwable is
                    // not passed on, only the localized hint.
                    completion.onFinish(NO_INTERNET, App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));
                }
            });
        } else {
            // With no call the completion runs at once, on the calling thread, with NO_INTERNET
            // and an empty message.
            completion.onFinish(NO_INTERNET, "");
        }
    }


}
