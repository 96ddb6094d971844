/*
 * Collects a user name for a remote family request and passes it to AddRemoteFamilyPresenter, then
 * shows a confirmation dialog whose button closes the screen. initView attaches the presenter and
 * fills in the texts, and initData wires the confirm button to submitRemoteFamilyRequest. The
 * presenter callback onRequestSent shows the dialog that the latest submit call stored in the
 * shared dialog field.
 */
package com.tormenix.app.user.view.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tormenix.app.R;

import analytics.EventTracker;

import base.BaseBindingActivity;

import contract.AddRemoteFamilyView;

import binding.UserRemoteFamilyActivityBinding;

import dialog.BaseDialog;
import dialog.TipDialog;

import presenter.AddRemoteFamilyPresenter;

import style.Style;

import text.StringUtils;

import toast.ToastUtils;

import drawable.DrawableUtils;

public class AddRemoteFamilyActivity extends BaseBindingActivity<UserRemoteFamilyActivityBinding> implements AddRemoteFamilyView {

    /**
     * Built anew on every submit attempt, including attempts rejected for an empty name. It is
     * null until the first attempt, so onRequestSent relies on a submit having run before it.
     */
    Dialog dialog;
    Style defaultStyle = Style.DEFAULT;
    /**
     * Attached to this view in initView, before initData sets any click handler that could use it.
     */
    AddRemoteFamilyPresenter presenter = new AddRemoteFamilyPresenter();


    @Override
    protected void applyThemeColor() {
        getTitleBar().setThemeColor(getThemeColor());
        getBinding().confirmBtn.setBackground(DrawableUtils.createBackground(getThemeColor()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_remote_family_activity;
    }

    @Override
    public void initViewBinding() {
        setBinding(UserRemoteFamilyActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void initView() {
        presenter.attachView(this);

        getTitleBar().setTitle(getContext().getResources().getString(R.string.MyViewController_addRemoteFamily));
        // Logged each time the view is initialized, not when a request is actually sent.
        EventTracker.logEvent(this, "send_friend_request");
        TextView add_user_remote_infoTv = findViewById(R.id.add_user_remote_infoTv);
        add_user_remote_infoTv.setText(StringUtils.getStringWithAppName(this, R.string.AddNewUserViewController_text3, R.string.app_name));
        getBinding().addUserRemoteEt.setHint(StringUtils.getStringWithAppName(this, R.string.AddNewUserViewController_text1, R.string.app_name));
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().confirmBtn.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onSubmitClick(View v) {
        submitRemoteFamilyRequest();
    }

    @Override
    public void onRequestSent() {
        dialog.show();
    }

    public void submitRemoteFamilyRequest() {
        String userName = getBinding().addUserRemoteEt.getText().toString();
        dialog = new TipDialog.Builder()
                .setGravity(Gravity.CENTER)
                .setMessage(String.format(getResources().getString(R.string.approve_your_request), userName))
                .setConfirmText(getResources().getString(R.string.sure))
                .setContext(this)
                .setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int doWhat) {
                        AddRemoteFamilyActivity.this.finish();
                    }
                }).build();

        // With both cancel paths turned off, the confirm button is the only way to dismiss the
        // dialog, and that button always finishes the activity.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The dialog is already built at this point. An empty name instead shows the same
        // app-named hint as a toast and returns without calling the presenter.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showToast(getContext(), StringUtils.getStringWithAppName(this, R.string.AddNewUserViewController_text1, R.string.app_name));
            return;
        }
        presenter.sendFriendRequest(userName);
    }
}
