// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which can't be had: the service push messages arrive at.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push service hands messages and new tokens to; subclasses override the two
 * callbacks. A delivery arrives as a started intent with ACTION (see {@link PushSender}): a
 * "token" extra is a new token, else the extras are the message's data pairs, with the
 * notification's title and body under EXTRA_TITLE and EXTRA_BODY.
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_TITLE = "gcm.notification.title";
    public static final String EXTRA_BODY = "gcm.notification.body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                onNewToken(token);
            } else {
                java.util.Map<String, String> data = new java.util.HashMap<>();
                String title = intent.getStringExtra(EXTRA_TITLE);
                String body = intent.getStringExtra(EXTRA_BODY);
                android.os.Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        if (!key.equals(EXTRA_TITLE) && !key.equals(EXTRA_BODY)) data.put(key, String.valueOf(extras.get(key)));
                    }
                }
                RemoteMessage.Notification notification =
                        title == null && body == null ? null : new RemoteMessage.Notification(title, body);
                onMessageReceived(new RemoteMessage(data, notification));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
