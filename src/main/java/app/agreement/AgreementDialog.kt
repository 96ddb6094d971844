/*
 * Shows a centered, non-cancelable dialog with a privacy policy title and body taken from the
 * bean, two link texts that open web pages, and confirm and cancel buttons. Confirm calls
 * fetchPrivacyPolicy and closes the dialog only when the result reports success. Cancel closes the
 * dialog and then runs logout, which tears down both socket connections, clears cached user data
 * and the tourist flag, and broadcasts a logout intent. The constructor sets the layout before
 * setupViews looks up its views.
 */
package app.agreement

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import broadcast.LocalBroadcaster as BroadcastSender
import cache.CacheStore
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.main.model.PrivacyPolicyResult
import com.tormenix.app.user.view.activity.SingleWebViewActivity
import service.PrivacyPolicyService as AgreeDealer
import drawable.DrawableUtils
import com.tormenix.app.base.PreferenceStore
import model.ApiResult as AgreeResult
import socket.SocketManager
import util.ViewUtils
import websocket.BaseWebSocketCaller

class AgreementDialog(val mContext: Context, private val bean: PrivacyPolicyResult.DataBean) : Dialog(mContext, R.style.myDialogTheme),
        View.OnClickListener {

    init {
        // This must run before setupViews, because every findViewById there looks up views in this
        // layout.
        setContentView(R.layout.dialog_agreement)
        val window = window
        window?.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(false)
        setOnKeyListener { di, i, event -> isBackKey(di, i, event) }
        val attributes = window?.attributes
        val displayMetrics = context.resources.displayMetrics
        // Sets the dialog to 80% of the screen width, so a 1080 px wide display gives 864 px.
        attributes?.width = (displayMetrics.widthPixels * 0.8).toInt()
        // The attributes are assigned back to the window so that the new width takes effect.
        window?.attributes = attributes
        setupViews()
    }

    companion object {
        // Swallows the back key so the dialog can only be closed through its buttons
        private fun isBackKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
            // Only a first press is consumed; key repeats from a held back key return false and
            // fall through to default handling.
            return i == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
        }
    }

    private fun submitConfirm() {
        AgreeDealer.fetchPrivacyPolicy().subscribe(object : BaseObserver<AgreeResult>(context) {
            override fun onNext(t: AgreeResult) {
                super.onNext(t)
                // Any other result leaves the dialog open, so the user still has to choose.
                if (t.isSuccess) {
                    dismiss()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        //背景
        findViewById<TextView>(R.id.tv_confirm).background = DrawableUtils.roundedBackground(BaseApplication.resolveThemeColor(context))
        findViewById<TextView>(R.id.tv_cancel).background = DrawableUtils.outlinedBackground(
                ContextCompat.getColor(context, R.color.white),
                Color.parseColor("#707070"), 80f)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = bean.title
        findViewById<TextView>(R.id.tv_des).text = bean.content
        // Wraps the localized name in 《》 brackets; the protocol link below does the same.
        findViewById<TextView>(R.id.tv_agreement).text = "《" + mContext.getString(R.string.terms_of_use) + "》"
        findViewById<TextView>(R.id.tv_protocol).text = "《" + mContext.getString(R.string.privacy_policy) + "》"
        ViewUtils.applyThemeColor(findViewById<TextView>(R.id.tv_agreement), BaseApplication.resolveThemeColor(context))
        ViewUtils.applyThemeColor(findViewById<TextView>(R.id.tv_protocol), BaseApplication.resolveThemeColor(context))
    }

    /**
     * Steps run in order: websocket, socket, user list cache, tourist flag, and finally the logout
     * broadcast so receivers act after local state is cleared.
     */
    fun logout() {
        //杀死websocket
        BaseWebSocketCaller.disconnect(null)
        //杀死Socket
        SocketManager.stop(mContext)
        //清空用户列表缓存
        CacheStore.get(mContext).remove("key_cache_user_list")
        //清除游客标记
        PreferenceStore.getInstance().editor().putBoolean("key_is_tourist_enter", false).commit()
        //发送发广播,退出登录广播
        BroadcastSender.getInstance(mContext).sendBroadcast(Intent("kit_new_action_user_logout"))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Declining the agreement ends the session rather than just hiding the dialog.
            R.id.tv_cancel -> {
                dismiss()
                //退出登录
                logout()
            }
            R.id.tv_confirm -> submitConfirm()
            // The two links differ only by the integer passed to createIntent, 0 here and 1 for
            // the protocol link.
            R.id.tv_agreement -> {
                context.startActivity(SingleWebViewActivity.createIntent(context, 0))

            }
            R.id.tv_protocol -> {
                context.startActivity(SingleWebViewActivity.createIntent(context, 1))

            }
        }
    }

}
