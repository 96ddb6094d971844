/*
 * When the Firebase instance ID token refreshes, logs the event and uploads through TokenManager's
 * helper.
 */
package com.torravel.foreign.firebase

import com.google.firebase.iid.FirebaseInstanceIdService
import com.torravel.foreign.token.TokenManager
import com.torravel.foreign.domain.util.log.Logger
import com.torravel.foreign.util.network.NetworkUtils

class MyFirebaseInstanceIDService: FirebaseInstanceIdService() {

    private val tag = "MyFirebaseInstanceIDService"

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        Logger.log(tag, "刷新token")
        // Without a network the refresh causes no upload here.
        if (NetworkUtils.isNetworkAvailable(this)) {
            TokenManager.helper.upload()
        }
    }
}
