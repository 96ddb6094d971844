/*
 * Gives the base presenter view type a profile-specific name, adding nothing.
 */
package user

import com.tormenix.app.base.BasePresenter.BaseView as MvpView

interface ProfileView : MvpView
