package com.tormenix.health.measure.view.activity

import android.view.View
import base.BaseActivity
import com.tormenix.app.titlebar.TitleBar

/*
 * The title bar names the compare screen (HistoryDataCompareActivity) uses for members this app
 * has under other names. Visible to this package only.
 */

/** The screen's title bar, which carries the right-hand icon. */
internal fun BaseActivity.getRightBar(): TitleBar? = titleBar

/** Shows the icon [res] on the right (TitleBar.setRightIcon). */
internal fun TitleBar.setRightIv(res: Int): TitleBar = setRightIcon(res)

/** Runs [action] when the right icon is tapped (TitleBar.onRightClick). */
internal fun TitleBar.setRightClick(action: (View) -> Unit): TitleBar = onRightClick(action)
