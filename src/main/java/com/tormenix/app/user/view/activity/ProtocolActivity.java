/*
 * Shows the registration agreement: it sets the title, creates and attaches a presenter, then asks
 * it to load the agreement text for the stored language setting.
 */
package com.tormenix.app.user.view.activity;

import com.tormenix.app.R;

import com.tormenix.app.base.PreferenceStore;

import presenter.ProtocolPresenter;

import contract.ProtocolView;

public class ProtocolActivity extends base.BaseBindingActivity<Object> implements ProtocolView {
    ProtocolPresenter presenter;

    @Override
    protected void applyThemeColor() {
        getTitleBar().setThemeColor(getThemeColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_protocol_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.RegisterViewController_approval));
        presenter = new ProtocolPresenter();
        presenter.attachView(this);
        String language = PreferenceStore.getInstance().getString("sp_key_language", (String) null, true);
        // A stored "ko" is mapped to "en", so the agreement is requested in English; null or any
        // other value is passed on as is.
        if ("ko".equals(language)) {
            language = "en";
        }
        presenter.loadProtocol(language);
    }
}
