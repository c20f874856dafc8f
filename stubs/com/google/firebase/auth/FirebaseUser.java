// Stand-in for Firebase Authentication's FirebaseUser: a user of the stand-in sign-in service.
package com.google.firebase.auth;

import android.net.Uri;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseUser {
    private final String uid;
    private final List<UserInfo> providerData = new CopyOnWriteArrayList<>();
    private volatile String displayName;
    private volatile String email;

    FirebaseUser(String uid) {
        this.uid = uid;
        providerData.add(() -> "firebase");
    }

    public String getUid() {
        return uid;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /** No provider here gives a photo. */
    @Nullable
    public Uri getPhotoUrl() {
        return null;
    }

    public List<? extends UserInfo> getProviderData() {
        return new ArrayList<>(providerData);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        // Succeeds even when the user already has the credential's provider, where Firebase
        // Authentication fails with a provider-already-linked error.
        return FirebaseAuth.getInstance().link(this, credential);
    }

    /** Adds the provider if it is new and takes the account's name and e-mail where it has them. */
    void addProvider(String providerId, @Nullable String name, @Nullable String email) {
        if (providerData.stream().noneMatch(info -> info.getProviderId().equals(providerId))) {
            providerData.add(() -> providerId);
        }
        if (name != null) displayName = name;
        if (email != null) this.email = email;
    }
}
