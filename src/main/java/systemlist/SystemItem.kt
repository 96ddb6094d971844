/*
 * Builds and binds one 50 dp settings row from a SystemModel, made of an icon, a name, an arrow, a
 * new-version badge and a voice switch. createView inflates the layout and caches its child views
 * in lateinit fields. It also seeds the switch from the stored voice_switch preference (default
 * true) and copies that value into VoiceDataModel.VOICE_SWITCH; each toggle writes both back
 * through saveVoiceSwitch. bind tints the switch and arrow from the theme color and decides which
 * extras are visible by checking whether the row is the About entry. It also sends row clicks to
 * presenter.onItemClicked.
 */
package systemlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.other.widget.switchbutton.XSwitchButton
import com.tormenix.app.system.model.SystemModel
import com.tormenix.app.system.model.VoiceDataModel
import sections.SectionItem
import com.tormenix.app.base.PreferenceStore
import theme.ThemeUtils
import util.DensityUtils
import settings.SystemPresenter

class SystemItem(private val presenter: SystemPresenter) : SectionItem<SystemModel>() {

    private lateinit var itemLayout: ViewGroup
    private lateinit var iconIv: ImageView
    private lateinit var nameTv: TextView
    private lateinit var newVersionIv: ImageView
    private lateinit var arrowIv: ImageView
    private lateinit var soundBtn: XSwitchButton

    override fun createView(context: Context): View {
        // Inflated with a null parent, so the layout gives no usable row params; the next
        // statement sets width and height explicitly.
        itemLayout =
            LayoutInflater.from(context).inflate(R.layout.new_system_item, null) as RelativeLayout
        itemLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(50f)
        )

        iconIv = itemLayout.findViewById(R.id.iconIv)
        nameTv = itemLayout.findViewById(R.id.nameTv)
        arrowIv = itemLayout.findViewById(R.id.arrowIv)
        newVersionIv = itemLayout.findViewById(R.id.newVersionIv)
        soundBtn = itemLayout.findViewById(R.id.soundBtn)

        val voiceSwitch =
            PreferenceStore.getInstance().getBoolean("voice_switch", true, true)
        // The global flag is set from the stored value each time a row is created, so it matches
        // the preference even before the user toggles anything.
        VoiceDataModel.VOICE_SWITCH = voiceSwitch
        soundBtn.isChecked = voiceSwitch
        soundBtn.setOnCheckedChangeListener { button, isChecked ->
            saveVoiceSwitch(
                button,
                isChecked
            )
        }

        return itemLayout
    }

    override fun bind(data: SystemModel, position: Int) {
        val defaultColor = BaseApplication.getThemeColor(context)
        soundBtn.setThemeColor(defaultColor)
        // With a custom theme the back logo is recoloured to the theme color; otherwise the fixed
        // arrow drawable is used.
        if (ThemeUtils.isCustomTheme()) {
            arrowIv.setImageBitmap(
                ImageUtils.replaceColorPix(
                    context,
                    R.drawable.title_bar_logo_back,
                    defaultColor
                )
            )
        } else {
            arrowIv.setImageResource(R.drawable.system_item_arrow)
        }

        // Only the About row reads key_new_version (default false) to show or hide the badge, and
        // its arrow and switch visibility are not changed here. Every other row shows the arrow
        // and hides both the switch and the badge.
        if (data.nameStringRes == R.string.SystemViewController_about) {
            val isNewVersion = PreferenceStore.getInstance().getBoolean(
                "key_new_version",
                false,
                true
            )
            newVersionIv.visibility = if (isNewVersion) ImageView.VISIBLE else ImageView.GONE
        } else {
            arrowIv.visibility = ImageView.VISIBLE
            soundBtn.visibility = ImageView.GONE
            newVersionIv.visibility = ImageView.GONE
        }

        iconIv.setImageResource(data.iconRes)
        nameTv.text = context.getString(data.nameStringRes)

        // The listener is replaced on every bind so that it captures this bind's data rather than
        // an earlier one.
        itemLayout.setOnClickListener { view -> handleItemClick(presenter, data, view) }
    }

    override fun onViewAttachedToWindow() {
        // no-op
    }

    override fun onViewDetachedFromWindow() {
        // no-op
    }

    companion object {
        /**
         * Only the name string resource is passed on, so it serves as the row's identifier for the
         * presenter.
         */
        private fun handleItemClick(presenter: SystemPresenter, data: SystemModel, view: View) {
            presenter.onItemClicked(data.nameStringRes)
        }

        private fun saveVoiceSwitch(button: XSwitchButton, isChecked: Boolean) {
            VoiceDataModel.VOICE_SWITCH = isChecked
            val preferences = PreferenceStore.getInstance()
            val editor = preferences.editor
            editor.putBoolean("voice_switch", isChecked)
            // The in-memory flag and the stored preference are both updated on every toggle, and
            // commit follows the put right away.
            editor.commit()
        }
    }
}
