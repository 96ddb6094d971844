/*
 * Lays out a grid of IndicateItem cells where tapping an item opens a full-width indicator row
 * under that item's row. toggleSelection removes any existing indicator section from the adapter,
 * inserts a copy of the tapped item flagged as indicator at the start of the next row, and records
 * selectedPosition and indicateEndPosition. The span-size lookup reads indicateEndPosition to
 * widen that row, and refreshDecorations rebuilds the decoration's position sets from the same
 * state.
 */
package com.tormenix.app.measure.view.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.GridItemDecoration
import sectionadapter.SectionedAdapter
import indicatedata.IndicateItem

class IndicateGridLayoutManager(
    val hasHeader: Boolean,
    private val gridItemDecoration: GridItemDecoration,
    context: Context,
    spanCount: Int
) : GridLayoutManager(context, spanCount) {

    /**
     * Must be assigned before toggleSelection or removeIndicator runs, or access throws.
     */
    lateinit var adapter: SectionedAdapter<Any, Any>
    /**
     * Used to scroll to the indicator row and to re-add the decoration, so it must be assigned
     * before any selection or refresh call.
     */
    lateinit var indicateRecyclerView: RecyclerView
    private var items: List<IndicateItem> = emptyList()
    private var selectedPosition = -1
    /**
     * Item-based index, excluding the header, where the indicator row starts; -1 while nothing is
     * open.
     */
    private var indicateEndPosition = -1
    private val spanSizeLookup: SpanSizeLookup = object : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Turns the adapter position into an item-based index comparable with
            // indicateEndPosition.
            val stepPosition = if (hasHeader) {
                (position - 1)
            } else {
                position
            }

            if (position == 0) {
                //header
                return if (hasHeader) {
                    this@IndicateGridLayoutManager.spanCount
                } else {
                    1
                }
            } else if (position == itemCount - 1
                && stepPosition != indicateEndPosition
            ) {
                //footer
                return if (hasHeader) {
                    this@IndicateGridLayoutManager.spanCount
                } else {
                    1
                }
            } else if (stepPosition == indicateEndPosition) {
                return this@IndicateGridLayoutManager.spanCount
            }
            return 1
        }
    }
    private var indicateDisabled = false

    init {
        setSpanSizeLookup(spanSizeLookup)
        selectedPosition = -1
        indicateEndPosition = -1
    }

    fun setItems(items: List<IndicateItem>) {
        this.items = items
    }

    fun getSelectedPosition(): Int {
        return this.selectedPosition
    }

    fun getIndicateEndPosition(): Int {
        return this.indicateEndPosition
    }

    fun toggleSelection(data: IndicateItem) {
        // Matches by id and returns silently when no item has that id.
        val itemIndex = items.indexOf(items.find { it.id == data.id } ?: return)
        if (itemIndex < 0) return

        // Any inserted indicator is taken out first, so at most one indicator section sits in the
        // adapter.
        removeIndicator(data)

        if (selectedPosition == itemIndex) {
            // Remove the expanded section if it's already open
            indicateEndPosition = -1
            selectedPosition = -1
            data.setExtend(isExtend = false)
            data.setExpanded(isExpanded = false)
        } else {
            // Calculate the adjusted position for the side section
            indicateEndPosition = ((itemIndex / spanCount) + 1) * spanCount
            val indicatePosition = if (hasHeader) {
                indicateEndPosition + 1
            } else {
                indicateEndPosition
            }
            data.setExpanded(isExpanded = true)
            if (selectedPosition >= 0) {
                items[selectedPosition].setExpanded(isExpanded = false)
            }
            // Add a new section at the correct position
            adapter.addSection(
                data.copy(isIndicator = true),
                indicatePosition
            )
            selectedPosition = itemIndex
            adapter.notifyDataSetChanged()

            // Scrolls only when the new row lies below the last visible position.
            if (findLastVisibleItemPosition() < indicatePosition) {
                indicateRecyclerView.scrollToPosition(indicatePosition)
            }
        }

        // Reset padding positions
        refreshDecorations()
    }

    fun clearSelection() {
        selectedPosition = -1
        indicateEndPosition = -1
        refreshDecorations()
    }

    fun removeIndicator(data: IndicateItem) {
        if (selectedPosition >= 0) {
            // Finds the first IndicateItem section flagged as indicator; nothing is removed when
            // no selection is recorded.
            val prevItem = if (adapter.getSections().find {
                    (it is IndicateItem && it.isIndicator())
                } != null) {
                adapter.getSections().indexOf(adapter.getSections().find {
                    (it is IndicateItem && it.isIndicator())
                })
            } else {
                -1
            }
            if (prevItem >= 0) {
                adapter.removeSection(prevItem)
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun addPaddingItems() {
        // Rows are taken as three columns here; 7 items leave remainder 1, so 2 padding cells fill
        // the last row.
        val remainder = items.size % 3
        // Add padding items
        if (remainder > 0) {
            val paddingCount = 3 - remainder
            for (i in 0 until paddingCount) {
                // Padding indices follow the items, shifted one for the header and one more for
                // the indicator row; 7 items with a header and a selection give 9 and 10.
                val paddingIndex = if (hasHeader) {
                    if (selectedPosition != -1) {
                        items.size + i + 2
                    } else {
                        items.size + i + 1
                    }
                } else {
                    if (selectedPosition != -1) {
                        items.size + i + 1
                    } else {
                        items.size + i
                    }
                }
                gridItemDecoration.paddingPositions.add(paddingIndex)
                // While indicateDisabled is false, padding cells also get the indicate styling.
                if (!indicateDisabled) {
                    gridItemDecoration.indicatePositions.add(paddingIndex)
                }
            }
        }
    }

    fun refreshDecorations() {
        // Reset padding positions
        gridItemDecoration.paddingPositions.clear()
        gridItemDecoration.indicatePositions.clear()

        addPaddingItems()

        // Add new section position for decoration
        if (selectedPosition >= 0) {
            gridItemDecoration.indicatePositions.add(selectedPosition)

            // Column of the selected item in a three-wide row, used to add its two neighbours:
            // index 4 gives column 1 and adds 3 and 5.
            val pos = selectedPosition % 3
            if (pos == 0) {
                gridItemDecoration.indicatePositions.addAll(
                    listOf(
                        selectedPosition + 1,
                        selectedPosition + 2,
                    )
                )
            } else if (pos == 1) {
                gridItemDecoration.indicatePositions.addAll(
                    listOf(
                        selectedPosition - 1,
                        selectedPosition + 1,
                    )
                )
            } else {
                gridItemDecoration.indicatePositions.addAll(
                    listOf(
                        selectedPosition - 1,
                        selectedPosition - 2,
                    )
                )
            }
            // Shifts every item index by one so the set matches adapter positions behind the
            // header.
            if (hasHeader) {
                val updatedPositions = gridItemDecoration.indicatePositions.map { it + 1 }
                gridItemDecoration.indicatePositions.clear()
                gridItemDecoration.indicatePositions.addAll(updatedPositions)
            }
        }
        // Removing then re-adding makes RecyclerView re-apply the rebuilt sets without registering
        // the decoration twice.
        indicateRecyclerView.removeItemDecoration(gridItemDecoration)
        indicateRecyclerView.addItemDecoration(gridItemDecoration)
    }
}
