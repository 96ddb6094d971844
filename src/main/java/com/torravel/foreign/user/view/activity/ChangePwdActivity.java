/*
 * Screen for setting a new password for the account named in the launching intent. setupViews
 * reads the email and id extras, attaches ChangePwdPresenter and masks both password fields. The
 * confirm click checks the two entries and hands email, new password and id to the presenter.
 * navigateToLogin opens the login screen selected by a feature toggle.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import base.library.android.app.ui.activity.ToolbarActivity;
import com.torravel.foreign.ui.drawable.DrawableUtils;
import com.torravel.foreign.domain.util.text.StringUtils;
import com.torravel.foreign.ui.toast.ToastUtils;
import com.torravel.foreign.config.feature.FeatureToggles;
import com.torravel.foreign.usercenter.presenter.ChangePwdPresenter;
import com.torravel.foreign.usercenter.view.contract.ChangePwdView;
import com.dravanex.quataza.R;

public class ChangePwdActivity extends ToolbarActivity implements ChangePwdView {
    @BindView(R.id.newPwdEt)
    EditText newPwdEt;
    @BindView(R.id.sureNewPwdEt)
    EditText sureNewPwdEt;
    @BindView(R.id.forgetPwdConfirmBtn)
    Button forgetPwdConfirmBtn;

    ChangePwdPresenter presenter=new ChangePwdPresenter();

    /**
     * Both stay null when the activity starts without an intent or without these extras. They are
     * then passed to changePassword as null.
     */
    private String email;
    private String userId;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra("email");
            userId = intent.getStringExtra("id");
        }
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showSuccess() {

    }

    /**
     * FeatureToggles.ConfigSwitch picks the screen: NewLoginActivity when enabled, LoginActivity
     * otherwise.
     */
    @Override
    public void navigateToLogin() {
        if (FeatureToggles.ConfigSwitch.isEnabled()){
            startActivity(NewLoginActivity.newIntent(ChangePwdActivity.this));
        }else{
            startActivity(LoginActivity.newIntent(ChangePwdActivity.this));
        }
    }

    @Override
    protected void setupViews() {
        // Extras are read first so email and userId are set before the presenter is attached.
        readIntentExtras();
        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.retrieve_password));
        // Masks the characters typed into both fields.
        newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        sureNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_activity;
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setThemeColor(getThemeColor());
        forgetPwdConfirmBtn.setBackground(DrawableUtils.createButtonBackground(getThemeColor()));
    }

    @OnClick(R.id.forgetPwdConfirmBtn)
    public void onClickForgetPwdConfirm() {
        // Checks run in order and stop at the first failure: either field empty, then the new
        // password failing StringUtils.isValidPassword, then a mismatch. Only the first entry is
        // checked for format, since a matching second entry is identical. For example, a valid
        // password typed once and with a different last character the second time shows the
        // mismatch message and sends nothing.
        String newPwd = newPwdEt.getText().toString();
        String sureNewPwd = sureNewPwdEt.getText().toString();
        if (StringUtils.isEmpty(newPwd)) {
            ToastUtils.show(this, R.string.RegisterViewController_passwordIsEmpty);
            return;
        }
        if (StringUtils.isEmpty(sureNewPwd)) {
            ToastUtils.show(this, R.string.RegisterViewController_passwordIsEmpty);
            return;
        }

        if (!StringUtils.isValidPassword(newPwd)) {
            ToastUtils.show(this, R.string.register_password);
            return;
        }

        if (newPwd.equals(sureNewPwd)) {
            presenter.changePassword(email, newPwd, userId);
        } else {
            ToastUtils.show(this, R.string.RegisterViewController_passwordIsSame);
        }
    }
}
