@file:JvmName("BaseViewContext")

package base

import android.content.Context
import com.tormenix.app.base.BasePresenter

/**
 * The view's context, called as getContext(): in Kotlin, the screens that are presenter views see
 * the base's getContext() only as the property `context`, and this lets their getContext() calls
 * reach it.
 */
fun BasePresenter.BaseView.getContext(): Context = context
