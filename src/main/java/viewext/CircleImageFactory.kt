package viewext

import android.content.Context
import com.tormenix.app.other.widget.imageview.CircleImageView

/** Makes the round avatar view ([CircleImageView]) for screens that build their views in code. */
object CircleImageFactory {

    @JvmField
    val CIRCLE_IMAGE_VIEW: (Context) -> CircleImageView = { ctx -> CircleImageView(ctx) }

    fun circleImageView(): (Context) -> CircleImageView = CIRCLE_IMAGE_VIEW
}
