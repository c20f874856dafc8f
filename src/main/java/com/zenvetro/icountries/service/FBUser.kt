/*
 * User profile record. Any provider string without "google.com", even an empty one, makes
 * isAnonymous true.
 */
package com.zenvetro.icountries.service

data class FBUser(
    val id: String = "",
    val name: String = "",
    val email: String = "",
    val provider: String = "",
    val avatarUrl: String = ""
) {
    val isAnonymous get() = !provider.contains("google.com")
}
