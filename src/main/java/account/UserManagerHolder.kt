package account

import analytics.EventTracker
import com.tormenix.app.user.model.UserModel
import manager.AppManager
import users.CurrentUserManager

/**
 * The signed-in user's side of a screen: the user the app works for, and the page views of the
 * screens the user opens (analytics.EventTracker).
 */
object UserManagerHolder {

    /** The user the app works for (users.CurrentUserManager's current user), or null. */
    @JvmStatic
    fun getUser(): UserModel? = CurrentUserManager.currentUser

    /** Records a page view of the screen in front, named by its class. */
    @JvmStatic
    fun trackPageView() {
        val activity = AppManager.currentActivity() ?: return
        EventTracker.trackPage(activity, activity.javaClass.simpleName)
    }
}
