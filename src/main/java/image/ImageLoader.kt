package image

import android.widget.ImageView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import users.CurrentUserManager

/**
 * Shows images in views through ImageUtils: [load] a given picture; [Loader] the current user's
 * avatar.
 */
object ImageLoader {

    /** Shows the picture at url (a URL or a local path) in the view; nothing for a null view. */
    @JvmStatic
    fun load(imageView: ImageView?, url: String?) {
        if (imageView == null) return
        ImageUtils.displayImage(url, imageView)
    }

    /** Shows the logged-in user's avatar in the views it is handed (a default one without a picture). */
    class Loader private constructor() {

        fun load(imageView: ImageView?) {
            if (imageView == null) return
            val avatar = CurrentUserManager.currentUser?.avatar
            ImageUtils.displayImage(if (avatar.isNullOrEmpty()) null else avatar, imageView, R.drawable.avatar_man)
        }

        companion object {
            private val instance = Loader()

            @JvmStatic
            fun getInstance(): Loader = instance
        }
    }
}
