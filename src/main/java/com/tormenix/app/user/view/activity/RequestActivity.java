/*
 * Shows a small request screen with a message text and two buttons, built from string extras of
 * the launching intent. initArgs copies the extras into fields, builds a MessageModel from path,
 * host and id, fills the text and attaches the presenter. Look routes by the type extra:
 * measurement opens that view for the current user and brings up the main screen, and wifi_api
 * sends a local broadcast chosen by code. message opens the system message list, and anything
 * else, null included, tries the message's own detail view first. Both buttons are disabled when
 * pressed and enabled again in onResume.
 */
package com.tormenix.app.user.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.model.MessageModel;

import base.BaseBindingActivity;

import databinding.ActivityRequestBinding;

import util.DensityUtils;

import presenter.RequestPresenter;

import users.CurrentUserManager;

import contract.RequestView;

import navigation.MeasureNavigator;

import broadcast.LocalBroadcaster;

import logging.AppLog;

public class RequestActivity extends BaseBindingActivity<ActivityRequestBinding> implements RequestView {
    RequestPresenter presenter = new RequestPresenter();
    String data;
    String host;
    String path;
    MessageModel message;
    String type;
    String code;
    long messageId;

    private void onLookClick(View view) {
        onLookAction();
    }

    private void onCancelClick(View view) {
        onCancelAction();
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().cancelButton.setOnClickListener(this::onCancelClick);
        getBinding().lookButton.setOnClickListener(this::onLookClick);
    }

    @Override
    protected void initTheme() {
        // Cancel is outlined, with a white fill and a 1dp stroke in the theme colour; look is
        // filled with the theme colour; both have 5dp corners.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(DensityUtils.dp(1f), getThemeColor());
        background.setCornerRadius(DensityUtils.dp(5f));
        getBinding().cancelButton.setBackground(background);
        GradientDrawable lookBackground = new GradientDrawable();
        lookBackground.setColor(getThemeColor());
        lookBackground.setCornerRadius(DensityUtils.dp(5f));
        getBinding().lookButton.setBackground(lookBackground);
    }

    @Override
    public void initViewBinding() {
        setBinding(ActivityRequestBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.request_dialog_activity;
    }

    @Override
    protected void initArgs() {
        Intent intent = getIntent();
        // With no intent, every field stays null and messageId stays 0, yet the MessageModel is
        // still built from them.
        if (intent != null) {
            data = intent.getStringExtra("key_data");
            host = intent.getStringExtra("key_host");
            path = intent.getStringExtra("key_path");
            type = intent.getStringExtra("key_type");
            code = intent.getStringExtra("key_code");
            AppLog.d("janedoe", type);
            AppLog.d("janedoe", code);

            // A missing key_id gives 0.
            messageId = intent.getLongExtra("key_id", 0);

        }
        message = new MessageModel();
        message.pathName = path;
        message.hostName = host;
        message.id = messageId;
        getBinding().cancelButton.setText(getContext().getResources().getString(R.string.cancel));
        getBinding().lookButton.setText(getContext().getResources().getString(R.string.messageCenter_look));

        getBinding().messageText.setText(data);
        presenter.attach(this);
    }

    public void onCancelAction() {
        // finish() only schedules closing, so disabling the button afterwards still blocks a
        // second tap in the meantime.
        finish();
        getBinding().cancelButton.setEnabled(false);
    }

    public void onLookAction() {
        // Disabled first so repeated taps cannot launch the same target twice; onResume turns it
        // back on.
        getBinding().lookButton.setEnabled(false);
        if (type != null && type.equals("measurement")) {
            MeasureNavigator.openMeasurement(getContext(), CurrentUserManager.INSTANCE.getCurrentUser().id);
            Intent intent = MainActivity.newIntent(this, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            navigateTo(intent);
        } else if (type != null && type.equals("wifi_api")) {
            // A wifi_api request with no code returns before finish(), so this screen stays open
            // with the look button disabled.
            if (code == null) {
                return;
            }
            // A code that matches neither value sends no broadcast but still reaches finish().
            if (code.equals("measurement")) {
                LocalBroadcaster.getInstance(getContext()).sendBroadcast(new Intent("action_send_known_measure"));
            } else if (code.equals("unknown_measurement")) {
                LocalBroadcaster.getInstance(getContext()).sendBroadcast(new Intent("action_send_unknown_measure"));
            }
        } else if (type != null && type.equals("message")) {
            startActivity(SystemMessageActivity.createIntent(getContext()));
        } else {
            // When openDetail returns false, the system message list is shown instead.
            if (!message.openDetail(this)){
                startActivity(SystemMessageActivity.createIntent(getContext()));
            }
        }
        // Reached by every branch except the early return for a missing code.
        finish();
    }

    @Override
    protected void onResume() {
        // Re-enables both buttons, which were disabled by the press that left this screen, when it
        // comes back to the front.
        getBinding().cancelButton.setEnabled(true);
        getBinding().lookButton.setEnabled(true);
        super.onResume();
    }
}
