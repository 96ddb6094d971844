package drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds the plain shape drawables the screens use as backgrounds: solid rounded rectangles in the
 * theme colour, outlined (stroked) ones, and rectangles with their own radius per corner. Radii and
 * stroke widths are in pixels, as the callers pass them. The forms that take only a colour make the
 * pill-shaped button background.
 */
public final class DrawableUtils {

    /** Radius of the pill-shaped buttons made by the forms that take only a colour, in pixels. */
    private static final float BUTTON_RADIUS = 80f;
    /** Stroke width of the outlined forms that take no width, in pixels. */
    private static final int STROKE_WIDTH = 2;

    private DrawableUtils() {
    }

    // ---- solid rounded rectangles

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable createButtonBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    /** The pill-shaped button background in the app's theme colour. */
    public static GradientDrawable createButtonBackground(Context context) {
        return rounded(textstyle.TextStyler.getThemeColor(context), BUTTON_RADIUS);
    }

    public static GradientDrawable buildDrawable(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable buttonBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    /** The pill-shaped background of a screen's leave (back) button, in the given colour. */
    public static GradientDrawable backDrawable(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable getButtonBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable createRoundedBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable createRoundedBackground(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable createFilledBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable getRoundedBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable roundedBackground(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable roundedBackground(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable getPrimaryDrawable(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable createSolidDrawable(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable createRoundDrawable(int color) {
        return rounded(color, BUTTON_RADIUS);
    }

    public static GradientDrawable createRoundDrawable(int color, int radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable createRoundDrawable(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable createRoundedDrawable(int color, int radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable roundedDrawable(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable solidDrawable(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable roundRect(int color, float radius) {
        return rounded(color, radius);
    }

    /** Solid rectangle with square corners. */
    public static GradientDrawable solid(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable solidGradient(int color) {
        return solid(color);
    }

    public static GradientDrawable createShape(int color) {
        return solid(color);
    }

    public static GradientDrawable createColorBackground(int color) {
        return solid(color);
    }

    public static ColorDrawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    // ---- rectangles with a radius per corner

    /** Corners in the order top-left, top-right, bottom-right, bottom-left. */
    public static GradientDrawable roundRect(int color, float topLeft, float topRight, float bottomRight,
                                             float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    /** Filled and outlined (1 pixel), corners as in roundRect. */
    public static GradientDrawable roundRect(int fillColor, int strokeColor, float topLeft, float topRight,
                                             float bottomRight, float bottomLeft) {
        GradientDrawable drawable = roundRect(fillColor, topLeft, topRight, bottomRight, bottomLeft);
        drawable.setStroke(1, strokeColor);
        return drawable;
    }

    /** Corners as in roundRect; alpha (0-255) is applied to the whole drawable. */
    public static GradientDrawable cornerGradient(int color, int topLeft, int topRight, int bottomRight,
                                                  int bottomLeft, int alpha) {
        GradientDrawable drawable = roundRect(color, topLeft, topRight, bottomRight, bottomLeft);
        drawable.setAlpha(alpha);
        return drawable;
    }

    // ---- outlined (stroked) rectangles

    private static GradientDrawable outlined(int fillColor, int strokeColor, float radius, int strokeWidth) {
        GradientDrawable drawable = rounded(fillColor, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Transparent inside, outlined in the colour. */
    public static GradientDrawable createStrokeDrawable(float radius, int color, int strokeWidth) {
        return outlined(android.graphics.Color.TRANSPARENT, color, radius, strokeWidth);
    }

    public static GradientDrawable createBackground(float radius, int color, int strokeWidth) {
        return createStrokeDrawable(radius, color, strokeWidth);
    }

    public static GradientDrawable createStrokeDrawable(int color) {
        return createStrokeDrawable(BUTTON_RADIUS, color, STROKE_WIDTH);
    }

    public static GradientDrawable getOutlineDrawable(int color) {
        return createStrokeDrawable(BUTTON_RADIUS, color, STROKE_WIDTH);
    }

    /** Radius first: createRoundedDrawable(radius, strokeColor, strokeWidth) outlines a transparent shape. */
    public static GradientDrawable createRoundedDrawable(int radius, int strokeColor, int strokeWidth) {
        return createStrokeDrawable(radius, strokeColor, strokeWidth);
    }

    public static GradientDrawable outlinedBackground(int fillColor, int strokeColor, float radius) {
        return outlined(fillColor, strokeColor, radius, STROKE_WIDTH);
    }

    public static GradientDrawable createRoundBackground(int fillColor, int strokeColor, float radius) {
        return outlined(fillColor, strokeColor, radius, STROKE_WIDTH);
    }

    public static GradientDrawable strokeDrawable(int fillColor, int strokeColor, float radius, int strokeWidth) {
        return outlined(fillColor, strokeColor, radius, strokeWidth);
    }

    // ---- tints and resources

    /** A tint list of the one colour, for View.setBackgroundTintList. */
    public static ColorStateList tintColor(int color) {
        return ColorStateList.valueOf(color);
    }

    /** The drawable resource, loaded through the running application's resources. */
    public static Drawable getDrawable(int resId) {
        Context context = applicationContext();
        return context == null ? null : context.getDrawable(resId);
    }

    public static Drawable drawableFor(int resId) {
        return getDrawable(resId);
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
