/*
 * Profile fields taken from a Google ID token; a missing name or picture is stored as an empty
 * string.
 */
package com.branotor.roadie.roadie2.services

data class GoogleUser(
    val token: String,
    val firstName: String,
    val lastName: String,
    val profilePicUrl: String,
    val email: String
)
