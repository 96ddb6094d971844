/*
 * Builds and fills the header at the top of the measurement list for a NewMeasureFragment, as a
 * BaseHeaderDelegate for MeasureHeaderItem. createView inflates the header layout, stores each
 * child view on the fragment, styles it and wires click handlers that open activities or goal
 * actions. bindView then reads the fragment's state, the current user from CurrentUserManager and
 * stored preferences. From these it switches between the baby and normal layouts, fills the weight
 * and goal texts, and shows or hides the report, unknown-data and banner sections. The fragment
 * holds all shared state, so createView must fill its view fields before bindView reads them, and
 * bindView hands the item on to fragment.bindMeasureData.
 */
package measure

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.measure.fragment.NewMeasureFragment
import app.measure.fragment.SetGoalClick as GoalClickAction
import app.measure.fragment.SetGoalClickAlt as BodyFatGoalClickAction
import banner.MigrationBannerConfig
import com.tormenix.app.R
import com.tormenix.app.measure.view.activity.UnKnownMeasureDataActivity
import com.tormenix.app.measure.view.view.HoldEvreVikActivity
import com.tormenix.app.other.image.ImageUtils
import measuredata.MeasuredDataDao as MeasureDao
import measuredata.findMeasureForDate
import dateutil.DateUtils
import delegate.BaseHeaderDelegate
import com.tormenix.app.measure.model.MeasuredDataModel
import headeritem.MeasureHeaderItem
import com.tormenix.app.base.PreferenceStore
import textstyle.TextStyler
import unitconvert.UnitConverter
import users.CurrentUserManager
import util.DensityUtils
import util.ViewUtils
import units.WeightUnitHelper

/**
 * Holds no state of its own: every view reference and flag lives on the given fragment, so the
 * delegate and the fragment read and write the same fields.
 */
class MeasureHeaderDelegate(
    private val fragment: NewMeasureFragment,
) : BaseHeaderDelegate<MeasureHeaderItem>() {

    /**
     * Inflates with no parent, so layout params on the XML root are not applied until the header
     * is attached. Each lookup result is stored on the fragment for bindView and fragment code to
     * use, and fragment.hideLoading runs once all views are wired.
     */
    @SuppressLint("MissingInflatedId")
    override fun createView(context: Context): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_measure_header ,null)
        fragment.curWeightTv = layout.findViewById<TextView>(R.id.curWeightTv)
        // Compact units get size 30 and other units size 35 for the large current-weight text;
        // both are white.
        if (WeightUnitHelper.isCompactUnit()) {
            fragment.curWeightTv?.let { TextStyler.applyTextStyle(it, 30f, Color.WHITE) }
        } else {
            fragment.curWeightTv?.let { TextStyler.applyTextStyle(it, 35f, Color.WHITE) }
        }
        fragment.babyWeighBtn = layout.findViewById<Button>(R.id.baby_weigh_btn)
        // A spec of 0 is UNSPECIFIED mode with size 0, so the button gets a measured size from its
        // content before the first layout pass.
        fragment.babyWeighBtn?.measure(0,0)
        fragment.showNameTv = layout.findViewById<TextView>(R.id.showNameTv)
        fragment.hintImage = layout.findViewById<ImageView>(R.id.bleIv)
        fragment.leftImage = layout.findViewById<ImageView>(R.id.batteryIv)
        fragment.rightImage = layout.findViewById<ImageView>(R.id.bleIvEight)
        fragment.rootLayout = layout.findViewById<RelativeLayout>(R.id.circleRly)
        fragment.arrowImage = layout.findViewById<ImageView>(R.id.circleIv)
        fragment.circleImage.apply {
            // the stroke width is measured against the view's own context
            val viewContext = this.context
            // A new oval drawable with a 1 dp white stroke replaces the view's background; no fill
            // color is set, so the inside stays transparent.
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(DensityUtils.dpToPx(viewContext, 1), Color.WHITE)
            }
        }
        fragment.measuringAnimIv = layout.findViewById<ImageView>(R.id.measuringAnimIv)
        fragment.infoLayout = layout.findViewById<LinearLayout>(R.id.measure_head_bodyfat_ll)
        fragment.bodyFatGoalLl = layout.findViewById<LinearLayout>(R.id.bodyFatGoalLl)
        fragment.anchorView = layout.findViewById<View>(R.id.goal_divider)
        fragment.goalLl = layout.findViewById<LinearLayout>(R.id.goal_ll)
        fragment.weightLayout = layout.findViewById<LinearLayout>(R.id.weight_ll)
        fragment.babyWeighRl = layout.findViewById<RelativeLayout>(R.id.baby_weigh_rl)
        fragment.babyModeTip = layout.findViewById<TextView>(R.id.baby_mode_tip)
        // The button is tinted with the theme color and starts HoldEvreVikActivity through
        // fragment.launch, while the unknown-data button below calls context.startActivity
        // directly.
        fragment.babyWeighBtn?.let {
            ViewUtils.setBackgroundTint(it, fragment.themeColor)
            it.setOnClickListener {
                fragment.launch(HoldEvreVikActivity.createIntent(context))
            }
        }
        fragment.goalText = layout.findViewById<TextView>(R.id.goalText)
        // Finding the goal text sets fragment.isAnimating before the text is styled, and its click
        // goes through a DebouncedClickListener that wraps GoalClickAction.
        fragment.goalText?.let {
            fragment.isAnimating = true
            TextStyler.applyTextStyle(it, 14f, Color.WHITE)
            it.setOnClickListener(DebouncedClickListener(
                GoalClickAction(
                    fragment,
                    context
                )
            ))
        }
        fragment.bodyFatGoalText = layout.findViewById<TextView>(R.id.bodyFatGoalText)
        // Compound drawables from the layout are cleared here; bindView adds the set_goal drawable
        // only when the body-fat goal counts as reached.
        fragment.bodyFatGoalText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        fragment.bodyFatGoalText?.let {
            fragment.isAnimating = true
            TextStyler.applyTextStyle(it, 14f, Color.WHITE)
            it.setOnClickListener(DebouncedClickListener(
                BodyFatGoalClickAction(
                    fragment,
                    context
                )
            ))
        }
        val dividerLine = layout.findViewById<View>(R.id.goal_divider)
        // The divider is hidden only when both goals are 0; with no current user it keeps its
        // inflated visibility.
        CurrentUserManager.currentUser?.let {
            if (it.bodyfatGoalValue == 0f && it.weightGoal == 0f) {
                dividerLine.visibility = View.GONE
            } else {
                dividerLine.visibility = View.VISIBLE
            }
        }
        // Index 0, 1 and 2 of this list go to the weight, body-fat and BMI name views added below,
        // so the list and textViewsExtra must keep the same length and order.
        val list = arrayListOf(context.resources.getString(R.string.weight), context.resources.getString(R.string.bodyfat), context.resources.getString(R.string.bmi))
        fragment.lastMeasureDataRly = layout.findViewById<RelativeLayout>(R.id.lastMeasureDataRly)
        fragment.statusTv = layout.findViewById<TextView>(R.id.lastMeasureTimeTv)
        TextStyler.applyTextStyle(fragment.lastMeasureTimeTv, 13f, Color.WHITE)
        fragment.contentLayout = layout.findViewById<LinearLayout>(R.id.lastMdLinearLayout)

        val weightValueTv = layout.findViewById<TextView>(R.id.weightValueTv)
        val bodyFatValueTv = layout.findViewById<TextView>(R.id.bodyFatValueTv)
        val bmiValueTv = layout.findViewById<TextView>(R.id.bmiValueTv)

        val weightNameTv = layout.findViewById<TextView>(R.id.weightNameTv)
        val bodyFatNameTv = layout.findViewById<TextView>(R.id.bodyFatNameTv)
        val bmiNameTv = layout.findViewById<TextView>(R.id.bmiNameTv)

        // Both lists are cleared before filling, so a second createView call does not keep views
        // from an earlier inflation; value views get size 20 and name views size 13.
        fragment.textViews.clear()
        fragment.textViews.add(weightValueTv)
        fragment.textViews.add(bodyFatValueTv)
        fragment.textViews.add(bmiValueTv)
        fragment.textViews.forEachIndexed { index, textView ->
            TextStyler.applyTextStyle(textView, 20f, Color.WHITE)
        }

        fragment.textViewsExtra.clear()
        fragment.textViewsExtra.add(weightNameTv)
        fragment.textViewsExtra.add(bodyFatNameTv)
        fragment.textViewsExtra.add(bmiNameTv)
        fragment.textViewsExtra.forEachIndexed { index, textView ->
            textView.text = list[index]
            TextStyler.applyTextStyle(textView, 13f, Color.WHITE)
        }
        fragment.measureTimeLl = layout.findViewById<LinearLayout>(R.id.measureTimeLl)
        ViewUtils.setViewTint(fragment.measureTimeLayout, TextStyler.getThemeColor(context))
        fragment.unitText = layout.findViewById<TextView>(R.id.measureTimeTv)
        // The text is bold, tinted with the theme color and aligned to the start, with 25 dp of
        // start padding converted to pixels using the view's own context.
        fragment.measureTimeText.apply {
            TextStyler.setBold(this)
            ViewUtils.setViewTint(this, TextStyler.getThemeColor(context))
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            setPaddingRelative(DensityUtils.dpToPx(this.context, 25), 0, 0, 0)
        }
        fragment.cardView = layout.findViewById<CardView>(R.id.reportCv)
        fragment.cardLayout = layout.findViewById<LinearLayout>(R.id.reportLL)
        // The report layout and the report card both open the current record's data through
        // showMeasuredData; with no measureRecord the click does nothing.
        fragment.reportLayout.setOnClickListener {
            fragment.measureRecord?.let { record -> fragment.showMeasuredData(record.md) }
        }
        // The cast requires the inflated background to be a GradientDrawable, and any other
        // drawable type throws ClassCastException here; its fill is then set to the theme color.
        layout.findViewById<LinearLayout>(R.id.reportLL)?.run {
            background = (background as GradientDrawable).apply {
                setColor(fragment.themeColor)
            }
        }
        fragment.reportCard.apply {
            setOnClickListener {
               fragment.measureRecord?.let { record -> fragment.showMeasuredData(record.md) }
            }
        }

        // The report icon is recolored to the theme color by ImageUtils.replaceColorPix, and the
        // result is set as the image bitmap.
        layout.findViewById<ImageView>(R.id.reportIv)?.apply {
            ImageUtils.replaceColorPix(context, R.drawable.icon_report, fragment.themeColor).let {
                ViewUtils.setImageBitmap(this, it)
            }
        }

        fragment.unknownLayout = layout.findViewById<LinearLayout>(R.id.unknown_rl)
        fragment.weightUnitText = layout.findViewById<TextView>(R.id.unknown_btn)
        // Opens UnKnownMeasureDataActivity with the fragment's unknownDataList and a true flag.
        fragment.unknownButton.apply {
            setOnClickListener {
                context.startActivity(UnKnownMeasureDataActivity.createIntent(context, fragment.unknownDataList, true))
            }
        }
        fragment.statusText = layout.findViewById<TextView>(R.id.unknown_tv)
        // Black size-14 description with an image on the start side and 5 dp of drawable padding;
        // the relative variant puts the image on the right in right-to-left layouts.
        fragment.unknownDescView.apply {
            TextStyler.applyTextStyle(this, 14f, Color.BLACK)
            text = context.resources.getString(R.string.unknown_measure_description)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.unknow_measure_data_image2, 0, 0, 0)
            compoundDrawablePadding = DensityUtils.dpToPx(this.context, 5)
        }
        val tvAthleteMode = layout.findViewById<TextView>(R.id.tv_athlete_mode)
        // This label changes only when isAthlete is false: personType 1 shows it, while any other
        // value or a null userModel hides it. Otherwise the inflated visibility stays.
        if (!fragment.isAthlete) {
            if (fragment.userModel?.personType == 1)
                tvAthleteMode.visibility = View.VISIBLE
            else tvAthleteMode.visibility = View.GONE
        }
        // The migration banner views are stored here; bindView wires the close view and the
        // gradient background.
        fragment.bottomBannerLayout = layout.findViewById<ConstraintLayout>(R.id.migrationBannerCl)
        fragment.bannerTitleTv = layout.findViewById<TextView>(R.id.migrationBannerTitleTv)
        fragment.bannerContentTv = layout.findViewById<TextView>(R.id.migrationBannerContentTv)
        fragment.bannerBtnTv = layout.findViewById<TextView>(R.id.migrationBannerBtnTv)
        fragment.divider = layout.findViewById<View>(R.id.migrationBannerClose)
        fragment.hideLoading()
        return layout
    }

    /**
     * Re-applies visibility and text from current state on every call, in a fixed order: layout
     * mode, goal texts, record-based weight and goal-completion state, measure data binding,
     * styling, and last the under-18 overrides. It relies on the view fields that createView
     * stored on the fragment.
     */
    override fun bindView(data: MeasureHeaderItem, position: Int) {
        // 绑定头部视图数据
        val headRly = containerView.findViewById<RelativeLayout>(R.id.head_rl)
        fragment.showNameTv?.let { ViewUtils.setViewTint(it, fragment.themeColor) }
        fragment.userModel?.hasBabyMode = 1
        headRly.apply {
            background = fragment.createBackground()
        }
        // Baby mode hides the normal header and all four secondary views and shows the baby
        // header. Normal mode reverses that but leaves secondaryView1 and secondaryView3 as they
        // were.
        if (fragment.isBabyMode) {
            fragment.normalHeaderView?.visibility = View.GONE
            fragment.babyHeaderView?.visibility  = View.VISIBLE
            fragment.headerLayout.visibility = View.GONE
            fragment.measureTimeLayout.visibility = View.GONE
            fragment.secondaryView1?.visibility = View.GONE
            fragment.secondaryView2?.visibility = View.GONE
            fragment.secondaryView3?.visibility = View.GONE
            fragment.secondaryView4?.visibility = View.GONE
            // While the first-enter flag is still true (its default), the tip stays hidden and the
            // dialog below is shown instead; once the flag is false, the tip appears.
            if (PreferenceStore.getInstance().getBoolean("key_is_first_enter_baby_mode", true)) {
                fragment.babyTipView?.visibility = View.GONE
            } else {
                fragment.babyTipView?.visibility = View.VISIBLE
            }
            fragment.showNameTv?.run {
                text = fragment.userModel?.displayName
            }
            // The listener removes itself on its first callback, so each bindView adds one check
            // that runs after the next layout pass. Baby mode and the first-enter flag are checked
            // again there because they may have changed since binding.
            fragment.babyWeighBtn?.let { tipBtn ->
                tipBtn.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        tipBtn.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (fragment.isBabyMode) {
                            if (PreferenceStore.getInstance().getBoolean("key_is_first_enter_baby_mode", true)) {
                                fragment.showBabyModeDialog()
                            }
                        }
                    }
                })
            }

        } else {
            fragment.normalHeaderView?.visibility = View.VISIBLE
            fragment.babyHeaderView?.visibility  = View.GONE
            fragment.headerLayout.visibility = View.VISIBLE
            fragment.measureTimeLayout.visibility = View.VISIBLE
            fragment.babyTipView?.visibility = View.GONE
            fragment.secondaryView2?.visibility = View.VISIBLE
            // The fourth secondary view hides when the record's method is 1 or its scaleType is
            // -1; with no record both comparisons are false, so it shows.
            if (fragment.measureRecord?.md?.method == 1 || fragment.measureRecord?.md?.scaleType == -1) {
                fragment.secondaryView4?.visibility = View.GONE
            } else {
                fragment.secondaryView4?.visibility = View.VISIBLE
            }
        }
        // 获取体重目标值
        val weightDo = context.resources.getString(R.string.weight_goal)
        // The goal text is reset on each bind. With a goal of 0 it shows the plain label on a
        // shape_goal background; otherwise it shows the label plus the formatted goal with no
        // background.
        fragment.goalText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        CurrentUserManager.currentUser?.let { user ->
            if (user.weightGoal == 0f) {
                fragment.goalText?.text = weightDo
                fragment.goalText?.background = context.resources.getDrawable(R.drawable.shape_goal)
            } else if (user.weightGoal != 0f) {
                var goalText = weightDo + ": " + (WeightUnitHelper.formatWeight(
                    user.weightGoal,
                    context,
                    false
                ))
                // In stone units the text formatted by WeightUnitHelper is replaced by the
                // stone-converted value, with the text 0st appended.
                if (WeightUnitHelper.isStoneUnit()) {
                    goalText = weightDo + ": " + (UnitConverter.formatStone(
                        UnitConverter.toStone(
                            user.weightGoal
                        )
                    )) + "0st"
                }
                fragment.goalText?.text = goalText
                fragment.goalText?.background = null
                // A reach flag of 1 replaces the value text with the completion string and adds a
                // set_goal drawable at the end.
                if (user.reachWeightGoalFlag == 1) {
                    fragment.goalText?.text =
                        context.resources.getString(R.string.weight_goal_complete)
                   fragment.goalText?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.set_goal,
                        0
                    )
                }
            }
        }
        // 获取体脂率目标值
        fragment.bodyFatGoalText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        CurrentUserManager.currentUser?.let { user ->
            if (user.bodyfatGoalValue == 0f) {
                fragment.bodyFatGoalText?.text =
                    context.resources.getString(R.string.bodyfat_goal)
                fragment.bodyFatGoalText?.background = context.resources.getDrawable(R.drawable.shape_goal)
            } else {
                // The float is joined directly, so a goal of 20f reads as 20.0% after the label.
                fragment.bodyFatGoalText?.text = context.resources.getString(R.string.bodyfat_goal) + ": " + user.bodyfatGoalValue + "%"
                fragment.bodyFatGoalText?.background = null
                if (user.reachBodyFatGoalFlag == 1) {
                    fragment.bodyFatGoalText?.text =
                        context.resources.getString(R.string.bodyfat_goal_complete)
                    fragment.bodyFatGoalText?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.set_goal,
                        0
                    )
                }
            }
        }
        val record = fragment.measureRecord
        // Everything in this branch needs both a record and a user model; otherwise the else
        // branch shows placeholders and hides the sections that depend on the record.
        if (record != null && fragment.userModel != null) {
            // A method of 1 hides both goal dividers; any other value shows them.
            if (fragment.measureRecord?.md?.method == 1) {
                fragment.goalDividerLayout1?.visibility = View.GONE
                fragment.goalDividerLayout2?.visibility = View.GONE
            } else {
                fragment.goalDividerLayout1?.visibility = View.VISIBLE
                fragment.goalDividerLayout2?.visibility = View.VISIBLE
            }
           // userModel is non-null here because of the check above.
           val startDate = fragment.getRecentStartTime(fragment.userModel!!)
           // Indicator 2 feeds the weight display and the weight goal check; when it is null, --
           // is shown instead.
           val weighItem = record.getIndicator(2)
            if (fragment.isBabyMode) {
                // In baby mode the first babyDetails entry supplies the weight with precision 0,
                // whatever the record's indicators hold.
                if (fragment.babyDetails.isNotEmpty()) {
                    fragment.showWeight(fragment.babyDetails[0].measure.weight, 0)
                } else {
                    fragment.curWeightTv?.let {
                        TextStyler.applyTextWithColor(it, "--", fragment.screenType, -1, "", 18)
                    }
                }
            } else {
                if (weighItem != null) {
                    fragment.scrollOffset = weighItem.value
                    // This is a bitwise or: lbPrecision 1 with isEightScale true gives 1 or 2 = 3,
                    // and lbPrecision 0 with isEightScale false gives 0.
                    val precision = record.md.lbPrecision or (if (record.md.isEightScale) 2 else 0)
                    fragment.showWeight(fragment.currentWeight, precision)
                } else {
                    fragment.curWeightTv?.let {
                        TextStyler.applyTextWithColor(it, "--", fragment.screenType, -1, "", 18)
                    }
                }
            }
            // startDate is multiplied by 1000 before it is compared with timeStamp. For example, a
            // start of 1,700 accepts timestamps from 1,700,000 on, and only records from then on
            // can newly count as reaching a goal.
            val isStartGoal = record.md.timeStamp >= startDate * 1000
            // With no current user, the goal and threshold are 0 and the reach flag is false, so
            // the goalValue != 0f check blocks the completion text.
            val goalValue = if (CurrentUserManager.currentUser == null) 0f else CurrentUserManager.currentUser!!.weightGoal
            val threshold = if (CurrentUserManager.currentUser == null) 0f else CurrentUserManager.currentUser!!.weightThreshold
            val isReachedGoal = CurrentUserManager.currentUser != null && CurrentUserManager.currentUser!!.reachWeightGoalFlag == 1
            val isTarget = if (weighItem != null) {
                fragment.isGoalReached(weighItem.value, goalValue, threshold)
            } else {
               false
            }
            // Completion shows when the stored flag is set, or when the record is after the start,
            // a goal exists and fragment.isGoalReached accepts the indicator value within the
            // threshold.
            if (isReachedGoal || (isStartGoal && goalValue != 0f && isTarget)) {
                fragment.goalText?.let {
                    it.text = context.resources.getString(R.string.weight_goal_complete)
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_goal, 0)
                }
            }
            // Indicator 4 is checked against the stored body-fat goal and threshold by the same
            // rule. When it is null this step is skipped, and only the flag-based text set above
            // remains.
            val bmiItem = record.getIndicator(4)
            val storedFatGoal = if (CurrentUserManager.currentUser == null) 0f else CurrentUserManager.currentUser!!.bodyfatGoalValue
            if (bmiItem != null) {
                val bmiGoal = CurrentUserManager.currentUser != null && CurrentUserManager.currentUser!!.reachBodyFatGoalFlag == 1
                val storedThreshold = if (CurrentUserManager.currentUser == null) 0f else CurrentUserManager.currentUser!!.bodyFatThreshold
                val isBmiGoalTarget = fragment.isGoalReached(bmiItem.value, storedFatGoal, storedThreshold)
                if (bmiGoal || (isStartGoal && storedFatGoal != 0f && isBmiGoalTarget)) {
                    fragment.bodyFatGoalText?.let {
                        it.text = context.resources.getString(R.string.bodyfat_goal_complete)
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.set_goal,
                            0
                        )
                    }
                }
            }
            fragment.measureTimeText?.visibility = View.VISIBLE
            // Date and time are formatted separately with modes 1 and 3 and joined with a space.
            val dateStr = DateUtils.formatDate(record.md?.date, 1,context)
            val timeStr = DateUtils.formatTime(record.md?.date, 3, context)
            fragment.measureTimeText.text = "$dateStr $timeStr"
            // The report card shows only for records with isShowEightReport set, and only when
            // isAthlete is false.
            fragment.reportCard.visibility =
                if (record.md.isShowEightReport && !fragment.isAthlete) View.VISIBLE else View.GONE
            // compact is VISIBLE only when isAthlete and isBabyModeVisible are both true. The
            // is_collapsed preference forces the two goal content views to GONE whatever compact
            // is.
            val compact = if (fragment.isAthlete && fragment.isBabyModeVisible) View.VISIBLE else View.GONE
            fragment.reportLayout?.visibility = compact
            val isCollapsed = fragment.configStore.getBoolean("is_collapsed", false)
            fragment.goalContentView1?.visibility = if(isCollapsed) View.GONE else compact
            fragment.goalContentView3?.visibility = if(isCollapsed) View.GONE else compact
            fragment.compactLayout?.visibility = compact
            // Outside report mode, the last-measure section is bound from data. If
            // findMeasureForDate returns a record for this user, date and saved timestamp, it is
            // bound from a header item built from that record instead, and the header image shows
            // only in that case.
            if (!fragment.reportShow) {
                // The key embeds the user id, so with no user the template inserts the text null,
                // while userId below falls back to 0.
                val timestamp = PreferenceStore.getInstance().getLong("key_measure_fragment_vs_timestamp_${CurrentUserManager.currentUser?.id}", 0L, true)
                val userId = CurrentUserManager.currentUser?.id ?: 0L
                // md is asserted non-null here, so a record without md throws at this point.
                val measureEntity: MeasuredDataModel? = MeasureDao.findMeasureForDate(userId, record.md!!.date,timestamp)
                if (measureEntity == null) {
                    fragment.headerImage?.visibility = View.GONE
                    fragment.headerLayout
                    fragment.bindLastMeasure(data)
                } else {
                    fragment.headerImage?.visibility = View.VISIBLE
                    val headerItem = fragment.createHeaderItem(measureEntity, record)
                    fragment.bindLastMeasure(headerItem)
                }
            }
        } else {
            // With no record or no user model, the weight reads -- and every section that depends
            // on the record is hidden; baby mode still shows the first babyDetails weight if there
            // is one.
            fragment.curWeightTv?.let {
                TextStyler.applyTextWithColor(it, "--", fragment.screenType, -1, "", 18)
            }
            fragment.measureTimeText?.visibility = View.GONE
            fragment.reportLayout.visibility = View.GONE
            fragment.goalContentView3?.visibility = View.GONE
            fragment.goalContentView1?.visibility = View.GONE
            fragment.reportCard.visibility = View.GONE
            fragment.headerImage?.visibility = View.GONE
            fragment.goalDividerLayout1?.visibility = View.GONE
            fragment.goalDividerLayout2?.visibility = View.GONE
            if (fragment.isBabyMode) {
                if (fragment.babyDetails.isNotEmpty()) {
                    fragment.showWeight(fragment.babyDetails[0].measure.weight, 0)
                } else {
                 fragment.curWeightTv?.let {
                        TextStyler.applyTextWithColor(it, "--", fragment.screenType, -1, "", 18)
                     }
                }
            }
        }
        // 绑定测量数据
        if (!fragment.reportShow) {
            // Report mode binds fragment.dataVs instead of the item passed in.
            fragment.bindMeasureData(data)
        } else {
            fragment.bindMeasureData(fragment.dataVs)
        }
        // 设置UI样式
        val strokeGradientDrawable = GradientDrawable().apply {
            // 设置背景颜色为白色
            setStroke(DensityUtils.dpToPx(fragment.requireActivity(), 1), fragment.resources.getColor(R.color.white))
            // The radius is in raw pixels, while the stroke width is converted from 1 dp.
            cornerRadius = 20f
            setColor(fragment.resources.getColor(R.color.white))
        }
        fragment.unknownLayoutBg.background = strokeGradientDrawable
        val bluGradientDrawable = GradientDrawable().apply {
            setStroke(DensityUtils.dpToPx(fragment.requireActivity(), 1), fragment.themeColor)
            // Stroke and fill use the same theme color, so no separate edge shows; the corner
            // radius is 40 pixels.
            cornerRadius = 40f
            setColor(fragment.themeColor)
        }
        fragment.unknownButton.background = bluGradientDrawable
        // The unknown-data card follows hasUnknownData on every bind.
        if (fragment.hasUnknownData) fragment.unknownLayoutBg.visibility = View.VISIBLE else fragment.unknownLayoutBg.visibility = View.GONE
        // Closing hides the banner at once and passes false to
        // MigrationBannerConfig.setBannerVisible.
        fragment.bannerCloseView.setOnClickListener {
            fragment.bannerBackground.visibility = View.GONE
            MigrationBannerConfig.setBannerVisible(false)
        }
        // A 10 dp corner radius is converted to pixels and set on the drawable returned by
        // createGradient.
        fragment.bannerBackground.background = fragment.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, 2).apply {
            cornerRadius = DensityUtils.dpToPx(fragment.requireActivity(), 10).toFloat()
        }
        // This runs last, so it overrides the visibility set above: users under 18 lose the goal
        // content, the report layout and imageView1, and a null age changes nothing.
        val age = CurrentUserManager.currentUser?.age
        if (age != null && age < 18) {
            fragment.goalContentView1?.visibility = View.GONE
            fragment.goalContentView3?.visibility = View.GONE
            fragment.reportLayout.visibility = View.GONE
            fragment.imageView1?.visibility = View.GONE
        }
    }

}
