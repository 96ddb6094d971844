package com.tormenix.app.measure.view.view

import com.tormenix.app.titlebar.TitleBar

/** Sets the title bar's title (the name BindDeviceActivity's title-bar blocks call). */
internal fun TitleBar.title(text: CharSequence): TitleBar = setTitle(text)
