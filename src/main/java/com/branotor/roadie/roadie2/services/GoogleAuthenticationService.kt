/*
 * Runs Google sign-in and sign-out through Android Credential Manager on a background coroutine
 * scope. signUp builds a Google ID option with a fresh nonce and the server client ID from
 * resources, then requests a credential. handleGoogleIdTokenCredentials turns the response into a
 * Result holding a GoogleUser. signUp returns nothing, so the caller learns the outcome only
 * through the GoogleSignInResponseCompletion callback. signOut clears stored credential state and
 * returns its Job so callers can wait on it.
 */
package com.branotor.roadie.roadie2.services

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import com.branotor.roadie.R
import com.branotor.roadie.roadie2.managers.LogsManager
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val TAG = "GoogleSingInService"

class GoogleAuthenticationService(val context: Context) {
    /**
     * Read once at construction; getString throws if the resource is missing, so the service can't
     * be created without it.
     */
    private val clientID = context.getString(R.string.web_client_token_id)
    private val credentialManager = CredentialManager.create(context)
    /**
     * Every launch uses this IO scope, so completion callbacks arrive on a background thread, not
     * the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    public fun signUp(completion: GoogleSignInResponseCompletion) {
        coroutineScope.launch {
            LogsManager.print(TAG, "started sign in flow")
            val option = GetGoogleIdOption.Builder()
                .setAutoSelectEnabled(true)
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(clientID)
                .setNonce(generateNonce())
                .build()
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(option)
                .build()
            try {
                // Suspends until the user picks an account or the request fails; a cancel or no
                // available credential throws GetCredentialException.
                val response = credentialManager.getCredential(context, request)
                val result = handleGoogleIdTokenCredentials(result = response)
                // Each call reaches exactly one callback: a failed Result goes to onError with
                // code 1, a successful one to onFinish with code 0, and thrown exceptions go to
                // the catch blocks.
                result.exceptionOrNull()?.let {
                    LogsManager.print(TAG, "error, message=${it.message}")
                    completion.onError(responseCode = 1)
                }
                if (result.isSuccess) {
                    completion.onFinish(responseCode = 0, googleUser = result.getOrThrow())
                }
            } catch (e: GetCredentialException){
                LogsManager.print(TAG, "failed to sign in, message=${e.message}")
                completion.onError(responseCode = 1)
            } catch (e: Exception) {
                LogsManager.print(TAG, "failed to sign in, message=${e.message}")
                completion.onError(responseCode = 1)
            }
        }
    }

    public fun signOut(): Job {
        return coroutineScope.launch {
            LogsManager.print(TAG, "started sign out flow")
            val request = ClearCredentialStateRequest()
            // Suspends until stored credential state is cleared, so the next log line marks real
            // completion.
            credentialManager.clearCredentialState(request)
            LogsManager.print(TAG, "finished sign out flow")
        }
    }

    // Hex-encoded SHA-256 digest of a random UUID
    private fun generateNonce(): String {
        val bytes = UUID.randomUUID().toString().toByteArray()
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        // Each byte becomes two hex digits, so 32 digest bytes give 64 characters; a byte of 10
        // gives "0a" and a byte of -1 gives "ff".
        return digest.fold("") { str, it ->
            str + "%02x".format(it)
        }
    }

    private fun handleGoogleIdTokenCredentials(result: GetCredentialResponse): Result<GoogleUser> {
        val credential = result.credential

        // Google ID tokens arrive as CustomCredential; any other credential class or type becomes
        // a failed Result.
        if (credential is CustomCredential) {
            LogsManager.print(TAG, "sign in using custom credentials, type=${credential.type}")
            if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                return try {
                    val googleIdTokenCredential = GoogleIdTokenCredential
                        .createFrom(credential.data)
                    LogsManager.print(TAG, "successful sign in ")
                    // Missing name or picture fields become empty strings; email takes the
                    // credential's id.
                    val user = GoogleUser(
                        token = googleIdTokenCredential.idToken,
                        firstName = googleIdTokenCredential.givenName ?: "",
                        lastName = googleIdTokenCredential.familyName ?: "",
                        profilePicUrl = googleIdTokenCredential.profilePictureUri?.toString() ?: "",
                        email = googleIdTokenCredential.id
                    )
                    Result.success(user)

                } catch (e: GoogleIdTokenParsingException) {
                    LogsManager.print(TAG, "failed to parse google id token credential, message=${e.message}")
                    return Result.failure(e)
                }
            } else {
                return Result.failure(Exception("Failed to sign up, unknown type"))
            }
        } else {
            return Result.failure(Exception("Failed to sign up, unknown type"))
        }
    }
}
