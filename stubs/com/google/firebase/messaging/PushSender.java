// Stand-in for the push service's delivery side (Firebase Cloud Messaging), which can't be had: hands a
// message to the app's own messaging service on this device, as the push service would.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Map;

/** Delivers push messages to the service the app's manifest declares for MESSAGING_EVENT. */
public final class PushSender {

    private PushSender() {
    }

    /**
     * Starts the app's messaging service with one message: its data pairs and a notification
     * (title and body; both null: none). Answers the started service, or null when the app has none.
     */
    public static ComponentName deliver(Context context, Map<String, String> data, String title, String body) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            return null;
        }
        intent.setClassName(context, services.get(0).serviceInfo.name);
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        }
        if (title != null) intent.putExtra(FirebaseMessagingService.EXTRA_TITLE, title);
        if (body != null) intent.putExtra(FirebaseMessagingService.EXTRA_BODY, body);
        return context.startService(intent);
    }
}
