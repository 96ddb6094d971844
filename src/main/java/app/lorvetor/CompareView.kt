/*
 * Declares the callback a comparison screen implements to receive a header model, its item rows
 * and optional empty-state text.
 */
package app.lorvetor

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.CompareHeadModel
import com.tormenix.app.measure.model.CompareItemModel
import java.util.ArrayList

interface CompareView : BasePresenter.BaseView, BasePresenter.BaseLifecycleView {
    fun showCompareList(compareHead: CompareHeadModel, list: ArrayList<CompareItemModel>, emptyDes: String?)
}
