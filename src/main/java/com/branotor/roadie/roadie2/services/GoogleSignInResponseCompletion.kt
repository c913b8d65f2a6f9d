/*
 * Callback for signUp: onFinish receives code 0 and the user, and onError receives code 1.
 */
package com.branotor.roadie.roadie2.services

interface GoogleSignInResponseCompletion {
    fun onFinish(responseCode: Int, googleUser: GoogleUser)

    fun onError(responseCode: Int)
}
