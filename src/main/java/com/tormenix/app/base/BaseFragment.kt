/*
 * Base class for fragments paired with a presenter: it builds the presenter lazily from
 * createPresenter and maps fragment lifecycle and hide/show changes to the presenter's pause,
 * resume and destroy. Subclasses supply the presenter and the view, and beforeViewCreated runs
 * just before createView.
 */
package com.tormenix.app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment<P : BasePresenter<V>, V : BasePresenter.BaseView> : Fragment() {

    private var attached = false

    /**
     * Created on first use, which is the first pause, resume or destroy call made here.
     */
    private val presenter by lazy { createPresenter() }

    open fun beforeViewCreated() {}

    abstract fun createPresenter(): P

    abstract fun createView(context: Context, inflater: LayoutInflater): View

    fun isAttached(): Boolean = attached

    open fun pausePresenter() {
        presenter.pause()
    }

    open fun resumePresenter() {
        presenter.resume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onDetach() {
        super.onDetach()
        attached = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        beforeViewCreated()
        return createView(lazyContext, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pausePresenter()
        } else {
            resumePresenter()
        }
    }

    /**
     * A hidden fragment is already paused by onHiddenChanged, so onPause and onResume act only
     * while visible, avoiding a second pause or an early resume.
     */
    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            pausePresenter()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            resumePresenter()
        }
    }

    fun themeColor() = (activity?.application as? BaseApplication)?.themeColor ?: 0

    /**
     * Keeps the first context read, and later attaches reuse it; it is non-null because getContext
     * falls back to the application context.
     */
    val lazyContext by lazy { context }

    // Falls back to the application context while the fragment is detached.
    override fun getContext(): Context =
        super.getContext() ?: BaseApplication.appContext
}
