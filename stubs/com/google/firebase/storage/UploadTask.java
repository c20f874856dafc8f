// Stand-in for Firebase Storage's UploadTask: only its snapshot type, the result of a finished upload.
package com.google.firebase.storage;

public class UploadTask {
    /** The app only waits for the upload to finish and reads nothing from it. */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
