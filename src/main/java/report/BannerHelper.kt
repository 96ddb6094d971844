package report

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.AppLog

/**
 * Opens the partner health app a page's download banner advertises: the app itself through its
 * jump link when it is installed, else its store page. [page] is the screen showing the banner.
 */
class BannerHelper(private val page: PageInit) {

    fun openBanner(context: Context, bannerId: String) {
        AppLog.d("BannerHelper", "open banner $bannerId")
        if (!start(context, Uri.parse(APP_LINK))) {
            start(context, Uri.parse(STORE_PAGE))
        }
    }

    private fun start(context: Context, uri: Uri): Boolean =
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }

    companion object {
        /** The health app's own link (as healthapp.HealthAppLauncher opens it). */
        const val APP_LINK = "healthapp://healthapp.example/jump"
        const val STORE_PAGE = "https://play.google.com/store/apps/details?id=com.example.healthapp"
    }
}
