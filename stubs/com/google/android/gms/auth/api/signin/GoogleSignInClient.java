// Stand-in for Google sign-in's GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

/**
 * This machine's one Google account is a local test account, which the interactive sign-in intent carries; silent
 * sign-in finds only an account signed in earlier in this process.
 */
public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String TEST_ACCOUNT_NAME = "Test User";
    private static final String TEST_ACCOUNT_EMAIL = "test.user@example.com";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    /** The sign-in screen's intent; it already carries the account the user picks, the test account. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        testAccount().writeTo(intent);
        return intent;
    }

    /** The test account with what the options ask for; its ID token is an unsigned JWT with the account's claims. */
    private GoogleSignInAccount testAccount() {
        String id = UUID.nameUUIDFromBytes(TEST_ACCOUNT_EMAIL.getBytes(StandardCharsets.UTF_8)).toString();
        String name = options.profile ? TEST_ACCOUNT_NAME : null;
        String email = options.email ? TEST_ACCOUNT_EMAIL : null;
        String idToken = null;
        if (options.serverClientId != null) {
            Map<String, Object> claims = new LinkedHashMap<>();
            claims.put("iss", "https://accounts.google.com");
            claims.put("aud", options.serverClientId);
            claims.put("sub", id);
            if (email != null) claims.put("email", email);
            if (name != null) claims.put("name", name);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            idToken = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8)) + ".";
        }
        return new GoogleSignInAccount(id, idToken, name, email, null);
    }
}
