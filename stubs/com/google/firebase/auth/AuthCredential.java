// Stand-in for Firebase Authentication's AuthCredential: the provider account a sign-in or link is for.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class AuthCredential {
    final String provider;
    /** The provider's id of the account; null when the sign-in asked for no ID token. */
    @Nullable final String account;
    @Nullable final String name;
    @Nullable final String email;

    AuthCredential(String provider, @Nullable String account, @Nullable String name, @Nullable String email) {
        this.provider = provider;
        this.account = account;
        this.name = name;
        this.email = email;
    }
}
