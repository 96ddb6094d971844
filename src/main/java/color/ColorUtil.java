/*
 * Static helpers that read themed colors through ResourceUtils and mix colors with androidx
 * ColorUtils; blendViewColors resolves two view attributes and passes them to blendColors.
 */
package color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import resource.ResourceUtils;

/**
 * 颜色工具类，负责 {@code attributes} 的查找与换算。
 */
public class ColorUtil {
    public static int resolveAttrColor(Context context, int resId, int defColor) {
        TypedValue value = ResourceUtils.resolveAttr(context, resId);
        // A null lookup returns defColor; otherwise the raw data field of the resolved value is
        // taken as the color.
        return value != null ? value.data : defColor;
    }

    public static int getColorByName(Context context, int resId, String colorName) {
        return ResourceUtils.getColorByName(context, resId, colorName);
    }

    public static int resolveViewAttrColor(View view, int resId, int defColor) {
        return resolveAttrColor(view.getContext(), resId, defColor);
    }

    public static int getViewAttrColor(View view, int resId) {
        return ResourceUtils.getViewAttrColor(view, resId);
    }

    /**
     * ColorUtils takes the foreground first, so the arguments are swapped here.
     */
    public static int compositeColor(int bg, int fg) {
        return ColorUtils.compositeColors(fg, bg);
    }

    public static int blendColors(int from, int to, float fraction) {
        // Scales the target's alpha by fraction and lays the result over from. An opaque to at 0.5
        // gets alpha round(127.5) = 128, while fraction 0 gives a fully transparent layer, so
        // from's color shows through.
        int result =
                ColorUtils.setAlphaComponent(to, Math.round(Color.alpha(to) * fraction));
        return compositeColor(from, result);
    }

    public static int blendViewColors(View view, int fromAttr, int toAttr, float fraction) {
        int from = getViewAttrColor(view, fromAttr);
        int to = getViewAttrColor(view, toAttr);
        return blendColors(from, to, fraction);
    }
}
