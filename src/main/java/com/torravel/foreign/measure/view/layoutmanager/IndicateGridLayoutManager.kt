/*
 * Lays out a three-column grid of IndicateItem cells, with an optional header at adapter position
 * 0, and opens a full-width detail row below the tapped item. toggleSelection finds the item by
 * indicatorId and removes any existing detail item. It then either collapses the selection when
 * the same item is tapped again, or inserts an isDetail copy at the start of the next row. The
 * span lookup gives the header and that detail position the full width. refreshDecorations
 * rebuilds the decoration's blank and hidden-divider sets from selectedPosition and re-registers
 * it. indicateList, adapter and indicateRecyclerView must be assigned before any of these methods
 * run.
 */
package com.torravel.foreign.measure.view.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torravel.foreign.adapter.RecyclerBaseAdapter
import com.torravel.foreign.model.data.IndicateItem
import com.torravel.foreign.util.view.recycler.decoration.GridItemDecoration

class IndicateGridLayoutManager(val headerEnabled: Boolean, private val gridItemDecoration: GridItemDecoration, context: Context, spanCount: Int): GridLayoutManager(context, spanCount) {
    lateinit var indicateList: List<IndicateItem>
    lateinit var adapter: RecyclerBaseAdapter<Any, Any>
    /**
     * Counted without the header, like indexes in indicateList; -1 means no detail row.
     */
    var expandedPosition = -1
        private set
    /**
     * Index in indicateList of the selected item, or -1 when nothing is selected.
     */
    var selectedPosition = -1
        private set
    private var compactMode = false
    lateinit var indicateRecyclerView: RecyclerView

    fun resetSelection() {
        expandedPosition = -1
        selectedPosition = -1
        refreshDecorations()
    }

    // Marks the empty cells that pad the last row up to three columns
    fun fillRowDecorations() {
        // Example: 7 items leaves 7 % 3 = 1, so addCount is 2 and the blanks are 7 and 8. With a
        // header they become 8 and 9, and an open detail row adds one more.
        if (indicateList.size % 3 > 0) {
            val addCount = 3 - indicateList.size % 3
            for (i in 0 until addCount) {
                var position = indicateList.size + i
                if (headerEnabled) {
                    position += 1
                }
                // The inserted detail item pushes the trailing blanks one position further.
                if (selectedPosition != -1) {
                    position += 1
                }
                gridItemDecoration.blankPositions().add(position)
                if (!compactMode) {
                    gridItemDecoration.hiddenDividerPositions().add(position)
                }
            }
        }
    }

    fun refreshDecorations() {
        // Both sets are emptied first, so positions from an earlier selection or list size do not
        // linger.
        gridItemDecoration.blankPositions().clear()
        gridItemDecoration.hiddenDividerPositions().clear()
        fillRowDecorations()
        if (selectedPosition >= 0) {
            // Every cell in the row of the selected item
            gridItemDecoration.hiddenDividerPositions().add(selectedPosition)
            // Example: selectedPosition 4 gives 4 % 3 = 1, hiding 3, 4 and 5, the whole row of
            // items 3 to 5.
            when (selectedPosition % 3) {
                0 -> {
                    gridItemDecoration.hiddenDividerPositions().add(selectedPosition + 1)
                    gridItemDecoration.hiddenDividerPositions().add(selectedPosition + 2)
                }
                1 -> {
                    gridItemDecoration.hiddenDividerPositions().add(selectedPosition - 1)
                    gridItemDecoration.hiddenDividerPositions().add(selectedPosition + 1)
                }
                else -> {
                    gridItemDecoration.hiddenDividerPositions().add(selectedPosition - 1)
                    gridItemDecoration.hiddenDividerPositions().add(selectedPosition - 2)
                }
            }
            if (headerEnabled) {
                // Shifts the hidden positions of the selected row up by one. Those added by
                // fillRowDecorations already include the header.
                val newSet = gridItemDecoration.hiddenDividerPositions().map {
                    // Example: selection 4 with blank 9 gives 3, 4, 5, 9, which becomes 4, 5, 6,
                    // 9.
                    if (it in gridItemDecoration.blankPositions()) it else it + 1
                }
                gridItemDecoration.hiddenDividerPositions().clear()
                gridItemDecoration.hiddenDividerPositions().addAll(newSet)
            }
        }
        indicateRecyclerView.b(gridItemDecoration)
        indicateRecyclerView.a(gridItemDecoration)
    }

    /**
     * Removes the first adapter item flagged isDetail, only while a selection exists. The
     * selection fields are left for toggleSelection to update.
     */
    fun clearSelectedState(selected: IndicateItem) {
        if (selectedPosition >= 0) {
            val position = adapter.getItems().indexOfFirst { it is IndicateItem && it.isDetail }
            if (position >= 0) {
                adapter.removeItem(position)
                adapter.c()
            }
        }
    }

    fun toggleSelection(selected: IndicateItem) {
        // Matching by indicatorId lets a copied item still find its original's index; an id not in
        // the list returns without any change.
        var targetPosition = indicateList.firstOrNull { it.indicatorId == selected.indicatorId }?.let { indicateList.indexOf(it) } ?: -1
        if (targetPosition < 0) return
        clearSelectedState(selected)
        // Tapping the selected item again collapses it, and no new detail item is added.
        if (selectedPosition == targetPosition) {
            expandedPosition = -1
            selectedPosition = -1
            selected.isExpanded = false
            selected.isSelected = false
        } else {
            // The detail item goes at the start of the row below the selected one
            expandedPosition = (targetPosition / M() + 1) * M()
            selected.isSelected = true
            // The header holds adapter position 0, so the adapter index is one past
            // expandedPosition.
            val insertPosition = if (headerEnabled) expandedPosition + 1 else expandedPosition
            if (selectedPosition >= 0) {
                indicateList[selectedPosition].isSelected = false
            }
            // The previous detail item was already removed in clearSelectedState, so at most one
            // detail item is present.
            adapter.addItem(selected.copy(isDetail = true), insertPosition)
            selectedPosition = targetPosition
            adapter.c()
            val lastCompletelyVisibleItemPosition =
                    H()
            if (lastCompletelyVisibleItemPosition < insertPosition) {
                indicateRecyclerView.j(insertPosition)
            }
        }
        // Runs after both the collapse and the expand, so the decorations always follow the
        // current selectedPosition.
        refreshDecorations()
    }

    private val spanSizeLookup = object : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Without a header, position 0 is an ordinary one-span cell.
            if (position == 0) return if (headerEnabled) M() else 1
            // The header is removed from the position so it can be compared with expandedPosition,
            // which excludes it; with a header and expandedPosition 3, adapter position 4 gets the
            // full width.
            val trimmedPosition = if (headerEnabled) position - 1 else position
            return if (position == j() - 1 && trimmedPosition != expandedPosition) {
                if (headerEnabled) M() else 1
            } else if (trimmedPosition == expandedPosition) M() else 1
        }
    }

    init {
        // Installed at construction, so every layout pass uses this lookup.
        setSpanSizeLookup(spanSizeLookup)
    }

}
