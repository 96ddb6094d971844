// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

/** A LinearLayout whose children get LinearLayout.LayoutParams through lparams. */
open class _LinearLayout(ctx: Context) : _LinearLayoutBase(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val lp = LinearLayout.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int,
        height: Int,
        weight: Float,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val lp = LinearLayout.LayoutParams(width, height, weight)
        lp.init()
        this.layoutParams = lp
        return this
    }
}

/** A RelativeLayout whose children get RelativeLayout.LayoutParams through lparams. */
open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val lp = RelativeLayout.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }
}

/** A FrameLayout whose children get FrameLayout.LayoutParams through lparams. */
open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {

    /**
     * Only width, height and init are taken here; Anko's _FrameLayout also has an lparams overload
     * that takes a gravity argument, which this stub lacks.
     */
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val lp = FrameLayout.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }
}

/** A ScrollView whose child gets FrameLayout.LayoutParams through lparams. */
open class _ScrollView(ctx: Context) : ScrollView(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val lp = FrameLayout.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }
}
