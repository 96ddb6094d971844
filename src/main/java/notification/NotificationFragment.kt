/*
 * Shows notifications in a vertical RecyclerView and pages through them with
 * NotificationPresenter. The presenter calls back into showNotifications or showEmpty, and those
 * append items or end the footer. A scroll listener asks for the next page when a downward scroll
 * stops near the end, but only while presenter.hasMore is true. hasUnread and
 * markNotificationsRead read the adapter's current items.
 */
package notification

import notification.NotificationAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tormenix.app.R
import com.tormenix.app.base.BaseFragment
import com.tormenix.app.user.model.NotificationModel
import contract.NotificationView
import io.reactivex.Observable
import presenter.NotificationPresenter

class NotificationFragment : BaseFragment<NotificationPresenter, NotificationView>(), NotificationView {
    /**
     * An empty result ends the footer the same way as the last page does.
     */
    override fun showEmpty() {
        adapter.setNoMoreData()
    }

    private lateinit var  recycleView: RecyclerView

    /**
     * This is lazy so that presenter, which is declared below, is already set when createView
     * first reads adapter.
     */
    private val adapter: NotificationAdapter by lazy {
        NotificationAdapter(context, presenter)
    }

    /**
     * createPresenter returns this same instance, so BaseFragment and this fragment share one
     * presenter.
     */
    private val presenter = NotificationPresenter(this)

    override fun showNotifications(list: List<NotificationModel>) {
        adapter.appendItems(list)
        // A short or repeated page ended paging in the presenter: the footer's spinner goes.
        if (!presenter.hasMore) adapter.setNoMoreData()
    }

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val view: View = inflater.inflate(R.layout.fragment_notification, null)

        recycleView = view.findViewById(R.id.recycleView)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycleView.layoutManager = layoutManager
        recycleView.adapter  = adapter

        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener(){

            // onScrollStateChanged carries no direction, so the sign of the last dy is kept here.
            private var scrollingDown = false


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollingDown = dy > 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Request the next page when a downward scroll stops within three items of the end
                    if (layoutManager!!.findLastVisibleItemPosition() >= layoutManager.itemCount - 3 && scrollingDown) {
                        // With 20 items, this runs when the last visible index is 17 or higher.
                        if (presenter.hasMore)
                            presenter.loadNotifications()
                    }
                }
            }

        })
        presenter.start()

        return view
    }



    fun hasUnread() : Boolean  {
        // Status 0 counts as unread, and an empty list gives false.
        return adapter.getItems().any { it.status == 0 }
    }

    fun markNotificationsRead(): Observable<JsonObject> {
        // The adapter is updated in doOnNext, so it changes only after the caller subscribes and
        // the call emits; an error leaves the items as they were.
        return presenter
            .markAsRead(adapter.getItems()).doOnNext {
                adapter.markAllRead()
            }
    }

    override fun createPresenter(): NotificationPresenter = presenter

    /**
     * Fragment.getContext returns null while the fragment is detached, and this value goes to the
     * adapter when it is first built.
     */
    override val context: Context @Suppress("ACCIDENTAL_OVERRIDE") get() = super.getContext()

    override fun startActivity(intent: android.content.Intent) = super<BaseFragment>.startActivity(intent)

    companion object {
        // Gives the fragment an empty arguments Bundle.
        fun newInstance() = NotificationFragment().apply {
            arguments = Bundle()
        }
    }
}
