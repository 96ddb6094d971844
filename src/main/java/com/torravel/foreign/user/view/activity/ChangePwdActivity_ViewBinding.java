/*
 * Binds ChangePwdActivity's two password fields and confirm button from the layout, and routes
 * debounced button clicks to onClickForgetPwdConfirm. unbind clears these references and the
 * listener, and throws if called a second time.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.quataza.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;

    private View viewForgetPwdConfirmBtn;

    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;

        View view;
        target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.newPwdEt, "field 'newPwdEt'", EditText.class);
        target.sureNewPwdEt = Utils.findRequiredViewAsType(source, R.id.sureNewPwdEt, "field 'sureNewPwdEt'", EditText.class);
        // The button view is kept separately so unbind can detach the listener after the
        // activity's field has been cleared.
        view = Utils.findRequiredView(source, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn' and method 'onClickForgetPwdConfirm'");
        target.forgetPwdConfirmBtn = Utils.castView(view, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn'", Button.class);
        viewForgetPwdConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickForgetPwdConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        // target is set to null first, so a repeated call throws IllegalStateException instead of
        // clearing twice. After that the activity's three view fields are nulled.
        ChangePwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newPwdEt = null;
        target.sureNewPwdEt = null;
        target.forgetPwdConfirmBtn = null;

        viewForgetPwdConfirmBtn.setOnClickListener(null);
        viewForgetPwdConfirmBtn = null;
    }
}
