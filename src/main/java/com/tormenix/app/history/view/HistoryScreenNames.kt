package com.tormenix.app.history.view

import android.view.ViewManager
import com.tormenix.app.main.view.activity.MaskNewActivity
import com.tormenix.app.titlebar.TitleBar
import com.tormenix.app.user.model.UserModel
import dialog.CommonDialog
import calendar.HistoryCalendarData
import calendar.HistoryCalendarItemData
import org.jetbrains.anko.custom.ankoView
import users.CurrentUserManager

/*
 * The names the history screen (NewHistoryActivity, copied from the second app version) uses for
 * members this app has under other names. Visible to this package only.
 */

/** The logged-in user (CurrentUserManager.currentUser). */
internal val CurrentUserManager.curUser: UserModel?
    get() = currentUser

/** The name shown for the user (UserModel.displayName). */
internal val UserModel.showName: String
    get() = displayName

/** The days of the month grid, leading days of the previous month first. */
internal val HistoryCalendarData.calendarDays: List<HistoryCalendarItemData>
    get() = dataList

/** The records of the day. */
internal val HistoryCalendarItemData.list: List<record.MeasureRecord>
    get() = dataList

/** Button texts of the message dialog (setButtons: 0 the first, 1 the second). */
internal fun CommonDialog.Builder.setButtonTexts(vararg buttonTextIds: Int): CommonDialog.Builder =
    setButtons(*buttonTextIds)

/** The index of the tapped button goes to [listener] (with cancel, sure: 1 is sure). */
internal fun CommonDialog.Builder.setButtonClickListener(listener: (Int) -> Unit): CommonDialog.Builder =
    setOnConfirm { index -> listener(index) }

/** The intro mask showing the drawables [res] one after the other (MaskNewActivity.createIntent). */
internal fun MaskNewActivity.Companion.newIntent(context: android.content.Context, res: IntArray): android.content.Intent =
    createIntent(context, res)

/** Adds a title bar to an Anko layout and runs [init] on it. */
internal inline fun ViewManager.titleBar(init: TitleBar.() -> Unit): TitleBar =
    ankoView({ ctx -> TitleBar(ctx) }, 0, init)

internal fun TitleBar.setCaptionText(text: String): TitleBar = setCaption(text)

internal fun TitleBar.setBackListener(action: () -> Unit): TitleBar = onBackClick { action() }
