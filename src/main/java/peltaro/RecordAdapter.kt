/*
 * Supplies a multi-type list adapter for record screens that starts from an empty list made by
 * ListUtils. One lambda maps each data object to a view type number, and the other builds the
 * binder for that number. Record items use the binder passed in, and measure styles use span,
 * color or weight binders. Step beans and baby detail models get their own binders, and non-empty
 * strings show a placeholder with an add-record button. Anything else, including empty strings,
 * gets type -1 and an empty fallback view.
 */
package peltaro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.measure.view.layoutmanager.IndicateGridLayoutManager
import com.tormenix.app.user.model.BabyDetailModel
import com.tormenix.app.user.view.activity.PeltaRoActivity
import adapter.BaseItemAdapter
import adapter.ItemViewBinder
import app.measure.model.EvreVikStepBean
import users.CurrentUserManager
import textstyle.TextStyler
import text.StringUtils
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import itemview.IndexItemViewFactory
import util.ListUtils
import measurestyle.MeasureStyle

class RecordAdapter(private val context: Context, private val items: ItemViewBinder<RecordItem>?, private val layoutManager: IndicateGridLayoutManager, private var spanCount: Int, private val fullSpan: Boolean = false) :
    BaseItemAdapter<Any, Any>(ListUtils.newList(),
        { viewType ->
            when (viewType) {
                // Type 0 is only produced for RecordItem data, so the items binder must be
                // non-null whenever such data is in the list.
                0 -> { items!! }
                1 -> {
                    SpanBinder(spanCount, layoutManager)
                }
                2 -> {
                    ColorBinder(layoutManager, fullSpan)
                }
                3 -> {
                    WeightBinder(spanCount, fullSpan)
                }
                // Placeholder binder for non-empty strings. It keeps the button from its last
                // createView call, so bindView only toggles that one.
                4 -> { object : ItemViewBinder<String>() {

                    private var addRecordTv: TextView? = null

                    override fun createView(context: Context): View {
                        val view = LayoutInflater.from(context).inflate(R.layout.item_baby_no_data, null)
                        addRecordTv = view.findViewById<TextView>(R.id.add_record_tv)
                        addRecordTv?.let {
                            TextStyler.applyStyle(it,16F,spanCount)
                        }
                        // Tapping the button opens PeltaRoActivity for the current user.
                        addRecordTv?.setOnClickListener {
                            onAddClick(context,it)
                        }
                        return view
                    }

                    // The add-record button is only shown for the "babyNoData" placeholder item
                    override fun bindView(data: String, position: Int) {
                        if (StringUtils.equalsIgnoreCase(data,"babyNoData",true)){
                            addRecordTv?.visibility = View.VISIBLE
                        }else{
                            addRecordTv?.visibility = View.GONE
                        }
                    }

                    private fun onAddClick(context: Context, view: View?) {
                        val user = CurrentUserManager.currentUser
                        // Needs a current user at click time, because a null user throws here.
                        context.startActivity(PeltaRoActivity.newIntent(context, user!!))
                    }

                }
                }

                6->{
                    MeasureStepBinder(spanCount)
                }

                7->{
                    DetailBinder()
                }

                else -> {
                    // Fallback for type -1 and any number without its own branch, such as 5. It
                    // builds a view from IndexItemViewFactory and binds nothing.
                    object : ItemViewBinder<String>() {
                        override fun createView(context: Context): FrameLayout {
                            return IndexItemViewFactory.creator().invoke(LayoutBuilder.createLayout(context, 0)).also {
                                LayoutBuilder.attach(context, it)
                            }
                        }

                        override fun bindView(data: String, position: Int) {
                        }
                    }
                }
            }
        }, { data, position ->
                    when {
                        // The checks run in order, so the first matching type wins.
                        data is EvreVikStepBean -> 6
                        data is BabyDetailModel -> 7
                        data is RecordItem -> 0
                        data is MeasureStyle -> {
                            // Weight-scale data is tested first, so a weight-scale style that also
                            // has colors still gets 3. Colors alone give 2, and neither gives 1.
                            if (data.isWeightScaleData()) 3 else if (data.hasColors()) 2 else 1
                        }
                        // An empty string misses this branch and gets -1, which shows the blank
                        // fallback view.
                        data is String && data.isNotEmpty() -> 4
                        else -> -1
                    }
                }
    )
