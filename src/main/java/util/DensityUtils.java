/*
 * Every dp form funnels into toPx, and sp2px works the same way with the SP unit. Each picks its
 * display metrics from the given context, or from the system resources when the context is null.
 * The float result is then rounded to a whole pixel count.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dp and sp values to pixels. The forms without a Context use the display metrics of the
 * system resources, which carry the device's density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * A null context falls back to Resources.getSystem(), so the no-Context forms still work where
     * no Context is at hand.
     */
    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int toPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
        // Rounds half away from zero because the cast truncates toward zero: at density 2.625, 3dp
        // gives 7.875, then 8.375, then 8, and -3dp gives -8 rather than -7.
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, dp);
    }

    /**
     * The int overloads widen dp to float and return exactly what the float forms return.
     */
    public static int dp2px(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dp2px(float dp) {
        return toPx(null, dp);
    }

    public static int dp2px(int dp) {
        return toPx(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(float dp) {
        return toPx(null, dp);
    }

    public static int dpToPx(int dp) {
        return toPx(null, dp);
    }

    public static int dip(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dip(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dp(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dp(float dp) {
        return toPx(null, dp);
    }

    public static int dp(int dp) {
        return toPx(null, dp);
    }

    public static int sp2px(Context context, float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
        // Only 0.5 is added before truncation: 14sp at scaled density 3.0 gives 42.0, then 42.5,
        // then 42.
        return (int) (px + 0.5f);
    }

    public static int sp2px(float sp) {
        return sp2px(null, sp);
    }
}
