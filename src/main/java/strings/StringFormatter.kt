package strings

import android.content.Context

/**
 * Fills a string resource's format arguments: format with given values, formatWithRes with the
 * text of other string resources.
 */
object StringFormatter {

    @JvmStatic
    fun format(context: Context, resId: Int, vararg args: Any?): String =
        context.getString(resId, *args)

    @JvmStatic
    fun formatWithRes(context: Context, resId: Int, vararg argResIds: Int): String =
        context.getString(resId, *argResIds.map { context.getString(it) }.toTypedArray())
}
