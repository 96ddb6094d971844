package app.googlefit

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import logging.AppLog

/**
 * Ends the Google Fit connection: signs out of the Google account used for it, so the next
 * connect asks again.
 */
fun GoogleFitHelper.disconnect(activity: Activity) {
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
    GoogleSignIn.getClient(activity, options).signOut()
        .addOnFailureListener { e -> AppLog.log("NewGoogleFit", "GoogleFit sign-out failed: $e") }
}
