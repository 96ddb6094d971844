/*
 * Screen where the user types another account's email to send a family request. A confirm click
 * builds a dialog that cannot be cancelled. If the text is not empty, it then passes the email to
 * AddRemoteFamilyPresenter, which setupViews attached to this view. showDialog, from
 * AddRemoteFamilyView, shows the dialog built on the last click, and the dialog's single button
 * closes the screen.
 */
package com.torravel.foreign.user.view.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torravel.foreign.base.ui.activity.BaseActivity;
import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.domain.util.text.StringUtils;
import com.torravel.foreign.ui.drawable.DrawableUtils;
import com.torravel.foreign.ui.toast.ToastUtils;
import com.torravel.foreign.usercenter.presenter.AddRemoteFamilyPresenter;
import com.torravel.foreign.usercenter.view.contract.AddRemoteFamilyView;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.ConfirmDialog;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.model.UserManager;
import com.dravanex.quataza.R;

/**
 * 发送好友请求
 */
public class AddRemoteFamilyActivity extends BaseActivity implements AddRemoteFamilyView {
    @BindView(R.id.add_user_remoteEt)
    EditTextWithClear addUserRemoteEt;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;

    AddRemoteFamilyPresenter presenter=new AddRemoteFamilyPresenter();
    /**
     * Null until the first confirm click builds it, so showDialog relies on onClickConfirmBtn
     * having run first.
     */
    Dialog dialog;

    public AddRemoteFamilyActivity() {
        UserManager userManager = UserManager.INSTANCE;
    }

    @Override
    public void showDialog() {
        dialog.show();
    }

    /**
     * Fills the title, info text and input hint. The info and hint strings embed the app name
     * through StringUtils.formatString. The send_friend_request analytics event is logged each
     * time the views are set up.
     */
    @Override
    protected void setupViews() {
        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.MyViewController_addRemoteFamily));
        Analytics.logEvent(this,"send_friend_request");
        TextView infoTv = (TextView) findViewById(R.id.add_user_remote_infoTv);
        infoTv.setText(StringUtils.formatString(this, R.string.AddNewUserViewController_text3, R.string.app_name));

        addUserRemoteEt.setHint(StringUtils
                .formatString(this, R.string.AddNewUserViewController_text1, R.string.app_name));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_remote_family_activity;
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setThemeColor(getThemeColor());
        confirmBtn.setBackground(DrawableUtils.createButtonBackground(getThemeColor()));
    }

    @OnClick(R.id.confirmBtn)
    public void onClickConfirmBtn() {
        // The dialog is rebuilt on every click with the typed email inserted into the approval
        // message. It is stored before the input is validated.
        String mAddRemoteUserEmail=addUserRemoteEt.getText().toString();
        ConfirmDialog.Builder builder=new ConfirmDialog.Builder();
        builder.setGravity(Gravity.CENTER);
        builder.setMessage(String.format(getResources().getString(R.string.approve_your_request),mAddRemoteUserEmail));
        builder.setButtons(new String[]{getResources().getString(R.string.sure)});
        builder.setContext(this);
        builder.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                finish();
            }
        });
        dialog=builder.build();
        // Back presses and outside taps cannot dismiss the dialog, so the sure button, which calls
        // finish, is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Empty input shows the same prompt used as the hint and sends nothing.
        if(StringUtils.isEmpty(mAddRemoteUserEmail)){
            ToastUtils.show(getContext(),StringUtils
                    .formatString(AddRemoteFamilyActivity.this, R.string.AddNewUserViewController_text1, R.string.app_name));
            return;
        }
        presenter.sendRequest(mAddRemoteUserEmail);
    }

}
