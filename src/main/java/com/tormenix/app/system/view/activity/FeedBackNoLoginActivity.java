/*
 * Runs the feedback form for users who are not signed in, so the email is typed into its own field
 * instead of being taken from an account. The flow otherwise follows the signed-in form. initView
 * sets up the photo adapter with permission callbacks, the 500-character limit and presenter
 * attachment, initData wires the send button, and submitFeedback validates input before calling
 * FeedBackPresenter.sendFeedBack. A successful send shows a toast and closes the screen, and
 * onDestroy detaches the presenter.
 */
package com.tormenix.app.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.other.image.PhotoHandler;
import com.tormenix.app.system.model.FeedBackModel;

import java.util.List;

import databinding.NoLoginFeedbackActivityBinding;

import text.StringUtils;

import analytics.EventTracker;

import drawable.DrawableUtils;

import toast.ToastUtils;

import feedback.FeedBackPresenter;

import contract.FeedBackView;

import photo.FeedBackPhotoAdapter;

import app.permission.PermissionExtensions;

import io.reactivex.Observable;

public class FeedBackNoLoginActivity extends base.BaseBindingActivity<NoLoginFeedbackActivityBinding> implements FeedBackView {

    FeedBackPresenter presenter;
    /**
     * Feedback type from SEND_TO_TYPE; newIntent puts no extra, so in that case it falls back to
     * 0.
     */
    private int sendToType;
    FeedBackPhotoAdapter photoAdapter;

    public FeedBackNoLoginActivity() {
        this.presenter = new FeedBackPresenter();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedBackNoLoginActivity.class);
    }

    /**
     * Use this variant to choose the type that initView reads into sendToType.
     */
    public static Intent newIntentWithType(Context context, int type) {
        Intent intent = new Intent(context, FeedBackNoLoginActivity.class);
        intent.putExtra("SEND_TO_TYPE", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.no_login_feedback_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getString(R.string.SystemViewController_feedback));
        this.sendToType = getIntent().getIntExtra("SEND_TO_TYPE", 0);
        EventTracker.logEvent(this, "feed_back_noLogin");

        // Through the listener given to PhotoHandler, the photo adapter checks and requests
        // permissions via PermissionExtensions bound to this activity.
        this.photoAdapter = new FeedBackPhotoAdapter(this, new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override

            public boolean isPermissionGranted(String str) {
                return PermissionExtensions.INSTANCE.isGranted(FeedBackNoLoginActivity.this, str);
            }

            @Override
            public Observable<Boolean> onGetPermissions(List<String> list) {
                return PermissionExtensions.INSTANCE.requestPermissions(FeedBackNoLoginActivity.this, list.toArray(new String[0]));
            }
        }));
        this.getBinding().photoList.setAdapter(this.photoAdapter);
        this.getBinding().countText.setText("0/500");
        this.getBinding().editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int before, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int before, int start, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Editable editableText = FeedBackNoLoginActivity.this.getBinding().editText.getEditableText();
                int length = editableText.length();
                // Cuts input past 500 characters and clamps the cursor to the new end. For
                // example, 510 characters with the cursor at 510 become 500 with the cursor at
                // 500. The nested watcher call caused by setText sees exactly 500 and only updates
                // the counter.
                if (length > 500) {
                    int selectionEnd = Selection.getSelectionEnd(editableText);
                    String substring = editableText.toString().substring(0, 500);
                    FeedBackNoLoginActivity.this.getBinding().editText.setText(substring);
                    Editable text = FeedBackNoLoginActivity.this.getBinding().editText.getText();
                    length = text.length();
                    if (selectionEnd > length) {
                        selectionEnd = length;
                    }
                    Selection.setSelection(text, selectionEnd);
                }
                FeedBackNoLoginActivity.this.getBinding().countText.setText(length + "/500");
            }
        });

        this.presenter.attachView(this);
        this.getBinding().infoText.setText(getResources().getString(R.string.help_feedback_info));
    }

    @Override
    public void initBinding() {
        setBinding(NoLoginFeedbackActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void applyTheme() {
        this.getTitleBar().setThemeColor(this.getThemeColor());
        this.getBinding().sendButton.setBackground(DrawableUtils.createButtonBackground(this.getThemeColor()));
    }

    @Override
    public void initData() {
        super.initData();
        FeedBackNoLoginActivity finalThiz = this;
        this.getBinding().sendButton.setOnClickListener(v -> {
            finalThiz.onSendClicked(v);
        });
    }

    private void onSendClicked(View view) {
        this.submitFeedback();
    }

    /**
     * Validation runs in order: email, then photo uploads, then text. The first failure shows its
     * toast and returns, so the later checks don't run.
     */
    public void submitFeedback() {
        String email = getBinding().emailEdit.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length input, and the email is sent exactly
        // as typed.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(this, R.string.feedBack_email_address_prompt);
            return;
        }
        if (!this.photoAdapter.isAllUploaded()) {
            ToastUtils.show(this, R.string.pictures_are_not_upload_success);
            return;
        }
        String content = getBinding().editText.getText().toString();
        boolean isContent = StringUtils.isNotEmpty(content);
        if (!isContent) {
            ToastUtils.showText(this, this.getContext().getResources().getString(R.string.feedback_content_should_not_empty));
            return;
        }

        // Image urls are sent as one comma separated string
        StringBuilder sb = new StringBuilder();
        List<String> data = this.photoAdapter.getImageUrls();
        // Joins the urls with commas and no trailing comma: two urls u1 and u2 give "u1,u2", and
        // no urls give an empty string.
        if (data != null && data.size() > 0) {
            for (int index = 0; index < data.size(); ++index) {
                String url = data.get(index);
                sb.append(url);
                if (index < (data.size() - 1)) {
                    sb.append(",");
                }
            }
        }
        this.presenter.sendFeedBack(email, getBinding().editText.getText().toString(), sb.toString(), this.sendToType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so cancelled results are not forwarded to the photo
        // adapter.
        if (resultCode == 0) {
            return;
        }
        this.photoAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFeedBackList(List<FeedBackModel> list) {
    }

    @Override
    public void onSendSuccess() {
        // This presenter callback follows a successful send; the screen closes once the toast is
        // shown.
        ToastUtils.show(this, R.string.FeedBackViewController_sendSuccess);
        finish();
    }

    @Override
    protected void onDestroy() {
        this.presenter.detachView();
        super.onDestroy();
    }
}
