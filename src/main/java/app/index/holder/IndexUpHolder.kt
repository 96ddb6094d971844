/*
 * Builds and binds one cell of an index list in which the selection marker sits above the icon.
 * createView stacks a hidden marker at the top, a round 40-unit icon below it and a hidden name
 * label, and keeps them in lateinit fields. bindData restyles those children on each bind, after
 * asking the listener whether the item is selected, and onItemClick forwards taps. createView has
 * to run first, and both branches of bindData set the visibility of the marker and the label, so a
 * reused view drops the previous item's state.
 */
package app.index.holder

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import adapter.BaseHolder
import ids.IdGenerator
import util.DensityUtils
import org.jetbrains.anko.AnkoFactories as IndexViewFactory
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import org.jetbrains.anko.AnkoFactories as ViewCreators
import util.ViewUtils
import textstyle.TextStyler
import model.IndexItemData

/**
 * The color tints the selected state and is also handed to the label style at creation; the
 * listener decides selection and receives clicks.
 */
class IndexUpHolder(
    private val viewContext: Context,
    private val color: Int,
    private val listener: OnIndexRlyHolderConverterListener
) : BaseHolder<IndexItemData>() {
    /**
     * The owning list supplies this callback; getSelectedIndex is queried on every bind and
     * onIndexClick receives each tap.
     */
    interface OnIndexRlyHolderConverterListener {
        fun getSelectedIndex(position: Int): Int
        fun onIndexClick(data: IndexItemData, position: Int)
    }
    override fun getContext(): Context = viewContext
    /**
     * Using the values passed to dpToPx: the marker has no top margin, so it sits at the root's
     * top; the icon spans 10 to 50; the name starts at 52, just below the icon. All are centered
     * horizontally, and the root is at least 60 wide and fills its parent's height.
     */
    override fun createView(context: Context): View {
        val rootView = IndexViewFactory.indexItemCreator().invoke(LayoutBuilder.wrap(context, 0)).apply {
            minimumWidth = DensityUtils.dpToPx(this.context, 60)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        topImage = ViewCreators.imageCreator().invoke(LayoutBuilder.wrap(LayoutBuilder.contextOf(rootView), 0)).apply {
            id = IdGenerator.nextId()
            // Starts hidden; only the selected branch of bindData shows it.
            visibility = View.GONE
            LayoutBuilder.addChild(rootView, this)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        indexImage = ViewCreators.imageCreator().invoke(LayoutBuilder.wrap(LayoutBuilder.contextOf(rootView), 0)).apply {
            id = IdGenerator.nextId()
            scaleType = ImageView.ScaleType.CENTER
            LayoutBuilder.addChild(rootView, this)
            layoutParams = FrameLayout.LayoutParams(
                DensityUtils.dpToPx(rootView.context, 40),
                DensityUtils.dpToPx(rootView.context, 40)
            ).apply {
                topMargin = DensityUtils.dpToPx(rootView.context, 10)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        indexNameTv = ViewCreators.textCreator().invoke(LayoutBuilder.wrap(LayoutBuilder.contextOf(rootView), 0)).apply {
            id = IdGenerator.nextId()
            TextStyler.applyStyle(this, 13f, color)
            // Hidden until an item is bound as selected.
            visibility = View.GONE
            gravity = Gravity.CENTER_HORIZONTAL
            LayoutBuilder.addChild(rootView, this)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.dpToPx(rootView.context, 52)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        LayoutBuilder.build(context, rootView)

        return rootView
    }

    // Selected items get a filled circle, a marker and their name; others only an outlined gray icon
    override fun bindData(data: IndexItemData, position: Int) {
        // The same decoded bitmap feeds both branches, which differ only in the tint passed to
        // ImageUtils.replaceColorPix.
        val bitmap = BitmapFactory.decodeResource(getContext().resources, data.iconRes)
        // The value returned for this position is matched against data.type, not against the
        // position. For example, a return of 3 selects whichever item has type 3, wherever it
        // sits.
        if(listener.getSelectedIndex(position) == data.type){
            val topDrawable = ImageUtils.replaceColorPix(getContext(), R.drawable.up_triangle, color)
            ViewUtils.setImage(topImage,topDrawable)
            topImage.visibility = View.VISIBLE
            val backDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // OR-ing with 0xff000000 forces full alpha, so a color such as 0x3366CC with no
                // alpha byte paints as opaque 0xFF3366CC rather than invisible.
                setColor(0xff000000.toInt() or this@IndexUpHolder.color)
            }
            indexImage.background = backDrawable
            val iconDrawable = ImageUtils.replaceColorPix(Color.WHITE, bitmap)
            ViewUtils.setImage(indexImage,iconDrawable)
            // The name is written only here; the other branch hides the label, so stale text from
            // an earlier bind never shows.
            indexNameTv.text = data.name
            ViewUtils.setTextColor(indexNameTv, color)
            indexNameTv.visibility = View.VISIBLE
        }else{
            val backDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // The ring color comes from getUpStrokeColor here, where the marker-below variant
                // uses getStrokeColor.
                setStroke(DensityUtils.dpToPx(getContext(), 1), TextStyler.getUpStrokeColor(getContext()))
            }
            indexImage.background = backDrawable
            val iconDrawable = ImageUtils.replaceColorPix(Color.GRAY, bitmap)
            ViewUtils.setImage(indexImage,iconDrawable)
            topImage.visibility = View.GONE
            indexNameTv.visibility = View.GONE
        }
    }

    /**
     * Taps are forwarded unchanged, and the holder restyles nothing on click; the look changes
     * only through a later bindData call.
     */
    override fun onItemClick(data: IndexItemData, position: Int) {
        listener.onIndexClick(data,position)
    }

    /**
     * Assigned in createView and read in bindData; reading them before createView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var indexImage: ImageView
    lateinit var topImage: ImageView
    lateinit var indexNameTv: TextView
}
