/*
 * Runs the signed-in feedback form: the user types up to 500 characters, attaches photos through
 * FeedBackPhotoAdapter, and sends both with the current user's email via FeedBackPresenter.
 * initView wires the title bar's list icon, the photo adapter with its permission callbacks, the
 * length limit and the scroll-aware touch handling, and attaches this activity to the presenter.
 * initData then hooks the send button to submitFeedback. The presenter reports back through
 * onSendSuccess, which closes the screen, and is detached in onDestroy, while photo picker results
 * reach the adapter through onActivityResult.
 */
package com.tormenix.app.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tormenix.app.R;
import com.tormenix.app.other.image.PhotoHandler;
import com.tormenix.app.system.model.FeedBackModel;
import com.tormenix.app.user.model.UserModel;

import java.util.List;

import base.BaseBindingActivity;

import databinding.SystemFeedbackActivityBinding;

import text.StringUtils;

import analytics.EventTracker;

import drawable.DrawableUtils;

import util.DensityUtils;

import toast.ToastUtils;

import feedback.FeedBackPresenter;

import contract.FeedBackView;

import photo.FeedBackPhotoAdapter;

import app.permission.PermissionExtensions;

import io.reactivex.Observable;

public class FeedBackActivity extends BaseBindingActivity<SystemFeedbackActivityBinding> implements FeedBackView {
    /**
     * Created in the constructor, so it already exists when initView attaches this view to it.
     */
    FeedBackPresenter presenter;
    /**
     * Feedback type read from the SEND_TO_TYPE extra in initView, defaulting to 0, and passed
     * unchanged to sendFeedBack.
     */
    private int sendToType;
    private int sendToTypeExtra;
    FeedBackPhotoAdapter photoAdapter;

    /** The form with the default feedback type 0 ("other"), as the mine tab's help entry opens it. */
    public static Intent newIntent(Context context) {
        return newIntent(context, 0);
    }

    /**
     * Stores i under SEND_TO_TYPE, the key that initView reads back into sendToType.
     */
    public static Intent newIntent(Context context, int i) {
        return new Intent(context, FeedBackActivity.class).putExtra("SEND_TO_TYPE", i);
    }

    public FeedBackActivity() {
        this.presenter = new FeedBackPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_feedback_activity;
    }

    @Override
    protected void initView() {
        this.sendToType = getIntent().getIntExtra("SEND_TO_TYPE", 0);
        // The right icon opens FeedBackListActivity so the user can see earlier submissions.
        getTitleBar().setTitle(getString(R.string.SystemViewController_feedback)).setRightIcon(R.drawable.feedback_list).setOnRightClickListener(new Runnable() {
            @Override
            public final void run() {
                startActivity(new Intent(FeedBackActivity.this, FeedBackListActivity.class));
            }
        });
        this.sendToTypeExtra = getIntent().getIntExtra("SEND_TO_TYPE", 0);
        EventTracker.logEvent(this, "feed_back");

        // PhotoHandler asks this listener whether a permission is held and, if not, requests the
        // list of permissions as an Observable of the outcome, both through PermissionExtensions
        // bound to this activity.
        this.photoAdapter = new FeedBackPhotoAdapter(this, new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override

            public boolean isPermissionGranted(String str) {
                return PermissionExtensions.INSTANCE.isGranted(FeedBackActivity.this, str);
            }

            @Override
            public Observable<Boolean> onGetPermissions(List<String> list) {
                return PermissionExtensions.INSTANCE.requestPermissions(FeedBackActivity.this, list.toArray(new String[0]));
            }
        }));
        this.getBinding().photoList.setAdapter(this.photoAdapter);
        // Matches the empty field at start; afterTextChanged keeps the counter in step from then
        // on.
        this.getBinding().countText.setText("0/500");
        this.getBinding().editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int before, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int before, int start, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable2) {
                Editable editableText = FeedBackActivity.this.getBinding().editText.getEditableText();
                int length = editableText.length();
                // Text over 500 characters, for example a paste giving 520 with the cursor at 520,
                // is cut to its first 500, and the cursor is clamped to 500 so setSelection gets a
                // valid index. The setText call re-enters this watcher with exactly 500
                // characters, so the nested pass only refreshes the counter and the trim does not
                // repeat.
                if (length > 500) {
                    int selectionEnd = Selection.getSelectionEnd(editableText);
                    String substring = editableText.toString().substring(0, 500);
                    FeedBackActivity.this.getBinding().editText.setText(substring);
                    Editable text = FeedBackActivity.this.getBinding().editText.getText();
                    length = text.length();
                    if (selectionEnd > length) {
                        selectionEnd = length;
                    }
                    Selection.setSelection(text, selectionEnd);
                }
                FeedBackActivity.this.getBinding().countText.setText(length + "/500");
            }
        });
        this.getBinding().editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the text can scroll, keep the parent from taking the touch until the finger is lifted
                if (view.getId() == R.id.editText) {
                    if (canScrollEditText(FeedBackActivity.this, FeedBackActivity.this.getBinding().editText)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself for cursor
                // placement and scrolling.
                return false;
            }
        });

        this.presenter.attachView(this);
        this.getBinding().infoText.setText(getResources().getString(R.string.help_feedback_info));
    }

    @Override
    public void initBinding() {
        setBinding(SystemFeedbackActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void applyTheme() {
        this.getBinding().sendButton.setBackground(DrawableUtils.createButtonBackground(this.getThemeColor()));
        this.getTitleBar().setThemeColor(this.getThemeColor());

        // The content area gets a white fill with 5dp rounded corners, converted to pixels for the
        // current screen density.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dp2px(5.0F));
        this.getBinding().contentLayout.setBackground(bg);
    }

    @Override
    public void initData() {
        super.initData();
        FeedBackActivity finalThiz = this;
        this.getBinding().sendButton.setOnClickListener(v -> {
            finalThiz.onSendClicked(v);
        });
    }

    private void onSendClicked(View view) {
        this.submitFeedback();
    }

    /**
     * Checks run in order: all photos uploaded, then non-empty text. Each failure shows a toast
     * and returns before anything is sent.
     */
    public void submitFeedback() {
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
        // For urls a, b and c this yields "a,b,c" with no trailing comma; a null or empty list
        // leaves the builder empty, so feedback without photos sends an empty image string.
        if (data != null && data.size() > 0) {
            for (int index = 0; index < data.size(); ++index) {
                String url = data.get(index);
                sb.append(url);
                if (index < (data.size() - 1)) {
                    sb.append(",");
                }
            }
        }

        // The email comes from the signed-in user; with no current user nothing is sent and no
        // message is shown.
        UserModel userModel = users.CurrentUserManager.INSTANCE.getCurrentUser();
        if (userModel != null) {
            this.presenter.sendFeedBack(userModel.email, getBinding().editText.getText().toString(), sb.toString(), this.sendToType);
        }
    }

    @Override
    public void onFeedBackList(List<FeedBackModel> list) {

    }

    @Override
    public void onSendSuccess() {
        ToastUtils.show(this, R.string.FeedBackViewController_sendSuccess);
        FeedBackActivity.this.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is Activity.RESULT_CANCELED, so cancelled picker or camera results are
        // not passed on to the photo adapter.
        if (resultCode == 0) {
            return;
        }
        this.photoAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static entry point used by the touch listener; it delegates to isEditTextScrollable, which
     * measures the binding's editText.
     */
    static boolean canScrollEditText(FeedBackActivity activity, EditText editText) {
        return activity.isEditTextScrollable(editText);
    }

    private boolean isEditTextScrollable(EditText editText) {
        int curScrollY = getBinding().editText.getScrollY();
        int realTextViewHeight = getBinding().editText.getLayout().getHeight();
        int textViewHeight = getBinding().editText.getHeight();
        // The scrollable range is the laid-out text height minus the visible height inside the
        // compound paddings. For example, text 800px tall in a 400px view with 20px padding at top
        // and bottom gives 800 - 360 = 440.
        int textViewCanScrollHeight = realTextViewHeight - (textViewHeight - getBinding().editText.getCompoundPaddingTop() - getBinding().editText.getCompoundPaddingBottom());
        if (textViewCanScrollHeight == 0) {
            return false;
        }
        // True when the text is already scrolled down or not yet at the bottom (scrollY below 439
        // in the example). Text shorter than the box gives a negative range, and with scrollY 0
        // both tests fail, so the result is false.
        return curScrollY > 0 || curScrollY < textViewCanScrollHeight - 1;
    }

    @Override
    protected void onDestroy() {
        // Releases the view attached to the presenter in initView before the activity itself is
        // torn down.
        this.presenter.detachView();
        super.onDestroy();
    }
}
