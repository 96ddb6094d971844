/*
 * Hosts the trend screen, which switches one container between a weight chart child and a girth
 * chart child through two tabs. The active tab lives in chartType (0 weight, 1 girth), loaded from
 * preferences when the view is created. Each switch hides both children, then shows or lazily
 * creates the chosen one and re-tints the tab highlight. Theme-colour broadcasts, received between
 * onViewCreated and onDestroyView, re-tint the history icon and the tabs. The history icon checks
 * through the presenter that weight data exists before opening weight history.
 */
package trend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.tormenix.app.R
import com.tormenix.app.base.BaseMvpFragment
import com.tormenix.app.other.image.ImageUtils

import users.CurrentUserManager as AccountManager

import broadcast.LocalBroadcaster as LocalBroadcasts

import com.tormenix.app.base.PreferenceStore

import girth.GirthChartFragment
import solnovan.WeightChartFragment

import textstyle.TextStyler

import util.ViewUtils

import mvp.TrendView
import mvp.TrendPresenter

class TrendFragment : BaseMvpFragment<TrendPresenter, TrendView>(), TrendView {
    lateinit var weightTv: TextView
    lateinit var circumferenceTv: TextView
    lateinit var rightImage: ImageView
    lateinit var leftImage: ImageView
    private var weightFragment: WeightChartFragment? = null
    private var girthFragment: GirthChartFragment? = null
    /**
     * Defaults to the signed-in user's id, or 0 when nobody is signed in; createView always
     * overwrites it.
     */
    private var userId: Long = AccountManager.currentUser?.id ?: 0L
    private var isFriend = false

    //0-体重，1-围度
    private var chartType = 0
    /**
     * Tabs in chartType order (index 0 weight, 1 girth), so updateTabHighlight can match a tab to
     * the chart by its index.
     */
    private val timeLabels = ArrayList<TextView>()

    /**
     * Created once; createPresenter hands back this same instance, so openHistory reuses it.
     */
    private val presenter = TrendPresenter(this)


    override fun createView(context: Context, inflater: LayoutInflater): View {
        val arguments = this.arguments
        if (arguments != null) {
            // Arguments from newInstance win; a missing id key falls back to the current user, who
            // must be non-null here or the !! throws.
            this.userId = arguments.getLong("key_user_id", AccountManager.currentUser!!.id)
            this.isFriend = arguments.getBoolean("key_is_friend", false)
        } else {
            this.userId = AccountManager.currentUser!!.id
        }

        val view = inflater.inflate(R.layout.fragment_trend, null)
        // Loaded before showSelectedFragment so that the first child shown matches the saved tab.
        this.chartType = PreferenceStore.getInstance().getInt("main_page_type", 0, true)
        // Runs before the tab views are bound, which works because the switch touches only the
        // child fragments.
        this.showSelectedFragment()
        this.weightTv = view.findViewById<TextView>(R.id.weight_tv)
        this.circumferenceTv = view.findViewById<TextView>(R.id.circumference_tv)
        this.rightImage = view.findViewById<ImageView>(R.id.rightImage)
        this.leftImage = view.findViewById<ImageView>(R.id.leftImage)
        // Cleared first because createView can run again for a new view on the same fragment,
        // which would otherwise keep the old tabs.
        this.timeLabels.clear()
        this.timeLabels.add(this.weightTv)
        this.timeLabels.add(this.circumferenceTv)
        this.weightTv.setOnClickListener { onWeightTabClick(weightTv) }
        this.circumferenceTv.setOnClickListener { onCircumferenceTabClick(circumferenceTv) }
        this.setupRightImage(context)
        this.setupLeftImage(context)
        // Needs the filled tab list and the loaded chartType, so it comes last.
        this.updateTabHighlight()

        return view
    }

    override fun createPresenter(): TrendPresenter {
        return presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filter = IntentFilter()
        filter.addAction("action_themecolor")
        // Registered per view and removed in onDestroyView, so theme broadcasts only reach a live
        // view.
        LocalBroadcasts.getInstance(requireContext()).registerReceiver(receiver, filter)
    }

    override fun onDestroyView() {
        LocalBroadcasts.getInstance(requireContext()).unregisterReceiver(receiver)
        super.onDestroyView()
    }

    fun showWeightRange(index: Int) {
        // Forces the weight chart visible before passing the range index; weightFragment stays
        // null only if no activity was attached.
        this.chartType = 0
        this.showSelectedFragment()
        weightFragment?.showRange(index)
    }

    /** The weight chart on the index the measure tab names (MainActivity's broadcast_show_chart). */
    fun showChart(resId: Int) {
        // Going through the tab handler also refreshes the highlight before the chart index is
        // picked.
        onWeightTabClick(null)
        weightFragment?.selectIndexType(resId)
    }

    // Redraws the themed icons and tabs when the theme colour changes
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "action_themecolor") {
                onThemeChanged()
            }
        }
    }

    /**
     * Only the history icon and tabs are re-tinted; the back icon keeps the colour it got in
     * createView.
     */
    fun onThemeChanged() {
        this.setupRightImage(requireContext())
        this.updateTabHighlight()
    }

    /**
     * Hides each child that already exists, so that once showSelectedFragment shows one, only the
     * chosen chart is visible.
     */
    private fun attachFragments(transaction: FragmentTransaction) {
        if (weightFragment != null) {
            transaction.hide(weightFragment!!)
        }
        if (girthFragment != null) {
            transaction.hide(girthFragment!!)
        }
    }


    private fun onWeightTabClick(view: View?) {
        // chartType must be set first, since both following calls read it.
        this.chartType = 0
        this.showSelectedFragment()
        this.updateTabHighlight()
    }

    private fun onCircumferenceTabClick(view: View?) {
        this.chartType = 1
        this.showSelectedFragment()
        this.updateTabHighlight()
    }

    private fun setupLeftImage(context: Context) {
        // Friend views get a theme-tinted back arrow that finishes the host activity; otherwise
        // the slot is removed from the layout.
        if (this.isFriend) {
            this.leftImage.visibility = View.VISIBLE
            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.title_bar_logo_back_gray)
            ViewUtils.setImageBitmap(this.leftImage, ImageUtils.replaceColorPix(getThemeColor(), bitmap))
            this.leftImage.setOnClickListener(View.OnClickListener { view: View? -> this.activity?.finish() })
        } else {
            this.leftImage.visibility = View.GONE
        }
    }

    private fun setupRightImage(context: Context) {
        // The icon is decoded and recoloured afresh on each call, and its click listener is bound
        // again each time.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.chart_switch_history_image)
        ViewUtils.setImageBitmap(this.rightImage, ImageUtils.replaceColorPix(getThemeColor(), bitmap))
        this.rightImage.setOnClickListener(View.OnClickListener { view: View? -> this.openHistory(context) })
    }

    private fun showSelectedFragment() {
        // Without an activity the switch is skipped, but chartType keeps the new value, so the
        // next call shows it.
        if (this.getActivity() == null) {
            return
        }
        val manager = this.childFragmentManager
        val fragmentTransaction = manager.beginTransaction()
        this.attachFragments(fragmentTransaction)

        when (this.chartType) {
            0 -> {
                // The null check short-circuits; an existing child is shown, and since show
                // returns the transaction, add runs only for a missing child. E.g. first weight
                // tap: weightFragment is null, so a new WeightChartFragment is added with tag
                // "WeightFragment".
                if (weightFragment == null || fragmentTransaction.show(weightFragment!!) == null) {
                    this.weightFragment = WeightChartFragment.newInstance(isFriend, userId)
                    fragmentTransaction.add(R.id.trend_container, this.weightFragment!!, "WeightFragment")
                }
            }

            1 -> {
                if (this.girthFragment == null || fragmentTransaction.show(this.girthFragment!!) == null) {
                    this.girthFragment = GirthChartFragment.newInstance(this.isFriend, this.userId)
                    fragmentTransaction.add(R.id.trend_container, this.girthFragment!!, "GirthChartFragment")
                }
            }
        }
        // commit schedules the change rather than applying it at once.
        fragmentTransaction.commit()
    }


    private fun updateTabHighlight() {
        // One tinted drawable is built per call and set only on the selected tab.
        val drawable = BitmapDrawable(requireContext().resources, TextStyler.tintBitmap(requireContext(), getThemeColor(), R.drawable.chart_cur_date))
        for (index in timeLabels.indices) {
            // Example: chartType 1 clears the weight tab's drawable and turns its text black,
            // while the girth tab gets the underline below its text and theme-coloured text.
            if (index != this.chartType) {
                timeLabels[index].setCompoundDrawablesRelative(null, null, null, null)
                ViewUtils.setTextColor(timeLabels[index], Color.BLACK)
                continue
            }
            timeLabels[index].setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
            ViewUtils.setTextColor(timeLabels[index], getThemeColor())
        }
    }

    private fun openHistory(context: Context) {
        // Weight history needs data first: the main user on their own data is checked with
        // hasOwnWeightData, anyone else with hasWeightData, and without data a toast shows
        // instead. Girth history opens with no check.
        if (this.chartType == 0) {
            if (AccountManager.isMainUser(AccountManager.currentUser) && !this.isFriend
            ) {
                if (!this.createPresenter().hasOwnWeightData(this.userId)) {
                    Toast.makeText(context, context.getString(R.string.no_data_for_now), Toast.LENGTH_SHORT).show()
                    return
                }
            } else if (!this.createPresenter().hasWeightData(this.userId)) {
                Toast.makeText(context, context.getString(R.string.no_data_for_now), Toast.LENGTH_SHORT).show()
                return
            }
            this.weightFragment?.openHistory()
        } else {
            this.girthFragment?.openHistory()
        }
    }

    companion object {
        /**
         * Stores the same keys that createView reads back.
         */
        fun newInstance(isFriend: Boolean, userId: Long): TrendFragment {
            val args = Bundle()
            val fragment = TrendFragment()
            args.putBoolean("key_is_friend", isFriend)
            args.putLong("key_user_id", userId)
            fragment.arguments = args
            return fragment
        }
    }
}
