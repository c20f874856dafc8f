// Stand-in for Firebase Authentication's GoogleAuthProvider: turns a Google ID token into a credential.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GoogleAuthProvider {
    /** The access token is not needed: the ID token alone names the account. */
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
