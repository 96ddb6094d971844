/*
 * Builds the header of a comparison report in code and fills it with the current user's avatar and
 * the measuring date. createView assembles a RelativeLayout root with a 180dp header and a rounded
 * date box. The header holds a full-size background image, a centered 65dp avatar and an empty row
 * below it. The date box is placed 170dp from the top, so it overlaps the header's bottom by 10dp.
 * The avatar, date text and header are kept in lateinit fields, so bindData throws if it runs
 * before createView has set them.
 */
package delegate

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView

import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.measure.model.CompareHeadModel
import com.tormenix.app.other.widget.imageview.CircleImageView

import adapter.BaseAdapterDelegate

import dateutil.DateUtils

import ids.IdGenerator

import users.CurrentUserManager

import viewext.CircleImageFactory

import org.jetbrains.anko.AnkoInternals as LayoutBuilder

import org.jetbrains.anko.AnkoLayouts as DimensionUtils
import org.jetbrains.anko.AnkoSizes as LayoutSizes
import org.jetbrains.anko.AnkoLayouts as RuleHelper
import org.jetbrains.anko.AnkoFactories as ViewFactory
import util.ViewUtils
import org.jetbrains.anko.AnkoFactories as WidgetFactory

/**
 * 报告测量日期自定义头部
 */
class CompareHeadDelegate(context: Context) : BaseAdapterDelegate<CompareHeadModel>() {
    /**
     * Set by createView to the header block.
     */
    lateinit var contentLayout: RelativeLayout
    lateinit var txDateEnd: TextView
    lateinit var iconImage: CircleImageView

    /**
     * The date box background, built on first use from the application's background color with a
     * 15dp corner radius. Because it is lazy, every createView call gets the same instance.
     */
    val shapeDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor((context.applicationContext as BaseApplication).bgColor)
            cornerRadius = DimensionUtils.dip(context, 15).toFloat()
        }

    }

    override fun createView(context: Context): RelativeLayout {
        val root = WidgetFactory.relativeLayout(LayoutBuilder.wrapContext(context, 0))

        // 顶部区域：背景图、头像及头像下方的容器
        val header = WidgetFactory.relativeLayout(LayoutBuilder.wrapContext(LayoutBuilder.getContext(root), 0))
        header.id = IdGenerator.newId()
        ViewUtils.setBackgroundColor(header, (context.applicationContext as BaseApplication).bgColor)

        val backImage = ViewFactory.imageView(LayoutBuilder.wrapContext(LayoutBuilder.getContext(header), 0))
        backImage.setBackgroundResource(R.mipmap.compare_share_back)
        LayoutBuilder.addView(header, backImage)
        // Fills the whole 180dp header behind the avatar, which is added after it and so drawn on
        // top.
        backImage.layoutParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())

        val avatar = CircleImageFactory.circleImageView()
                .invoke(LayoutBuilder.wrapContext(LayoutBuilder.getContext(header), 1))
        // RelativeLayout rules find sibling views by id, so the below rule on infoParams needs
        // this generated id to refer to the avatar.
        avatar.id = IdGenerator.newId()
        avatar.setImageResource(R.mipmap.ic_launcher)
        LayoutBuilder.addView(header, avatar)
        val avatarParams = RelativeLayout.LayoutParams(DimensionUtils.dip(header.context, 65),
                DimensionUtils.dip(header.context, 65))
        avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        avatarParams.topMargin = DimensionUtils.dip(header.context, 40)
        avatar.layoutParams = avatarParams
        iconImage = avatar

        val infoLayout = WidgetFactory.linearLayout(LayoutBuilder.wrapContext(LayoutBuilder.getContext(header), 0))
        LayoutBuilder.addView(header, infoLayout)
        val infoParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        // The row starts 120dp from the header top: a 40dp top margin, plus the 65dp avatar, plus
        // 15dp.
        RuleHelper.below(infoParams, iconImage)
        infoParams.topMargin = DimensionUtils.dip(header.context, 15)
        infoLayout.layoutParams = infoParams

        LayoutBuilder.addView(root, header)
        header.layoutParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent(),
                DimensionUtils.dip(root.context, 180))
        contentLayout = header

        // 测量日期
        val dateBox = WidgetFactory.linearLayout(LayoutBuilder.wrapContext(LayoutBuilder.getContext(root), 0))
        dateBox.background = shapeDrawable
        dateBox.gravity = Gravity.CENTER
        // Applies the same 5dp padding on all four sides.
        DimensionUtils.dip(dateBox.context, 5).let { dateBox.setPadding(it, it, it, it) }

        val dateText = ViewFactory.textView(LayoutBuilder.wrapContext(LayoutBuilder.getContext(dateBox), 0))
        dateText.id = IdGenerator.newId()
        dateText.gravity = Gravity.CENTER_VERTICAL
        ViewUtils.setTextColor(dateText, Color.WHITE)
        dateText.textSize = 12F
        LayoutBuilder.addView(dateBox, dateText)
        txDateEnd = dateText

        LayoutBuilder.addView(root, dateBox)
        val dateParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        dateParams.marginStart = DimensionUtils.dip(root.context, 50)
        dateParams.marginEnd = DimensionUtils.dip(root.context, 50)
        dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // Starts the box 10dp above the bottom of the 180dp header, so it overlaps the header. The
        // 50dp start and end margins narrow it, and it is centered horizontally.
        dateParams.topMargin = DimensionUtils.dip(root.context, 170)
        dateBox.layoutParams = dateParams

        LayoutBuilder.addView(context, root)
        return root
    }

    override fun bindData(data: CompareHeadModel, position: Int) {
        // The !! throws a NullPointerException when no current user is set.
        CurrentUserManager.currentUser!!.loadAvatar(iconImage)

        // The date pattern comes from the date_format_day string resource, so the displayed format
        // follows the app's resources.
        txDateEnd.text = DateUtils.format(data.measureDate, context.resources.getString(R.string.date_format_day))

    }
}
