/*
 * Shows an animated progress bar while TouristPresenter runs, acting as the SyncView the presenter
 * calls back into. initData starts a 2-second animation from 0 to 90, then starts the presenter.
 * When the presenter calls showReminder, the animation is replaced by a 1-second run from the
 * current progress to 100. When that run ends, MainActivity opens in a cleared task. The animator
 * field is shared by both steps, so each step cancels the previous animator before replacing it.
 */
package com.tormenix.app.user.view.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import base.BaseBindingActivity
import com.tormenix.app.R
import com.tormenix.app.main.view.activity.MainActivity
import common.UserHelper
import config.ConfigBuilder
import databinding.ActivityTouristSyncBinding
import presenter.TouristPresenter
import sync.SyncView
import base.getContext

class TouristSyncActivity: BaseBindingActivity<ActivityTouristSyncBinding>(), SyncView {
    private var animator: ValueAnimator?=null
    /**
     * Lazy, so the presenter is created on first use in initData and holds this activity as its
     * view.
     */
    private val presenter by lazy { TouristPresenter(this) }

    override fun getLayoutId(): Int = R.layout.activity_tourist_sync
    override val context: Context get() = this

    override fun getViewContext(): Context {
        return context
    }


    override fun initBinding() {
        val mBinding = ActivityTouristSyncBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setBinding(mBinding)
    }

    override fun initData() {
        titleBar?.apply {
            backBtn.setImageResource(R.drawable.icon_back_white)
            setRightIconRes(-1)
        }

        // Stops any earlier animator so two animators never write the progress bar at once.
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, 90).apply {
            duration = 2000L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                binding?.progressBar?.progress = animation.animatedValue as Int
            }
        }
        animator?.start()

        presenter.start()
    }

    /**
     * Configures the screen with the current user as non-cancelable, then issues a second builder
     * call that turns loading on.
     */
    override fun initConfig() {
        ConfigBuilder.with(this)
            .setUser(UserHelper.getUser(getContext()))
            .setCancelable(false)
            .start()

        ConfigBuilder.with(this).setLoading(true).start()
    }




    override fun showReminder() {
        // showReminder may be called from a non-UI thread, and views and animators must be touched
        // on the main thread.
        runOnUiThread {
            // The first animator has no end listener, so cancelling it here cannot trigger
            // startMain.
            animator?.cancel()

            // Continuing from the current value avoids a jump back. For example, at 60 the bar
            // runs 60 to 100 over one second.
            val currentProgress = binding?.progressBar?.progress ?: 0

            animator = ValueAnimator.ofInt(currentProgress, 100).apply {
                duration = 1000L
                interpolator = AccelerateInterpolator()
                addUpdateListener { animation ->
                    binding?.progressBar?.progress = animation.animatedValue as Int
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // Navigation is tied to the end of the animation, so MainActivity opens only
                    // after the bar reaches 100.
                    override fun onAnimationEnd(animation: Animator) {
                        startMain()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            animator?.start()
        }
    }

    private fun startMain(){
        val intent = MainActivity.newIntent(baseContext, true)
        // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath it, so
        // back does not return to the sync screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    companion object
}
