package presenter

import android.content.Intent
import broadcast.LocalBroadcaster
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.UserModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import mapper.UserMapper
import repository.MessageRepository
import repository.UserRepository

/**
 * The "mine" tab's presenter: the family list of the account (owner, members and remote members,
 * filtered by the search box), removing a member and the count of unread messages. The list
 * always arrives on the main thread after the call returns, because MineFragment asks for data
 * before it has built its adapter.
 */
class MinePresenter(view: MineView) : BasePresenter<MineView>(view) {

    private val disposables = CompositeDisposable()
    private val userRepository by lazy { UserRepository() }
    private val userMapper = UserMapper()

    /**
     * Loads what the tab shows when it is created: the family list.
     */
    fun requestData() {
        loadUsers()
    }

    /**
     * The tab is shown again (also after a profile editor closes): the list shows the stored users,
     * so a row's tap makes their saved values current.
     */
    override fun onResume() {
        loadUsers()
    }

    /**
     * Reads the stored users again and shows those matching the current search text.
     */
    fun loadUsers() {
        search(view.getSearchText())
    }

    /**
     * Shows the users whose account name or nickname contains the text (all users for an empty
     * text), owner first, then members, then remote members.
     */
    fun search(text: String) {
        disposables.add(
            Observable.fromCallable { userMapper.toUserModels(userRepository.searchUsers(text)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list -> view.showUsers(list) }, { e ->
                    AppLog.e("MinePresenter", "search users failed: $e")
                })
        )
    }

    /**
     * Asks the server for the account's messages and shows how many are unread (view_flag 0) on the
     * message icon, which also sets or clears the tab's red dot. Only an owner user has messages.
     */
    fun loadMessages() {
        if (!userRepository.hasOwnerUser()) return
        disposables.add(
            MessageRepository().getMessages().subscribe({ answer ->
                val unread = answer.getAsJsonArray("messages_ary")
                    ?.count { it.asJsonObject.get("view_flag")?.asInt == 0 } ?: 0
                view.setNewMessages(unread > 0, unread)
            }, { e ->
                AppLog.e("MinePresenter", "load messages failed: $e")
            })
        )
    }

    /**
     * Deletes a family member (or unbinds a remote one) on the server. The repository removes the
     * stored copy when the server answers; then "action_user_list_update" is broadcast and the
     * list is reloaded. A failed request leaves the list as it is.
     */
    fun deleteUser(user: UserModel) {
        disposables.add(
            userRepository.deleteUserRemote(user.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LocalBroadcaster.getInstance(view.context).sendBroadcast(Intent("action_user_list_update"))
                    loadUsers()
                }, { e ->
                    AppLog.e("MinePresenter", "delete user ${user.id} failed: $e")
                })
        )
    }

    override fun onDestroy() {
        disposables.clear()
    }
}
