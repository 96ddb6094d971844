/*
 * Shows a two-step setup guide before device binding, tints its step texts, images and button with
 * the theme color, and opens the binding screen when Next is tapped. The binding is inflated in
 * initView and read by the other hooks, so those hooks rely on initView having run first.
 */
package com.tormenix.app.main.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.measure.view.view.BindDeviceActivity;

import base.BaseBindingActivity;

import databinding.BindDeviceGuideActivityBinding;

import util.DensityUtils;

/**
 * Des:引导配网
 */
public class BindDeviceGuideActivity extends BaseBindingActivity<BindDeviceGuideActivityBinding> {

    @Override
    public void initData() {
        super.initData();
        getBinding().nextButton.setOnClickListener(this::onNextClicked);
    }

    @Override
    protected void applyTheme() {
        getBinding().firstStepText.setTextColor(getThemeColor());
        getBinding().batteryImage.setImageResource(R.drawable.put_bateries_on_image);
        getBinding().batteryImage.setBackgroundColor(getThemeColor());

        getBinding().secondStepText.setTextColor(getThemeColor());
        getBinding().lightImage.setBackgroundColor(getThemeColor());
        getBinding().lightImage.setImageResource(R.drawable.led_light_on_image);

        getBinding().nextButton.setText(getContext().getResources().getString(R.string.LoginAndRegister_next));
        // The last argument is 25 dp converted to pixels through DensityUtils, which keeps it the
        // same physical size across screen densities.
        getBinding().nextButton.setBgColor(getThemeColor(), Color.WHITE, DensityUtils.dp2px(25.0F));
    }

    @Override
    public void initView() {
        setBinding(BindDeviceGuideActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_device_guide_activity;
    }

    @Override
    protected void setupData() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.bind_device));
    }


    private void onNextClicked(View view) {
        openBindDevice();
    }

    public void openBindDevice() {
        Intent intent = BindDeviceActivity.Companion.createIntent(getContext(), true);
        // The guide is not finished here, so returning from the binding screen lands back on it.
        startActivity(intent);
    }
}
