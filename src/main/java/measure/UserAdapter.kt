/*
 * Lists users in a RecyclerView and makes a tapped row the only selected user. Every row uses the
 * same layout and a UserViewHolder that receives the adapter's type. Each click handler changes
 * the selected flags in the shared users list and then redraws all rows.
 */
package measure

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tormenix.app.R
import com.tormenix.app.user.model.UserModel

import app.friends.ui.UserViewHolder

class UserAdapter(
    private val context: Context,
    private val users: ArrayList<UserModel>,
    private val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return users.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_unknown_assign, parent, false)
        return UserViewHolder(itemView, context, type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates UserViewHolder, so this check does not skip any holder
        // it produced.
        if (holder is UserViewHolder) {
            val user: UserModel = users.get(position)
            holder.bind(user)
            holder.rootLayout.setOnClickListener {
                // select only the first user with the tapped user's id
                var x: Int
                x = 0
                while (x < users.size) {
                    users.get(x).selected = false
                    x++
                }
                x = 0
                // If two entries share an id, only the earlier one is marked, even when the later
                // one was the row tapped.
                while (x < users.size) {
                    val candidate: UserModel = users.get(x)
                    if (candidate.id == user.id) {
                        candidate.selected = true
                        break
                    }
                    x++
                }
                // A full refresh is used because the row that lost its selection can be anywhere
                // in the list, not just the tapped one.
                notifyDataSetChanged()
            }
        }
    }
}
