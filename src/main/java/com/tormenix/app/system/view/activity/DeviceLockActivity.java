package com.tormenix.app.system.view.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.lookpwdview.LockPwdView;

import dialog.BaseDialog;
import dialog.ConfirmDialog;

import base.BaseBindingActivity;

import broadcast.LocalBroadcaster;

import cache.CacheStore;

import databinding.DeviceLockActivityBinding;

import lock.LockManager;

import com.tormenix.app.base.PreferenceStore;

import toast.ToastUtils;

/**
 * The full-screen lock that asks for the device password. The back key is consumed, so the screen
 * cannot be dismissed with it. onPasswordInput compares each entry from LockPwdView with the
 * "lock_pwd" preference. A match closes the screen and tells LockManager to unlock. The logout
 * option, after the user confirms, removes the cached user list and sends the local
 * "kit_new_action_user_logout" broadcast.
 */
public class DeviceLockActivity extends BaseBindingActivity<DeviceLockActivityBinding> implements LockPwdView.OnLockPwdListener {
    PreferenceStore prefs = PreferenceStore.getInstance();

    LockManager lockManager = new LockManager(this);

    @Override
    protected int getLayoutId() {
        return R.layout.device_lock_activity;
    }

    @Override
    public void initContentView() {
        setBinding(DeviceLockActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void initTheme() {
        getBinding().lockPwdView.applyThemeColor(getThemeColor());
    }


    @Override
    protected void initView() {
        getBinding().lockPwdView.setLockPwdListener(this);
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true marks the key as handled, so the default back behaviour never runs; all
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    public void onPasswordInput(String pwd) {
        String oldPwd = prefs.getString("lock_pwd", null);
        // A wrong entry is rejected only when a password is stored. If "lock_pwd" is absent, any
        // input unlocks.
        if (oldPwd != null && !pwd.equals(oldPwd)) {
            ToastUtils.show(this, getResources().getString(R.string.DevicePassword_passwordWrong));
        } else {
            finish();
            lockManager.unlock();
        }
    }

    @Override
    public boolean showLogout() {
        return true;
    }

    @Override
    public void onLogout() {
        new ConfirmDialog.Builder()
                .setMessage(getResources().getString(R.string.MyViewController_doLogOut))
                .setOnConfirmListener(new BaseDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The cached user list is removed before the logout broadcast is sent.
                        CacheStore.getInstance(DeviceLockActivity.this.getContext()).remove("key_cache_user_list");

                        LocalBroadcaster.getInstance(DeviceLockActivity.this.getContext()).sendBroadcast(new Intent("kit_new_action_user_logout"));
                    }
                })
                .setActivity(this)
                .build()
                .show();
    }

}
