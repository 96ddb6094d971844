// A stand-in for the scale maker's JS bridge library com.dravanex.jsbridge (built on JsBridge),
// which can't be had, with only the members this app calls.
package com.dravanex.jsbridge.module;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;

/**
 * window.event: a page posts an event to the app as a local broadcast whose action is the event's
 * name (for example "broadcast_h5_finish" closes the page), with its data as the "data" extra.
 */
public class EventModule extends JsStaticModule {

    private final Context appContext;

    public EventModule(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** {name, data} */
    @JSBridgeMethod
    public void postEvent(JBMap data, JBCallback callback, JBCallback error) {
        String name = data.getString("name");
        if (name.isEmpty()) {
            responseError(callback, 1001);
            return;
        }
        Intent intent = new Intent(name);
        Object payload = data.get("data");
        if (payload != null) {
            intent.putExtra("data", payload.toString());
        }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        responseOK(callback);
    }
}
