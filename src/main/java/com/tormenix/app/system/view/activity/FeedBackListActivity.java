/*
 * Lists the user's past feedback. initView attaches a FeedBackPresenter, asks it to load the list
 * and sets up a RecyclerView, whose adapter receives the results through onFeedBackList. Tapping a
 * row opens FeedbackDetailActivity for that row's FeedBackModel.
 */
package com.tormenix.app.system.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormenix.app.R;
import com.tormenix.app.system.model.FeedBackModel;
import com.tormenix.app.user.view.activity.FeedbackDetailActivity;

import java.util.List;

import base.BaseBindingActivity;

import databinding.FeedBackListActivityBinding;

import util.DensityUtils;

import decoration.SpaceItemDecoration;

import feedback.FeedBackPresenter;

import contract.FeedBackView;

import settings.FeedBackAdapter;

public class FeedBackListActivity extends BaseBindingActivity<FeedBackListActivityBinding> implements FeedBackView {
    FeedBackPresenter presenter;
    FeedBackAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.feed_back_list_activity;
    }

    @Override
    protected void initView() {

        presenter = new FeedBackPresenter();
        presenter.attachView(this);
        // Passes null as the argument; results come back through onFeedBackList, which hands them
        // straight to the adapter.
        presenter.loadFeedBackList(null);

        this.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 8dp of spacing between rows, converted to pixels for the screen density.
        this.getBinding().recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(8.0F)));

        this.adapter = new FeedBackAdapter(this);
        this.getBinding().recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new listener.OnItemClickListener<FeedBackModel>() {
            @Override
            public void onItemClick(int position, FeedBackModel feedBackModel) {
                FeedBackListActivity.this.startActivity(FeedbackDetailActivity.Companion.newIntent(FeedBackListActivity.this, feedBackModel));
            }
        });
    }

    @Override
    public void initBinding() {
        setBinding(FeedBackListActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setTitle(getString(R.string.feedback_record)).setThemeColor(getThemeColor());
    }


    @Override
    public void onFeedBackList(List<FeedBackModel> list) {
        this.adapter.setData(list);
    }

    /**
     * Left empty because this screen only reads feedback and never sends any.
     */
    @Override
    public void onSendSuccess() {
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter that initView attached, before super tears the activity down.
        presenter.detachView();
        super.onDestroy();
    }
}
