/*
 * Holds an optional profile view reference that is set through setProfileView.
 */
package user

class ViewHost {
    private var profileView: ProfileView? = null
    fun setProfileView(view: ProfileView) { profileView = view }
}
