/*
 * Lists sound categories and opens MeasureSoundChoiceActivity for the tapped one. setupViews
 * builds an empty adapter, wires the click listener and the RecyclerView, and then asks the
 * presenter to load. The presenter hands results back through showSoundList, which replaces the
 * adapter's data. Because showSoundList dereferences mAdapter, the adapter must be assigned before
 * loadSounds runs.
 */
package com.torravel.foreign.system.view.activity

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torravel.foreign.base.view.activity.BaseActivity
import com.torravel.foreign.module.presenter.sound.MeasureSoundPresenter
import com.torravel.foreign.module.view.sound.MeasureSoundView
import com.torravel.foreign.system.model.MeasureSoundModel
import com.torravel.foreign.system.view.adapter.SoundAdapter
import com.torravel.foreign.system.view.adapter.decoration.SoundDividerDecoration
import com.torravel.foreign.util.display.DensityUtils
import com.dravanex.quataza.R
import org.jetbrains.anko.backgroundColor

/**
 * 描述:声音设置页面
 */
class MeasureSoundActivity : BaseActivity(), MeasureSoundView {

    /**
     * Reading this before setupViews assigns it throws UninitializedPropertyAccessException, for
     * example if showSoundList arrives early.
     */
    private lateinit var mAdapter: SoundAdapter
    private val presenter: MeasureSoundPresenter by lazy{ MeasureSoundPresenter(this) }

    override fun showSoundList(list: ArrayList<MeasureSoundModel>) {
        mAdapter.setData(list)
    }

    override fun setupViews() {
        getTitleBar()?.apply {
            backgroundColor = Color.WHITE
            setTitle(getString(R.string.measure_voice))
        }

        mAdapter = SoundAdapter(this, ArrayList())
        mAdapter.setOnItemClickListener(object : SoundAdapter.OnItemClickListener {
            override fun onItemClick(model: MeasureSoundModel, position: Int) {
                // The row position becomes the choice screen's titleIndex, where 0, 1 and 2 select
                // the gain, loss and smooth preference keys. This list's order must therefore
                // match that mapping.
                startActivity(MeasureSoundChoiceActivity.newIntent(this@MeasureSoundActivity, position))
            }
        })
        findViewById<RecyclerView>(R.id.sound_rv).apply {
            layoutManager = LinearLayoutManager(this@MeasureSoundActivity)
            adapter = mAdapter
            addItemDecoration(SoundDividerDecoration(resources.getDrawable(R.drawable.shape_divider),
                    DensityUtils.dp2px(25f),0))
        }
        // This is called last so that mAdapter and the RecyclerView already exist when
        // showSoundList delivers the list.
        presenter.loadSounds()
    }

    override fun getViewContext(): Context{
        return this
    }

    override fun getLayoutId(): Int = R.layout.activity_measure_sound

    companion object
}
