package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import logging.AppLog;

/**
 * The app's toast helper. Shows short toasts with the application context; a new toast replaces the
 * one still on screen. Calls from background threads are moved to the main thread. A null context
 * falls back to the context given to AppLog.init; with no context or an empty text nothing is shown.
 */
public final class ToastUtils {

    private static Toast current;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        showNow(context, text);
    }

    public static void show(Context context, int resId) {
        showNow(context, resolve(context, resId));
    }

    /** Shows the text with the application context. */
    public static void show(CharSequence text) {
        showNow(null, text);
    }

    public static void showToast(Context context, CharSequence text) {
        showNow(context, text);
    }

    public static void showToast(Context context, int resId) {
        showNow(context, resolve(context, resId));
    }

    public static void showToastRes(Context context, int resId) {
        showNow(context, resolve(context, resId));
    }

    public static void showText(Context context, CharSequence text) {
        showNow(context, text);
    }

    /** Logs the message under the tag and shows it. */
    public static void showSuccess(String tag, CharSequence message) {
        AppLog.i(tag, message);
        showNow(null, message);
    }

    /** Logs the message under the tag as an error and shows it. */
    public static void showError(String tag, CharSequence message) {
        AppLog.e(tag, message);
        showNow(null, message);
    }

    /** Replaces the toast on screen with this message; an empty message just takes the toast away. */
    public static void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            runOnMain(ToastUtils::cancelCurrent);
        } else {
            showNow(null, message);
        }
    }

    private static CharSequence resolve(Context context, int resId) {
        Context ctx = context != null ? context : AppLog.getContext();
        if (ctx == null || resId == 0) {
            return null;
        }
        return ctx.getText(resId);
    }

    private static void showNow(Context context, final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context ctx = context != null ? context : AppLog.getContext();
        if (ctx == null) {
            AppLog.w("ToastUtils", "no context to show: " + text);
            return;
        }
        Context app = ctx.getApplicationContext();
        final Context target = app != null ? app : ctx;
        runOnMain(() -> {
            cancelCurrent();
            current = Toast.makeText(target, text, Toast.LENGTH_SHORT);
            current.show();
        });
    }

    private static void cancelCurrent() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
