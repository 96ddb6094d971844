/*
 * Flattens a list of sections into one RecyclerView list: each section's header comes first, then
 * its rows from rowsFactory if the section is expanded. Expanded state lives in sectionStates,
 * keyed by section index. The total count and each position's (section, row) pair are cached in
 * cachedItemCount and positionCache, and the mutating methods reset these before they notify
 * RecyclerView. View types below rowViewTypeOffset build section holders and higher ones build row
 * holders. SectionHolder toggles expansion on click, and DividerDecoration asks a factory for a
 * per-item divider and reserves and paints its space.
 */
package adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.AnkoSizes as LayoutSizes

import logging.Tracker

/**
 * Every factory gets the section and its index, and row factories also get the row and its index.
 * rowsFactory is called again on each count, position lookup, bind and click, so for a given
 * section it has to return a list of the same size until the adapter is told of a change.
 */
open class AmazingAdapter<Section : Any, Row : Any>(
    sections: List<Section> = listOf(),
    private val sectionHolderConverterFactory: (Int) -> HolderConverter<Section>,
    private val sectionViewTypeFactory: (Section, Int) -> Int = { _: Section, _: Int -> defaultSectionViewType },
    private val defaultState: (Section, Int) -> Boolean = { _: Section, _: Int -> true },
    val rowsFactory: (Section, Int) -> List<Row> = { _: Section, _: Int -> listOf<Row>() },
    private val rowHolderConverterFactory: (Int) -> RowHolderConverter<Section, Row> = { _: Int ->
        DefaultRowHolderConverter()
    },
    private val rowViewTypeFactory: (Section, Int, Row, Int) -> Int = { _: Section, _: Int, _: Row, _: Int ->
        rowViewTypeOffset
    }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A key that is missing reads as false, so a section with no stored state counts as collapsed
    // and adds only its header.
    val sectionStates: SparseBooleanArray = SparseBooleanArray()
    // Copies the constructor list, so later changes to the caller's list do not reach the adapter.
    val sections: ArrayList<Section> = ArrayList(sections)

    private var recyclerView: RecyclerView? = null
    private var lastClickTime = 0L
    // Maps adapter position to (section index, row index). Any change to sections or expansion
    // makes entries stale, so every mutator clears the whole cache or the affected range.
    private val positionCache = SparseArray<Pair<Int, Int>>()

    init {
        // States have to exist before the first getItemCount, because a collapsed section adds no
        // rows to the count.
        initSectionStates()
    }

    companion object {

        val defaultSectionViewType = 0

        // Row view types are shifted by this offset so they never collide with section view types
        val rowViewTypeOffset = 20
        val defaultOrientation = RecyclerView.VERTICAL

        val defaultDivider = Divider(
            size = 0,
            marginStart = 0,
            marginEnd = 0,
            color = 0,
            backgroundColor = 0
        )
    }

    // A position outside 0 until sections.size appends the sections. With 3 sections and position
    // -1, offset becomes 3. The defaultState passed here gets each section's index within the new
    // list, not its final index in the adapter.
    fun addSections(
        sections: List<Section>,
        position: Int = -1,
        defaultState: (Section, Int) -> Boolean = { _, _ -> true }
    ) {
        var offset = position
        if (offset >= 0 && offset < this.sections.size) {
        } else {
            offset = this.sections.size
        }
        val size = sections.size
        // Read before the insert, this is the adapter position where the new headers start. When
        // offset equals sections.size, getSectionPosition returns the current total item count.
        val itemPosition = getSectionPosition(offset)
        val oldItemCount = itemCount
        // Moves existing states up by size, starting from the last section, so no state is
        // overwritten before it has been moved.
        for (i in this.sections.size - 1 downTo offset) {
            sectionStates.put(i + size, sectionStates.get(i))
        }
        sections.forEachIndexed { index, section ->
            sectionStates.put(offset + index, defaultState(section, index))
        }
        this.sections.addAll(offset, sections)
        // Both caches are reset here so that the itemCount read on the next line is recounted, and
        // the difference from oldItemCount is the inserted range.
        cachedItemCount = -1
        positionCache.clear()
        notifyItemRangeInserted(itemPosition, itemCount - oldItemCount)
    }

    fun addSection(section: Section, position: Int) {
        addSections(listOf(section), position)
    }

    // Maps an adapter position to (section index, row index); the row index is -1 for a section header
    fun resolvePosition(position: Int): Pair<Int, Int> {

        // A cache hit skips the walk. This stays correct only while the mutators invalidate
        // entries after every change.
        positionCache.get(position).let {
            if (it != null) {
                return it
            }
        }

        // Walks the sections with rowIndexAcc holding the current header's position. Example:
        // section 0 is expanded with 2 rows and section 1 is collapsed. Position 2 gives next = 3
        // and 2 < 3, so the row is 2-0-1 = 1 and the result is (0, 1). Position 3 moves
        // rowIndexAcc to 3 and matches the header of section 1, giving (1, -1). With no sections
        // the result is (0, -1).
        var sectionIndex = 0
        var rowIndex = -1
        if ((sections.size - 1) >= 0) {
            var rowIndexAcc = 0
            var sectionIndexAcc = 0
            while (true) {
                if (rowIndexAcc == position) {
                    sectionIndex = sectionIndexAcc
                    break
                }
                if (sectionStates.get(sectionIndexAcc)) {
                    val section = sections[sectionIndexAcc]
                    val nextSectionPosition = rowsFactory(section, sectionIndexAcc).size + rowIndexAcc + 1
                    if (position < nextSectionPosition) {
                        rowIndex = position - rowIndexAcc - 1
                        sectionIndex = sectionIndexAcc
                        break
                    }
                    rowIndexAcc = nextSectionPosition
                } else {
                    rowIndexAcc++
                }
                if (sectionIndexAcc == -1 + sections.size) {
                    break
                }
                sectionIndexAcc++
            }
        }
        val result = sectionIndex to rowIndex
        positionCache.put(position, result)
        return result
    }

    // Adapter position of the header of the section at the given index
    fun getSectionPosition(position: Int): Int {
        var sectionPositionAcc = 0
        if ((sections.size - 1) >= 0) {
            var acc = 0
            while (true) {
                if (position == acc) {
                    break
                }
                sectionPositionAcc++
                if (sectionStates.get(acc)) {
                    val section = sections[acc]
                    val rowsFactory = rowsFactory(section, acc).size
                    sectionPositionAcc += rowsFactory
                }
                if (acc == -1 + sections.size) {
                    break
                }
                acc++
            }
        }
        return sectionPositionAcc
    }

    // Uses the constructor's defaultState with final section indices, which replaces any toggled
    // states.
    fun initSectionStates() {
        sectionStates.clear()
        sections.forEachIndexed { index, section ->
            sectionStates.put(index, defaultState(section, index))
        }
    }

    // Sets params only on views that have none, and only once attached to a LinearLayoutManager. A
    // vertical list gets match_parent width and wrap_content height, and a horizontal one the
    // reverse. Before attachment recyclerView is null and the view is left as it is.
    fun applyLayoutParams(view: View) {
        if (view.layoutParams == null) {
            recyclerView?.layoutManager?.let { llm ->
                if (llm is LinearLayoutManager) {
                    view.layoutParams = if (llm.orientation == LinearLayoutManager.VERTICAL) {
                        ViewGroup.LayoutParams(
                            LayoutSizes.matchParent(),
                            LayoutSizes.wrapContent()
                        )
                    } else {
                        ViewGroup.LayoutParams(
                            LayoutSizes.wrapContent(),
                            LayoutSizes.matchParent()
                        )
                    }
                }
            }
        }
    }

    // Allows one click per 200 ms for the whole adapter. The timestamp moves only when a click is
    // allowed, so rejected clicks do not extend the wait. Only non-expandable section headers are
    // throttled.
    protected open fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime > 200L) {
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }

    // Takes a section index. It removes the header plus the section's rows if it is expanded, then
    // shifts each later state down one index. Example: with 3 sections, removing index 1 copies
    // state 2 into 1 and deletes key 2.
    fun removeSection(position: Int) {
        val sectionPosition = getSectionPosition(position)

        if (sectionPosition >= 0 && sectionPosition < itemCount) {
            val rowCount = itemCount - sectionPosition
            removeCachedRange(sectionPosition + 1, rowCount + 1)

            var removedRows = 1
            if (sectionStates.get(position)) {
                val section = sections[position]
                val rowsFactory = rowsFactory(section, position).size
                removedRows += rowsFactory
            }
            sections.removeAt(position)
            for (i in position until sections.size) {
                sectionStates.put(i, sectionStates.get(i + 1))
            }
            sectionStates.delete(sections.size)
            cachedItemCount = -1
            notifyItemRangeRemoved(sectionPosition, removedRows)
        }
    }

    // Replaces everything, so every state comes back from defaultState and one
    // notifyDataSetChanged is sent.
    fun setSections(sections: List<Section>) {
        this.sections.clear()
        this.sections.addAll(sections)
        cachedItemCount = -1
        positionCache.clear()
        initSectionStates()
        notifyDataSetChanged()
    }

    // Keeps the sections before startIndex and puts the given list in place of the rest.
    // sectionPosition and rowCount are taken from the old layout before the list changes, so the
    // removal covers the old tail. The insertion is then sized from the recounted total.
    fun replaceSections(startIndex: Int, sections: List<Section>) {
        val sectionPosition = getSectionPosition(startIndex)

        val headerSections =
            this@AmazingAdapter.sections.subList(0, startIndex).toMutableList()
        Tracker.d("hdr", "header", headerSections.size)
        val rowCount = itemCount - sectionPosition
        this@AmazingAdapter.sections.clear()
        Tracker.d("hdr", "sections", this@AmazingAdapter.sections)
        this@AmazingAdapter.sections.addAll(headerSections)
        this@AmazingAdapter.sections.addAll(sections)
        // States for the new sections use their final indices in the adapter.
        sections.forEachIndexed { index, section ->
            sectionStates.put(startIndex + index, defaultState(section, startIndex + index))
        }

        removeCachedRange(sectionPosition, rowCount)
        notifyItemRangeRemoved(sectionPosition, rowCount)
        // Must come before notifyItemRangeInserted, so that itemCount there is the new total.
        cachedItemCount = -1
        notifyItemRangeInserted(sectionPosition, itemCount - sectionPosition)
    }

    // Takes a section index. It leaves sections and states unchanged, drops cached positions after
    // that section's header, forces a recount and rebinds only the header.
    fun removeItem(position: Int) {
        val sectionPosition = getSectionPosition(position)
        if (sectionPosition >= 0 && sectionPosition < itemCount) {
            removeCachedRange(sectionPosition + 1, itemCount - sectionPosition + 1)
            cachedItemCount = -1
            notifyItemChanged(sectionPosition)
        }
    }

    // -1 means not yet counted. getItemCount trusts only positive values, so a count of 0 is
    // recounted on every call.
    private var cachedItemCount: Int = -1
    fun setCachedItemCount(cachedItemCount: Int) {
        this.cachedItemCount = cachedItemCount
    }

    // Counts one per header plus the rows of each expanded section. Example: 3 sections, with only
    // section 0 expanded and holding 2 rows, give 3 + 2 = 5.
    override fun getItemCount(): Int {
        if (cachedItemCount > 0) return cachedItemCount

        var count = sections.size
        sections.forEachIndexed { index, section ->
            if (sectionStates.get(index)) {
                count += rowsFactory(section, index).size
            }
        }

        cachedItemCount = count
        return cachedItemCount
    }

    // A header returns its factory type, which must be below rowViewTypeOffset or require throws
    // IllegalArgumentException. A row returns the offset plus its type, so row type 1 becomes 21,
    // and onCreateViewHolder later subtracts 20 to pass 1 back to rowHolderConverterFactory.
    override fun getItemViewType(position: Int): Int {
        val pair = resolvePosition(position)
        if (pair.second == -1) {
            val section = sections[pair.first]
            val sectionViewType = sectionViewTypeFactory(section, pair.first)
            require(sectionViewType < rowViewTypeOffset) { "section view type must < $rowViewTypeOffset" }
            return sectionViewType
        }

        val section = sections[pair.first]
        val row = sections[pair.first]
        val rowViewType = rowViewTypeFactory(
            section, pair.first, rowsFactory(row, pair.first)[pair.second], pair.second
        )
        return rowViewTypeOffset + rowViewType
    }

    // Kept only so applyLayoutParams can read the layout manager's orientation.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    // The holder class was chosen in onCreateViewHolder from the view type, so a SectionHolder
    // always sits at a header position. Expanded state is pushed only to expandable headers.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pair = resolvePosition(position)

        if (holder is SectionHolder) {
            val sectionHolder = holder.sectionHolder
            val section = sections[pair.first]
            sectionHolder.bind(section, pair.first)
            if (sectionHolder.isExpandable()) {
                sectionHolder.setExpanded(sectionStates.get(pair.first))
            }
        } else if (holder is RowHolder) {
            val rowHolder = holder.rowHolder
            val section = sections[pair.first]
            val row = rowsFactory(section, pair.first)[pair.second]
            rowHolder.bind(section, pair.first, row, pair.second)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This split has to match getItemViewType: values below the offset are section types and
        // everything else is a shifted row type.
        return if (viewType < rowViewTypeOffset) {
            val section = sectionHolderConverterFactory(viewType)
            section.initialize(parent.context)
            applyLayoutParams(section.view)
            SectionHolder(section)
        } else {
            val row = rowHolderConverterFactory(viewType - rowViewTypeOffset)
            row.initialize(parent.context)
            applyLayoutParams(row.view)
            RowHolder(row)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    // dividerFactory receives the decoration, the item (a section for a header, a row otherwise),
    // its position, its view and the RecyclerView. Returning null leaves that item with no offset
    // and nothing drawn.
    fun LinearDivider(
        orientation: Int = defaultOrientation,
        dividerFactory: (DividerDecoration, Any, Int, View, RecyclerView) -> Divider? = { _, _, _, _, _ -> null }
    ): DividerDecoration {
        return DividerDecoration(orientation, dividerFactory)
    }

    // Removes keys start through start+itemCount-1. Keys that are not present are ignored.
    private fun removeCachedRange(start: Int, itemCount: Int) {
        // The cache is keyed by adapter position
        for (i in start until start + itemCount) {
            positionCache.remove(i)
        }
    }

    // size is the divider's thickness in pixels. The margins inset color along the divider's
    // length, while backgroundColor covers the full length including the margins.
    data class Divider(
        val size: Int = 0,
        val marginStart: Int = 0,
        val marginEnd: Int = 0,
        val color: Int = Color.TRANSPARENT,
        val backgroundColor: Int = 0
    )


    // The position is resolved when the click happens rather than when the holder is bound, so
    // inserts and toggles after binding are reflected. Row clicks are not throttled.
    inner class RowHolder(
        val rowHolder: RowHolderConverter<Section, Row>
    ) : RecyclerView.ViewHolder(rowHolder.view), View.OnClickListener {

        override fun onClick(v: View?) {
            // Clicks during removal or before layout have no position and are ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val pair = resolvePosition(adapterPosition)
            val section = sections[pair.first]
            rowHolder.onClick(
                section,
                pair.first,
                rowsFactory(section, pair.first)[pair.second],
                pair.second
            )
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    // Registers itself as the converter's toggle listener, so the converter's view can expand or
    // collapse the section as well as a click can.
    inner class SectionHolder(
        val sectionHolder: HolderConverter<Section>
    ) : RecyclerView.ViewHolder(sectionHolder.view), View.OnClickListener, SectionToggleListener {

        /**
         * The cleared range starts after the header, so the header's cached pair survives and
         * getSectionIndex gives the same index before and after the state flip. The notified count
         * is the section's current row count from rowsFactory.
         */
        override fun toggleSection() {
            if (sectionStates.get(getSectionIndex())) {
                removeCachedRange(adapterPosition + 1, itemCount - adapterPosition + 1)
                sectionStates.put(getSectionIndex(), false)
                notifyItemRangeRemoved(
                    this.adapterPosition + 1,
                    rowsFactory(sections[getSectionIndex()], getSectionIndex()).size
                )
            } else {
                removeCachedRange(adapterPosition + 1, itemCount - adapterPosition + 1)
                sectionStates.put(getSectionIndex(), true)
                notifyItemRangeInserted(
                    this.adapterPosition + 1,
                    rowsFactory(sections[getSectionIndex()], getSectionIndex()).size
                )
            }
            cachedItemCount = -1
        }

        /**
         * An expandable header toggles and then reports the new state. Any other header passes its
         * click through the 200 ms throttle.
         */
        override fun onClick(v: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (sectionHolder.isExpandable()) {
                toggleSection()
                sectionHolder.onToggled(sectionStates.get(getSectionIndex()))
            } else if (isClickAllowed()) {
                sectionHolder.onClick(sections[getSectionIndex()], getSectionIndex())
            }
        }

        fun getSectionIndex(): Int {
            val pair = resolvePosition(adapterPosition)
            return pair.first
        }

        init {
            itemView.setOnClickListener(this)
            sectionHolder.setToggleListener(this)
        }
    }

    // With orientation equal to RecyclerView.VERTICAL, each divider goes below its item. Any other
    // value puts it to the right.
    inner class DividerDecoration(
        private val orientation: Int,
        private val dividerFactory: (DividerDecoration, Any, Int, View, RecyclerView) -> Divider?
    ) : RecyclerView.ItemDecoration() {

        private val paint = Paint()

        /**
         * Reserves size pixels after each item that has a divider. Items without one keep the
         * offsets RecyclerView passed in.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            getDivider(
                parent.getChildAdapterPosition(view),
                view,
                parent
            )?.let { item ->
                val size = item.size
                if (orientation == defaultOrientation) {
                    outRect.bottom = size
                } else {
                    outRect.right = size
                }
            }
        }

        /**
         * Returns the section for a header position and the row for a row position. If either
         * index is out of range it returns null.
         */
        fun getItem(position: Int): Any? {
            val pair = resolvePosition(position)
            return if (pair.second == -1) {
                if (pair.first < sections.size) sections[pair.first]
                else null
            } else {
                val section = sections[pair.first]
                if (pair.second < rowsFactory(section, pair.first).size) {
                    rowsFactory(sections[pair.first], pair.first)[pair.second]
                } else {
                    null
                }
            }
        }

        /**
         * Paints only children that have a valid position inside the current count, and only when
         * at least one of the two colors is not transparent. Example, vertical: a child bottom of
         * 100 with a bottom margin of 0 and size 2 gives top 100 and bottom 102.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            if (childCount - 1 < 0) return

            for (i in 0..childCount - 1) {
                val child = parent.getChildAt(i)
                val childAdapterPosition = parent.getChildAdapterPosition(child)
                if (childAdapterPosition == RecyclerView.NO_POSITION) continue
                if (childAdapterPosition >= itemCount) continue
                val divider = getDivider(
                    childAdapterPosition,
                    child,
                    parent
                )

                if (divider == null) continue

                val dividerSize = divider.size
                val marginStart = divider.marginStart
                val marginEnd = divider.marginEnd
                val color = divider.color
                val backgroundColor = divider.backgroundColor

                if (color != Color.TRANSPARENT || backgroundColor != Color.TRANSPARENT) {
                    // RecyclerView gives its children RecyclerView.LayoutParams, a subclass of
                    // MarginLayoutParams, so this cast holds for views laid out by it.
                    val lp = child.layoutParams as ViewGroup.MarginLayoutParams
                    val top: Int
                    val bottom: Int
                    val start: Int
                    val end: Int
                    if (orientation == defaultOrientation) {
                        top = child.bottom + lp.bottomMargin
                        bottom = top + dividerSize
                        start = parent.paddingLeft + marginStart
                        end = parent.width - parent.paddingRight - marginEnd
                    } else {
                        top = parent.paddingTop + marginStart
                        bottom = parent.height - parent.paddingBottom - marginEnd
                        start = child.right + lp.rightMargin
                        end = start + dividerSize
                    }

                    // The background is drawn first and widened by the margins, then the divider
                    // color is painted over the inset part.
                    if (backgroundColor != Color.TRANSPARENT) {
                        paint.color = backgroundColor
                        if (orientation == defaultOrientation) {
                            c.drawRect(
                                (start - marginStart).toFloat(),
                                top.toFloat(),
                                (end + marginEnd).toFloat(),
                                bottom.toFloat(),
                                paint
                            )
                        } else {
                            c.drawRect(
                                start.toFloat(),
                                (top - marginStart).toFloat(),
                                end.toFloat(),
                                (bottom + marginEnd).toFloat(),
                                paint
                            )
                        }
                    }

                    paint.color = color
                    c.drawRect(
                        start.toFloat(),
                        top.toFloat(),
                        end.toFloat(),
                        bottom.toFloat(),
                        paint
                    )
                }
            }
        }

        /**
         * Returns null for positions that have no item, so getItemOffsets and onDraw skip them.
         */
        fun getDivider(
            position: Int,
            view: View,
            parent: RecyclerView
        ): Divider? {
            if (position == RecyclerView.NO_POSITION) return null
            if (position >= itemCount) return null

            // If getItem returns null here, the !! throws a NullPointerException.
            val item = getItem(position)!!
            return dividerFactory(this, item, position, view, parent)
        }

    }


}
