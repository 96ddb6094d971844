/*
 * Base RxJava observer that shows a loading dialog while a subscription runs and turns errors into
 * toasts. The dialog opens in onSubscribe and closes in onError or onComplete, unless the
 * no-argument constructor turned showsProgress off. Every constructor ends in the Context one, so
 * context is set before the lazy dialog can be built.
 */
package com.tormenix.app.base

import android.accounts.NetworkErrorException
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.domain.base.exception.BizErrorException
import com.tormenix.app.domain.base.exception.MyNetworkException
import config.AppConfig
import ui.ContextView
import toast.ToastUtils
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import api.SdkManager
import java.net.UnknownHostException

/** 注册观察者的基类
 *
 */
open class BaseObserver<T> : Observer<T> {

  val context: Context

  /**
   * Built on first access, so observers that show no progress never create it; the loading text
   * comes from string resources.
   */
  val progressDialog: Dialog by lazy {
    var progressDialog = Dialog(context, R.style.progress_dialog)
    progressDialog.setContentView(R.layout.progress_dialog)
    progressDialog.setCancelable(true)
    progressDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    val msg: TextView = progressDialog.findViewById(R.id.id_tv_loadingmsg)
    msg.text = context.getString(R.string.HistoryViewController_loading)
    progressDialog
  }

  constructor(view: BasePresenter.BaseView) : this(view.context)

  constructor(view: ContextView) : this(view.context)

  constructor(context: Context) {
    this.context = context
  }

  /** No screen to show a loading dialog in: errors toast through the application context. */
  constructor() : this(SdkManager.context()) {
    // Runs after the property initializer sets showsProgress to true, so this assignment wins.
    showsProgress = false
  }

  private var showsProgress = true

  override fun onSubscribe(d: Disposable) {
    if (showsProgress) progressDialog.show()
  }

  /**
   * BizErrorException toasts its own message and the three network types toast the shared
   * bad-network text; other errors only close the dialog.
   */
  override fun onError(e: Throwable) {
    if (showsProgress) progressDialog.dismiss()

    if (AppConfig.isDebug) {
      e.printStackTrace()
    }

    if (e is BizErrorException) {
      ToastUtils.showToast(context, e.message)
    } else if (e is UnknownHostException || e is MyNetworkException || e is NetworkErrorException) {
      ToastUtils.showToast(context, context.resources.getString(R.string.bad_network))
    }
  }

  /**
   * Empty; subclasses override it to handle each value.
   */
  override fun onNext(t: T & Any) {
  }

  override fun onComplete() {
    if (showsProgress) progressDialog.dismiss()
  }
}
