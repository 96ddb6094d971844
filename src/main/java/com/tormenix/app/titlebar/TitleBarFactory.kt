package com.tormenix.app.titlebar

import android.content.Context

/**
 * Makes the [TitleBar] that screens built in code put at their top (for ankoView and the
 * layout helpers), under the names the screens use.
 */
object TitleBarFactory {

    @JvmField
    val TITLE_BAR: (Context) -> TitleBar = { ctx -> TitleBar(ctx) }

    @JvmField
    val factory: (Context) -> TitleBar = TITLE_BAR

    @JvmStatic
    fun create(): (Context) -> TitleBar = TITLE_BAR

    @JvmStatic
    fun titleBar(): (Context) -> TitleBar = TITLE_BAR

    @JvmStatic
    fun titleBar(ctx: Context): TitleBar = TitleBar(ctx)

    @JvmStatic
    fun titleBarFactory(ctx: Context): TitleBar = TitleBar(ctx)
}
