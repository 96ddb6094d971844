/*
 * Shows a list of sounds for one of three weight outcomes and saves the user's choice, with the
 * outcome picked by the int extra that newIntent writes. initViews sets the title, builds the
 * adapter and list, and then asks the presenter to load data, which comes back through
 * showSoundList into the adapter. Tapping a row saves its position under the outcome's key, plays
 * the sound and moves the check mark to that row. mAdapter must be set before showSoundList runs.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.system.model.MeasureSoundModel
import com.tormenix.app.system.model.VoiceDataModel
import base.BaseBindingActivity
import databinding.ActivityMeasureSoundChoiceBinding
import viewmodel.MeasureSoundViewModel
import util.DensityUtils
import presenter.MeasureSoundChoicePresenter
import contract.MeasureSoundView
import decoration.DividerDecoration
import util.ViewUtils
import adapter.MeasureSoundAdapter
import java.util.ArrayList

class MeasureSoundChoiceActivity : BaseBindingActivity<ActivityMeasureSoundChoiceBinding>() , MeasureSoundView {

    private val presenter by lazy { MeasureSoundChoicePresenter(this) }
    private val viewModel by lazy { MeasureSoundViewModel.create() }
    /**
     * Assigned only in initViews, so showSoundList before initViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MeasureSoundAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_measure_sound_choice
    }

    override fun inflateBinding() {
        val viewBinding = ActivityMeasureSoundChoiceBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        binding = viewBinding
    }

    override fun showSoundList(arrayList: ArrayList<MeasureSoundModel>) {
        mAdapter.updateList(arrayList)
    }

    override val context: Context get() {
        return this
    }

    override fun initViews() {
        // A missing extra gives 0, so the screen then uses the weight gain key.
        val type = intent.getIntExtra("extra_title",0)
        //设置标题
        titleBar?.let {
            ViewUtils.setTitleBarHeight(it, -1)
            it.setTitle(presenter.getTitle(type))
        }
        //初始化数据
        mAdapter = MeasureSoundAdapter(this, ArrayList(),type)
        mAdapter.setOnItemClickListener(object: MeasureSoundAdapter.OnItemClickListener{
            override fun onItemClick(model: MeasureSoundModel, position: Int) {
                // the last entry stores -1
                val pos = if(position != mAdapter.data.size - 1) position else -1
                // Any type outside 0 to 2 saves nothing and plays nothing, but still moves the
                // check mark.
                when(type){
                    0 -> {
                        // commit writes at once, so the value is stored before playVoice gets the
                        // same key.
                        viewModel.editor.putInt("type_weight_gain",pos).commit()
                        VoiceDataModel.playVoice(context, "type_weight_gain")
                    }
                    1 -> {
                        viewModel.editor.putInt("type_weight_loss",pos).commit()
                        VoiceDataModel.playVoice(context, "type_weight_loss")
                    }
                    2 -> {
                        viewModel.editor.putInt("type_weight_smooth",pos).commit()
                        VoiceDataModel.playVoice(context, "type_weight_smooth")
                    }
                }
                // This uses the raw position, not pos, so the last row still shows as checked.
                for((index, obj) in mAdapter.data.withIndex()){
                    obj.check = index == position
                }
                mAdapter.notifyDataSetChanged()
            }

        })
        findViewById<RecyclerView>(R.id.sound_choice_rv).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
            //分割线
            it.addItemDecoration(DividerDecoration(it.resources.getDrawable(R.drawable.shape_divider), DensityUtils.dp2px(25f),0))
        }

        // Runs after the adapter is attached, so loaded data has a list to fill.
        presenter.loadData()
    }

    companion object{
        /**
         * titleIndex is the value that initViews reads back as type.
         */
        fun newIntent(context: Context, titleIndex: Int): Intent {
            return Intent(context, MeasureSoundChoiceActivity::class.java).putExtra("extra_title",titleIndex)
        }
    }
}
