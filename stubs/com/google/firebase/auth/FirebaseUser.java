// Stand-in for Firebase Authentication's FirebaseUser: a user of the stand-in sign-in service.
package com.google.firebase.auth;

import android.net.Uri;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class FirebaseUser {
    private final String uid;
    private final List<UserInfo> providerData = new CopyOnWriteArrayList<>();
    private volatile String displayName;
    private volatile String email;
    private volatile Uri photoUrl;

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

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return new ArrayList<>(providerData);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }

    boolean hasProvider(String providerId) {
        for (UserInfo info : providerData) {
            if (info.getProviderId().equals(providerId)) return true;
        }
        return false;
    }

    /** Adds the provider if it is new and takes the profile the account's claims carry. */
    void addProvider(String providerId, JSONObject claims) {
        if (!hasProvider(providerId)) providerData.add(() -> providerId);
        if (claims.has("name")) displayName = claims.optString("name");
        if (claims.has("email")) email = claims.optString("email");
        if (claims.has("picture")) photoUrl = Uri.parse(claims.optString("picture"));
    }
}
