package com.tormenix.app.titlebar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import drawables.DividerDrawable
import ids.IdGenerator
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import viewext.circleImageView
import viewext.defaultTextColor
import viewext.dividerWidth
import viewext.tintedBitmap

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : RelativeLayout(context, attrs, defStyleAttr) {
  /**
   * Each flag turns true only inside the matching lazy initializer, so it records whether that
   * child has been created and added. Theming and click routing check these flags so they never
   * create a view just to style it.
   */
  var backBtnFlag = false
  var titleTvFlag = false
  var rightIvFlag = false
  var leftTvFlag = false
  var rightTvFlag = false
  var avatarIvFlag = false
  var secondRightIvFlag = false
  var tabBarLyFlag = false

  /**
   * The dimension is cut to whole pixels. This value is the bar's minimum height and the square
   * size of the right icons.
   */
  val TITLE_BAR_HEIGHT by lazy {
    context.resources.getDimension(R.dimen.title_bar_height).toInt()
  }
  @get:JvmName("backButton")
  val backBtn by lazy {
    backBtnFlag = true
    imageView {
      setImageResource(R.mipmap.title_bar_logo_back_gray)
      scaleType = ImageView.ScaleType.CENTER_INSIDE
      leftPadding = dip(10)
    }.layoutView(dip(60), TITLE_BAR_HEIGHT)
  }
  @get:JvmName("titleView")
  val titleTv by lazy {
    titleTvFlag = true
    textView {
      // A real id is needed so progressBar can be placed rightOf this view.
      id = IdGenerator.generateViewId()
      textSize = 16f
    }.layoutView {
      addRule(CENTER_IN_PARENT)
      marginStart=dip(5)
      marginEnd=dip(5)
    }
  }

  val avatarIv by lazy {
    avatarIvFlag = true
    circleImageView {
      id = IdGenerator.generateViewId()
    }.layoutView(dip(30), dip(30)) {
      addRule(CENTER_VERTICAL)
      marginStart = dip(20)
    }
  }

  val captionTv
    get() = titleTv


  val rightIv by lazy {
    rightIvFlag = true
    imageView {
      scaleType = ImageView.ScaleType.CENTER_INSIDE
    }.layoutView(TITLE_BAR_HEIGHT, TITLE_BAR_HEIGHT) {
      marginEnd = dip(10)
      addRule(ALIGN_PARENT_END)
    }
  }
  val leftTv by lazy {
    leftTvFlag = true
    textView {
      id = R.id.leftTv
      textSize = 16f
    }.layoutView {
      addRule(CENTER_VERTICAL)
      marginStart = dip(10)
      addRule(ALIGN_PARENT_START)
    }
  }
  val rightTv by lazy {
    rightTvFlag = true
    textView {
      id = R.id.rightTv
      textSize = 16f
    }.layoutView {
      addRule(CENTER_VERTICAL)
      marginEnd = dip(10)
      addRule(ALIGN_PARENT_END)
    }
  }
  val secondRightIv by lazy {
    secondRightIvFlag = true
    imageView {
      scaleType = ImageView.ScaleType.CENTER_INSIDE
    }.layoutView(TITLE_BAR_HEIGHT, TITLE_BAR_HEIGHT) {
      marginEnd = dip(40)
      addRule(ALIGN_PARENT_END)
    }
  }
  var curRadioIndex = 0
    internal set
  var onTabChangeListener: ((Int) -> Unit)? = null // 获取选中下标回调
  private var radios: Array<String>? = null // radio标题

  val tabBarLy by lazy {
    tabBarLyFlag = true
    linearLayout {
      id = IdGenerator.generateViewId()
      showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
      val emptyPx = dip(5)
      dividerDrawable = DividerDrawable(emptyPx)
      horizontalPadding = dip(1)
    }.layoutView {
      addRule(CENTER_HORIZONTAL)
      addRule(ALIGN_PARENT_BOTTOM)
    }
  }

  private fun buildTabs() {
    radios.let { dr ->
      if (dr == null || dr.size < 2) {
        tabBarLy.visibility = View.GONE
        return
      }
      tabBarLy.visibility = View.VISIBLE
      tabBarLy.removeAllViews()
      if (curRadioIndex >= dr.size) curRadioIndex = 0
      val tabs = mutableListOf<TextView>()
      tabBarLy.dividerWidth = tabBarLy.context.dip(12)
      // 点击切换选中的tab，下标存放在tag中
      val onClickListener = View.OnClickListener { v: View ->
        val newIndex = v.tag as Int
        // Tapping the selected tab does nothing, and the listener fires only on a real change.
        if (newIndex == curRadioIndex) return@OnClickListener
        curRadioIndex = newIndex
        refreshTabs()
        onTabChangeListener?.invoke(newIndex)
      }
      dr.forEachIndexed { i, name ->
        tabBarLy.textView {
          layoutParams = LinearLayout.LayoutParams(wrapContent, matchParent)
          tag = i
          text = name
          gravity = Gravity.CENTER_HORIZONTAL
          textSize = 17f
          setCompoundDrawablePadding(dip(2))
          setOnClickListener(onClickListener)
        }.let {
          tabs.add(it)
        }
      }
      radioTvs = tabs.toTypedArray()
      refreshTabs()
    }
  }

  var radioTvs: Array<TextView>? = null

  fun refreshTabs() {
    val tabs = radioTvs ?: return
    // The tinted underline is rebuilt from themeColor on each refresh, so it follows theme
    // changes. Only the selected tab shows it.
    val bm = context.tintedBitmap(themeColor, R.mipmap.title_bar_cur_tab)
    val colorDrawable = BitmapDrawable(context.resources, bm)
    tabs.forEachIndexed { i, tv ->
      when (i) {
        curRadioIndex -> {
          tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, colorDrawable)
          tv.textColor = themeColor
        }
        else -> {
          tv.setCompoundDrawablesRelative(null, null, null, null)
          tv.textColor = context.defaultTextColor()
        }
      }
    }
  }

  fun onTabChange(onTabChangeListener: (Int) -> Unit): TitleBar {
    this.onTabChangeListener = onTabChangeListener
    return this@TitleBar
  }

  fun setRadios(radios: Array<String>): TitleBar {
    this.radios = radios
    buildTabs()
    return this@TitleBar
  }

  init {
    minimumHeight = TITLE_BAR_HEIGHT
    id = R.id.titleBar
  }

  // 默认的空布局参数初始化
  private val emptyLayoutInit: Any.() -> Unit = {}

  /**
   * 生成子view布局
   */
  fun <T : View> T.layoutView(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, init: RelativeLayout.LayoutParams.() -> Unit = emptyLayoutInit): T {
    // Defaults are wrap_content. The rules in init are applied before the params are attached.
    val layoutParams = RelativeLayout.LayoutParams(width, height)
    layoutParams.init()
    this.layoutParams = layoutParams
    return this
  }

  fun onRightClick(rightClickAction: (View) -> Unit): TitleBar {
    // The first created view wins: an icon takes the listener over text. If neither exists, the
    // action is dropped and nothing is created.
    return when (true) {
      rightIvFlag -> {
        rightIv.setOnClickListener(rightClickAction)
        this@TitleBar
      }
      rightTvFlag -> {
        rightTv.setOnClickListener(rightClickAction)
        this@TitleBar
      }
      else -> this@TitleBar
    }
  }

  fun setRightClick(runnable: Runnable?): TitleBar {
    return onRightClick { runnable?.run() }
  }

  /** Same as [setRightIcon]. */
  fun setRightIvRes(res: Int): TitleBar = setRightIcon(res)

  /** Same as [setRightIcon]. */
  fun setRightIconRes(res: Int): TitleBar = setRightIcon(res)

  /** Same as [onRightClick]. */
  fun setOnRightIvClickListener(action: (View) -> Unit): TitleBar = onRightClick(action)

  fun setRightIcon(res: Int): TitleBar {
    rightIv.imageResource = res
    return this@TitleBar
  }
  fun setLeftText(leftText: String): TitleBar {
    // Reading backBtn here creates and adds it if absent, just so it can be hidden.
    backBtn.visibility = View.GONE
    leftTv.text=leftText
    return this@TitleBar
  }
  fun setRightText(rightText: String): TitleBar {
    rightTv.text=rightText
    return this@TitleBar
  }
  fun setRightText(text: CharSequence,onClick: (() -> Unit)?){
    rightTv.text = text
    onClick?.let {
      rightTv.setOnClickListener { _ ->
        it()
      }
    }
  }
  fun onBackClick(backClickAction: (View) -> Unit):TitleBar{
    backBtn.setOnClickListener(backClickAction)
    return this@TitleBar
  }
  fun setBackClick(backClickAction: Runnable):TitleBar{
    return onBackClick { backClickAction.run() }
  }
  fun setCaption(captionText:String):TitleBar{
    titleTv.text = captionText
    return this@TitleBar
  }
  fun setLeftClick(leftClickAction: Runnable):TitleBar{
    // The flag check hides the back button only if it already exists. Reading backBtn directly
    // would create and add it first.
    if(backBtnFlag){
      backBtn.visibility = View.GONE
    }
    leftTv.setOnClickListener { leftClickAction.run() }
    return this@TitleBar
  }
  fun onLeftClick(backClickAction: (View) -> Unit):TitleBar{
    leftTv.setOnClickListener(backClickAction)
    return this@TitleBar
  }
  @set:JvmName("assignTitle")
  var title: CharSequence
    get() = titleTv.text
    set(value) { titleTv.text = value }
  @set:JvmName("assignThemeColor")
  var themeColor = Color.WHITE
  /**
   * 展示进度
   */
  fun showProgress(): TitleBar {
    progressBar.visibility = View.VISIBLE
    return this@TitleBar
  }

  /**
   * 隐藏进度条
   */
  fun hideProgress(): TitleBar {
    progressBar.visibility = View.GONE
    return this@TitleBar
  }

  val progressBar by lazy {
    progressBar {
    }.layoutView(dip(30), dip(30)) {
      // Placement is fixed on first access, so whichever of titleTv or tabBarLy exists by then is
      // the anchor. If the title is created after this, the spinner stays centred in the bar.
      when (true) {
        titleTvFlag -> {
          rightOf(titleTv)
          addRule(CENTER_VERTICAL)
        }
        tabBarLyFlag -> {
          rightOf(tabBarLy)
          addRule(CENTER_VERTICAL)
        }
        else -> {
          addRule(CENTER_IN_PARENT)
        }
      }
    }
  }

  var thresholdValue = 0.9f

  var scrollHeadHeight = 0

  /* 动画执行时间 */
  val animDuration: Long = 200
  var lastOffset = 0f
  var topChangeListener: ((isTransparent: Boolean) -> Unit)? = null
  var originThemeColor = 0
  @get:JvmName("bottomLine")
  val bottomLineView by lazy {
    view {
      backgroundColor = 0xFFB3B3B3.toInt()
    }.layoutView(matchParent, dip(0.5f)){
      addRule(ALIGN_PARENT_BOTTOM)
    }
  }
  /**
   * The original colour is kept in originThemeColor, while the background is forced to white.
   */
  fun applyOriginTheme(color: Int): TitleBar {
    originThemeColor = color
    setBackgroundColor(Color.WHITE)
    applyThemeColor(color)
    return this@TitleBar
  }
  fun applyThemeColor(color: Int) {
    themeColor = color
    // White means a transparent-style bar: the bottom line is hidden, and the title and back icon
    // switch to their white forms. Any other colour restores the default text colour and the gray
    // icon.
    when (color) {
      Color.WHITE -> bottomLineView.visibility = View.GONE
      else -> bottomLineView.visibility = View.VISIBLE
    }
    if (titleTvFlag) {
      when (color) {
        Color.WHITE -> titleTv.textColor = Color.WHITE
        else -> titleTv.textColor = context.defaultTextColor()
      }
    }
    if (backBtnFlag) {
      if (color == Color.WHITE) backBtn.setImageResource(R.mipmap.title_bar_logo_back)
      else backBtn.setImageResource(R.mipmap.title_bar_logo_back_gray)
    }
    if (leftTvFlag) {
      leftTv.textColor = color
    }
    if (rightTvFlag) {
      rightTv.textColor = color
    }
    if (rightIvFlag) {
      // rightIv must already hold a BitmapDrawable. Its pixels are recoloured and the result
      // replaces it, so each call works from the last recoloured bitmap.
      rightIv.imageBitmap = ImageUtils.replaceColorPix(color, (rightIv.drawable as BitmapDrawable).bitmap)
    }
    if (secondRightIvFlag) {
      secondRightIv.imageBitmap = ImageUtils.replaceColorPix(color, (secondRightIv.drawable as BitmapDrawable).bitmap)
    }
    if (tabBarLyFlag){
      refreshTabs()
    }
  }

  // ---- The forms the screens call the bar's members by. Each returns the bar, so Java screens can
  // chain them; the click forms take a Runnable (or a View listener) so that Java lambdas and
  // Kotlin blocks both fit.

  /** The back button (created on first use). */
  fun getBackBtn(): ImageView = backBtn

  /** The title text view (created on first use). */
  fun getTitleTv(): TextView = titleTv

  /** The thin line along the bottom of the bar (created on first use). */
  fun getBottomLineView(): View = bottomLineView

  /** Sets the title text. */
  fun setTitle(title: CharSequence?): TitleBar {
    this.title = title ?: ""
    return this@TitleBar
  }

  /** Same as [setTitle]. */
  fun setTitleText(title: CharSequence?): TitleBar = setTitle(title)

  /** Same as [setTitle]. */
  fun showTitle(title: CharSequence?): TitleBar = setTitle(title)

  /** Same as [setTitle]. */
  fun setMainTitle(title: CharSequence?): TitleBar = setTitle(title)

  /** Themes the bar with this colour ([applyThemeColor]: title, icons, side texts, tabs). */
  fun setThemeColor(color: Int): TitleBar {
    applyThemeColor(color)
    return this@TitleBar
  }

  /** Same as [setThemeColor]. */
  fun setBarColor(color: Int): TitleBar = setThemeColor(color)

  /** Same as [setThemeColor]. */
  fun setTitleBarColor(color: Int): TitleBar = setThemeColor(color)

  /** Same as [setThemeColor]. */
  fun setTint(color: Int): TitleBar = setThemeColor(color)

  /** Same as [setThemeColor]. */
  fun setBackColor(color: Int): TitleBar = setThemeColor(color)

  /** Same as [setThemeColor] (the screens' title bar style is their theme colour). */
  fun applyStyle(color: Int): TitleBar = setThemeColor(color)

  /** Same as [setThemeColor]. */
  fun setThemeStyle(color: Int): TitleBar = setThemeColor(color)

  /** Same as [setThemeColor]. */
  fun applyTheme(color: Int): TitleBar = setThemeColor(color)

  /** The colour the bar is themed with; setting it themes the bar ([setThemeColor]). */
  var titleBarColor: Int
    get() = themeColor
    @JvmName("assignTitleBarColor") set(value) { setThemeColor(value) }

  /** Fills the bar's background with this colour. */
  fun setBgColor(color: Int): TitleBar {
    setBackgroundColor(color)
    return this@TitleBar
  }

  /** Same as [setBgColor]. */
  fun setBarBackgroundColor(color: Int): TitleBar = setBgColor(color)

  /** Runs the listener when the right-hand text is tapped. */
  fun setOnRightTextClickListener(listener: View.OnClickListener?): TitleBar {
    rightTv.setOnClickListener(listener)
    return this@TitleBar
  }

  /** Colours the right-hand text. */
  fun setRightTextColor(color: Int): TitleBar {
    rightTv.textColor = color
    return this@TitleBar
  }

  /** Shows these titles as tabs ([setRadios]; fewer than two hide the tabs). */
  fun setTabs(vararg tabs: String): TitleBar = setRadios(arrayOf(*tabs))

  /** Runs the action when the back button is tapped. */
  fun setBackClickListener(action: Runnable?): TitleBar = onBackClick { action?.run() }

  /** Same as [setBackClickListener]. */
  fun setOnBackClick(action: Runnable?): TitleBar = setBackClickListener(action)

  /** Same as [setBackClickListener]. */
  fun setOnBackClickListener(action: Runnable?): TitleBar = setBackClickListener(action)

  /** Same as [setBackClickListener]. */
  fun setOnBackListener(action: Runnable?): TitleBar = setBackClickListener(action)

  /** Same as [setBackClickListener]. */
  fun setBackAction(action: Runnable?): TitleBar = setBackClickListener(action)

  /**
   * Runs the listener when the control on the left is tapped: the left text when the bar has one,
   * else the back button.
   */
  fun setLeftClickListener(listener: View.OnClickListener?): TitleBar {
    if (leftTvFlag) {
      leftTv.setOnClickListener(listener)
    } else {
      backBtn.setOnClickListener(listener)
    }
    return this@TitleBar
  }

  /** Same as [setLeftClickListener]. */
  fun setOnLeftClickListener(listener: View.OnClickListener?): TitleBar = setLeftClickListener(listener)

  /** Runs the action when the right icon (or, without one, the right text) is tapped. */
  fun setOnRightClickListener(action: Runnable?): TitleBar = setRightClick(action)

  /** Runs the listener (given the tapped view) when the right icon (or text) is tapped. A function type, not
   *  View.OnClickListener, so that a Kotlin lambda picks this form over the Runnable one without ambiguity. */
  fun setOnRightClickListener(listener: (View) -> Unit): TitleBar = onRightClick { listener(it) }
}
