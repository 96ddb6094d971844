/*
 * Shows a full-screen sequence of guide overlay pages, one MaskPageView per page, built from page
 * lists passed as intent extras. initData takes key_mask_datas as a single page, or else the first
 * and second page extras as two pages, and shows page 0. Each tap on the root view shows the next
 * non-null page, and when none is left the activity finishes with no transition animation.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torravel.foreign.base.ui.activity.BaseActivity;
import com.torravel.foreign.core.mvp.view.MaskCallback;
import com.torravel.foreign.main.model.MaskDataModel;
import com.torravel.foreign.main.widget.MaskPageView;
import com.dravanex.quataza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能/模块：引导页的蒙层界面
 */
public class MaskActivity extends BaseActivity implements View.OnClickListener, MaskCallback {
    @BindView(R.id.rootView)
    ViewGroup rootView;
    int currentPage;
    List<MaskDataModel> firstPageData;
    List<MaskDataModel> secondPageData;
    List<List<MaskDataModel>> maskDataLists;

    @Override
    protected int getLayoutId() {
        return R.layout.mask_activity;
    }

    private void showMaskPage(List<MaskDataModel> modelList) {
        // A null page returns before currentPage advances, so the tap loop in onClick is what
        // skips it.
        if (modelList == null) {
            return;
        }
        if (rootView.getChildCount() != 0) {
            rootView.removeAllViews();
        }
        //加载蒙版的逻辑
        MaskPageView maskPageView = new MaskPageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskPageView.setLayoutParams(layoutParams);
        maskPageView.setMaskData(modelList);
        rootView.addView(maskPageView, layoutParams);
        // Afterwards currentPage points to the next page: once initData shows page 0 it is 1, so
        // the first tap shows page 1.
        currentPage++;
    }

    @Override
    protected void initData() {
        //是否清理痕迹
        boolean needErasure = getIntent().getBooleanExtra("key_need_erasure", false);
        ArrayList<MaskDataModel> parcelableExtra = getIntent().getParcelableArrayListExtra("key_mask_datas");
        if (parcelableExtra == null) {
            maskDataLists = new ArrayList<>(2);
            firstPageData = getIntent().getParcelableArrayListExtra("key_first_page_data");
            secondPageData = getIntent().getParcelableArrayListExtra("key_second_page_data");
            maskDataLists.add(firstPageData);
            maskDataLists.add(secondPageData);
        } else {
            maskDataLists = new ArrayList<>();
            maskDataLists.add(parcelableExtra);
        }
        rootView.setOnClickListener(this);
        showMaskPage(maskDataLists.get(currentPage));
    }


    @Override
    public void onClick(View v) {
        if (maskDataLists == null || maskDataLists.size() == 0) {
            return;
        }

        // Skips null entries such as a missing second-page extra; with a single page, the first
        // tap finishes the activity.
        while (currentPage < maskDataLists.size() && maskDataLists.get(currentPage) == null) {
            currentPage++;
        }
        if (currentPage < maskDataLists.size()) {
            showMaskPage(maskDataLists.get(currentPage));
        } else {
            //关闭当前的activity
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
