/*
 * Lets the user pick one sound for the weight category given by the "extra_title" index. That
 * index selects the title through the presenter, is passed to the adapter, and chooses which
 * preference key a tap writes. A tap saves the position under that key, plays the voice for the
 * key, and then moves the single checkmark to the tapped row.
 */
package com.torravel.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torravel.foreign.base.view.activity.BaseActivity
import com.torravel.foreign.domain.data.prefs.SpHelper
import com.torravel.foreign.module.presenter.sound.MeasureSoundChoicePresenter
import com.torravel.foreign.module.view.sound.MeasureSoundChoiceView
import com.torravel.foreign.system.model.MeasureSoundModel
import com.torravel.foreign.system.model.VoiceDataModel
import com.torravel.foreign.system.view.adapter.SoundAdapter
import com.torravel.foreign.system.view.adapter.decoration.SoundDividerDecoration
import com.torravel.foreign.util.display.DensityUtils
import com.dravanex.quataza.R
import org.jetbrains.anko.backgroundColor

/**
 * 描述:多声音选择
 */
class MeasureSoundChoiceActivity : BaseActivity(),MeasureSoundChoiceView{

    private lateinit var mAdapter : SoundAdapter
    private val presenter : MeasureSoundChoicePresenter by lazy{ MeasureSoundChoicePresenter(this)}
    /**
     * The editor's commit() is used in the handler, so the value is written before playVoice is
     * handed the same key.
     */
    private val mSpHelper by lazy { SpHelper.getInstance() }


    override fun setupViews() {
        // A missing extra defaults to 0, which behaves as the weight-gain category.
        val titleIndex =  intent.getIntExtra("extra_title",0)
        getTitleBar()?.apply {
            backgroundColor = Color.WHITE
            setTitle(presenter.getTitle(titleIndex))
        }
        // Unlike the category list, this adapter also receives titleIndex.
        mAdapter = SoundAdapter(this,ArrayList<MeasureSoundModel>(),titleIndex)
        mAdapter.setOnItemClickListener(object : SoundAdapter.OnItemClickListener {
            override fun onItemClick(model: MeasureSoundModel, position: Int) {

                // the last entry is stored as -1
                val value = if(position != mAdapter.getData().size - 1) position else -1
                // For example, with five sounds, tapping position 2 stores 2 and tapping position
                // 4 stores -1. Any titleIndex outside 0..2 skips saving and playback, but the
                // checkmark still moves.
                when(titleIndex){
                    0 ->{ mSpHelper.editor.putInt("type_weight_gain",value).commit()
                        VoiceDataModel.playVoice(context,"type_weight_gain")
                    }

                    1 ->{
                        mSpHelper.editor.putInt("type_weight_loss",value).commit()
                        VoiceDataModel.playVoice(context,"type_weight_loss")
                    }
                    2 ->{
                        mSpHelper.editor.putInt("type_weight_smooth",value).commit()
                        VoiceDataModel.playVoice(context,"type_weight_smooth")
                    }
                }

                // Every item is rewritten so exactly one is checked, the tapped position, even
                // when -1 is what was saved.
                for((index,item) in mAdapter.getData().withIndex()){
                    item.isCheck = index == position
                }
                // A full refresh is used because both the old and the new checked rows change.
                mAdapter.notifyDataSetChanged()
            }
        })

        findViewById<RecyclerView>(R.id.sound_choice_rv).apply {
            layoutManager = LinearLayoutManager(this@MeasureSoundChoiceActivity)
            adapter = mAdapter
            addItemDecoration(SoundDividerDecoration(resources.getDrawable(R.drawable.shape_divider),
                    DensityUtils.dp2px(25f),0))
        }
        // This runs after mAdapter is assigned, because showSoundList writes into it.
        presenter.loadSounds()

    }



    override fun getLayoutId(): Int = R.layout.activity_measure_sound_choice

    override fun getViewContext(): Context {
        return this
    }

    override fun showSoundList(arrayList: ArrayList<MeasureSoundModel>) {
        mAdapter.setData(arrayList)
    }

    companion object {
         /**
          * The index is stored under "extra_title", the same key setupViews reads back.
          */
         fun newIntent(context: Context,titleIndex : Int):Intent = Intent(context,MeasureSoundChoiceActivity::class.java).putExtra("extra_title",titleIndex)
    }
}
