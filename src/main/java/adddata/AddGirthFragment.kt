package adddata

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.lorvetor.GirthPresenter
import app.lorvetor.GirthView
import com.tormenix.app.R
import com.tormenix.app.base.BaseFragment
import settings.UnitSettings
import toast.ToastUtils

/**
 * The girth page of AddDataActivity: the user types the girths measured by hand (any of neck,
 * shoulder, chest, waist, abdomen, hip, left/right arm, thigh and calf, in cm or inches as the
 * unit setting says) and saves them as one girth record ([GirthPresenter.saveGirth]); the page
 * closes once it is saved. Parts left empty are not measured.
 */
class AddGirthFragment : BaseFragment<GirthPresenter, GirthView>() {

    /** What the presenter talks to: the fragment's context, and closing the page once saved. */
    private val girthView = object : GirthView {
        override val context: Context
            get() = this@AddGirthFragment.context

        override fun onGirthSaved() {
            activity?.finish()
        }
    }

    private val presenter by lazy { GirthPresenter(girthView) }

    private val fields = ArrayList<EditText>()

    override fun createPresenter(): GirthPresenter = presenter

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val pad = (context.resources.displayMetrics.density * 16).toInt()
        val unit = if (UnitSettings.isMetric()) "cm" else "inch"
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(pad, pad, pad, pad)
        fields.clear()
        for (label in partNames(context)) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            val name = TextView(context)
            name.text = label
            row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val field = EditText(context)
            field.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            field.hint = unit
            row.addView(field, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            fields.add(field)
            list.addView(row)
        }
        val save = Button(context)
        save.setText(R.string.girth_input_save)
        save.setOnClickListener { save() }
        list.addView(save)
        val scroll = ScrollView(context)
        scroll.addView(list)
        return scroll
    }

    private fun save() {
        val values = Array(fields.size) { i ->
            fields[i].text.toString().trim().replace(',', '.').toFloatOrNull()?.takeIf { it > 0f } ?: 0f
        }
        if (values.all { it == 0f }) {
            ToastUtils.show(context, getString(R.string.girth_input_empty))
            return
        }
        createPresenter().saveGirth(values)
    }

    /** The parts in GirthFactory's order: 0 neck ... 11 right calf. */
    private fun partNames(context: Context): List<String> {
        fun s(id: Int) = context.getString(id)
        fun left(id: Int) = context.getString(R.string.girth_part_left, s(id))
        fun right(id: Int) = context.getString(R.string.girth_part_right, s(id))
        return listOf(
            s(R.string.girth_part_neck),
            s(R.string.girth_part_shoulder),
            s(R.string.girth_part_chest),
            s(R.string.girth_part_waist),
            s(R.string.girth_part_abdomen),
            s(R.string.girth_part_hip),
            left(R.string.girth_part_bicep),
            right(R.string.girth_part_bicep),
            left(R.string.girth_part_thigh),
            right(R.string.girth_part_thigh),
            left(R.string.girth_part_calf),
            right(R.string.girth_part_calf)
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): AddGirthFragment = AddGirthFragment()
    }
}
