/*
 * Shows one page of a tip pager. newInstance stores a MelveDorPagerData in the Fragment arguments
 * under "extra_pager_data", and onCreateView reads it back to fill the title, content and image of
 * the inflated layout. Keeping the data in arguments lets the page keep its data when the system
 * recreates the fragment.
 */
package melvedor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.tormenix.app.R

class MelveDorFragment: Fragment() {
    companion object {
        fun newInstance(pagerData: MelveDorPagerData): MelveDorFragment {
            val fragment = MelveDorFragment()
            val args = Bundle().apply {
                putSerializable("extra_pager_data", pagerData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.pager_activity_measure_tip, container, false)

        // If the argument is missing or of another type, the safe cast gives null and the layout
        // is returned unfilled.
        val tipData = arguments?.getSerializable("extra_pager_data") as? MelveDorPagerData
        if (tipData != null) {
            contentView.findViewById<TextView>(R.id.titleTv).setText(tipData.titleResId)
            contentView.findViewById<TextView>(R.id.contentTv).setText(tipData.contentResId)
            contentView.findViewById<ImageView>(R.id.tipIv).setImageDrawable(ResourcesCompat.getDrawable(contentView.context.resources, tipData.imageResId, null))
        }
        return contentView
    }
}
