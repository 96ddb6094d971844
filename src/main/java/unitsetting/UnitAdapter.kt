/*
 * Starts from an empty list and builds each unit row as a UnitViewHolder sharing color and click
 * callback.
 */
package unitsetting

import android.content.Context
import groupadapter.GroupAdapter
import settings.UnitData
import util.ListUtils

class UnitAdapter(
    context: Context,
    color: Int,
    clickListener: (UnitData, Int) -> Unit
) : GroupAdapter<UnitData>(
    ListUtils.newList(),
    viewHolderFactory = { UnitViewHolder(context, color, clickListener) }
)
