/*
 * Process-wide static store for the application context, a main-thread handler, callbacks, timeout
 * settings and listener maps. initContext has to run before getContext returns anything other than
 * null. post, postDelayed and removeCallbacks all go through the one main-looper handler, so their
 * runnables run on the main thread.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import device.ScanListener;
import device.BleCallback;

import common.Module;

import logging.AppLog;

public final class BleEnv {
    public static Context context = null;
    /**
     * Created at class load on the main looper, so posted work runs on the main thread whatever
     * thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean debugEnabled = false;
    public static BleCallback fallbackCallback;
    public static BleCallback callback;

    public static final TimeoutSettings timeoutSettings = new TimeoutSettings();

    /**
     * Keyed by the listener's class name, so registering a second listener of the same class
     * replaces the first.
     */
    public static final ConcurrentHashMap scanListeners = new ConcurrentHashMap<String, WeakReference<ScanListener>>();
    public static final DefaultTimeouts defaultTimeouts = new DefaultTimeouts();

    public static final ConcurrentHashMap connectListeners = new ConcurrentHashMap<>();

    public static void addScanListener(ScanListener scanListeners) {
        AppLog.info(Module.CENTER, "addScanListener " + scanListeners.getClass().getName());

        // Held weakly, so registration alone does not keep the listener alive.
        BleEnv.scanListeners.put(scanListeners.getClass().getName(), new WeakReference(scanListeners));
    }

    public static TimeoutSettings getTimeoutSettings() {
        return timeoutSettings;
    }

    public static BleCallback getCallback() {
        return callback;
    }

    public static Context getContext() {
        return context;
    }

    public static BleCallback getFallbackCallback() {
        return fallbackCallback;
    }

    public static boolean initContext(Context context) {
        try {
            // The parameter is replaced by the application context, or set to null if that call
            // throws. The result is stored even when null, and the return value tells the caller
            // whether a context is available.
            context = context.getApplicationContext();
        } catch (Exception e) {
            AppLog.error(Module.CENTER, "获取 application context 失败 " + e);
            context = null;
        }
        if (context == null) {
            AppLog.error(Module.CENTER, "获取 application context 为空");
        }
        BleEnv.context = context;

        return context != null;
    }

    public static void postDelayed(Runnable runnable, long timeout) {
        mainHandler.postDelayed(runnable, timeout);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Removes only pending posts of this same runnable instance.
     */
    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void setCallback(BleCallback callback1) {
        callback = callback1;
    }

}
