package com.tormenix.app.base;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.domain.base.exception.MyNetworkException;

import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import toast.ToastUtils;
import ui.ContextView;

/**
 * An observer of a server call that has a context to report failures in, without a loading
 * dialog (BaseObserver shows one). Like BaseObserver, onError toasts the server's refusal
 * (BizErrorException) with its message and an unreachable network as bad_network; other
 * errors stay silent. onNext and onComplete do nothing unless overridden.
 */
public abstract class ContextObserver<T> implements Observer<T> {

    protected final Context context;

    public ContextObserver(Context context) {
        this.context = context;
    }

    public ContextObserver(BasePresenter.BaseView view) {
        this(view.getContext());
    }

    public ContextObserver(ContextView view) {
        this(view.getContext());
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (context == null) {
            return;
        }
        if (e instanceof BizErrorException) {
            ToastUtils.show(context, e.getMessage());
        } else if (e instanceof UnknownHostException || e instanceof MyNetworkException
                || e instanceof NetworkErrorException) {
            ToastUtils.show(context, context.getString(R.string.bad_network));
        }
    }

    @Override
    public void onComplete() {
    }
}
