/*
 * RxJava Observer whose only built-in behaviour is error handling; the other callbacks are empty
 * for subclasses to override. Without showDialog, an error is only logged with its stack trace.
 * With it, a lost connection takes precedence: a disconnected dialog opens and the error type is
 * ignored. Otherwise BizErrorException and any unlisted error toast their message, while the four
 * network-type exceptions open a bad-network dialog.
 */
package subscriber

import android.accounts.NetworkErrorException
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.dialog.GlobalDialogActivity
import com.tormenix.app.domain.base.exception.BizErrorException
import com.tormenix.app.domain.base.exception.HttpResponseErrorException
import com.tormenix.app.domain.base.exception.MyNetworkException
import java.net.UnknownHostException
import logging.AppLog
import toast.ToastUtils
import io.reactivex.disposables.Disposable
import network.NetworkUtils
import io.reactivex.Observer

/**
 * showDialog defaults to false, so a plain DefaultSubscriber() only logs errors.
 */
open class DefaultSubscriber<T>(private val showDialog:Boolean = false) :Observer<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable?) {
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable?) {
        if(showDialog){
            val context = BaseApplication.appContext
            if(!NetworkUtils.isNetworkConnected(context)){
                // When appContext is null, no dialog opens, yet the method still returns.
                context?.let { _ ->
                    context.startActivity(GlobalDialogActivity.newIntent(context, 0, context.resources.getString(
                        R.string.network_disconneted)))
                }
                return
            }

            when(e){
                is BizErrorException -> {
                        ToastUtils.show(context,e.message)
                }
                is UnknownHostException, is NetworkErrorException, is MyNetworkException, is HttpResponseErrorException -> {
                   context?.let { _ ->
                       context.startActivity(GlobalDialogActivity.newIntent(context, 0, context.resources.getString(
                           R.string.network_bad)))
                   }
                }
                else -> {
                    ToastUtils.show(context,e?.message)
                }
            }
        }else{
            AppLog.log("DefaultSubscriber", e?.message)
            e?.printStackTrace()
        }
    }

}
