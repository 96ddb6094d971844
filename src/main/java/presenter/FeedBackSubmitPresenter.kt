/*
 * Sends feedback through FeedBackService and tells the SubmitView when the server reports success;
 * the service is created lazily on the first submit.
 */
package presenter

import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import feedback.FeedBackService

class FeedBackSubmitPresenter(view:SubmitView):BasePresenter<SubmitView>(view){

    private val feedBackService:FeedBackService by lazy {
        FeedBackService()
    }

    fun submitFeedBack(){
        feedBackService.submit().subscribe(object :BaseObserver<JsonObject>(){
            override fun onError(e: Throwable) {
                super.onError(e)
            }
            override fun onNext(result: JsonObject?) {
                super.onNext(result)
                // A null result, or any status_code other than "20000" compared
                // case-insensitively, leaves the view untouched, and errors go only to
                // BaseObserver.
                if(result != null){
                    var code = result.get("status_code").asString
                    if(code.equals("20000",true)){
                        view.onSubmitSuccess()
                    }
                }
            }
        })

    }
}
