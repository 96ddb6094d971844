package com.tormenix.app.base

import android.content.Context
import android.content.Intent
import OooOoo0.fitindexo00O0oO0_2

open class BasePresenter<V : BasePresenter.BaseView>(val view: V) {

  /**
   * Fetched again for the view's context on every call.
   */
  fun broadcaster(): fitindexo00O0oO0_2 {
    return fitindexo00O0oO0_2.quatazaOfitindex00Oo(view.context)
  }

  open fun onCreate() {}

  open fun onDestroy() {}

  open fun onResume() {}

  open fun onPause() {}

  interface BaseView {
    val context: Context
    /**
     * Default launches through the view's context.
     */
    fun startActivity(intent: Intent) {
      context.startActivity(intent)
    }
  }

  interface ActivityView:BaseView

}
