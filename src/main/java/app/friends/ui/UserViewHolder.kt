/*
 * Binds one user row in a RecyclerView list: bind sets the avatar and display name from a
 * UserModel, then picks a selection-state image. Selected rows get a bitmap decoded from a
 * resource and recoloured to the tintColor given at construction by ImageUtils, while unselected
 * rows reuse the bitmap of a fixed drawable. Views are looked up once in the constructor, so bind
 * can run again each time the row is recycled.
 */
package app.friends.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.other.widget.imageview.CircleImageView
import com.tormenix.app.user.model.UserModel

class UserViewHolder(itemView: View, private val context: Context,private val tintColor: Int) : RecyclerView.ViewHolder(itemView) {

    val rootLayout: RelativeLayout = itemView.findViewById(R.id.root_rl)
    private val avatarView : CircleImageView = itemView.findViewById(R.id.avatarIv)
    private val nameView : TextView = itemView.findViewById(R.id.nameTv)
    private val stateView : ImageView = itemView.findViewById(R.id.stateIv)

    fun bind(userModel : UserModel){
        userModel.loadAvatar(avatarView)

        nameView.text = userModel.getDisplayName()

        // The selected branch decodes and recolours a new bitmap on every bind, so this cost
        // repeats whenever a selected row is rebound.
        val bitmap = if (userModel.selected){
                val bitmap = BitmapFactory.decodeResource(context.resources,
                    R.drawable.choose_blue_background)
                val replaceBackground = ImageUtils.replaceColorPixExceptWhite(bitmap, tintColor)
                replaceBackground
            }else {
                val drawable = context.resources.getDrawable(R.drawable.unchoose_background)
                val bitmap = (drawable as BitmapDrawable).bitmap
                bitmap
            }
        stateView.setImageBitmap(bitmap)
    }

}
