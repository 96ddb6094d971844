package telroVia;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Provides helper methods for tinting.
 */
public final class TintHelper {

    /**
     * Generates a PorterDuffColorFilter for the ColorState and PorterDuff.Mode provided.
     *
     * @param drawable The Drawable whose current state selects the color.
     * @param mState   The ColorState to generate the PorterDuffColorFilter for.
     * @param mMode    The PorterDuff.Mode to generate the PorterDuffColorFilter for.
     * @return The generated PorterDuffColorFilter, or null if the ColorState or mode is null.
     */
    public static PorterDuffColorFilter getTintFilter(Drawable drawable, ColorStateList mState, PorterDuff.Mode mMode) {
        // Null is returned when either the color list or the mode is missing; the drawable is read
        // only when both are present.
        if (mState != null && mMode != null) {
            // A state that matches no color falls back to 0, which is fully transparent.
            int color = mState.getColorForState(drawable.getState(), 0);
            return new PorterDuffColorFilter(color, mMode);
        }
        return null;
    }
}
