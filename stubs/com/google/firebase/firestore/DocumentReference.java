// Stand-in for Cloud Firestore's DocumentReference: one document of a collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        // The task is already complete here, unlike Firestore, whose read finishes later.
        return Tasks.forResult(new DocumentSnapshot(id, firestore.fields(collection, id)));
    }
}
