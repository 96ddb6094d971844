/*
 * View contract that receives the feedback category list to display.
 */
package presenter

import com.tormenix.app.base.BasePresenter

interface FeedBackView:BasePresenter.BaseView{
    fun showFeedBackTypes(data:List<FeedBackItem>)
}
