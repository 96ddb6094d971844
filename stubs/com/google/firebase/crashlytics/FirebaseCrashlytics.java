// A stand-in for the outside library Firebase Crashlytics (com.google.firebase:firebase-crashlytics),
// which cannot be had here: only the members the app calls. There is no crash-report service behind
// it; it keeps the collection switch and the user id and notes changes in logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled;
    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "crash collection " + (enabled ? "on" : "off") + " (no report service in this build)");
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
