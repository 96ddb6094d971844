/*
 * Empty view contract for ScalePresenter that adds nothing to the base view.
 */
package view

import com.tormenix.app.base.BasePresenter

interface ScaleView : BasePresenter.BaseView{

}
