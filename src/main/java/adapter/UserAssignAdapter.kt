package adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.user.model.UserModel

/**
 * The users that unknown measurements can be given to (UnKnownAssignActivity): one row per user
 * with the name and, for the chosen one, a mark in [themeColor]. One user at a time is chosen:
 * tapping a row sets its UserModel.selected and clears it on the others.
 */
class UserAssignAdapter(
    private val context: Context,
    private val users: List<UserModel>,
    private val themeColor: Int
) : RecyclerView.Adapter<UserAssignAdapter.UserHolder>() {

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder = UserHolder(context)

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        holder.bind(users[position])
    }

    inner class UserHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        private val nameTv = TextView(context)
        private val chooseIv = ImageView(context)

        init {
            val row = itemView as LinearLayout
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(55))
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.setBackgroundColor(Color.WHITE)
            row.setPaddingRelative(dp(15), 0, dp(15), 0)

            nameTv.setTextColor(Color.BLACK)
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            row.addView(nameTv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

            val mark = GradientDrawable()
            mark.shape = GradientDrawable.OVAL
            mark.setColor(themeColor)
            chooseIv.setImageDrawable(mark)
            row.addView(chooseIv, LinearLayout.LayoutParams(dp(18), dp(18)))

            row.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                users.forEachIndexed { index, user -> user.selected = index == position }
                notifyDataSetChanged()
            }
        }

        fun bind(user: UserModel) {
            nameTv.text = user.displayName
            chooseIv.visibility = if (user.selected) View.VISIBLE else View.GONE
        }
    }

    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
