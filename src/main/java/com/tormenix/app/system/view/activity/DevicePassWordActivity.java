package com.tormenix.app.system.view.activity;

import android.content.Context;
import android.content.Intent;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

import base.BaseBindingActivity;

import contract.LockView;

import databinding.SystemDevicePasswordActivityBinding;

import settings.LockPresenter;
import settings.LockStorage;

/**
 * The device-lock settings screen, with a single switch. Every onResume asks LockPresenter to
 * refresh, and it reports back through showLockState, which sets the switch. This keeps the switch
 * in line with the stored state after the password setup screen returns. Turning the switch on
 * opens DevicePassWordSetActivity. Turning it off clears the lock at once.
 */
public class DevicePassWordActivity extends BaseBindingActivity<SystemDevicePasswordActivityBinding> implements LockView, XSwitchButton.OnCheckedChangeListener {
    LockPresenter lockStatus = new LockPresenter();
    LockStorage passwordStore = new LockStorage();

    public static Intent createIntent(Context context) {
        return new Intent(context, DevicePassWordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_device_password_activity;
    }


    @Override
    public void initContentView() {

        setBinding(SystemDevicePasswordActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void initTheme() {
        getTitleBar().setThemeColor(getThemeColor());
        getBinding().switchButton.setThemeColor(getThemeColor());
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.SystemViewController_password));
        getBinding().switchButton.setOnCheckedChangeListener(this);
        lockStatus.setView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs on each resume, not just once, so a setup screen that closed without
        // saving leaves the switch showing the stored state.
        lockStatus.refreshLockState();
    }

    @Override
    public void onCheckedChanged(XSwitchButton button, boolean checked) {
        if (checked) {
            // Turning the switch on does not enable the lock here. Enabling happens in
            // DevicePassWordSetActivity, and only after two matching entries.
            startActivity(new Intent(DevicePassWordActivity.this, DevicePassWordSetActivity.class));
        } else {
            // The lock helper is told first, then the enabled flag is set to false and the stored
            // password is cleared with null.
            getLockHelper().onLockDisabled();
            passwordStore.setLockEnabled(false);
            passwordStore.savePassword(null);

        }
    }

    @Override
    public void showLockState(boolean enable) {
        getBinding().switchButton.setChecked(enable);
    }
}
