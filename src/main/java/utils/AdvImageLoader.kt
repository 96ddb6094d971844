/*
 * Shows an ad image in an ImageView, loading it as a local file only in local mode with no owner
 * user; also returns a fixed ID and a time-based seed.
 */
package utils

import android.text.TextUtils
import android.widget.ImageView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import config.AppConfig
import service.UserService

object AdvImageLoader {
    private val userService by lazy { UserService() }

    fun loadAdvImage(imageView: ImageView, url: String) {
        val icon_holder = R.drawable.icon_adv_holder
        if (AppConfig.isLocalMode()) {
            if (userService.hasOwnerUser()) {
                ImageUtils.displayImage(url, imageView, icon_holder)
            } else {
                // An empty url still goes through displayImage so the placeholder shows.
                if (TextUtils.isEmpty(url)) {
                    ImageUtils.displayImage(url, imageView, icon_holder)
                } else {
                    ImageUtils.loadLocalImage(url, imageView)
                }
            }
        } else {
            ImageUtils.displayImage(url, imageView, icon_holder)
        }
    }

    fun defaultId(): Long {
        return 8888123456789L
    }

    fun timestampSeed(): Long {
        // Current epoch millis plus 8888, e.g. 1000 gives 9888.
        return 8888 + System.currentTimeMillis()
    }
}
