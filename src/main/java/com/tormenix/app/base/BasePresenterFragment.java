package com.tormenix.app.base;

/**
 * The presenter fragment base under the name the measure and chart fragments use: the same as
 * {@link BaseMvpFragment} (presenter of type P with the fragment as its view V, visibility hooks
 * onVisible/onShow/onHidden, theme colour, host context).
 */
public abstract class BasePresenterFragment<P extends BasePresenter<V>, V extends BasePresenter.BaseView>
        extends BaseMvpFragment<P, V> {
}
