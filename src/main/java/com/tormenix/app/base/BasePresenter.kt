package com.tormenix.app.base

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable
import io.reactivex.Observer

open class BasePresenter<V : BasePresenter.BaseView>(@JvmField val view: V) {

  /** The view this presenter drives (the same as [view]; the form Kotlin presenters call). */
  fun getView(): V = view

  /** Loads the view's data; presenters that have some override it. */
  open fun loadData() {}

  open fun onStart() {}

  open fun onStop() {}

  /** The view was paused (hidden); runs [onPause]. */
  fun pause() = onPause()

  /** The view was resumed (shown again); runs [onResume]. */
  fun resume() = onResume()

  /** The view is gone; runs [onDestroy]. */
  fun destroy() = onDestroy()

  /** Subscribes the observer to this work: the work runs on io, the observer on the main thread. */
  fun <T> Observable<T>.execute(observer: Observer<in T>) {
    prepareThread().subscribe(observer)
  }

  /**
   * Fetched again for the view's context on every call.
   */
  fun broadcaster(): LocalBroadcastManager {
    return LocalBroadcastManager.getInstance(view.context)
  }

  open fun onCreate() {}

  open fun onDestroy() {}

  open fun onResume() {}

  open fun onPause() {}

  interface BaseView {
    val context: Context
    /** The view's context, under Anko's name. */
    val ctx: Context
      get() = context
    /**
     * Default launches through the view's context.
     */
    fun startActivity(intent: Intent) {
      context.startActivity(intent)
    }
  }

  interface ActivityView:BaseView

  /** A view of a presenter (the views the fragments and product screens are written against). */
  interface View : BaseView

  /** A view that gives its presenter a context. */
  interface ContextView : BaseView

  /** A view of a presenter. */
  interface PresenterView : BaseView

  /** A view whose presenter follows its lifecycle. */
  interface BaseLifecycleView : BaseView

  /** A view showing a list that its presenter can ask to refresh. */
  interface Refreshable {
    fun refreshList()
  }

}
