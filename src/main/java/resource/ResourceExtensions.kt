package resource

import android.content.Context
import text.StringUtils

/** The string resource formatted with the text of another string resource (the app name, say). */
fun Context.formatString(resId: Int, argResId: Int): String = StringUtils.formatString(this, resId, argResId)
