/*
 * Opens SingleWebViewActivity with an intent built from the argument 2, then finishes itself so it
 * does not remain on the back stack.
 */
package com.tormenix.app.system.view.activity

import android.app.Activity
import android.os.Bundle
import com.tormenix.app.user.view.activity.SingleWebViewActivity

class PermissionsRationaleActivity :Activity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(SingleWebViewActivity.createIntent(this@PermissionsRationaleActivity,2))
        finish()
    }
}
