package contract

/**
 * The detail screen of one friend-request message: shows who sent it, the text and its time.
 */
interface MessageDetailView {
    fun bindUserInfo(headPortrait: String?, nickName: String?, describe: String?, gender: Int, time: String?)

    /** The request is answered: back to the message list. */
    fun openMessageList()
}
