/*
 * Builds and fills a header row for a comparison list: a 200dp themed panel with a background
 * image, a round avatar and three columns of label, value and unit text, plus a rounded date-range
 * bar that overlaps the panel's bottom edge. createView must run before bind, because bind writes
 * into the lateinit views that createView assigns. bind copies the model's strings into those
 * views, strips minus signs from the weight value, loads the current user's avatar and formats the
 * two measurement dates as the start and end of the range.
 */
package compare

import users.CurrentUserManager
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
import viewext.circleImageView
import org.jetbrains.anko.linearLayout as horizontalLayout
import dateutil.DateUtils
import sections.SectionItem as ItemComponent
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ids.IdGenerator

/**
 * The constructor context is not stored as a property; only the shapeDrawable lazy initializer
 * reads it.
 */
class CompareHeadItem(context: Context) : ItemComponent<CompareHeadModel>() {

    /**
     * These lateinit views are assigned only inside createView, so reading any of them first, for
     * example by calling bind on a fresh item, throws UninitializedPropertyAccessException.
     */
    lateinit var txTimeName: TextView
    lateinit var txTimeValue: TextView
    lateinit var txTimeUnit: TextView
    lateinit var txLossWeightName: TextView
    lateinit var txLossWeightValue: TextView
    lateinit var txLossWeightUnit: TextView
    lateinit var txLossFatName: TextView
    lateinit var txLossFatValue: TextView
    lateinit var txLossFatUnit: TextView
    lateinit var txDateStart: TextView
    lateinit var txDateEnd: TextView
    lateinit var container: RelativeLayout
    lateinit var iconImage: CircleImageView

    // Rounded background of the date range bar
    val shapeDrawable: GradientDrawable by lazy {
        // The drawable is built on first access, which happens when createView sets the date bar
        // background. The application context must be a BaseApplication, or the cast throws
        // ClassCastException. The theme color fills it, and its 15dp corner radius rounds the
        // bar's ends.
        GradientDrawable().apply {
            this.setColor((context.applicationContext as BaseApplication).themeColor)
            this.cornerRadius = context.dip(15).toFloat()
        }
    }

    /**
     * The root RelativeLayout positions both children from its top: the header is 200dp tall and
     * the date bar gets a 190dp top margin, so the bar starts 10dp above the header's bottom. It
     * is added second, so it draws over the header.
     */
    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {
            // Header: background image, avatar and the name/value rows
            container = relativeLayout {
                // Generated ids let RelativeLayout rules refer to views; below(iconImage) further
                // down works only because the avatar also receives an id.
                id = IdGenerator.generateId()
                this.backgroundColor = (context.applicationContext as BaseApplication).themeColor

                // The image fills the whole header and is drawn over the theme background color
                // set just above.
                imageView {
                    setBackgroundResource(R.mipmap.compare_share_back)
                }.lparams(matchParent, matchParent)

                iconImage = this.circleImageView {
                    id = IdGenerator.generateId()
                    setImageResource(R.mipmap.ic_launcher)
                }.lparams(dip(65), dip(65)) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = dip(25)
                }

                // Each column uses width 0 with weight 1, so the three columns split the row's
                // width equally. The label row and the value row line up column by column.
                verticalLayout {
                    horizontalLayout {
                        // The labels are grey, 13sp and centered; bind fills them with the model's
                        // name strings.
                        txTimeName = this.textView {
                            id = IdGenerator.generateId()
                            textSize = 13f
                            textColor = 0xff999999.toInt()
                            gravity = Gravity.CENTER
                        }.lparams(dip(0), wrapContent) {
                            weight = 1f
                        }
                        txLossWeightName = this.textView {
                            id = IdGenerator.generateId()
                            textSize = 13f
                            textColor = 0xff999999.toInt()
                            gravity = Gravity.CENTER
                        }.lparams(dip(0), wrapContent) {
                            weight = 1f
                        }
                        txLossFatName = this.textView {
                            id = IdGenerator.generateId()
                            textSize = 13f
                            textColor = 0xff999999.toInt()
                            gravity = Gravity.CENTER
                        }.lparams(dip(0), wrapContent) {
                            weight = 1f
                        }
                    }

                    horizontalLayout {
                        // Each value and its unit sit side by side in an inner layout, and
                        // CENTER_HORIZONTAL gravity centers the pair within its third of the row.
                        horizontalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL
                            txTimeValue = this.textView {
                                id = IdGenerator.generateId()
                                textSize = 20f
                                textColor = Color.BLACK
                            }
                            txTimeUnit = this.textView {
                                id = IdGenerator.generateId()
                                textSize = 13f
                                textColor = Color.BLACK
                            }
                        }.lparams(dip(0), wrapContent) {
                            weight = 1f
                            topMargin = dip(5)
                        }

                        horizontalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL
                            txLossWeightValue = this.textView {
                                id = IdGenerator.generateId()
                                textSize = 20f
                                textColor = Color.BLACK
                            }
                            txLossWeightUnit = this.textView {
                                id = IdGenerator.generateId()
                                textSize = 13f
                                textColor = Color.BLACK
                            }
                        }.lparams(dip(0), wrapContent) {
                            weight = 1f
                            topMargin = dip(5)
                        }
                        horizontalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL
                            txLossFatValue = this.textView {
                                id = IdGenerator.generateId()
                                textSize = 20f
                                textColor = 0xff4d4d4d.toInt()
                            }
                            txLossFatUnit = this.textView {
                                id = IdGenerator.generateId()
                                textSize = 13f
                                textColor = Color.BLACK
                            }
                        }.lparams(dip(0), wrapContent) {
                            weight = 1f
                            topMargin = dip(5)
                        }
                    }
                }.lparams(matchParent, wrapContent) {
                    // The rows sit below the avatar with a 15dp gap. With the avatar's 25dp top
                    // margin and 65dp height, they start 25 + 65 + 15 = 105dp from the header's
                    // top.
                    below(iconImage)
                    topMargin = dip(15)
                }
            }.lparams(matchParent, dip(200))

            // Date range bar overlapping the bottom of the header
            linearLayout {
                background = shapeDrawable
                gravity = Gravity.CENTER
                val padding = dip(5)
                setPadding(padding, padding, padding, padding)
                // There are four zero-width, weight-1 spacers around the start date, the arrow
                // icon and the end date. They share the leftover width equally, so those three
                // items are spread evenly across the bar.
                view {
                }.lparams(dip(0), matchParent) {
                    weight = 1f
                }
                txDateStart = this.textView {
                    id = IdGenerator.generateId()
                    gravity = Gravity.CENTER_VERTICAL
                    textColor = Color.WHITE
                    textSize = 12f
                }
                view {
                }.lparams(dip(0), matchParent) {
                    weight = 1f
                }
                imageView {
                    setImageResource(R.mipmap.compare_share_white)
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL
                }
                view {
                }.lparams(dip(0), matchParent) {
                    weight = 1f
                }
                txDateEnd = this.textView {
                    id = IdGenerator.generateId()
                    gravity = Gravity.CENTER_VERTICAL
                    textColor = Color.WHITE
                    textSize = 12f
                }
                view {
                }.lparams(dip(0), matchParent) {
                    weight = 1f
                }
            }.lparams(matchParent, wrapContent) {
                // The bar is centered and inset 50dp on each side. The 190dp top margin against
                // the 200dp header produces the 10dp overlap.
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                setMarginStart(dip(50))
                setMarginEnd(dip(50))
                topMargin = dip(190)
            }
        }
    }

    /**
     * Every call overwrites all text views and the avatar, so a recycled item shows no leftover
     * values from earlier data.
     */
    override fun bind(data: CompareHeadModel, pos: Int) {
        this.txTimeName.text = data.timeName
        this.txTimeValue.text = data.timeValue
        this.txTimeUnit.text = data.timeUnit
        this.txLossWeightName.text = data.weightName
        // Every "-" character is removed, so a value such as "-1.5" is shown as "1.5".
        this.txLossWeightValue.text = data.weightValue.replace("-", "")
        this.txLossWeightUnit.text = data.weightUnit
        this.txLossFatName.text = data.fatName
        this.txLossFatValue.text = data.fatValue
        this.txLossFatUnit.text = data.fatUnit

        // The !! throws NullPointerException when no user is current, so this row needs a user to
        // be set before it is bound.
        val user = CurrentUserManager.currentUser!!
        // The avatar view is passed to the user's loadAvatar. The launcher icon set in createView
        // is the view's initial image.
        user.loadAvatar(iconImage)
        // The range runs from vsMeasureDate to measureDate. Both dates are formatted with the same
        // day-format string resource.
        this.txDateStart.text =
            DateUtils.format(data.vsMeasureDate, context.resources.getString(R.string.date_format_day))
        this.txDateEnd.text =
            DateUtils.format(data.measureDate, context.resources.getString(R.string.date_format_day))
    }
}
