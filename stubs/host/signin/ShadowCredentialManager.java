/*
 * Answers a Google ID token request at once with the fixed account, without the system sign-in UI;
 * any other request gets TYPE_NO_CREDENTIAL.
 */
package signin;

import android.content.Context;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Stand-in for the phone's sign-in service (Google accounts through the system Credential Manager),
 * which can't be had here: a Robolectric shadow of android.credentials.CredentialManager holding one
 * local account. Asked for a Google ID token, it answers with that account's credential, whose ID
 * token is a JWT (unsigned: no key is held here) carrying the account's "sub", "email" and names and
 * the request's nonce. Asked for anything else, it has no credential.
 */
@Implements(value = CredentialManager.class, minSdk = 34)
public class ShadowCredentialManager {

    public static final String EMAIL = "local.player@example.com";
    public static final String SUBJECT = "local-account-1";
    public static final String GIVEN_NAME = "Local";
    public static final String FAMILY_NAME = "Player";

    /**
     * The context and cancellation signal are ignored, so a cancelled request still gets its
     * result.
     */
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                GetGoogleIdOption asked = GetGoogleIdOption.createFrom(option.getCredentialRetrievalData());
                GoogleIdTokenCredential account = new GoogleIdTokenCredential.Builder()
                        .setId(EMAIL)
                        .setIdToken(idToken(asked.getServerClientId(), asked.getNonce()))
                        .setGivenName(GIVEN_NAME)
                        .setFamilyName(FAMILY_NAME)
                        .setDisplayName(GIVEN_NAME + " " + FAMILY_NAME)
                        .build();
                Credential credential = new Credential(account.getType(), account.getData());
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
        }
        executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no credential")));
    }

    @Implementation
    protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                        Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> callback) {
        // Reports success without clearing any state.
        executor.execute(() -> callback.onResult(null));
    }

    private static String idToken(String audience, String nonce) {
        try {
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", SUBJECT)
                    .put("email", EMAIL)
                    .put("email_verified", true)
                    .put("given_name", GIVEN_NAME)
                    .put("family_name", FAMILY_NAME)
                    .put("nonce", nonce)
                    .put("iat", System.currentTimeMillis() / 1000);
            // The token is unsigned (alg none), unlike tokens Google issues, so any signature
            // check on it fails.
            return part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
