package settings

import androidx.lifecycle.LifecycleOwner
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.SystemModel

/**
 * The settings screen as settings.SystemPresenter sees it: it shows the rows the presenter builds,
 * and its dialogs live as long as the screen (its lifecycle).
 */
interface SystemView : BasePresenter.BaseView {

    /** Shows the settings rows, in display order. */
    fun showSystemModels(list: List<SystemModel>)

    /** The screen's lifecycle, which the presenter's dialogs follow (the screen itself). */
    val lifecycleOwner: LifecycleOwner
        get() = context as LifecycleOwner
}
