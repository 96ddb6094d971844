/*
 * Switches a measuring screen between a weight page and a girth page, kept as child fragments that
 * are hidden and shown, and shows a notice bar whose visibility also decides the status bar style.
 * createView finds the views, and setupBikeNotice then registers one local broadcast receiver,
 * reads the stored page type, wires the two tab labels and shows the first child. Each later page
 * switch runs showFragment, then setupMainPageType, then applyBikeBackground. The mainPageType
 * field must be set before those calls because the last two read it. The last notice shown is kept
 * in a companion field, so a new instance starts with it.
 */
package app.measure.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.lorvetor.BikeNoticePresenter
import app.lorvetor.BikeNoticeView
import notice.Bike as BikeNotice
import broadcast.LocalBroadcaster as LocalBroadcastHub
import app.color.BarColors
import theme.ColorHelper as ThemeConfig
import users.CurrentUserManager as UserConfig
import user.DeviceManager
import logging.AppLog as ErrorLog
import util.DensityUtils as DensityUtil
import app.girth.chart.AlroRioFragment
import settings.LanguageConfig
import logging.AppLog as TagLog
import app.measure.receiver.MeasureView
import app.measure.receiver.NewMeasurePresenter
import com.tormenix.app.base.PreferenceStore as SpUtils
import app.presenter.PageShowPresenter
import drawable.DrawableUtils as ShapeDrawables
import statusbar.StatusBarHelper as StatusBarStyler
import util.ViewUtils
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenterFragment
import com.tormenix.app.guideview.MaskGuide as GuideTipComponent
import com.tormenix.app.guideview.GuideViewBuilder
import com.tormenix.app.guideview.GuideViewPopup
import com.tormenix.app.h5.view.activity.Html5Activity
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.system.view.activity.SubscriptionActivity

/**
 * Hosts two child pages chosen by the "main_page_type" preference (0 shows NewMeasureFragment, 1
 * shows AlroRioFragment) and a notice bar fed by BikeNoticePresenter. The preference is the
 * stored choice; mainPageType mirrors it.
 */
class MeasureTypeFragment :
    BasePresenterFragment<BikeNoticePresenter, BikeNoticeView>(),
    BikeNoticeView {
    /**
     * Cached girth child. Once created, it is reused by hiding and showing instead of being added
     * again, and only removeChildFragments sets it back to null.
     */
    private var girthFragment: AlroRioFragment? = null
    /**
     * Cached weight child. showFragment uses an is-check on this field to decide whether a
     * NewMeasureFragment already exists to reuse.
     */
    private var scaleFragment: BasePresenterFragment<NewMeasurePresenter, MeasureView>? = null
    /**
     * Child made visible by the last showFragment call. onShow forwards to it, so only the visible
     * page is told that it is showing.
     */
    private var currentFragment: BasePresenterFragment<*, *>? = null
    lateinit var fragmentContainer: FrameLayout
    /**
     * Set when the first-visit guide sequence starts and cleared when its second popup is
     * dismissed. While it is true, checkGuides does not ask the presenter for a guide.
     */
    var guideShown = false
    /**
     * Mirror of the stored page type: 0 for weight, 1 for girth. Assign it before calling
     * setupMainPageType or applyBikeBackground, because both read this field rather than an
     * argument.
     */
    var mainPageType: Int = 0
    lateinit var weightTv: TextView
    lateinit var circumferenceTv: TextView
    /**
     * Starts from the companion's sharedBike, so an instance created after a notice was loaded can
     * redraw it in setupBikeNotice without a new request.
     */
    var currentBike: BikeNotice? = sharedBike
        private set

    // 车贴UI元素
    var bikeLayout: FrameLayout? = null
        /**
         * Its visibility is what applyBikeBackground checks to choose the tinted notice color for
         * the status bar.
         */
        private set
    private var bikeTitleTv: TextView? = null
    private var bikeCloseFl: FrameLayout? = null
    private var bikeFireIv: ImageView? = null
    private var bikeContentTv: TextView? = null
    private var bikeDetailTv: TextView? = null
    private var bikeActionTv: TextView? = null

    /**
     * Built lazily on the first onShow and reused afterwards. It is separate from the
     * BikeNoticePresenter instances returned by createPresenter.
     */
    private val presenter: PageShowPresenter by lazy { PageShowPresenter() }

    /**
     * Returns a new BikeNoticePresenter on each call. The click handlers, refreshBikeNotice and
     * checkGuides call it directly for loadBikeNotice, dismiss, attach and showIfNeeded.
     */
    override fun createPresenter(): BikeNoticePresenter = BikeNoticePresenter(this)

    override fun createView(
        context: Context,
        inflater: LayoutInflater,
    ): View {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container here.
        val view = inflater.inflate(R.layout.fragment_type_measure, null)
        fragmentContainer = view.findViewById(R.id.fragmentContainer)
        weightTv = view.findViewById(R.id.weight_tv)
        circumferenceTv = view.findViewById(R.id.circumference_tv)
        // Cleared before re-adding, so repeated createView calls keep exactly two entries. Index 0
        // is weightTv and index 1 is circumferenceTv, matching the page type values that
        // setupMainPageType compares.
        typeTextViews.clear()
        typeTextViews.add(weightTv)
        typeTextViews.add(circumferenceTv)
        // 车贴UI元素初始化
        bikeLayout = view.findViewById(R.id.bikeLayout)
        bikeTitleTv = view.findViewById(R.id.bikeTitleTv)
        bikeCloseFl = view.findViewById(R.id.bikeCloseFl)
        bikeFireIv = view.findViewById(R.id.bikeFireIv)
        bikeContentTv = view.findViewById(R.id.bikeContentTv)
        bikeDetailTv = view.findViewById(R.id.bikeDetailTv)
        bikeActionTv = view.findViewById(R.id.bikeActionTv)
        // Runs before setupBikeNotice reads the stored page type, so mainPageType may still hold
        // an older value here. setupBikeNotice applies the background again after the page is
        // chosen.
        applyBikeBackground()
        // 设置事件监听器
        setBikeClickListeners()
        // 车贴
        setupBikeNotice()
        // The returned view already has the receiver registered and a child transaction committed
        // by setupBikeNotice.
        return view
    }

    /**
     * Sends the hide action before delegating to the base pause. The matching show action is sent
     * from onShow.
     */
    override fun pausePresenter() {
        TagLog.d("MeasureTypeFragment", "onHidden--------")
        // 通知页面已隐藏
        LocalBroadcastHub
            .getInstance(context)
            .sendBroadcast(Intent("measure_type_fragment_view_hide"))
        super.pausePresenter()
    }

    /**
     * Stores the notice both on the instance and in the companion, then either hides the bar or
     * fills it. When the current device needs an upgrade, only category "4" is drawn. Example:
     * needsUpgrade true with category "2" hides the bar, while category "4" shows it with the
     * action button. The status bar tint is redone at the end in both cases.
     */
    override fun showBikeNotice(bike: BikeNotice) {
        // 保存当前显示的车贴
        currentBike = bike
        sharedBike = bike
        if (DeviceManager.needsUpgrade(DeviceManager.currentDevice()) &&
            bike.category != "4"
        ) {
            bikeLayout?.visibility = View.GONE
        } else {
            // 设置标题
            bikeTitleTv?.text = bike.title
            // 设置内容和详情
            bikeContentTv?.text = bike.content
            bikeDetailTv?.text = bike.buttonWord
            // Category "4" replaces the fire icon with the action button and anchors the detail
            // text to that button. Every other category reverses these same three constraint
            // fields.
            if (bike.category == "4") {
                bikeFireIv?.visibility = View.GONE
                bikeActionTv?.apply {
                    visibility = View.VISIBLE
                    text = bike.actionWord
                    ViewUtils.applyTextColor(
                        this,
                        resources.getColor(R.color.download_app_btn_blue),
                    )
                    val actionId = id
                    // 调整详情文字相对操作按钮的约束
                    bikeDetailTv?.apply {
                        // startToEnd is never changed in this class, so it serves as a stored
                        // anchor id. Here endToEnd borrows it, while the other branch copies it
                        // into startToStart. The value 0 is ConstraintLayout's parent id, and the
                        // bottom is aligned with the action button.
                        val lp = layoutParams as ConstraintLayout.LayoutParams
                        lp.endToEnd = lp.startToEnd
                        lp.startToStart = 0
                        lp.bottomToBottom = actionId
                        // The params object is reassigned so the view picks up the edited
                        // constraints.
                        layoutParams = lp
                    }
                }
            } else {
                bikeFireIv?.visibility = View.VISIBLE
                bikeActionTv?.visibility = View.GONE
                // 恢复详情文字的约束
                bikeDetailTv?.apply {
                    val lp = layoutParams as ConstraintLayout.LayoutParams
                    // Restores the end and bottom constraints to the parent (id 0) and the start
                    // constraint to the anchor held in startToEnd.
                    lp.endToEnd = 0
                    lp.bottomToBottom = 0
                    lp.startToStart = lp.startToEnd
                    layoutParams = lp
                }
            }
            // 详情文字颜色
            if (bike.category == "3") {
                bikeDetailTv?.let { ViewUtils.applyTextColor(it, Color.parseColor("#E50137")) }
            } else if (bike.category == "4") {
                bikeDetailTv?.let {
                    ViewUtils.applyTextColor(
                        it,
                        resources.getColor(R.color.color_gray_999999),
                    )
                }
            } else {
                bikeDetailTv?.let {
                    ViewUtils.applyTextColor(
                        it,
                        resources.getColor(R.color.color_333333),
                    )
                }
            }

            // Shown only after the text, constraints and colors are all set.
            bikeLayout?.visibility = View.VISIBLE
        }

        // 当前在首个Tab时才联动背景色
        val activity = activity
        // Only while MainActivity's first tab is selected, which is the same check
        // applyBikeBackground makes itself.
        if (activity is MainActivity && activity.tabHost.curTabIndex == 0) {
            applyBikeBackground()
        }
    }

    /**
     * Clears both the instance and the shared notice, so a recreated fragment will not redraw it.
     * It then hides the bar and forces the page's status bar style.
     */
    fun resetBike() {
        currentBike = null
        sharedBike = null
        hideBike()
    }

    /**
     * The loaded, failed and hide-bar callbacks do nothing. The bar is driven only through
     * showBikeNotice, resetBike and hideBike.
     */
    override fun onNoticeLoaded() = Unit

    override fun onLoadFailed() = Unit

    override fun hideNoticeBar() = Unit

    /**
     * Order: retint the status bar, send the show action, report the page view, maybe request the
     * presenter guide, then forward onShow to the visible child.
     */
    override fun onShow() {
        super.onShow()
        TagLog.d("MeasureTypeFragment", "onShow--------")
        applyBikeBackground()
        LocalBroadcastHub
            .getInstance(context)
            .sendBroadcast(Intent("measure_type_fragment_view_show"))
        presenter.onPageShow(context)
        checkGuides()
        currentFragment?.onShow()
    }

    override fun onDestroyView() {
        // Pairs with the registration in setupBikeNotice, so recreating the view does not stack
        // receivers on the hub.
        LocalBroadcastHub.getInstance(context).unregisterReceiver(actionReceiver)
        super.onDestroyView()
    }

    /**
     * Passes force because, with the bar gone, the visible-bar branch of applyBikeBackground no
     * longer matches. Force selects the page-specific status bar style instead.
     */
    private fun hideBike() {
        bikeLayout?.visibility = View.GONE
        applyBikeBackground(true)
    }

    /** 车贴重新走接口，获取车贴信息 */
    private fun refreshBikeNotice() {
        // The category is captured before resetBike clears currentBike, then a new presenter is
        // asked for a notice of that same category. With no current notice, nothing is requested
        // and the bar just hides.
        val type = currentBike?.category
        resetBike()
        if (type != null) {
            createPresenter().loadBikeNotice(type)
        }
    }

    /** 设置车贴事件监听器 */
    private fun setBikeClickListeners() {
        // On a detail tap, category "3" opens the subscription screen, and any other category
        // opens the web page if detailUrl is non-empty. After that, category "4" is dismissed
        // through the presenter and every other category is cleared and reloaded, even if nothing
        // was opened. Example: category "1" with an empty detailUrl opens nothing but still
        // reloads.
        bikeDetailTv?.setOnClickListener {
            currentBike?.let {
                if (it.category == "3") {
                    startActivity(
                        SubscriptionActivity.newIntent(
                            context,
                            true,
                        ),
                    )
                } else if (!it.detailUrl.isNullOrEmpty()) {
                    startActivity(
                        Html5Activity.createIntent(
                            requireContext(),
                            it.detailUrl,
                        ),
                    )
                }
            }
            // currentBike is read again after the navigation to choose between dismissing and
            // reloading.
            if (currentBike?.category == "4") {
                createPresenter().dismiss()
            } else {
                // 走接口查询
                refreshBikeNotice()
            }
        }

        // Closing takes the same clear-and-request path as a detail tap.
        bikeCloseFl?.setOnClickListener {
            refreshBikeNotice()
        }

        // The action button is made visible only for category "4", and only that category is
        // passed on to attach.
        bikeActionTv?.setOnClickListener {
            // 类型为4时交给presenter处理
            currentBike?.let {
                if (it.category == "4") {
                    createPresenter().attach(requireContext())
                }
            }
        }
    }

    /**
     * Registered on every createView and unregistered in onDestroyView. Each action below is handled
     * by actionReceiver.
     */
    private fun setupBikeNotice() {
        // One filter carries every action handled by actionReceiver's when block. An action added
        // here without a matching branch there is received and ignored.
        val filter =
            IntentFilter().apply {
                addAction("key_main_page_type_update")
                addAction("broadcast_uer_update")
                addAction("action_themecolor")
                addAction("action_height_unit")
                addAction("broadcast_set_goal")
                addAction("action_user_list_update")
                addAction("broadcast_show_bike")
                addAction("action_baby_tip")
            }
        LocalBroadcastHub.getInstance(context).registerReceiver(actionReceiver, filter)

        // Initial page type read. Each tab click reads the key again, so the stored value, not the
        // field, decides whether a tap does nothing.
        mainPageType = SpUtils.getInstance().getInt(
            "main_page_type",
            0,
            true,
        )
        // Tapping the label that is already selected does nothing. Otherwise the field and the
        // stored value are updated first, then an animated switch, label restyling and status bar
        // update follow in that order.
        weightTv.setOnClickListener {
            val pageType =
                SpUtils.getInstance().getInt(
                    "main_page_type",
                    0,
                    true,
                )
            if (pageType == 0) {
                return@setOnClickListener
            }
            mainPageType = 0
            SpUtils
                .getInstance()
                .editor
                .putInt("main_page_type", 0)
                .commit()
            showFragment(mainPageType, true)
            setupMainPageType(mainPageType)
            applyBikeBackground()
        }
        // Same flow as the weight label, using page type 1.
        circumferenceTv.setOnClickListener {
            val pageType =
                SpUtils.getInstance().getInt(
                    "main_page_type",
                    0,
                    true,
                )
            if (pageType == 1) {
                return@setOnClickListener
            }
            mainPageType = 1
            SpUtils
                .getInstance()
                .editor
                .putInt("main_page_type", 1)
                .commit()
            showFragment(mainPageType, true)
            setupMainPageType(mainPageType)
            applyBikeBackground()
        }
        // The first display has no animation because the second argument defaults to false.
        showFragment(mainPageType)
        setupMainPageType(mainPageType)
        applyBikeBackground()

        // The first-visit flag is written as false before the popups appear, so the sequence runs
        // at most once. The popups are chained: dismissing the weight guide opens the girth guide,
        // and dismissing that one clears guideShown and sends the scale-guide action.
        if (UserConfig.isGuideAllowed()) {
            val isFirstEnterWeightMeasureFragment =
                SpUtils
                    .getInstance()
                    .getBoolean(
                        "key_is_first_enter_weight_measure_fragment",
                        true,
                        true,
                    )
            // 第一次进入时弹出引导框，以后不再弹出
            if (isFirstEnterWeightMeasureFragment) {
                guideShown = true
                SpUtils
                    .getInstance()
                    .editor
                    .putBoolean("key_is_first_enter_weight_measure_fragment", false)
                    .apply()
                // Posted to the view's queue so that weightTv has been laid out before the popup
                // is placed against it.
                weightTv.post {
                    // The weight highlight pads margin indices 0 and 2 by 16dp, and the girth
                    // highlight below pads indices 1 and 3. The three ints that follow the margins
                    // are passed to GuideTipComponent as its two margins and radius.
                    showGuide(
                        weightTv,
                        R.drawable.weight_mask,
                        R.string.to_measure_weight,
                        intArrayOf(
                            DensityUtil.dp2px(16F),
                            0,
                            DensityUtil.dp2px(16F),
                            0,
                        ),
                        -24,
                        -14,
                        16,
                        object : GuideViewBuilder.VisibilityListener {
                            override fun onShown() = Unit

                            override fun onDismiss() {
                                showGuide(
                                    circumferenceTv,
                                    R.drawable.girth_mask,
                                    R.string.to_measure_circum,
                                    intArrayOf(
                                        0,
                                        DensityUtil.dp2px(16F),
                                        0,
                                        DensityUtil.dp2px(16F),
                                    ),
                                    24,
                                    -14,
                                    48,
                                    object : GuideViewBuilder.VisibilityListener {
                                        override fun onShown() = Unit

                                        override fun onDismiss() {
                                            // guideShown is cleared only here, so checkGuides
                                            // stays suppressed for the whole two-step sequence.
                                            guideShown = false
                                            LocalBroadcastHub
                                                .getInstance(context)
                                                .sendBroadcast(
                                                    Intent(
                                                        "broadcast_show_scale_guide",
                                                    ),
                                                )
                                        }
                                    },
                                )
                            }
                        },
                    )
                }
            }
        }

        // With a device present and no new firmware, a category "4" notice is hidden. In every
        // other case the saved notice is passed to showBikeNotice. Example: with no device, a
        // category "4" notice goes to showBikeNotice, which applies its own upgrade rule.
        if (DeviceManager.currentDevice() != null &&
            !DeviceManager.hasNewFirmware()
        ) {
            if (currentBike?.category == "4") {
                // 隐藏车贴
                hideBike()
            } else {
                currentBike?.let {
                    showBikeNotice(it)
                }
            }
        } else {
            currentBike?.let {
                showBikeNotice(it)
            }
        }
    }

    /**
     * Acts only while attached to MainActivity with its first tab selected. A visible notice bar
     * gets a color 5% of the way from white to the theme color, used for both the status bar and
     * the bar. Example: blendARGB(WHITE, theme, 0.05f) is 95% white. Without a visible bar nothing
     * changes unless force is true. Then page 0 gets the themed drawable with darkFont false, and
     * page 1 gets white with darkFont true.
     */
    private fun applyBikeBackground(force: Boolean = false) {
        // 如果没将内容附加到活动上，getActivity()将返回null。请确保片段已附加后再调用
        if (activity == null) {
            // Returns early while detached, because the style builders below need the host
            // activity.
            return
        }
        val activity = activity
        if (activity is MainActivity && activity.tabHost?.curTabIndex == 0) {
            if (bikeLayout != null && bikeLayout!!.visibility == View.VISIBLE) {
                val bgColor =
                    androidx.core.graphics.ColorUtils
                        .blendARGB(
                            Color.WHITE,
                            themeColor(),
                            0.05f,
                        )
                StatusBarStyler.with(this)
                    .reset()
                    .background(
                        BarColors.of(
                            bgColor,
                        ),
                    ).darkFont(true)
                    .fitsSystemWindows(true)
                    .transparentNavigation(true)
                    .applyStyle()
                bikeLayout?.setBackgroundColor(bgColor)
            } else if (force) {
                if (mainPageType == 0) {
                    StatusBarStyler
                        .with(this)
                        .reset()
                        .backgroundDrawable(
                            ThemeConfig.statusBarDrawable(context),
                        ).darkFont(false)
                        .fitsSystemWindows(true)
                        .transparentNavigation(true)
                        .applyStyle()
                } else if (mainPageType == 1) {
                    StatusBarStyler
                        .with(this)
                        .reset()
                        .background(
                            BarColors.of(
                                Color.WHITE,
                            ),
                        ).darkFont(true)
                        .fitsSystemWindows(true)
                        .transparentNavigation(true)
                        .applyStyle()
                }
            }
        }
    }

    /**
     * Hides both cached children in one transaction, then shows or adds the child for the given
     * type and records it as currentFragment. The animation argument sets static flags on both
     * child classes before the transaction, so the flags affect whichever child is displayed. A
     * type other than 0 or 1 leaves both children hidden and currentFragment unchanged.
     */
    private fun showFragment(
        mainPageType: Int,
        animation: Boolean = false,
    ) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        if (animation) {
            // 设置动画
            AlroRioFragment.setDelayEnabled(true)
            NewMeasureFragment.setAnimation(true)
            transaction.setCustomAnimations(
                R.anim.activity_gonext_enter_anim,
                R.anim.activity_gonext_exit_anim,
            )
        } else {
            // 设置动画
            AlroRioFragment.setDelayEnabled(false)
            NewMeasureFragment.setAnimation(false)
        }

        // 隐藏所有Fragment
        hideFragments(transaction, animation)

        // 根据模式切换显示
        when (mainPageType) {
            0 -> {
                // 体重秤模式
                if (scaleFragment is NewMeasureFragment) {
                    transaction.show(scaleFragment as NewMeasureFragment)
                } else {
                    val fragment = NewMeasureFragment.newInstance()
                    TagLog.d("MeasureTypeFragment", "mScaleMeasureFragment为空")
                    scaleFragment = fragment
                    transaction.add(
                        R.id.fragmentContainer,
                        fragment,
                        "NewMeasureFragment",
                    )
                }
                currentFragment = scaleFragment
            }
            1 -> {
                // 围度尺模式
                girthFragment?.let {
                    TagLog.d("MeasureTypeFragment", "mAlroRioFragment不为空")
                    transaction.show(it)
                } ?: run {
                    val fragment = AlroRioFragment.newInstance()
                    TagLog.d("MeasureTypeFragment", "mAlroRioFragment为空")
                    girthFragment = fragment
                    transaction.add(
                        R.id.fragmentContainer,
                        fragment,
                        "AlroRioFragment",
                    )
                }
                currentFragment = girthFragment
            }
        }

        // commit schedules the transaction rather than running it at once, so the child is not
        // attached yet when this method returns.
        transaction.commit()
    }

    /**
     * Hides every cached child, so only the child shown later in the same transaction is visible.
     */
    private fun hideFragments(
        transaction: FragmentTransaction,
        animation: Boolean,
    ) {
        TagLog.d("MeasureTypeFragment", "hideFragments----------")
        scaleFragment?.let {
            transaction.hide(scaleFragment as Fragment)
        }
        girthFragment?.let {
            transaction.hide(girthFragment!!)
        }
    }

    /**
     * Drops the cached references first so that the next showFragment creates new instances. Then
     * every child in the manager is removed, including children not tracked here. This transaction
     * is committed before the receiver's showFragment transaction, so the removal is queued ahead
     * of the new add.
     */
    private fun removeChildFragments() {
        girthFragment = null
        scaleFragment = null
        // 移除所有子Fragment
        val fragments = childFragmentManager.fragments ?: return
        val transaction = childFragmentManager.beginTransaction()
        for (fragment in fragments) {
            if (fragment != null) {
                transaction.remove(fragment)
            }
        }
        transaction.commit()
    }

    /**
     * Declared after its first use in createView, but it is initialized during construction, so it
     * already exists when createView runs.
     */
    private val typeTextViews = mutableListOf<TextView>()

    /**
     * Styles the two labels as a switch: the selected label gets full alpha and the other 0.7. An
     * Arabic language setting, matched by the stored code, swaps which trailing corner values are
     * 16dp. The branch follows the argument, but the selected index comes from the field. Callers
     * pass the field, so the two agree.
     */
    private fun setupMainPageType(mainPageType: Int) {
        val language =
            SpUtils.getInstance().getString(
                "sp_key_language",
                "",
                true,
            )
        val isArabic =
            language == LanguageConfig.LanguageType.ARABIC_TRAD_TYPE.code ||
                language == "ar"

        // On page 0, the selected label gets white drawable colors with theme-colored text, and
        // the other gets the theme color first with white text. The page 1 branch swaps these
        // roles.
        if (mainPageType == 0) { // 选中weightTv，取消选中circumferenceTv
            typeTextViews.forEachIndexed { index, textView ->
                if (index == this.mainPageType) {
                    if (isArabic) {
                        // Of the four trailing floats, this pattern sets the middle two to 16dp.
                        // The non-Arabic pattern sets the first and last instead.
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                Color.WHITE,
                                Color.WHITE,
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                            ),
                        )
                    } else {
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                Color.WHITE,
                                Color.WHITE,
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                            ),
                        )
                    }
                    ViewUtils.applyTextColor(
                        textView,
                        themeColor(),
                    )
                    textView.alpha = 1F
                } else {
                    if (isArabic) {
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                themeColor(),
                                Color.WHITE,
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                            ),
                        )
                    } else {
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                themeColor(),
                                Color.WHITE,
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                            ),
                        )
                    }

                    ViewUtils.applyTextColor(
                        textView,
                        Color.WHITE,
                    )
                    textView.alpha = 0.7F
                }
            }
        } else { // 选中circumferenceTv，取消选中weightTv
            // On page 1, the selected label gets theme-colored drawable colors with white text,
            // and the unselected weight label gets white first with theme-colored text.
            typeTextViews.forEachIndexed { index, textView ->
                if (index == this.mainPageType) {
                    if (isArabic) {
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                themeColor(),
                                themeColor(),
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                            ),
                        )
                    } else {
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                themeColor(),
                                themeColor(),
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                            ),
                        )
                    }

                    ViewUtils.applyTextColor(
                        textView,
                        Color.WHITE,
                    )
                    textView.alpha = 1F
                } else {
                    if (isArabic) {
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                Color.WHITE,
                                themeColor(),
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                            ),
                        )
                    } else {
                        textView.setBackground(
                            ShapeDrawables.roundRect(
                                Color.WHITE,
                                themeColor(),
                                DensityUtil.dp2px(16F).toFloat(),
                                0f,
                                0f,
                                DensityUtil.dp2px(16F).toFloat(),
                            ),
                        )
                    }
                    ViewUtils.applyTextColor(
                        textView,
                        themeColor(),
                    )
                    textView.alpha = 0.7F
                }
            }
        }
    }

    /**
     * Each key defaults to true, and true means no guide is requested. The presenter is asked only
     * when the active page's key is false and the first-visit sequence is not running. Example:
     * page 1, key_is_show_girth_guide false and guideShown false lead to showIfNeeded.
     */
    private fun checkGuides() {
        if (UserConfig.isGuideAllowed()) {
            val isScaleGuideShownFirst =
                SpUtils.getInstance().getBoolean(
                    "key_is_show_scale_guide",
                    true,
                    false,
                )
            val isGirthGuideShownFirst =
                SpUtils.getInstance().getBoolean(
                    "key_is_show_girth_guide",
                    true,
                    false,
                )
            val scaleFragmentShow = !isScaleGuideShownFirst && mainPageType == 0
            val girthFragmentShow = !isGirthGuideShownFirst && mainPageType == 1

            if (scaleFragmentShow || girthFragmentShow) {
                if (!guideShown) {
                    createPresenter().showIfNeeded()
                }
            }
        }
    }

    /**
     * Builds a masked highlight around clickView with a tip component whose close action dismisses
     * the popup. guide is declared before the component so the lambda can capture it, and build
     * assigns it before the popup is shown. When the activity is null, only an error is logged.
     */
    fun showGuide(
        clickView: View,
        @DrawableRes imgRes: Int,
        @StringRes tipsRes: Int,
        margins: IntArray,
        fl_leftMargin: Int,
        fl_bottomMargin: Int,
        radius: Int,
        listener: GuideViewBuilder.VisibilityListener?,
    ) {
        val builder = GuideViewBuilder()
        builder
            .setTargetView(clickView)
            .setMaskAlpha(150)
            .setTargetPadding(margins[0], margins[1], margins[2], margins[3])
            .setHighlightStyle(0)
        builder.setVisibilityListener(listener)
        var guide: GuideViewPopup? = null
        builder.addComponent(
            GuideTipComponent(
                imgRes,
                tipsRes,
                { guide?.dismiss() },
                fl_leftMargin,
                fl_bottomMargin,
                radius,
            ),
        )
        guide = builder.build()
        val activity = this.activity
        if (activity == null) {
            ErrorLog.e("couldn't show guide, because activity is null")
        } else {
            guide.show(activity)
        }
    }

    /**
     * Each branch reads live fragment fields and views. It is unregistered in onDestroyView.
     */
    private val actionReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                when (intent.action) {
                    "action_baby_tip" -> {
                        // When the baby-mode first-visit flag is set, a visible bar is hidden, the
                        // status bar is forced to the page style, and the hide action is sent
                        // 100ms later. The handler then returns whether or not the bar was
                        // visible. Otherwise the saved notice decides: no notice hides the bar,
                        // category "4" without new firmware hides it, and anything else is
                        // redrawn.
                        if (SpUtils
                                .getInstance()
                                .getBoolean("key_is_first_enter_baby_mode", false)
                        ) {
                            if (bikeLayout != null && bikeLayout!!.visibility == View.VISIBLE) {
                                bikeLayout?.visibility = View.GONE
                                applyBikeBackground(true)
                                // 隐藏后延迟发送广播
                                bikeLayout?.postDelayed({
                                    LocalBroadcastHub.getInstance(context)
                                        .sendBroadcast(Intent("action_bike_hide_by_baby_tip"))
                                }, 100)
                            }
                            return
                        }
                        // 没有车贴消息直接隐藏车贴
                        if (currentBike == null) {
                            bikeLayout?.visibility = View.GONE
                            return
                        } else {
                            if (!DeviceManager.hasNewFirmware() &&
                                currentBike?.category == "4"
                            ) {
                                hideBike()
                            } else {
                                showBikeNotice(currentBike!!)
                            }
                        }
                    }
                    "broadcast_set_goal", "broadcast_show_bike" -> {
                        // Both actions only run the guide check again.
                        checkGuides()
                    }
                    "broadcast_uer_update",
                    "action_height_unit",
                    "action_user_list_update",
                    "action_themecolor",
                    -> {
                        // Full rebuild: read the stored type again, drop all children, restyle the
                        // labels, then show a new child without animation.
                        mainPageType =
                            SpUtils.getInstance().getInt(
                                "main_page_type",
                                0,
                                true,
                            )
                        removeChildFragments()
                        setupMainPageType(mainPageType)
                        showFragment(mainPageType)

                        applyBikeBackground()

                        // Same notice rule as the baby-tip branch, without the baby-mode check.
                        if (currentBike == null) {
                            bikeLayout?.visibility = View.GONE
                            return
                        } else {
                            if (!DeviceManager.hasNewFirmware() &&
                                currentBike?.category == "4"
                            ) {
                                hideBike()
                            } else {
                                showBikeNotice(currentBike!!)
                            }
                        }
                    }
                    "key_main_page_type_update" -> {
                        // Switches pages without rebuilding, so existing children are reused. The
                        // sender chooses animation through the extra, which defaults to false.
                        mainPageType =
                            SpUtils.getInstance().getInt(
                                "main_page_type",
                                0,
                                true,
                            )
                        // 是否带动画
                        val isAnimation =
                            intent.getBooleanExtra("main_page_type_animation", false)
                        showFragment(mainPageType, isAnimation)
                        setupMainPageType(mainPageType)
                        applyBikeBackground()
                    }
                }
            }
        }

    companion object {
        /**
         * Shared by all instances. showBikeNotice sets it, resetBike and clearSharedBike clear it,
         * and each new instance reads it as the starting value of currentBike.
         */
        private var sharedBike: BikeNotice? = null

        fun clearSharedBike() {
            sharedBike = null
        }

        fun newInstance(): MeasureTypeFragment = MeasureTypeFragment()
    }
}
