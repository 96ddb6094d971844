// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which can't be had: the service push messages arrive at.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push service hands messages and new tokens to. Nothing delivers them here;
 * subclasses override the two callbacks (a test or a local sender may call them).
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
