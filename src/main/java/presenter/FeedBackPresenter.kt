/*
 * Builds the feedback category list for a FeedBackView and opens the feedback screen for a picked
 * category. loadData reads each label from string resources, pairs it with a type code and passes
 * the list to the view; openFeedBack receives that code along with the login state.
 */
package presenter

import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.view.activity.FeedBackActivity
import com.tormenix.app.system.view.activity.FeedBackNoLoginActivity

class FeedBackPresenter(view: FeedBackView) : BasePresenter<FeedBackView>(view) {

    override fun loadData() {
        var data = ArrayList<FeedBackItem>()
        // List order is 4, 1, 2, 3, 0, so a row's type code does not match its position.
        data!!.add(createItem(view.context.getResources().getString(R.string.feedBack_cannotReceiveEmailCode),4))
        data!!.add(createItem(view.context.getResources().getString(R.string.feedBack_BLE),1))
        data.add(createItem(view.context.getResources().getString(R.string.feedBack_use),2))
        data.add(createItem(view.context.getResources().getString(R.string.feedBack_advice),3))
        data.add(createItem(view.context.getResources().getString(R.string.feedBack_other),0))
        view.showFeedBackTypes(data)
    }

    fun createItem(name:String, type:Int): FeedBackItem {
        return FeedBackItem(name,type)
    }

    fun openFeedBack(type:Int,login:Boolean){
        if(login) {
            view.context.startActivity(FeedBackActivity.newIntent(view.context, type))
        }else{
            view.context.startActivity(FeedBackNoLoginActivity.newIntentWithType(view.context, type))
        }
    }


}
