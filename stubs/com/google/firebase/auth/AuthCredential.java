// Stand-in for Firebase Authentication's AuthCredential: a provider's ID token, whose claims name the account.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthCredential {
    final String provider;
    private final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    /** The claims of the ID token, a JWT "header.claims.signature" with base64url JSON parts. */
    JSONObject claims() throws JSONException {
        byte[] claims = Base64.getUrlDecoder().decode(idToken.split("\\.")[1]);
        return new JSONObject(new String(claims, StandardCharsets.UTF_8));
    }
}
