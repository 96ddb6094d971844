package textstyle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import base.ThemeColorProvider
import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.other.image.ImageUtils
import settings.ThemeColors

/**
 * Styles text views: text size (sp) and colour, rounded button looks, values whose unit is
 * written smaller than the number, theme-coloured icons, and background tints.
 */
object TextStyler {

    /** Corner radius of the button forms when the caller gives none, in pixels. */
    private const val BUTTON_RADIUS = 80

    /** The app's text colours: main text (#333333) and secondary text such as times (#999999). */
    const val PRIMARY_TEXT_COLOR = 0xFF333333.toInt()
    const val SECONDARY_TEXT_COLOR = 0xFF999999.toInt()
    private const val PRIMARY_TEXT_SIZE = 16f
    private const val SECONDARY_TEXT_SIZE = 13f

    // ---- size and colour

    @JvmStatic
    fun style(view: TextView, textSize: Float, color: Int) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        view.setTextColor(color)
    }

    @JvmStatic
    fun apply(view: TextView, textSize: Float, color: Int) = style(view, textSize, color)

    @JvmStatic
    fun applyStyle(view: TextView, textSize: Float, color: Int) = style(view, textSize, color)

    @JvmStatic
    fun applyTextStyle(view: TextView, textSize: Float, color: Int) = style(view, textSize, color)

    @JvmStatic
    fun setupValue(view: TextView, textSize: Float, color: Int) = style(view, textSize, color)

    @JvmStatic
    fun setBold(view: TextView) {
        view.setTypeface(view.typeface, Typeface.BOLD)
    }

    // ---- the app's plain text styles

    /** Main text of a list row: 16sp in the main text colour. */
    @JvmStatic
    fun applyDefault(view: TextView) = style(view, PRIMARY_TEXT_SIZE, PRIMARY_TEXT_COLOR)

    @JvmStatic
    fun applyDefaults(view: TextView) = applyDefault(view)

    @JvmStatic
    fun apply(view: TextView) = applyDefault(view)

    @JvmStatic
    fun applyNameStyle(view: TextView) = applyDefault(view)

    @JvmStatic
    fun applyCommonStyle(view: TextView) = applyDefault(view)

    /** Main text in bold. */
    @JvmStatic
    fun setupBold(view: TextView) {
        applyDefault(view)
        setBold(view)
    }

    /** Secondary text (times, labels): 13sp in the secondary text colour. */
    @JvmStatic
    fun setupSecondary(view: TextView) = style(view, SECONDARY_TEXT_SIZE, SECONDARY_TEXT_COLOR)

    @JvmStatic
    fun setupLabel(view: TextView) = setupSecondary(view)

    @JvmStatic
    fun applyLabelStyle(view: TextView) = setupSecondary(view)

    /** Title of a settings row (the label beside a switch): the main text style. */
    @JvmStatic
    fun styleTitle(view: TextView) = applyDefault(view)

    /** A describing paragraph under a setting: the secondary text style. */
    @JvmStatic
    fun styleBody(view: TextView) = setupSecondary(view)

    @JvmStatic
    fun applyDescription(view: TextView) = styleBody(view)

    @JvmStatic
    fun defaultColor(context: Context?): Int = PRIMARY_TEXT_COLOR

    @JvmStatic
    fun defaultValueColor(context: Context?): Int = PRIMARY_TEXT_COLOR

    @JvmStatic
    fun colorOf(context: Context?): Int = PRIMARY_TEXT_COLOR

    @JvmStatic
    fun secondaryTextColor(context: Context?): Int = SECONDARY_TEXT_COLOR

    /** The light grey of outlines around unselected items (#DDDDDD). */
    const val STROKE_COLOR = 0xFFDDDDDD.toInt()

    @JvmStatic
    fun getStrokeColor(context: Context?): Int = STROKE_COLOR

    /** The same outline colour, for the pickers whose marker points up. */
    @JvmStatic
    fun getUpStrokeColor(context: Context?): Int = STROKE_COLOR

    // ---- buttons

    /**
     * A button look: text colour and size, and a rounded background of the fill colour outlined
     * in the stroke colour (1 pixel). Radius in pixels.
     */
    @JvmStatic
    @JvmOverloads
    fun style(
        view: TextView,
        backgroundColor: Int,
        textColor: Int,
        textSize: Float = 16f,
        strokeColor: Int = backgroundColor,
        radius: Int = BUTTON_RADIUS
    ) {
        view.setTextColor(textColor)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(backgroundColor)
            setStroke(1, strokeColor)
            cornerRadius = radius.toFloat()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun applyStyle(
        view: TextView,
        backgroundColor: Int,
        textColor: Int,
        textSize: Float = 16f,
        strokeColor: Int = backgroundColor,
        radius: Int = BUTTON_RADIUS
    ) = style(view, backgroundColor, textColor, textSize, strokeColor, radius)

    @JvmStatic
    fun applyRoundStyle(view: TextView, backgroundColor: Int, textColor: Int, textSize: Float, strokeColor: Int, radius: Int) =
        style(view, backgroundColor, textColor, textSize, strokeColor, radius)

    @JvmStatic
    fun styleButton(view: TextView, backgroundColor: Int, textColor: Int, textSize: Float, strokeColor: Int, radius: Int) =
        style(view, backgroundColor, textColor, textSize, strokeColor, radius)

    /** A button in the theme colour with text of the given colour. */
    @JvmStatic
    fun styleButton(view: TextView, context: Context, textColor: Int) {
        val color = getThemeColor(context)
        style(view, color, textColor)
    }

    // ---- a value with a smaller unit

    /**
     * The value with its letters (unit names inside it, as in "10st13lb") and the unit after it
     * in unitSize, the rest in valueSize (both sp), all in the colour.
     */
    @JvmStatic
    fun setText(view: TextView, value: CharSequence?, valueSize: Int, color: Int, unit: String?, unitSize: Int) {
        view.setTextColor(color)
        view.text = valueWithUnit(value, unit, valueSize, unitSize)
    }

    @JvmStatic
    fun setText(view: TextView, value: CharSequence?, valueSize: Int, color: Int, unitSize: Int) =
        setText(view, value, valueSize, color, "", unitSize)

    @JvmStatic
    fun setTextStyled(view: TextView, value: CharSequence?, valueSize: Int, color: Int, unit: String?, unitSize: Int) =
        setText(view, value, valueSize, color, unit, unitSize)

    @JvmStatic
    fun setStyledText(view: TextView, value: CharSequence?, valueSize: Int, color: Int, unit: String?, unitSize: Int) =
        setText(view, value, valueSize, color, unit, unitSize)

    @JvmStatic
    fun applyTextWithColor(view: TextView, value: CharSequence?, valueSize: Int, color: Int, unit: String?, unitSize: Int) =
        setText(view, value, valueSize, color, unit, unitSize)

    @JvmStatic
    fun applyStyle(view: TextView, value: CharSequence?, valueTextSizeSp: Int, valueTextColor: Int, unitTextSizeSp: Int) =
        setText(view, value, valueTextSizeSp, valueTextColor, "", unitTextSizeSp)

    @JvmStatic
    fun applyStyle(
        view: TextView,
        value: CharSequence?,
        valueTextSizeSp: Int,
        valueTextColor: Int,
        unit: String?,
        unitTextSizeSp: Int
    ) = setText(view, value, valueTextSizeSp, valueTextColor, unit, unitTextSizeSp)

    @JvmStatic
    fun applyStyleSimple(view: TextView, value: CharSequence?, valueTextSizeSp: Int, color: Int, unit: String?, unitTextSizeSp: Int) =
        setText(view, value, valueTextSizeSp, color, unit, unitTextSizeSp)

    private fun valueWithUnit(value: CharSequence?, unit: String?, valueSize: Int, unitSize: Int): CharSequence {
        val builder = SpannableStringBuilder()
        val text = value?.toString() ?: ""
        var i = 0
        while (i < text.length) {
            val letters = Character.isLetter(text[i])
            var j = i
            while (j < text.length && Character.isLetter(text[j]) == letters) j++
            val start = builder.length
            builder.append(text, i, j)
            builder.setSpan(AbsoluteSizeSpan(if (letters) unitSize else valueSize, true), start, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            i = j
        }
        if (!unit.isNullOrEmpty()) {
            val start = builder.length
            builder.append(unit)
            builder.setSpan(AbsoluteSizeSpan(unitSize, true), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /** The text in textColor, its first occurrence of linkText in linkColor. */
    @JvmStatic
    fun applyFaq(target: TextView, text: String, textColor: Int, linkColor: Int, linkText: String) {
        target.setTextColor(textColor)
        val spannable = SpannableString(text)
        val start = text.indexOf(linkText, ignoreCase = true)
        if (start >= 0 && linkText.isNotEmpty()) {
            spannable.setSpan(ForegroundColorSpan(linkColor), start, start + linkText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        target.text = spannable
    }

    // ---- theme colour and icons

    /** The app's theme colour: from the application, else the saved "theme_color". */
    @JvmStatic
    fun getThemeColor(context: Context): Int {
        val app = context.applicationContext
        if (app is ThemeColorProvider) {
            return app.themeColor
        }
        return PreferenceStore.getInstance().getInt("theme_color", ThemeColors.DEFAULT_COLOR, true)
    }

    @JvmStatic
    fun themeColor(context: Context): Int = getThemeColor(context)

    /** The drawable resource as a bitmap with its pixels in the colour (shape kept). */
    @JvmStatic
    fun createIconBitmap(context: Context?, color: Int, resId: Int): Bitmap? =
        if (context == null) null else ImageUtils.replaceColorPix(context, resId, color)

    @JvmStatic
    fun createBitmap(context: Context?, color: Int, resId: Int): Bitmap? = createIconBitmap(context, color, resId)

    @JvmStatic
    fun tintBitmap(context: Context?, color: Int, resId: Int): Bitmap? = createIconBitmap(context, color, resId)

    // ---- backgrounds (the former TextTinter)

    /** Tints the view's background with the colours. */
    @JvmStatic
    fun tint(view: View, tint: ColorStateList?) {
        view.backgroundTintList = tint
    }

    @JvmStatic
    fun tint(view: View, color: Int) = tint(view, ColorStateList.valueOf(color))

    @JvmStatic
    fun applyBackground(view: View, background: Drawable?) {
        view.background = background
    }

    /** The same padding on all four sides, in pixels. */
    @JvmStatic
    fun setPaddingPx(view: View, padding: Int) {
        view.setPadding(padding, padding, padding, padding)
    }

    // ---- chart forms (chart.NewChartFragment imports this object as style.ViewStyleUtil)

    @JvmStatic
    fun setTextStyle(view: TextView, textSize: Float, color: Int) = style(view, textSize, color)

    @JvmStatic
    fun getTextColor(context: Context?): Int = PRIMARY_TEXT_COLOR

    @JvmStatic
    fun getTintedBitmap(context: Context?, color: Int, resId: Int): Bitmap? = createIconBitmap(context, color, resId)
}
