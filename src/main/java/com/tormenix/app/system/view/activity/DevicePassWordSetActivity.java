/*
 * A two-step password setup screen. The first entry is kept in firstInput, and the second must
 * match it. A match saves the password, enables the lock, tells the lock helper and closes the
 * screen. A mismatch discards both entries. Each time initView runs, the "device_lock" event is
 * logged.
 */
package com.tormenix.app.system.view.activity;

import android.widget.Toast;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.lookpwdview.LockPwdView;

import base.BaseBindingActivity;

import databinding.SystemDevicePasswordSetActivityBinding;

import settings.LockStorage;

import analytics.EventTracker;

public class DevicePassWordSetActivity extends BaseBindingActivity<SystemDevicePasswordSetActivityBinding> implements LockPwdView.OnLockPwdListener {

    /**
     * This is null while waiting for the first entry, and holds that entry while waiting for the
     * confirmation.
     */
    private String firstInput;

    LockStorage passwordStore = new LockStorage();


    @Override
    protected int getLayoutId() {
        return R.layout.system_device_password_set_activity;
    }

    @Override
    public void initContentView() {
        setBinding(SystemDevicePasswordSetActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void initTheme() {
        getTitleBar().setThemeColor(getThemeColor());
        getBinding().lockPwdView.applyThemeColor(getThemeColor());
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.SystemViewController_password));
        getBinding().lockPwdView.setLockPwdListener(this);
        EventTracker.logEvent(this, "device_lock");
    }

    @Override
    public void onPasswordInput(String pwd) {
        // For example, entering 1234 and then 1243 is a mismatch: firstInput is reset, and the
        // next entry counts as a new first entry. Entering 1234 and then 1234 saves it.
        if (firstInput == null) {
            firstInput = pwd;
            getBinding().lockPwdView.setBottomText("");
            getBinding().lockPwdView.setTopText(getResources().getString(R.string.DevicePassword_inputPasswordAgain));
        } else if (firstInput.equals(pwd)) {
            Toast.makeText(this, getResources().getString(R.string.set_pwd_success), Toast.LENGTH_SHORT).show();
            // The enabled flag and the password are saved before the lock helper is notified and
            // before the screen finishes.
            passwordStore.setLockEnabled(true);
            passwordStore.savePassword(pwd);
            getLockHelper().onLockEnabled();
            finish();
        } else {
            firstInput = null;
            getBinding().lockPwdView.setTopText(getResources().getString(R.string.DevicePassword_inputPasswordAgain));
            getBinding().lockPwdView.setBottomText(getResources().getString(R.string.DevicePassword_passwordNotMatch));
        }


    }

    @Override
    public boolean showLogout() {
        // Returning false turns off the logout option on this screen, so onLogout has no body.
        return false;
    }

    @Override
    public void onLogout() {

    }
}
