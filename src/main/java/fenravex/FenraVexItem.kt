/*
 * Builds and binds one rounded card in a list of measurement records. The card has a date header,
 * action icons, an optional picture card, a horizontal inner RecyclerView and a remark strip.
 * onCreateView builds the views and picks the inner adapter once, from isGirth, isBaby and
 * isMeasureMode. bind then fills the card from a MeasureRecord: girth pairs from buildGirthItems,
 * baby records through BabyAdapter, or indicator sections fetched asynchronously through
 * ScaleHelper. A tap, or a local broadcast, runs handleItemClick, which reports a selection to
 * selectedListener or opens IndicateActivity. History rows need updateMeasureData before bind so
 * the compared record can be marked, and onRecycled unregisters the receiver.
 */
package fenravex

import users.CurrentUserManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.history.view.IndicateActivity
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.other.image.ImageUtils
import database.MeasureDatabase
import dateutil.DateUtils
import dimen.dpToPx
import decoration.DividerDecoration
import girthlabel.GirthLabels
import girthvalue.GirthCalculator
import imageloader.ImageLoader
import indicator.IndicatorItem
import logging.AppLog
import measuredata.MeasureFragmentData
import numberutil.twoDecimals
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import record.MeasureRecord
import rowitem.RowItem
import rowitem.SectionAdapter
import scale.ScaleHelper
import scaleunit.ScaleUnits
import com.tormenix.app.base.PreferenceStore
import stringutil.isValid
import tip.showTip
import ids.IdGenerator
import java.util.Date

/**
 * The constructor flags drive icon visibility and adapter choice in onCreateView and bind. Only
 * mAddDataMode can change afterwards, through setSelectMode.
 */
class FenraVexItem(
    val accentColor: Int,
    private val isSimpleMode: Boolean = false,
    private val mShowHistory: Boolean,
    private val mUserId: Long,
    private var mAddDataMode: Boolean = false,
    private val isGirth: Boolean = false,
    val isMeasureMode: Boolean = false
) : RowItem<MeasureRecord>() {

    /**
     * Set by bind and read by handleItemClick, refreshChooseIcon and setSelectMode. Calling any of
     * these before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var data: MeasureRecord
    private var itemClickListener: ((MeasureRecord, Int) -> Unit)? = null
    /**
     * Adapter position from the latest bind. handleItemClick passes it to selectedListener
     * together with data.
     */
    private var boundPosition = 0
    /**
     * Shown in place of a girth value that is 0.0f, and for a custom name whose value is missing
     * or does not match.
     */
    val emptyText: String = "--"

    private var selectedListener: ((MeasureRecord, Int) -> Unit)? = null
    lateinit var dateTv: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Receives the inner list's scroll deltas, but only while that list is not idle (see the
     * scroll listener in onCreateView).
     */
    var onScrollListener: ((RecyclerView, Int, Int) -> Unit)? = null
    lateinit var remarkTv: TextView
    lateinit var remarkLly: LinearLayout
    /**
     * Assigned only by updateMeasureData in history mode. While it is null, both history branches
     * of the when in bind are skipped, so no record is marked as chosen.
     */
    private var measureData: MeasureFragmentData? = null
    private val scaleHelper = ScaleHelper()

    lateinit var reportImage: ImageView
    lateinit var choseImage: ImageView

    lateinit var deleteImage: ImageView

    private var babyView: CardView? = null
    private var babyPicture: ImageView? = null
    lateinit var lpm: LinearLayoutManager
    /**
     * Created lazily, so it exists only once a baby row that is not in measure mode uses it, or
     * once bind receives an EvreVikDataModel.
     */
    val babyAdapter: BabyAdapter by lazy { BabyAdapter() }
    /**
     * Any local broadcast with the action registered in onCreateView runs the same handling as a
     * tap on the row, using whatever record was bound last.
     */
    private val selectedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleItemClick()
        }
    }

    /**
     * Holds the indicator sections for measured records. Each inner row is built with
     * IndicatorRow(this), so inner rows can reach back to this item.
     */
    val adapter: SectionAdapter<IndicatorItem> by lazy {
        SectionAdapter(emptyList()) { IndicatorRow(this) }
    }

    /**
     * 围度表数据
     */
    val ap2: SectionAdapter<Pair<String, String>> by lazy {
        // Filled by bind with the label and value pairs from buildGirthItems. Each inner row gets
        // this item through GirthRow(this).
        SectionAdapter(emptyList()) { GirthRow(this) }
    }

    /**
     * HistoryMode.isBaby is read on first access and cached for the life of this item. A later
     * change to HistoryMode does not alter an item that already exists.
     */
    val isBaby: Boolean by lazy {
        HistoryMode.isBaby
    }

    /**
     * The icon is decoded once and every non-white pixel is recoloured to accentColor. The same
     * bitmap is reused each time a record is shown as chosen.
     */
    val chooseBitmap by lazy {
        ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.choose_background
            ), accentColor
        )
    }

    /**
     * Builds the whole view tree and assigns the lateinit view fields, so it must run before bind.
     * The inner adapter and broadcast registration chosen here stay fixed for this item.
     */
    override fun onCreateView(context: Context): View =
        context.verticalLayout {
            layoutParams =
                RecyclerView.LayoutParams(matchParent, wrapContent).apply {
                    leftMargin = dip(5)
                    rightMargin = dip(5)
                }
            background = GradientDrawable().apply {
                cornerRadius = dip(15).toFloat()
                setColor(Color.WHITE)
            }

            relativeLayout {
                id = IdGenerator.next()

                dateTv = textView {
                    id = IdGenerator.next()
                    textSize = 16f
                    textColor = 0xffdfdfdf.toInt()
                }.lparams(wrapContent, wrapContent) {
                    centerVertically()
                }

                choseImage = imageView {
                    id = IdGenerator.next()
                    scaleType = ImageView.ScaleType.CENTER
                    // Starting visibility only: the chosen icon appears in add-data mode outside
                    // history. bind, refreshChooseIcon and setSelectMode change it later.
                    visibility = if (mAddDataMode && !mShowHistory) View.VISIBLE else View.GONE
                }.lparams(dip(25), dip(25)) {
                    centerVertically()
                    alignParentEnd()
                }

                linearLayout {
                    orientation = LinearLayout.HORIZONTAL

                    reportImage = imageView {
                        id = IdGenerator.next()
                        visibility = View.GONE
                        imageBitmap = ImageUtils.replaceColorPix(context, R.drawable.measure_report_icon, accentColor)
                    }.lparams(dip(15), dip(18.5f)) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    deleteImage = imageView {
                        id = IdGenerator.next()
                        imageBitmap = ImageUtils.replaceColorPix(context, R.drawable.measure_delete_icon, accentColor)
                        scaleType = ImageView.ScaleType.CENTER
                        // The delete icon starts visible only when none of add-data, history,
                        // simple or measure mode is set.
                        visibility =
                            if (!mAddDataMode && !mShowHistory && !isSimpleMode && !isMeasureMode) View.VISIBLE else View.GONE
                    }.lparams(dip(22), dip(22)) {
                        leftMargin = dip(38)
                        gravity = Gravity.CENTER_VERTICAL
                    }

                }.lparams(width = wrapContent, height = wrapContent) {
                    centerVertically()
                    alignParentEnd()
                }
            }.lparams(width = matchParent, height = dip(24)) {
                topMargin = dip(8)
                horizontalMargin = dip(18)
            }

            // The picture card starts hidden. bind shows it only for a baby record whose picture
            // string is not empty.
            babyView = cardView {
                visibility = View.GONE
                id = IdGenerator.next()
                radius = dip(5).toFloat()

                babyPicture = imageView {
                    id = IdGenerator.next()
                    scaleType = ImageView.ScaleType.CENTER
                    background = context.resources.getDrawable(R.drawable.icon_adv_holder)
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = dip(155.5f)) {
                marginStart = dip(15)
                marginEnd = dip(15)
                topMargin = dip(10)
            }

            recyclerView = recyclerView {
                id = IdGenerator.next()

                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // onScrolled can also be called while the list is idle, for example after
                        // a layout pass. This check forwards deltas only while the list is being
                        // dragged or is settling.
                        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                            onScrollListener?.invoke(recyclerView, dx, dy)
                        }
                    }
                })
            }.lparams(width = matchParent, height = dip(65))

            // Remark strip: a 1.5dp divider line, an icon, and remark text cut to two lines with
            // an ellipsis. bind decides whether it is visible.
            remarkLly = verticalLayout {
                textView {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    backgroundDrawable = context.resources.getDrawable(R.drawable.measure_data_history_bg)
                }.lparams(width = matchParent, height = dip(1.5f)) {
                    topMargin = dip(5)
                }

                linearLayout {
                    imageView {
                        imageResource = R.drawable.measure_data_history_desc_icon
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(5)
                        marginStart = dip(15)
                        marginEnd = dip(5)
                    }
                    remarkTv = textView {
                        textSize = 11f
                        textColor = Color.parseColor("#949894")
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = dip(15)
                        topMargin = dip(4)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(8)
                    bottomMargin = dip(8)
                }
            }

            // The inner list scrolls horizontally, so indicator, girth or baby entries sit side by
            // side inside the fixed 65dp height.
            lpm = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = lpm
            // Dividers are added for non-baby rows and for girth rows. A baby row that is not
            // girth gets no divider.
            if (!isBaby || isGirth) {
                recyclerView.addItemDecoration(
                    DividerDecoration.Builder()
                        .color(resources.getColor(R.color.color_gray_e6e6e6))
                        .style(DividerDecoration.STYLE_DEFAULT)
                        .leftMargin(15f.dpToPx())
                        .rightMargin(15f.dpToPx())
                        .build()
                )
            }

            // Girth takes priority over baby. A baby row in measure mode falls through to the
            // indicator adapter; for example isBaby true, isGirth false and isMeasureMode true
            // gives adapter.
            if (isGirth) {
                recyclerView.adapter = ap2
            } else if (isBaby && !isMeasureMode) {
                // This is the only place the receiver is registered, so only baby rows outside
                // measure mode respond to the broadcast.
                recyclerView.adapter = babyAdapter

                // 注册接收者广播
                LocalBroadcastManager.getInstance(context)
                    .registerReceiver(selectedReceiver, IntentFilter("CAN_SELECTED_ACTION"))
            } else {
                recyclerView.adapter = adapter
            }

            // 保存view
            tag = recyclerView
        }


    /**
     * Outside history, add-data mode reports the record to selectedListener. Otherwise a
     * MeasuredDataModel opens IndicateActivity, and other record types do nothing. In history mode
     * the record is selected unless it falls on the same day as the user's latest stored record.
     */
    private fun handleItemClick() {
        if (!mShowHistory) {
            if (mAddDataMode) {
                selectedListener?.invoke(data, boundPosition)
            } else if (data is MeasuredDataModel) {
                context.startActivity(
                    IndicateActivity.newIntent(
                        context,
                        data as MeasuredDataModel,
                        isMeasureMode
                    )
                )
            }
        } else {
            // Only the first element of the result is compared. An empty result, or a first entry
            // with timestamp 0, skips the same-day check and lets the selection go ahead.
            val measureFragmentData = MeasureDatabase.getLatests(mUserId)
            // 与最新记录同一天的数据不能选择
            if (measureFragmentData.isNotEmpty() && measureFragmentData[0].timeStamp != 0L && DateUtils.isSameDay(
                    Date(data.measureTimeStamp),
                    Date(measureFragmentData[0].timeStamp)
                )
            ) {
                // Example: the latest record and this record both fall on the same calendar day,
                // hours apart. The tip is shown and selectedListener is not called.
                context.showTip(context.resources.getString(R.string.please_choose_other_day_data))
            } else {
                data.isHistorySelected = true
                // The preference key includes the record's own userId, and the default of 0 means
                // no record is being compared.
                val currentVsRecordId =
                    PreferenceStore.get().getLong("key_measure_fragment_vs_id_" + data.userId, 0L, true)
                if (currentVsRecordId != 0L && data.serverId == currentVsRecordId) {
                    data.isHistorySelected = true
                }
                // The listener gets the record already marked isHistorySelected, plus the position
                // from the last bind.
                selectedListener?.invoke(data, boundPosition)

            }
        }
    }

    /**
     * Stores the record and position, then sets the header and picture, resolves icon visibility,
     * sets the remark and report icon, fills the inner adapter, and rebinds the delete click. All
     * of this runs on every rebind of a recycled view.
     */
    override fun bind(data: MeasureRecord, position: Int) {
        this.data = data
        boundPosition = position
        // Girth and measure-mode rows take this non-baby path even when isBaby is true.
        if (!isBaby || isGirth || isMeasureMode) {
            // Not baby item has no havePicture
            babyView?.visibility = View.GONE

            if (isSimpleMode) {
                // Simple mode shows the full calendar date, and other modes show the hour-minute
                // format, each with a leading space. The icon visibilities set in this branch are
                // overridden by the when below.
                dateTv.text =
                    " " + DateUtils.format(data.date, context.getString(R.string.date_format_calandar_full))
                choseImage.visibility = View.GONE
                deleteImage.visibility = View.GONE

            } else {
                dateTv.text =
                    " " + DateUtils.format(data.date, context.getString(R.string.date_format_calandar_hour_minite))
                choseImage.visibility = View.VISIBLE
                deleteImage.visibility = View.VISIBLE
            }

        } else {
            // This cast assumes every record bound in the baby branch is a EvreVikDataModel.
            val babyData = data as EvreVikDataModel
            // The baby timestamp is multiplied by 1000 because Date expects milliseconds; a stored
            // value of 5 becomes 5000 ms. The arguments 1 and 3 select a DateUtils style.
            dateTv.text = DateUtils.formatStyle(Date(babyData.timestamp * 1000L), 1, 3)

            // An empty picture string hides the card, so a recycled view never keeps a previous
            // record's picture visible.
            if (babyData.picture.isNotEmpty()) {
                babyView?.visibility = View.VISIBLE

                ImageLoader.load(babyPicture!!, data.picture)

            } else {
                babyView?.visibility = View.GONE
            }
        }

        when {
            // The first matching case wins, in this order: add-data mode, then a history match by
            // serverId, then a history match by timestamp when both serverIds are 0, then the
            // default. The two history cases set isHistorySelected so refreshChooseIcon below
            // keeps the chosen bitmap.
            mAddDataMode -> {
                choseImage.visibility = View.VISIBLE
                deleteImage.visibility = View.GONE
            }
            // A match needs a non-zero serverId equal to the compared record's serverId. Two
            // records that both have serverId 0 never match here.
            mShowHistory && measureData != null && data.serverId != 0L && data.serverId == measureData!!.serverId -> {
                AppLog.d("HistoryMeasureDataHc", "initData--md:${measureData!!.serverId}")

                choseImage.visibility = View.VISIBLE
                deleteImage.visibility = View.GONE
                choseImage.setImageBitmap(chooseBitmap)
                data.isHistorySelected = true
            }
            // Records without a server id are matched by exact timestamp. With both serverIds 0,
            // timestamps 1000 and 1000 show the chosen icon, while 1000 and 1001 hide both icons.
            mShowHistory && data.serverId == 0L && measureData != null
                    && measureData!!.serverId == 0L -> {
                if (data.measureTimeStamp == measureData!!.timeStamp) {
                    choseImage.visibility = View.VISIBLE
                    choseImage.setImageBitmap(chooseBitmap)
                    deleteImage.visibility = View.GONE
                    data.isHistorySelected = true
                } else {
                    choseImage.visibility = View.GONE
                    deleteImage.visibility = View.GONE
                }
            }
            else -> {
                choseImage.visibility = View.GONE
                // In the default case the delete icon is shown only when the row is in neither
                // simple nor measure mode.
                when {
                    isSimpleMode -> deleteImage.visibility = View.GONE
                    !isMeasureMode -> deleteImage.visibility = View.VISIBLE
                    else -> deleteImage.visibility = View.GONE
                }

            }

        }

        // The remark is shown for non-girth rows that are either non-baby or in measure mode. A
        // record that is not a MeasuredDataModel sets null text, which leaves the remark empty.
        remarkLly.visibility = if (!isGirth && (!isBaby || isMeasureMode)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        remarkTv.text = (data as? MeasuredDataModel)?.remark

        // The report icon needs a MeasuredDataModel with isShowEightReport set, and none of
        // add-data, baby, simple or history mode.
        reportImage.visibility =
            if (!mAddDataMode && !isBaby && !isSimpleMode && !mShowHistory && (data is MeasuredDataModel && data.isShowEightReport)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Runs after the when so that a record marked isHistorySelected above shows the chosen
        // bitmap. In history mode, an unselected record has all three icons hidden.
        refreshChooseIcon()

        // The parser lookup is asynchronous, so indicator sections appear only once the lookup
        // emits. On error the trace is printed and the sections are cleared.
        if (data is MeasuredDataModel) {
            scaleHelper.lookup(data.scaleName, data.internalModel).subscribe(
                { parser -> adapter.setSections(parser.parse(data)) },
                { error ->
                    adapter.setSections(emptyList())
                    error.printStackTrace()
                }
            )
        } else if (data is OnGirthModel) {
            // Girth pairs are built synchronously, so they appear at once, unlike the asynchronous
            // indicator lookup above.
            val items = buildGirthItems(data)
            ap2.setSections(items)
        } else if (data is EvreVikDataModel) {
            babyAdapter.setSections(data)
        }

        // The listener is replaced on each bind, so a tap always reports the record and position
        // of the latest bind.
        deleteImage.setOnClickListener {
            itemClickListener?.invoke(data, position)
        }
    }

    /**
     * Reads values 0 to 18 from GirthCalculator. Values 0 to 12 become fixed labelled rows, and
     * values 13 to 18 are paired with the current user's custom names. The list order is the order
     * the inner girth list shows.
     */
    private fun buildGirthItems(t: OnGirthModel): ArrayList<Pair<String, String>> {
        val items = ArrayList<Pair<String, String>>()
        val v0 = GirthCalculator.getValue(0, t)
        val v1 = GirthCalculator.getValue(1, t)
        val v2 = GirthCalculator.getValue(2, t)
        val v3 = GirthCalculator.getValue(3, t)
        val v4 = GirthCalculator.getValue(4, t)
        val v5 = GirthCalculator.getValue(5, t)
        val v6 = GirthCalculator.getValue(6, t)
        val v7 = GirthCalculator.getValue(7, t)
        val v8 = GirthCalculator.getValue(8, t)
        val v9 = GirthCalculator.getValue(9, t)
        val v10 = GirthCalculator.getValue(10, t)
        val v11 = GirthCalculator.getValue(11, t)
        val v12 = GirthCalculator.getValue(12, t)
        val v13 = GirthCalculator.getValue(13, t)
        val v14 = GirthCalculator.getValue(14, t)
        val v15 = GirthCalculator.getValue(15, t)
        val v16 = GirthCalculator.getValue(16, t)
        val v17 = GirthCalculator.getValue(17, t)
        val v18 = GirthCalculator.getValue(18, t)

        // The unit is appended directly after the float's default text. If v0 were 85.5f and the
        // unit "cm", the row would read "85.5cm".
        val str = ScaleUnits.unit

        items.add(
            if (v0 == 0.0f) {
                // A value of exactly 0.0f counts as not measured and shows emptyText instead of a
                // number with its unit.
                Pair(context.getString(GirthLabels.stringIds()[0]), emptyText)
            } else {
                Pair(
                    context.getString(GirthLabels.stringIds()[0]),
                    "$v0$str"
                )
            }
        )
        items.add(
            if (v1 == 0.0f) {
                Pair(context.getString(GirthLabels.stringIds()[1]), emptyText)
            } else {
                Pair(
                    context.getString(GirthLabels.stringIds()[1]),
                    "$v1$str"
                )
            }
        )
        items.add(
            if (v2 == 0.0f) {
                Pair(
                    context.getString(GirthLabels.stringIds()[2]),
                    emptyText
                )
            } else {
                Pair(
                    context.getString(GirthLabels.stringIds()[2]),
                    "$v2$str"
                )
            }
        )
        items.add(
            if (v3 == 0.0f) {
                Pair(context.getString(GirthLabels.stringIds()[3]), emptyText)
            } else {
                Pair(
                    context.getString(GirthLabels.stringIds()[3]),
                    "$v3$str"
                )
            }
        )
        items.add(
            if (v4 == 0.0f) {
                Pair(context.getString(GirthLabels.stringIds()[4]), emptyText)
            } else {
                Pair(
                    context.getString(GirthLabels.stringIds()[4]),
                    "$v4$str"
                )
            }
        )
        items.add(
            if (v5 == 0.0f) {
                Pair(context.getString(GirthLabels.stringIds()[5]), emptyText)
            } else {
                Pair(
                    context.getString(GirthLabels.stringIds()[5]),
                    "$v5$str"
                )
            }
        )
        // Entries 6 to 11 prefix their labels alternately with "L-" and "R-", so each pair of
        // indices forms a left and right reading.
        items.add(
            if (v6 == 0.0f) {
                Pair(
                    "L-" + context.getString(GirthLabels.stringIds()[6]),
                    emptyText
                )
            } else {
                Pair(
                    "L-" + context.getString(GirthLabels.stringIds()[6]),
                    "$v6$str"
                )
            }
        )
        items.add(
            if (v7 == 0.0f) {
                Pair(
                    "R-" + context.getString(GirthLabels.stringIds()[7]),
                    emptyText
                )
            } else {
                Pair(
                    "R-" + context.getString(GirthLabels.stringIds()[7]),
                    "$v7$str"
                )
            }
        )
        items.add(
            if (v8 == 0.0f) {
                Pair(
                    "L-" + context.getString(GirthLabels.stringIds()[8]),
                    emptyText
                )
            } else {
                Pair(
                    "L-" + context.getString(GirthLabels.stringIds()[8]),
                    "$v8$str"
                )
            }
        )
        items.add(
            if (v9 == 0.0f) {
                Pair(
                    "R-" + context.getString(GirthLabels.stringIds()[9]),
                    emptyText
                )
            } else {
                Pair(
                    "R-" + context.getString(GirthLabels.stringIds()[9]),
                    "$v9$str"
                )
            }
        )
        items.add(
            if (v10 == 0.0f) {
                Pair(
                    "L-" + context.getString(GirthLabels.stringIds()[10]),
                    emptyText
                )
            } else {
                Pair(
                    "L-" + context.getString(GirthLabels.stringIds()[10]),
                    "$v10$str"
                )
            }
        )
        items.add(
            if (v11 == 0.0f) {
                Pair(
                    "R-" + context.getString(GirthLabels.stringIds()[11]),
                    emptyText
                )
            } else {
                Pair(
                    "R-" + context.getString(GirthLabels.stringIds()[11]),
                    "$v11$str"
                )
            }
        )
        items.add(
            if (v12 == 0.0f) {
                Pair(
                    context.getString(GirthLabels.stringIds()[12]),
                    emptyText
                )
            } else {
                // Entry 12 is formatted with twoDecimals(2) and gets no unit suffix, unlike every
                // other entry.
                Pair(
                    context.getString(GirthLabels.stringIds()[12]),
                    v12.twoDecimals(2)
                )
            }
        )

        // With no current user, or no custom names, the list is empty and no custom rows are
        // added.
        var customs = CurrentUserManager.currentUser?.customNames
        if (customs == null) customs = ArrayList()
        var index = 0
        val length = customs.size
        // Slots 0 to 5 pair customs[i] with v13 to v18 and t.custom to t.custom5; names past slot
        // 5 are ignored, and a name that is not valid adds no row. Example: customs[1] is "Neck",
        // v14 is 30.0f and t.custom1 is "Neck", which gives "30.0" plus the unit. If t.custom1
        // differs, the row shows emptyText.
        while (index < length) {
            when (index) {
                0 -> {
                    if (customs[index].isValid) {
                        if (v13 != 0.0f && t.custom == customs[index]) {
                            items.add(
                                Pair(
                                    customs[index],
                                    "$v13$str"
                                )
                            )
                        } else {
                            items.add(Pair(customs[index], emptyText))
                        }
                    }
                }
                1 -> {
                    if (customs[index].isValid) {
                        if (v14 != 0.0f && t.custom1 == customs[index]) {
                            items.add(
                                Pair(
                                    customs[index],
                                    "$v14$str"
                                )
                            )
                        } else {
                            items.add(Pair(customs[index], emptyText))
                        }
                    }
                }
                2 -> {
                    if (customs[index].isValid) {
                        if (v15 != 0.0f && t.custom2 == customs[index]) {
                            items.add(
                                Pair(
                                    customs[index],
                                    "$v15$str"
                                )
                            )
                        } else {
                            items.add(Pair(customs[index], emptyText))
                        }
                    }
                }
                3 -> {
                    if (customs[index].isValid) {
                        if (v16 != 0.0f && t.custom3 == customs[index]) {
                            items.add(
                                Pair(
                                    customs[index],
                                    "$v16$str"
                                )
                            )
                        } else {
                            items.add(Pair(customs[index], emptyText))
                        }
                    }
                }
                4 -> {
                    if (customs[index].isValid) {
                        if (v17 != 0.0f && t.custom4 == customs[index]) {
                            items.add(
                                Pair(
                                    customs[index],
                                    "$v17$str"
                                )
                            )
                        } else {
                            items.add(Pair(customs[index], emptyText))
                        }
                    }
                }
                5 -> {
                    if (customs[index].isValid) {
                        if (v18 != 0.0f && t.custom5 == customs[index]) {
                            items.add(
                                Pair(
                                    customs[index],
                                    "$v18$str"
                                )
                            )
                        } else {
                            items.add(Pair(customs[index], emptyText))
                        }
                    }
                }
                else -> {}
            }
            index++

        }

        return items
    }

    /**
     * Reads data, so it needs a prior bind. bind calls it, and it can also be called from outside
     * after isHistorySelected changes.
     */
    fun refreshChooseIcon() {
        if (data.isHistorySelected) {
            choseImage.setImageBitmap(chooseBitmap)
        } else {
            if (mShowHistory) {
                choseImage.visibility = View.GONE
                deleteImage.visibility = View.GONE
                reportImage.visibility = View.GONE
            } else {
                // Outside history, an unselected record shows the empty checkbox image instead of
                // hiding the icon.
                choseImage.setImageResource(R.drawable.common_icon_checkbox_none)
            }

        }
    }

    /**
     * The arguments are ignored. Handling uses the record and position stored by the last bind.
     */
    override fun onItemClick(data: MeasureRecord, i: Int) {
        handleItemClick()
    }

    fun setItemClickListener(listener: ((MeasureRecord, Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setSelectedListener(listener: ((MeasureRecord, Int) -> Unit)?) {
        selectedListener = listener
    }

    /**
     * Changes add-data mode on an already bound item, and later bind and handleItemClick calls use
     * the new value. Turning it off shows the delete icon and recomputes the report icon with the
     * rule from bind, minus the add-data check.
     */
    fun setSelectMode(mode: Boolean) {
        mAddDataMode = mode
        if (mode) {
            choseImage.visibility = View.VISIBLE
            deleteImage.visibility = View.GONE
            reportImage.visibility = View.GONE
        } else {
            choseImage.visibility = View.GONE

            deleteImage.visibility = View.VISIBLE
            reportImage.visibility =
                if (!isBaby && !isSimpleMode && !mShowHistory && (data is MeasuredDataModel && (data as MeasuredDataModel).isShowEightReport)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Acts only in history mode. It reads the compared record's timestamp from preferences, keyed
     * by the current user's id, and looks up measureData for mUserId on curDate with that
     * timestamp. The non-null assertion throws if there is no current user.
     */
    fun updateMeasureData(curDate: Date) {
        if (mShowHistory) {
            val timestamp = PreferenceStore.get()
                .getLong("key_measure_fragment_vs_timestamp_" + CurrentUserManager.currentUser!!.id, 0L, true)
            measureData = MeasureDatabase.findMeasureData(mUserId, curDate, timestamp)
        }
    }

    /**
     * Unregisters the broadcast receiver so a recycled row no longer reacts to the broadcast.
     */
    override fun onRecycled() {
        super.onRecycled()
        // 注销
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(selectedReceiver)

    }
}
