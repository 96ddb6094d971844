/*
 * Shows one friend-request message and lets the user accept or refuse it. initView binds the
 * presenter to this activity, reads msg_id from the launching intent's data URI and asks the
 * presenter to load that message. bindUserInfo, part of the view contract the presenter is bound
 * to, fills the nickname, description, time, gender badge and avatar. Accept and refuse both go to
 * handleFriendRequest, with a shared canRespond flag that allows one answer per screen. The
 * title-bar back action and the back key both open the message list and close this screen.
 */
package com.tormenix.app.user.view.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.other.image.ImageUtils;

import analytics.EventTracker;

import base.BaseBindingActivity;

import config.MessageConfig;

import contract.MessageDetailView;

import databinding.MessageDetailActivityBinding;

import presenter.MessageDetailPresenter;

import text.StringUtils;

import util.DensityUtils;

public class MessageDetailActivity extends BaseBindingActivity<MessageDetailActivityBinding> implements MessageDetailView {
    /**
     * Created with the activity but only bound to it in initView, before any load request is made.
     */
    MessageDetailPresenter presenter = new MessageDetailPresenter();
    /**
     * Stays null when the intent has no data URI or no msg_id parameter, and that null is still
     * what accept and refuse would pass on.
     */
    String messageId;
    /**
     * Cleared by the first accept or refuse and never set back to true in this class, so any later
     * taps are ignored.
     */
    boolean canRespond = true;

    private void onRefuseClicked(View v) {
        refuseRequest();
    }

    @Override
    public void openMessageList() {
        // The config flag picks which of the two message list screens is opened.
        if (MessageConfig.INSTANCE.isNewMessageCenterEnabled()) {
            startActivity(NewSystemMessageActivity.Companion.newIntent(getContext()));
        } else {
            startActivity(SystemMessageActivity.createIntent(getContext()));
        }
        // Finishing removes this detail screen, so going back from the list does not return here.
        finish();
    }

    private void onAcceptClicked(View v) {
        acceptRequest();
    }

    static void navigateBack(MessageDetailActivity activity) {
        activity.openMessageList();
    }

    @Override
    public void bindUserInfo(String headPortrait, String nickName, String describe, int gender, String time) {
        getBinding().tvNickname.setText(nickName);
        getBinding().tvDescribe.setText(describe);
        getBinding().tvTime.setText(time);
        // Only gender 1 gets the man badge; every other value, including unknown ones, gets the
        // woman badge.
        if (gender == 1) {
            getBinding().viewGender.setBackgroundResource(R.drawable.gender_man_button);
        } else {
            getBinding().viewGender.setBackgroundResource(R.drawable.gender_woman_button);
        }
        // A null or blank portrait falls back to a local avatar; a gender other than 1 or 0, e.g.
        // 2, keeps localResId at 0, which leaves the avatar without a drawable.
        if (headPortrait == null || !StringUtils.isNotBlank(headPortrait)) {
            int localResId = 0;
            if (gender == 1) {
                localResId = R.drawable.avatar_man;
            } else if (gender == 0) {
                localResId = R.drawable.avatar_woman;
            }
            getBinding().ivAvatar.setImageResource(localResId);
        } else {
            ImageUtils.displayImage(headPortrait, getBinding().ivAvatar);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().btnRefuse.setOnClickListener(view -> {
            onRefuseClicked(view);
        });
        getBinding().btnAccept.setOnClickListener(view -> {
            onAcceptClicked(view);
        });
    }

    @Override
    protected void applyThemeColor() {
        getTitleBar().setThemeColor(getThemeColor());
        GradientDrawable refuseDrawable = new GradientDrawable();
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, so refuse is a white pill with a 1dp
        // theme-coloured outline while accept is filled with the theme colour.
        refuseDrawable.setColor(-1);
        refuseDrawable.setStroke(DensityUtils.dp2px(1.0f), getThemeColor());
        refuseDrawable.setCornerRadius(DensityUtils.dp2px(60.0f));
        getBinding().btnRefuse.setBackground(refuseDrawable);

        GradientDrawable acceptDrawable = new GradientDrawable();
        acceptDrawable.setColor(getThemeColor());
        acceptDrawable.setCornerRadius(DensityUtils.dp2px(60.0f));
        getBinding().btnAccept.setBackground(acceptDrawable);
    }

    @Override
    public void initContentView() {
        setBinding(MessageDetailActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_detail_activity;
    }

    @Override
    protected void initView() {
        // The view must be attached before loadMessage so the presenter has somewhere to deliver
        // the loaded data.
        presenter.setView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.messageCenter_messageDetail)).setOnBackClick(() -> {
            navigateBack(MessageDetailActivity.this);
        });
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // Without a data URI nothing is loaded and messageId stays null.
            if (data == null) {
                return;
            }
            // For a data URI ending in ?msg_id=42 this yields "42"; without the parameter Uri
            // returns null.
            messageId = data.getQueryParameter("msg_id");
            presenter.loadMessage(messageId);
        }
    }

    public void acceptRequest() {
        if (!canRespond) {
            return;
        }
        // The flag is cleared before the request is sent, so a quick double tap sends only one
        // request.
        canRespond = false;
        EventTracker.onEvent(this, "accept_friend_request");
        // The second argument tells the presenter which answer to send: 1 here for accept, 2 in
        // refuseRequest for refuse.
        presenter.handleFriendRequest(messageId, 1);
    }

    public void refuseRequest() {
        if (!canRespond) {
            return;
        }
        canRespond = false;
        EventTracker.onEvent(this, "refuse_friend_request");
        presenter.handleFriendRequest(messageId, 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the back key
        if (keyCode == 4) {
            // The back key opens the message list and finishes, then the key still goes on to the
            // default handling.
            openMessageList();
        }
        return super.onKeyDown(keyCode, event);
    }
}
