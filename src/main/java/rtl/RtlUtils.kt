package rtl

import android.content.Context
import android.text.TextUtils
import android.view.View
import java.util.Locale

/**
 * Whether text runs right to left (Arabic, Hebrew, Persian, ...), so layouts and number texts are
 * mirrored.
 */
object RtlUtils {

    /** The layout direction of this context's configuration is right to left. */
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** The default locale's script runs right to left. */
    @JvmStatic
    fun isRtl(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
