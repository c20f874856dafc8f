// Stand-in for Firebase Authentication's GoogleAuthProvider: turns a Google ID token into a credential.
package com.google.firebase.auth;

import androidx.annotation.Nullable;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAuthProvider {
    /**
     * The Google sign-in stand-in's ID token is the account's id; the name and e-mail are those of the account
     * signed in with that token. The access token is not needed.
     */
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        // Unlike Firebase's GoogleAuthProvider, two null tokens are not rejected; the credential
        // then fails at sign-in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        boolean known = account != null && idToken != null && idToken.equals(account.getIdToken());
        return new AuthCredential("google.com", idToken, known ? account.getDisplayName() : null,
                known ? account.getEmail() : null);
    }
}
