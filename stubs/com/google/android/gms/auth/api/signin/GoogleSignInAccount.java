// Stand-in for Google sign-in's GoogleSignInAccount: a signed-in Google account, carried in a sign-in result's extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

public class GoogleSignInAccount {
    private static final String EXTRA_ID = "googleSignInAccount.id";
    private static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    private static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";

    private final String id;
    private final String idToken;
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String id, String idToken, String displayName, String email) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.email = email;
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /** The local test account has no photo. */
    @Nullable
    public Uri getPhotoUrl() {
        // This stub returns null for every account, unlike the GoogleSignInAccount of Google Play
        // services, which returns the account's profile photo URI and gives null only when the
        // account has none.
        return null;
    }

    void writeTo(Intent intent) {
        intent.putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_ID_TOKEN, idToken)
                .putExtra(EXTRA_DISPLAY_NAME, displayName)
                .putExtra(EXTRA_EMAIL, email);
    }

    /** The account an intent carries; null when it carries none. */
    @Nullable
    static GoogleSignInAccount readFrom(@Nullable Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_ID) == null) return null;
        return new GoogleSignInAccount(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_ID_TOKEN),
                intent.getStringExtra(EXTRA_DISPLAY_NAME), intent.getStringExtra(EXTRA_EMAIL));
    }
}
