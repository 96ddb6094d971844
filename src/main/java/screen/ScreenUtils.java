package screen;

import android.content.res.Resources;

import util.DensityUtils;

/**
 * Screen size in pixels and dp conversion for layout arithmetic.
 */
public final class ScreenUtils {

    /** Width of the display in pixels. */
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ScreenUtils() {
    }

    public static int dp(int dp) {
        return DensityUtils.dp(dp);
    }
}
