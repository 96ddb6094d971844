/*
 * Builds and binds a settings-list row that holds one centred logout button. createView makes an
 * 80 dp RelativeLayout, adds a 310 by 42 dp button and keeps that button in logoutBtn. bind reads
 * logoutBtn later, so createView must run before bind or the lateinit access throws. Tapping the
 * button opens a confirmation dialog, and its positive listener calls presenter.logout. bind sets
 * the button's visibility from showLogout and the login state, then restyles it with the current
 * theme color.
 */
package systemlist

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import sections.SectionItem
import dialog.ConfirmDialog
import dialog.DialogOptions
import settings.SystemPresenter
import users.CurrentUserManager
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import views.ButtonFactory
import util.DensityUtils
import org.jetbrains.anko.AnkoLayouts as LayoutUtils
import org.jetbrains.anko.AnkoFactories as ViewFactories
import textstyle.TextStyler

class LogoutItem(
    private val showLogout: Boolean,
    private val themeColor: Int,
    private val presenter: SystemPresenter
) : SectionItem<String>() {

    /**
     * Assigned only at the end of createView; bind depends on it already being set.
     */
    private lateinit var logoutBtn: Button

    override fun createView(context: Context): RelativeLayout {
        val containerFactory = ViewFactories.ViewGroups.relativeLayout()
        val container = containerFactory.invoke(LayoutBuilder.wrapContext(context, 0))
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(container.context, 80)
        )

        val button = ButtonFactory.create()
            .invoke(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(container), 0)) as Button
        button.setPadding(0, 0, 0, 0)
        button.text = context.getString(R.string.MyViewController_logout)
        // Styles the button with the constructor's color at build time; bind styles it again with
        // a freshly read color.
        TextStyler.applyStyle(button, themeColor, -1)
        button.setOnClickListener {
            ConfirmDialog.Builder()
                .setMessage(context.getString(R.string.MyViewController_doLogOut))
                .setContext(context)
                .setPositiveListener(object : DialogOptions.ButtonListener() {
                    override fun onClick() {
                        presenter.logout()
                    }
                })
                .build()
                .show()
        }
        LayoutBuilder.addView(container, button)

        // Fixed-size button centred in the row
        val params = RelativeLayout.LayoutParams(
            DensityUtils.dp2px(container.context, 310), DensityUtils.dp2px(container.context, 42)
        )
        LayoutUtils.setMarginStart(params, DensityUtils.dp2px(container.context, 20))
        container.setGravity(Gravity.CENTER)
        button.layoutParams = params
        logoutBtn = button

        LayoutBuilder.addViewToContext(context, container)
        return container
    }

    override fun bind(data: String, position: Int) {
        // The button is hidden only when showLogout is false and no user is logged in; if either
        // one is true it shows. INVISIBLE keeps the button's space, so the row height stays the
        // same.
        if (!showLogout && !CurrentUserManager.isLoggedIn) {
            logoutBtn.visibility = View.INVISIBLE
        } else {
            logoutBtn.visibility = View.VISIBLE
        }
        // The color is read from the application on each bind instead of using the constructor
        // value, so the button picks up whatever theme color is current when it is bound.
        val themeColor = BaseApplication.getThemeColor(context)
        TextStyler.applyStyle(logoutBtn, themeColor, -1)
    }
}
