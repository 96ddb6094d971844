/*
 * Shows short toasts with custom views in two styles. showToast inflates a layout resource and
 * shows a new toast on every call, so several calls can queue up. showCancellableToast builds a
 * rounded grey TextView in code and keeps the last toast in a static field. It cancels that toast
 * before showing the next, so a quick series of messages shows only the latest. The int overload
 * resolves a string resource and then delegates.
 */
package toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormenix.app.R;

import util.DensityUtils;

public class ToastHelper {

    /**
     * Guards currentToast so that cancelling the old toast and installing the new one happen as
     * one step.
     */
    private static final Object toastLock = new Object();
    /**
     * The last toast shown by showCancellableToast. It stays set after the toast disappears, so
     * the next call may cancel a toast that has already finished.
     */
    static Toast currentToast;

    public static void showToast(Context context, String toast) {
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // A null parent means the root's layout params from the XML are not applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.wifi_device_toast_item, null);
        TextView textView = (TextView) toastView.findViewById(R.id.toastMessageTV);
        textView.setText(toast);
        mToast.setView(toastView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();

    }

    static TextView createToastView(Context context) {
        TextView tv = new TextView(context);
        // Padding on all four sides and the corner radius below are each 5 dp, converted to
        // pixels.
        tv.setPaddingRelative(DensityUtils.dp(5.0F), DensityUtils.dp(5.0F), DensityUtils.dp(5.0F), DensityUtils.dp(5.0F));
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF5D5B5B);
        bg.setCornerRadius(DensityUtils.dp(5.0F));
        tv.setBackground(bg);
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    public static void showCancellableToast(Context context, String message) {
        synchronized (toastLock) {
            if (currentToast != null) {
                currentToast.cancel();
            }

            currentToast = new Toast(context);
            TextView toastView = createToastView(context);
            toastView.setText(message);

            currentToast.setView(toastView);
            currentToast.setDuration(Toast.LENGTH_SHORT);
            currentToast.show();
        }
    }

    // Overload for string resources
    public static void showCancellableToast(Context context, int messageResId) {
        showCancellableToast(context, context.getString(messageResId));
    }
}
