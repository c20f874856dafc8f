// Stand-in for Google sign-in's GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Clients, the sign-in result read back from an intent, and the account last signed in during this process. */
public final class GoogleSignIn {
    /**
     * Kept only in memory, so it is null after a restart; Google sign-in keeps the last signed-in
     * account on the device.
     */
    static volatile GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /** The account a sign-in result carries; fails when it carries none, as when the sign-in was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.readFrom(data);
        if (account == null) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        lastAccount = account;
        return Tasks.forResult(account);
    }
}
