package com.tormenix.app.wifidevice.view

import android.view.ViewManager
import com.tormenix.app.titlebar.TitleBar
import org.jetbrains.anko.custom.ankoView

/**
 * Adds a title bar showing [title] to an Anko layout (the Wi-Fi setup screens built in code), then
 * runs [init] on it.
 */
inline fun ViewManager.titleBar(title: String, init: TitleBar.() -> Unit): TitleBar =
    ankoView({ ctx -> TitleBar(ctx) }, 0) {
        setTitle(title)
        init()
    }
