/*
 * Full-screen dialog that promotes moving to another app, showing the current user's avatar and
 * the supplied name, description and link text. Showing it records the show time, sets the showing
 * and migrating flags in MigrationStore and reports an event. The close button clears the showing
 * flag and plays a shrink-and-slide exit before dismissing. The open button launches or downloads
 * the app based on an install check, and the link text opens an in-app web page.
 */
package app.storage.distribution

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.tormenix.app.R
import com.tormenix.app.h5.view.activity.Html5Activity
import databinding.MigrationBinding
import migration.MigrationStore
import model.MigrationData
import user.UserHelper
import tracking.Tracker

class MigrationDialog(context: Context, private val data: MigrationData) :
    Dialog(context, R.style.migrationDialog) {

    /**
     * Created on first use and shared by show() and the open-button and link click handlers.
     */
    private val tracker by lazy { Tracker() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MigrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Together with the ignored back press, this leaves the close button as the user's way to
        // close the dialog.
        setCanceledOnTouchOutside(false)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // 取消对话框
        binding.closeButton.setOnClickListener {
            dismissWithAnimation()
            // The flag is cleared as soon as close is tapped, while the exit animation keeps
            // running for another 500 ms.
            MigrationStore.setShowing(false)
        }
        // 显示头像
        val user = UserHelper.currentUser()
        // With no current user, the avatar view is left as it is in the layout.
        user?.displayAvatar(binding.avatar, R.drawable.rh_default_icon)
        binding.nameText.text = data.name
        binding.descText.text = data.description
        // 打开应用
        binding.openButton.apply {
            // Checked once in onCreate, so the button label and the event code reported on tap
            // reflect the install state when the dialog was created, not when it was tapped.
            val isInstalled = MigrationStore.isAppInstalled(context, "com.tormenix.health")
            text = if (isInstalled) context.getString(R.string.open_it)
                else context.getString(R.string.Download)
            setOnClickListener {
                // 拉起应用，根据是否已安装，做对应上报
                Tracker().openApp(context)
                if (isInstalled) tracker.track(3)
                else tracker.track(10)
            }
        }
        // 跳转迁移说明页
        binding.jumpText.apply {
            text = data.linkText
            setOnClickListener {
                val url = data.jumpLink
                // The dialog is not dismissed here, so it stays open behind the web page.
                context.startActivity(Html5Activity.newIntent(context, url, isFullScreen = false))
                tracker.track(2)
            }
        }
    }

    override fun show() {
        super.show()
        MigrationStore.apply {
            setLastShowTime(System.currentTimeMillis()) // 记录显示时间
            setShowing(true)
            setMigrating(true)
        }
        tracker.track(9)
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    // 逐渐缩小并消失动画
    private fun dismissWithAnimation() {
        // Without a window there is nothing to animate, so the dialog is dismissed right away.
        val window = window
        if (window == null) {
            dismiss()
            return
        }
        val targetView = window.decorView.findViewById<View>(android.R.id.content)
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        val scaleXAnim = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0F / targetView.width)
        val scaleYAnim = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0F / targetView.height)
        // With a single target value, each translation animates from the view's current offset.
        // For example, a 1080 by 2400 px screen moves the content 135 px right and 1160 px down
        // while it shrinks.
        val translationXAnim = ObjectAnimator.ofFloat(targetView, "translationX", screenWidth * 0.125f)
        val translationYAnim = ObjectAnimator.ofFloat(targetView, "translationY", screenHeight * 0.5f - 40)
        val animatorSet = AnimatorSet().apply {
            playTogether(scaleXAnim, scaleYAnim, translationXAnim, translationYAnim)
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Dismissal waits until the 500 ms set has finished, so the shrink stays visible
                // until it ends.
                override fun onAnimationEnd(animation: Animator) { dismiss() }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animatorSet.start()
        // Runs alongside the shrink for the same 500 ms. On each frame it multiplies the window's
        // dim amount by the falling value and writes the attributes back, so the backdrop
        // lightens.
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Float
                val attributes = window.attributes
                attributes.dimAmount *= animatedValue
                window.attributes = attributes
            }
        }.start()
    }

}
