/*
 * Lists the measurement sounds and opens a choice screen for the one the user taps. initView
 * creates the adapter with an empty list and wires its click listener. It then attaches the
 * adapter to the list with a drawable divider and asks the presenter to load. Loaded sounds come
 * back through showSounds, which replaces the adapter's list. initData colors the title bar white,
 * sets the title text and tints it with themeColor.
 */
package com.tormenix.app.system.view.activity

import adapters.SoundAdapter
import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingActivity
import bindings.MeasureSoundBinding
import com.tormenix.app.R
import com.tormenix.app.system.model.MeasureSoundModel
import decoration.DividerDecoration as DrawableDivider
import presenters.MeasureSoundPresenter
import util.DensityUtils
import sound.MeasureSoundView
import util.ViewUtils

class MeasureSoundActivity : BaseBindingActivity<MeasureSoundBinding>(), MeasureSoundView {

    private val presenter: MeasureSoundPresenter by lazy { MeasureSoundPresenter(this) }
    private lateinit var mAdapter: SoundAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_measure_sound
    }

    override fun initViewBinding() {
        val viewBinding = MeasureSoundBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        binding = viewBinding
    }

    override fun initView() {
        // mAdapter has to exist before presenter.load below, because showSounds writes into it and
        // the lateinit field would throw if it were unset.
        mAdapter = SoundAdapter(this, ArrayList())
        mAdapter.setOnItemClickListener(object : SoundAdapter.OnItemClickListener {
            override fun onItemClick(model: MeasureSoundModel, position: Int) {
                // Only the tapped row's position goes to the choice screen. The model itself is
                // not passed on.
                startActivity(MeasureSoundChoiceActivity.newIntent(this@MeasureSoundActivity, position))
            }
        })

        val soundRv = findViewById<RecyclerView>(R.id.sound_rv)
        soundRv.layoutManager = LinearLayoutManager(this)
        soundRv.adapter = mAdapter
        soundRv.addItemDecoration(DrawableDivider(
                soundRv.resources.getDrawable(R.drawable.shape_divider),
                DensityUtils.dp2px(25f), 0
        ))

        // Called last, so the adapter and list are fully set up before any results arrive.
        presenter.load()
    }

    override fun showSounds(list: ArrayList<MeasureSoundModel>) {
        mAdapter.updateList(list)
    }

    override val context: Context get() {
        return this
    }

    override fun initData() {
        titleBar?.apply {
            ViewUtils.setTitleBarColor(this, Color.WHITE)
            setTitle(getString(R.string.measure_voice))
            setTitleColor(themeColor)
        }
    }

    companion object
}
