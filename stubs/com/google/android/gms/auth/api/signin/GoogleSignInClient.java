// Stand-in for Google sign-in's GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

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

    /** The test account with what the options ask for; its ID token, when asked for, is the account's id. */
    private GoogleSignInAccount testAccount() {
        String id = UUID.nameUUIDFromBytes(TEST_ACCOUNT_EMAIL.getBytes(StandardCharsets.UTF_8)).toString();
        // A real ID token is a JWT signed by Google; here it is the bare id, which
        // GoogleAuthProvider's getCredential compares.
        return new GoogleSignInAccount(id, options.serverClientId != null ? id : null,
                options.profile ? TEST_ACCOUNT_NAME : null, options.email ? TEST_ACCOUNT_EMAIL : null);
    }
}
