/*
 * Shows system messages in a paged, swipeable list and reacts to taps by navigating and marking
 * the message read. The fragment owns one presenter, which it hands to the base class through
 * createPresenter, and one adapter that is filled page by page through showMessages. Each tap may
 * end the session, open a detail screen or do nothing, then always asks the presenter to mark that
 * message read and flips its read flag locally once the call succeeds. A scroll listener asks for
 * the next page near the bottom.
 */
package message

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tormenix.app.R
import com.tormenix.app.base.BaseMvpFragment
import com.tormenix.app.user.model.MessageModel
import com.tormenix.app.user.view.activity.MessageDetailActivity
import com.tormenix.app.user.view.activity.MessageUserDetailActivity
import logging.AppLog
import messageadapter.SystemMessageAdapter
import messagepresenter.SystemMessagePresenter
import messageview.SystemMessageView
import io.reactivex.Observable

/**
 * <pre>
 *     desc   : 系统消息
 * </pre>
 */
class SystemMessageFragment : BaseMvpFragment<SystemMessagePresenter, SystemMessageView>(), SystemMessageView {

    private lateinit var recycleView: RecyclerView
    lateinit var systemMessageAdapter: SystemMessageAdapter
    /**
     * Built eagerly with this fragment as its view, and the same instance is returned from
     * createPresenter, so the base class and this fragment share it.
     */
    private val presenter = SystemMessagePresenter(this)

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_system_message, null)
        // Starts empty; pages arrive later through showMessages, which appends them.
        systemMessageAdapter = SystemMessageAdapter(context, ArrayList())
        systemMessageAdapter.setListener(object : SystemMessageAdapter.Listener {
            override fun onItemClick(model: MessageModel) {
                // The three branches are exclusive; a message matching none of them (not kicked,
                // no pending request, type 0) opens nothing but is still marked read below.
                if (model.isKicked()) {
                    model.kickOut(this@SystemMessageFragment.context)
                    activity?.finish()
                } else if (model.operateFlag != 0 && model.operateStatus == 0) {
                    // An unanswered request opens its answer screen, as the plain message list does.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tormenix://messages?msg_id=" + model.id))
                        .setClass(this@SystemMessageFragment.requireContext(), MessageDetailActivity::class.java))
                    activity?.finish()
                } else if (model.type != 0) {
                    startActivity(MessageUserDetailActivity.LAUNCHER.createIntent(this@SystemMessageFragment.context, model))
                }
                // Runs after whichever branch was taken, including those that finished the
                // activity.
                val models = ArrayList<MessageModel>()
                models.add(model)
                presenter.markRead(models).subscribe(
                    {
                        // Looks the message up by id in the adapter's current list, so the update
                        // lands on the listed item; if no item has that id, nothing changes.
                        val targetModel = systemMessageAdapter.getMessages().firstOrNull { it.id == model.id }
                        if (targetModel != null) {
                            targetModel.read = 1
                            systemMessageAdapter.notifyDataSetChanged()
                        }
                    },
                    { e: Throwable ->
                        AppLog.e(javaClass.simpleName, "系统消息已读接口失败:$e")
                    }
                )
            }

            override fun onDelete(id: Long) {
                presenter.deleteMessage(id)
            }
        })
        recycleView = view.findViewById(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.adapter = systemMessageAdapter
        recycleView.addItemDecoration(systemMessageAdapter.slideHelper)
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Set by onScrolled during the drag, so it holds the last scroll direction when the
            // state turns idle.
            private var scrollDown = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 向下滚动且接近列表底部时加载更多
                        val last = layoutManager!!.findLastVisibleItemPosition()
                        // With 20 items, last visible index 17 meets 17 >= 20 - 3 and may load;
                        // index 16 does not.
                        if (last >= layoutManager.itemCount - 3) {
                            // Requiring a downward scroll keeps an upward drag that ends near the
                            // bottom from loading; hasMore stops requests once the presenter
                            // reports no further pages.
                            if (scrollDown && presenter.hasMore()) {
                                presenter.loadMore()
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDown = dy > 0
            }
        })
        // Requests the first page as soon as the view is built.
        presenter.loadMore()
        return view
    }

    override fun createPresenter(): SystemMessagePresenter {
        return presenter
    }

    /** 判断是否有未读 */
    fun hasUnread(): Boolean {
        // Returns false for an empty list and true as soon as any loaded message has read == 0.
        return systemMessageAdapter.getMessages().firstOrNull { it.read == 0 } != null
    }

    override fun refresh() {
        systemMessageAdapter.notifyDataSetChanged()
    }

    override fun showMessages(models: List<MessageModel>) {
        systemMessageAdapter.addMessages(models)
    }

    /** 全部已读 */
    fun markAllAsRead(): Observable<JsonObject> {
        // Covers only messages loaded so far; the adapter is marked read in doOnNext, so nothing
        // changes unless the caller subscribes and the call emits.
        return presenter
            .markRead(systemMessageAdapter.getMessages())
            .doOnNext { systemMessageAdapter.markAllRead() }
    }

    companion object {
        fun newInstance(): SystemMessageFragment {
            // Arguments are an empty Bundle.
            val args = Bundle()
            val fragment = SystemMessageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
