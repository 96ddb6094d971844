/*
 * Offers to open the subscription screen and reports each button press to a presenter that holds
 * this dialog as its view. Open now starts SubscriptionActivity with a true flag and then
 * dismisses. Close only notifies the presenter and dismisses. Views and the presenter are resolved
 * lazily, on first use.
 */
package subscription

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import com.tormenix.app.R
import com.tormenix.app.system.view.activity.SubscriptionActivity
import contract.SubscriptionPopupView
import presenter.SubscriptionPopupPresenter

class SubscriptionPopupDialog(
    private val ctx: Context,
    private val cardColor: Int
) : Dialog(ctx, R.style.dialogActivity),
    SubscriptionPopupView {

    /**
     * Lazy, so the lookup first runs in onCreate after setContentView has inflated the layout.
     */
    private val openNow: CardView by lazy { findViewById(R.id.openNowCv) }
    private val close: View by lazy { findViewById(R.id.closeIv) }
    private val presenter: SubscriptionPopupPresenter by lazy { SubscriptionPopupPresenter(this) }

    /**
     * Gives the presenter the context passed at construction.
     */
    override fun getHostContext(): Context = ctx

    private fun onOpenNowClicked(view: View) {
        presenter.onOpenNowClick()
        context.startActivity(
            SubscriptionActivity.newIntent(
                context,
                true
            )
        )
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        presenter.onCloseClick()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscription_popup_dialog)
        // Back press can dismiss it, but a tap outside cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        openNow.setCardBackgroundColor(cardColor)
        openNow.setOnClickListener {
            onOpenNowClicked(it)
        }

        close.setOnClickListener {
            onCloseClicked(it)
        }
    }
}
