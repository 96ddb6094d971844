/*
 * Connects AddRemoteFamilyActivity's input field and confirm button to views in the inflated
 * layout, and routes debounced clicks on the button to onClickConfirmBtn. unbind reverses this and
 * may run only once per binding.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.quataza.R;

public class AddRemoteFamilyActivity_ViewBinding implements Unbinder {
    private AddRemoteFamilyActivity target;

    private View viewConfirmBtn;

    public AddRemoteFamilyActivity_ViewBinding(final AddRemoteFamilyActivity target, View source) {
        this.target = target;

        View view;
        target.addUserRemoteEt = Utils.findRequiredViewAsType(source, R.id.add_user_remoteEt, "field 'addUserRemoteEt'", EditTextWithClear.class);
        // The raw view is kept in viewConfirmBtn so unbind can remove the click listener installed
        // here.
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClickConfirmBtn'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirmBtn();
            }
        });
    }

    /**
     * A second call finds target null and throws IllegalStateException. Otherwise the activity's
     * fields are nulled and the listener removed, so later clicks no longer reach the activity.
     */
    @Override
    public void unbind() {
        AddRemoteFamilyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addUserRemoteEt = null;
        target.confirmBtn = null;

        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
