/*
 * Shows one or two full-screen overlay pages from data passed in the intent, moving to the next
 * page on each tap and closing after the last. Either a single list arrives under key_mask_datas,
 * or two lists arrive under the first-page and second-page keys. pageIndex is shared by addPage
 * and onClick and names the next page to show.
 */
package com.tormenix.app.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.tormenix.app.R;
import com.tormenix.app.main.model.MaskDataModel;

import java.util.ArrayList;
import java.util.List;

import base.BaseBindingActivity;

import databinding.MaskActivityBinding;

import app.agreement.MaskOverlayView;

public class MaskActivity extends BaseBindingActivity<MaskActivityBinding> implements View.OnClickListener {

    List<MaskDataModel> firstPageData;
    List<MaskDataModel> secondPageData;
    List<List<MaskDataModel>> pages;
    int pageIndex;
    boolean needErasure;


    /**
     * 加载蒙版页面
     *
     */
    private void addPage(List<MaskDataModel> maskList) {
        // A null list adds nothing and leaves pageIndex unchanged, so the skip loop in onClick
        // steps past it.
        if (maskList != null) {
            //先移除当前view
            if (getBinding().maskContainer.getChildCount() != 0) {
                // Clearing first keeps at most one overlay in the container at a time.
                getBinding().maskContainer.removeAllViews();
            }
            MaskOverlayView maskOverlayView = new MaskOverlayView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            maskOverlayView.setLayoutParams(layoutParams);
            maskOverlayView.setMaskList(maskList);
            //往现有布局添加蒙版页面
            getBinding().maskContainer.addView(maskOverlayView, layoutParams);
            // Advanced here when a page is added (onClick also skips missing pages). It then points
            // at the next page to show.
            pageIndex++;
        }
    }

    @Override
    public void initView() {
        setBinding(MaskActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mask_activity;
    }

    @Override
    protected void setupData() {
        needErasure = getIntent().getBooleanExtra("key_need_erasure", false);
        ArrayList<MaskDataModel> maskList = getIntent().getParcelableArrayListExtra("key_mask_datas");
        // When no single list is passed, both page lists are read. Either one may be null, and it
        // is then kept as a null entry that onClick skips.
        if (maskList == null) {
            pages = new ArrayList<>(2);
            firstPageData = getIntent().getParcelableArrayListExtra("key_first_page_data");
            secondPageData = getIntent().getParcelableArrayListExtra("key_second_page_data");
            pages.add(firstPageData);
            pages.add(secondPageData);
        } else {
            pages = new ArrayList<>();
            pages.add(maskList);
        }
        getBinding().maskContainer.setOnClickListener(this);
        // With a null first page this shows nothing, and the first tap then moves to page 1.
        addPage(pages.get(pageIndex));
    }

    @Override
    public void onClick(View v) {
        if (pages == null || pages.size() == 0) return;
        // pageIndex is the next page to show; missing pages are skipped. With two pages, the first
        // tap shows page 1 and the second tap finishes.
        while (pageIndex < pages.size() && pages.get(pageIndex) == null) pageIndex++;
        if (pageIndex < pages.size()) {
            addPage(pages.get(pageIndex));
        } else {
            finish();
            // Passing 0 for both animations removes the exit transition.
            overridePendingTransition(0, 0);
        }
    }
}
