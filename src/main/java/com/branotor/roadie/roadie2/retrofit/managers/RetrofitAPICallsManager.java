/*
 * Wraps each backend endpoint the app uses in a method that builds a request body, sends it
 * through one shared dispatcher, and reduces the reply to a status code plus a payload for a
 * caller-supplied completion. Each public method follows the same path: get a body string from
 * SyncWithServerManager or RequestsBodyManager, skip the call if that string is empty, and pass it
 * to sendApiRequest under an endpoint key. On SUCCESS the raw reply goes to a parser before the
 * callback runs. sendApiRequest maps the key to a SyncWithServerService call, enqueues it
 * asynchronously, and turns HTTP outcomes into the four status constants. Several handlers also
 * change shared app state, such as FeedbackSystemParams, UserStatsManager, popups, OneSignal tags
 * and broadcasts.
 */
package com.branotor.roadie.roadie2.retrofit.managers;

import android.content.Intent;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.feedbackSystem.FeedbackSystemParams;
import com.branotor.roadie.roadie2.interfaces.GetCardsCompletion;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.retrofit.RetrofitClientInstance;
import com.branotor.roadie.roadie2.retrofit.completions.APIRequestCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.CreateGiftCardCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.FactoryResetCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.GetDataFromTablesCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.InitSyncCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.ParsingGetReferralInfoCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.SyncCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.SyncMediaCompletion;
import com.branotor.roadie.roadie2.retrofit.services.SyncWithServerService;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.userStats.UserStatsManager;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitAPICallsManager {

    /**
     * Status codes passed as the first argument of every completion here. SUCCESS means a body was
     * read. SERVER_ERROR covers HTTP 400 and replies a parser rejects. NO_INTERNET covers
     * transport failures, bodies that could not be read and endpoint keys that match no service
     * call. EMPTY means no body came back.
     */
    public static final int SUCCESS = 0;
    public static final int SERVER_ERROR = 1;
    public static final int NO_INTERNET = 2;
    public static final int EMPTY = 3;

    private static final String TAG = "##Retrofit## ";
    /**
     * Single shared instance handed out by getInstance; the class holds no instance fields, so
     * callers share behaviour but no per-instance data.
     */
    private static RetrofitAPICallsManager sharedInstance;

    //***********************************************************************************************
    public static RetrofitAPICallsManager getInstance() {

        // Created lazily on the first call and returned unchanged by every later call.
        if (sharedInstance == null) {
            sharedInstance = new RetrofitAPICallsManager();
        }

        return sharedInstance;

    }
    //***********************************************************************************************
    public void initSync(String jsonData, final InitSyncCompletion completion) {

        // The init-sync body is built from the caller's JSON. If it comes back empty, no request
        // goes out and completion is never called, so the caller gets no callback at all.
        String initSyncQueryBodyData = SyncWithServerManager.getInitSyncBody(jsonData);
        if (! initSyncQueryBodyData.isEmpty()) {

            sendApiRequest("initiate-syncV1", initSyncQueryBodyData, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    // On SUCCESS the reply is parsed into a list of strings for the caller. On any
                    // other status the list is null, so callers must check the status before
                    // touching the list.
                    if (serviceStatus == SUCCESS) {
                        ArrayList<String> retrofitResponse = SyncWithServerManager.parsingInitSyncResponse(serviceResponse);
                        completion.onFinish(SUCCESS, retrofitResponse);
                    } else {
                        completion.onFinish(serviceStatus, null);
                    }
                }
            });

        }

    }
    //***********************************************************************************************
    public void sync(ArrayList<String> dataFromProtobuf, final SyncCompletion completion) {

        // Unlike the other endpoints, the body here is built through a callback from table data,
        // so the request is only sent from inside this callback once getSyncBody has delivered the
        // body.
        SyncWithServerManager.getSyncBody(dataFromProtobuf, new GetDataFromTablesCompletion() {
            @Override
            public void onFinish(String syncQueryBodyData) {
                // An empty body skips the request and leaves completion uncalled.
                if (! syncQueryBodyData.isEmpty()) {

                    sendApiRequest("syncV1", syncQueryBodyData, new APIRequestCompletion() {
                        @Override
                        public void onFinish(int serviceStatus, String serviceResponse) {
                            // The raw reply is passed through unparsed on SUCCESS. On failure an
                            // empty string replaces the reply text, so the user-facing message
                            // from sendApiRequest does not reach the caller here.
                            if (serviceStatus == SUCCESS) {
                                completion.onFinish(SUCCESS, serviceResponse);
                            } else {
                                completion.onFinish(serviceStatus, "");
                            }
                        }
                    });

                }
            }
        });

    }
    //***********************************************************************************************
    public void syncMedia(final SyncMediaCompletion completion) {

        // The media body takes no caller input. An empty one means no request and no callback.
        String mediaSyncQueryBodyData = SyncWithServerManager.getInitMediaSyncBody();
        if (! mediaSyncQueryBodyData.isEmpty()) {

            sendApiRequest("initiate-sync-mediaV1", mediaSyncQueryBodyData, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    System.out.println("## Get syncMedia Response ");
                    if (serviceStatus == SUCCESS) {
                        // The reply goes to SyncWithServerManager before the caller is told
                        // SUCCESS. The completion carries only the status, so no reply data
                        // reaches the caller.
                        SyncWithServerManager.parsingInitMediaSyncResponseAndUploadMedia(serviceResponse);
                        completion.onFinish(SUCCESS);
                    } else {
                        completion.onFinish(serviceStatus);
                    }
                }
            });

        }
    }
    //***********************************************************************************************
    public void factoryReset(String oneSignalID, final FactoryResetCompletion completion) {

        // The OneSignal ID is built into the reset body. An empty body means no request and no
        // callback.
        String factoryResetQueryBodyData = RequestsBodyManager.getFactoryResetBody(oneSignalID);
        if (! factoryResetQueryBodyData.isEmpty()) {

            sendApiRequest("factory-resetV2", factoryResetQueryBodyData, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // A transport-level SUCCESS is not enough: if the parser returns false,
                        // the caller sees SERVER_ERROR with the try-again text instead of the raw
                        // reply. For other statuses the message from sendApiRequest is forwarded
                        // as is.
                        if (ParsingResponseManager.parsingFactoryResetResponse(serviceResponse)) {
                            completion.onFinish(SUCCESS, serviceResponse);
                        } else {
                            completion.onFinish(SERVER_ERROR, App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                        }
                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }
                }
            });

        }

    }
    //***********************************************************************************************
    public void getCards(final GetCardsCompletion completion) {

        // An empty body skips the request and the completion.
        String cardsQueryBodyData = RequestsBodyManager.getCardsBody();
        if (! cardsQueryBodyData.isEmpty()) {

            sendApiRequest("cardsV3", cardsQueryBodyData, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // The completion flag is an error flag: false after a SUCCESS reply has
                        // been parsed, true for any other status. No card data is handed to the
                        // completion, only this flag.
                        ParsingResponseManager.parsingCardsResponse(serviceResponse);
                        completion.getCardsDone(false);

                    } else {
                        completion.getCardsDone(true);
                    }

                }
            });

        }
    }
    //***********************************************************************************************
    public void getLastRoadieID(String oneSiganllID, final GetResponseCompletion completion) {

        // The body is built from the OneSignal ID. An empty body means no request and no callback.
        String lastRoadieIDQueryBodyData = RequestsBodyManager.getLastRoadieIDRequestBody(oneSiganllID);

        if (! lastRoadieIDQueryBodyData.isEmpty()) {

            sendApiRequest("getRoadieIDV1", lastRoadieIDQueryBodyData, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {

                    if (serviceStatus == SUCCESS) {
                        // The same ID is given to the parser together with the reply, and the
                        // string the parser returns is forwarded with SUCCESS exactly as returned.
                        String roadieID = ParsingResponseManager.parsingGetRoadieIDResponse(oneSiganllID, serviceResponse);
                        completion.onFinish(SUCCESS, roadieID);
                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }

                }
            });

        }
    }
    //***********************************************************************************************
    public void deleteUserData(final GetResponseCompletion completion) {
        // An empty body skips the request and the completion.
        String deleteUserDataRequestBody = RequestsBodyManager.deleteUserDataRequestBody();

        if (! deleteUserDataRequestBody.isEmpty()) {

            sendApiRequest("delete-user-dataV1", deleteUserDataRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // The parser's boolean means failure. True turns a transport SUCCESS into
                        // SERVER_ERROR with the try-again text; false reports SUCCESS with an
                        // empty payload.
                        boolean failure = ParsingResponseManager.parsingDeleteUserDataResponse(serviceResponse);
                        if (! failure) {
                            completion.onFinish(SUCCESS, "");
                        } else {
                            completion.onFinish(SERVER_ERROR, App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                        }

                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }

                }
            });
        }
    }
    //***********************************************************************************************
    public void displayFeedback(final GetResponseCompletion completion) {
        // An empty body skips the request and the completion.
        String displayFeedbackRequestBody = RequestsBodyManager.displayFeedbackRequestBody();

        if (! displayFeedbackRequestBody.isEmpty()) {

            sendApiRequest("displayFeedback", displayFeedbackRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {
                        // The parser returns a feedback type string. Any non-empty type counts as
                        // success and an empty one becomes SERVER_ERROR. The type itself is not
                        // passed to the caller, who sees only the status.
                        String type = ParsingResponseManager.parsingDisplayFeedbackResponse(serviceResponse);

                        // if not empty
                        if (! type.isEmpty()) {
                            completion.onFinish(SUCCESS, "");
                        } else {
                            completion.onFinish(SERVER_ERROR, App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                        }
                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }

                }
            });
        }
    }
    //***********************************************************************************************
    public void sendFeedback(final GetResponseCompletion completion) {

        // An empty body skips the request, the completion and the reset below.
        String sendFeedbackRequestBody = RequestsBodyManager.sendFeedbackRequestBody();

        if (! sendFeedbackRequestBody.isEmpty()) {

            // The shared feedback type is set to "0" as soon as a body exists, before the request
            // is sent. It stays that way even if the request later fails.
            FeedbackSystemParams.displayFeedbackType = "0";

            sendApiRequest("sendFeedback", sendFeedbackRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {

                    if (serviceStatus == SUCCESS) {

                        // Here the parser's boolean means success, the opposite sense to the flag
                        // in deleteUserData. Only a true result shows the rating popup and sends
                        // the analytics event.
                        boolean success = ParsingResponseManager.parsingSendFeedbackResponse(serviceResponse);

                        // if feedback sent successfully
                        // show rating request popup
                        if (success) {

                            PopupManager.showRateUsNotification(5, null);

                            App.feedbackSystemManager.sendAmplitudeEvent(5, true);
                        }

                        // The caller gets SUCCESS whenever the transport succeeded, whether or not
                        // the parser accepted the reply.
                        completion.onFinish(SUCCESS, "");


                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }

                }
            });

        }

    }
    //***********************************************************************************************
    public void getReferralInfo(final GetResponseCompletion completion) {

        // An empty body skips the request and any callback.
        String referralInfoRequestBody = RequestsBodyManager.getReferralInfoRequestBody();

        if (! referralInfoRequestBody.isEmpty()) {
            sendApiRequest("getReferralInfo", referralInfoRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // The stored referral info is read first and handed to the parser with the
                        // reply. The parser answers through its own callback with whether to
                        // alert, a credit amount and the received data.
                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                        ReferralInfo currentData = databaseHelper.getReferralInfo();
                        ParsingResponseManager.parsingReferralInfoResponse(serviceResponse, currentData, new ParsingGetReferralInfoCompletion() {
                            @Override
                            public void onFinish(boolean showAlert, int referralCredit, ReferralInfo receivedReferralInfoData) {

                                // The user's credit from the received data is set as a OneSignal
                                // tag, turned into a string by concatenation with an empty string.
                                OneSignal.getUser().addTag("referralCredit", receivedReferralInfoData.getUserCredit() + "");

                                // if alerting is needed
                                if (showAlert) {

                                    PopupManager.showReferralProgramNotification(
                                            referralCredit,
                                            receivedReferralInfoData);

                                }

                                // Unlike the other methods, completion may be null here. A null
                                // completion skips only the callback; the tag, popup and broadcast
                                // still happen.
                                if (completion != null) {
                                    completion.onFinish(SUCCESS, "");
                                }

                                // The broadcast is sent after the caller's completion and only on
                                // SUCCESS; a failed request sends no broadcast.
                                App.applicationContext.sendBroadcast(new Intent(
                                        NotificationsManager.GET_REFERRAL_INFO_DONE));

                            }
                        });

                    } else {

                        // The same null guard applies on failure, where only the callback would
                        // run.
                        if (completion != null) {
                            completion.onFinish(serviceStatus, serviceResponse);
                        }
                    }

                }
            });
        }


    }
    //***********************************************************************************************
    public void shopCreateGiftCard(String recipientEmailAddress, int roadieCreditAmount, final GetResponseCompletion completion) {

        // The gift-card body carries the recipient email and credit amount. An empty body skips
        // the request and the completion.
        String shopCreateGiftCardRequestBody = RequestsBodyManager.shopCreateGiftCardRequestBody(recipientEmailAddress,
                roadieCreditAmount);

        if (! shopCreateGiftCardRequestBody.isEmpty()) {

            sendApiRequest("shopCreateGiftCardV1", shopCreateGiftCardRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {
                        // The parser answers through a callback with a failure flag and a string.
                        // On success the caller gets SUCCESS with an empty payload, so that string
                        // is dropped. On failure the string is passed on with SERVER_ERROR.
                        ParsingResponseManager.parsingShopCreateGiftCardResponse(serviceResponse, new CreateGiftCardCompletion() {
                            @Override
                            public void onFinish(boolean createRequestFailed, String errorMsgToDisplayOrGiftCardCode) {
                                if (! createRequestFailed) {
                                    completion.onFinish(SUCCESS, "");
                                } else {
                                    completion.onFinish(SERVER_ERROR, errorMsgToDisplayOrGiftCardCode);
                                }
                            }
                        });
                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }
                }
            });
        }

    }
    //***********************************************************************************************
    public void statsBadges(final GetResponseCompletion completion) {

        // An empty body skips the request and the completion.
        String statsBadgesRequestBody = RequestsBodyManager.statusBadgesRequestBody();
        if (! statsBadgesRequestBody.isEmpty()) {

            sendApiRequest("statsBadges", statsBadgesRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // If the parsing-error flag is true, the result is SERVER_ERROR with an
                        // empty message, unlike downloadTuning and transmitRoadieLogs, which send
                        // the try-again text.
                        boolean parsingError = ParsingResponseManager.parsingStatsBadgesResponse(serviceResponse);

                        if (! parsingError) {
                            completion.onFinish(SUCCESS, "");
                        } else {
                            completion.onFinish(SERVER_ERROR, "");
                        }

                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }

                }
            });

        }
    }
    //***********************************************************************************************
    public void statsMostTuned(final GetResponseCompletion completion) {

        // An empty body skips the request. The waiting flag below is then left as it was, because
        // it is only cleared inside the reply callback.
        String statsMostTunedRequestBody = RequestsBodyManager.statusMostTunedRequestBody();
        if (! statsMostTunedRequestBody.isEmpty()) {

            sendApiRequest("statsMostTuned", statsMostTunedRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {

                    // The shared waiting flag in UserStatsManager is cleared on every reply,
                    // success or failure, before any parsing happens.
                    UserStatsManager.waitingResponse = false;

                    if (serviceStatus == SUCCESS) {

                        // The parser's result is not used, so any SUCCESS reply is reported to the
                        // caller as SUCCESS.
                        ParsingResponseManager.parsingStatsMostTunedResponse(serviceResponse);
                        completion.onFinish(SUCCESS, "");

                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }

                }
            });

        }
    }
    //***********************************************************************************************
    public void downloadAllSuggestedCustomTunings(final GetResponseCompletion completion) {

        // An empty body skips the request and the completion.
        String suggestedCustomTuningsRequestBody = RequestsBodyManager.suggestedCustomTuningRequestBody();
        if (! suggestedCustomTuningsRequestBody.isEmpty()) {

            sendApiRequest("suggestedCustomTuning", suggestedCustomTuningsRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // As in statsMostTuned, no parser result is consulted; a SUCCESS reply
                        // always reports SUCCESS.
                        ParsingResponseManager.parsingSuggestedCustomTuningsResponse(serviceResponse);
                        completion.onFinish(SUCCESS, "");

                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }
                }
            });

        }
    }
    //***********************************************************************************************
    public void downloadTuning(String tuningID, final GetResponseCompletion completion) {

        // The tuning ID goes into the body. The endpoint key here is statsDownloadTuning, which
        // sendApiRequest maps to the service's downloadTunings call.
        String downloadTuningRequestBody = RequestsBodyManager.downloadTuningsRequestBody(tuningID);
        if (! downloadTuningRequestBody.isEmpty()) {

            sendApiRequest("statsDownloadTuning", downloadTuningRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // If the parsing-error flag is true, a transport SUCCESS becomes
                        // SERVER_ERROR with the try-again text.
                        boolean parsingError = ParsingResponseManager.parsingDownloadTuningResponse(serviceResponse);
                        if (! parsingError) {

                            completion.onFinish(SUCCESS, "");

                        } else {
                            completion.onFinish(SERVER_ERROR, App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                        }

                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }
                }
            });

        }
    }
    //***********************************************************************************************
    public void transmitRoadieLogs(final GetResponseCompletion completion) {

        // An empty log body skips the request and the completion.
        String syncRoadieLogRequestBody = RequestsBodyManager.syncRoadieLog();
        if (! syncRoadieLogRequestBody.isEmpty()) {

            sendApiRequest("transmitRoadieLogs", syncRoadieLogRequestBody, new APIRequestCompletion() {
                @Override
                public void onFinish(int serviceStatus, String serviceResponse) {
                    if (serviceStatus == SUCCESS) {

                        // This follows the same error-flag pattern as downloadTuning: true gives
                        // SERVER_ERROR with the try-again text, false gives SUCCESS with an empty
                        // payload.
                        boolean parsingError = ParsingResponseManager.parsingSyncRoadieLogsResponse(serviceResponse);
                        if (! parsingError) {

                            completion.onFinish(SUCCESS, "");

                        } else {
                            completion.onFinish(SERVER_ERROR, App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                        }

                    } else {
                        completion.onFinish(serviceStatus, serviceResponse);
                    }
                }
            });
        }

    }
    //***********************************************************************************************
    private void sendApiRequest(final String type, String requestBody, final APIRequestCompletion completion) {

        // Stays null when the key matches none of the branches below.
        Call<ResponseBody> call = null;

        // A new service proxy is created from the Retrofit instance on every request.
        SyncWithServerService service = RetrofitClientInstance.getRetrofitInstance().create(SyncWithServerService.class);

        // Each key maps to one service method, matched by exact string equality. A key passed by a
        // public method must appear here word for word, or the call stays null.
        if (type.equals("initiate-syncV1")) {
            call = service.initSync(requestBody);
        } else if (type.equals("syncV1")) {
            call = service.sync(requestBody);
        } else if (type.equals("initiate-sync-mediaV1")) {
            call = service.initSyncMedia(requestBody);
        } else if (type.equals("sync-mediaV1")) {
            call = service.syncMedia(requestBody);
        } else if (type.equals("factory-resetV2")) {
            call = service.factoryReset(requestBody);
        } else if (type.equals("cardsV3")) {
            call = service.cards(requestBody);
        } else if (type.equals("getRoadieIDV1")) {
            call = service.getLastRoadieID(requestBody);
        } else if (type.equals("delete-user-dataV1")) {
            call = service.deleteUserData(requestBody);
        } else if (type.equals("displayFeedback")) {
            call = service.displayFeedback(requestBody);
        } else if (type.equals("sendFeedback")) {
            call = service.sendFeedback(requestBody);
        } else if (type.equals("getReferralInfo")) {
            call = service.getReferralInfo(requestBody);
        } else if (type.equals("shopCreateGiftCardV1")) {
            call = service.shopCreateGiftCard(requestBody);
        } else if (type.equals("statsBadges")) {
            call = service.statsBadges(requestBody);
        } else if (type.equals("statsMostTuned")) {
            call = service.statsMostTuned(requestBody);
        } else if (type.equals("suggestedCustomTuning")) {
            call = service.suggestedCustomTuning(requestBody);
        } else if (type.equals("statsDownloadTuning")) {
            call = service.downloadTunings(requestBody);
        } else if (type.equals("transmitRoadieLogs")) {
            call = service.transmitRoadieLogs(requestBody);
        }

        // An unknown key sends nothing and reports NO_INTERNET with an empty message, so to the
        // caller it looks like a connection problem.
        if (call == null) {
            completion.onFinish(NO_INTERNET, "");
            return;
        }

        // enqueue runs the request asynchronously and returns at once. Retrofit then calls exactly
        // one of onResponse or onFailure.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // HTTP 400 is checked first and reported as SERVER_ERROR with the try-again text,
                // without reading the body.
                if (response.code() == 400) {

                    completion.onFinish(SERVER_ERROR,
                                    App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                    return;

                }

                // Retrofit provides a body only for successful replies, so error codes other than
                // 400 have a null body and reach the EMPTY branch. For example, a 500 reply ends
                // as EMPTY with the try-again text.
                if (response.body() != null && ! response.body().toString().isEmpty()) {
                    try {
                        // string() reads the whole body into memory and closes it. A read failure
                        // raises IOException, which is reported as NO_INTERNET with the connection
                        // message.
                        completion.onFinish(SUCCESS, response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        completion.onFinish(NO_INTERNET, App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));
                    }

                } else {
                    // EMPTY carries the try-again text, the same message used for a 400 reply.
                    completion.onFinish(EMPTY, App.applicationContext.getResources().getString(R.string.r2_try_again_later));
                }
            }

            // onFailure covers cases where no HTTP reply arrived, such as no network or a timeout.
            // It always reports NO_INTERNET with the connection message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // handle call failure here
                completion.onFinish(NO_INTERNET, App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));

            }

        });

    }

}
