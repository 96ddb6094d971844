package com.tormenix.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A fragment driven by a presenter of type P, which sees it as its view V. It is itself a
 * {@link BasePresenter.BaseView}: its context is the fragment's (the application's while it is
 * detached), so fragments that implement their presenter's view need not add one.
 * <p>
 * Besides the presenter pausing and resuming of {@link BaseFragment}, it tells the subclass when it
 * comes into view ({@link #onVisible()}, then {@link #onShow()}: on resume while not hidden, and
 * when shown again) and when it leaves it ({@link #onHidden()}: when hidden, and on pause while
 * shown); on coming into view after the theme colour has changed, {@link #onThemeColorChanged()}
 * runs first.
 */
public abstract class BaseMvpFragment<P extends BasePresenter<V>, V extends BasePresenter.BaseView>
        extends BaseFragment<P, V> implements BasePresenter.BaseView {

    private P presenter;
    private int shownThemeColor;

    /** The fragment's presenter: the one {@link #createPresenter()} made on first use. */
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /** The theme colour of the application (0 while the fragment has no activity). */
    public int getThemeColor() {
        return themeColor();
    }

    /** The activity this fragment is in, or (while detached) the application. */
    public Context getHostContext() {
        Activity activity = getActivity();
        return activity != null ? activity : getContext();
    }

    /** Starts the screen of the intent. */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        } else if (isResumed()) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        int color = getThemeColor();
        if (shownThemeColor != 0 && color != shownThemeColor) {
            onThemeColorChanged();
        }
        shownThemeColor = color;
        onVisible();
        onShow();
    }

    /** The fragment has come into view. */
    public void onVisible() {
    }

    /** The fragment has come into view (runs after {@link #onVisible()}). */
    public void onShow() {
    }

    /** The fragment has left the view (hidden, or paused while shown). */
    public void onHidden() {
    }

    /** The theme colour changed while the fragment was out of view; restyle with the new one. */
    public void onThemeColorChanged() {
    }
}
