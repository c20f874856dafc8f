// Stand-in for Firebase Authentication.
package com.google.firebase.auth;

import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * A process-wide sign-in service with anonymous users and users signed in with a Google credential; a Google account
 * stays tied to the user it first signed in or was linked to.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /** Provider account id to the user that account belongs to. */
    private final Map<String, FirebaseUser> usersByAccount = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Kept only in memory, so each process starts signed out; Firebase Authentication restores the
     * signed-in user from the device.
     */
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        // Always makes a new user; Firebase Authentication returns the current anonymous user when
        // one is signed in.
        currentUser = new FirebaseUser(newUid());
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /** Signs in the user the credential's account belongs to, a new one for an account not seen before. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = usersByAccount.get(credential.account);
        Task<AuthResult> result = link(user == null ? new FirebaseUser(newUid()) : user, credential);
        if (result.isSuccessful()) currentUser = result.getResult().getUser();
        return result;
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        if (credential.account == null) {
            return Tasks.forException(new IllegalArgumentException("The credential names no account: no ID token"));
        }
        FirebaseUser owner = usersByAccount.get(credential.account);
        if (owner != null && owner != user) {
            // This fails with IllegalStateException here; Firebase Authentication fails with
            // FirebaseAuthUserCollisionException.
            return Tasks.forException(new IllegalStateException("The account already belongs to another user"));
        }
        usersByAccount.put(credential.account, user);
        user.addProvider(credential.provider, credential.name, credential.email);
        return Tasks.forResult(new AuthResult(user));
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        return uid.toString();
    }
}
