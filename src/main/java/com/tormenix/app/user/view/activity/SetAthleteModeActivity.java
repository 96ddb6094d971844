/*
 * Shows the athlete-mode switch with its criteria text and reports a change of the setting before
 * closing. newIntent passes the starting state and a from flag. initArgs applies the starting
 * state, then registers an interceptor and a change listener on the switch. Turning the switch on
 * goes through a confirmation dialog whose confirm handler sets the switch on itself, while
 * turning it off is not intercepted. Every change that reaches the listener is forwarded to
 * NetworkMonitor and finishes the screen.
 */
package com.tormenix.app.user.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

import databinding.PermissionHelper;

import contract.NetworkMonitor;
import contract.OnEnabledChangedListener;

import dialog.AthleteDialog;

import base.BaseBindingActivity;

public class SetAthleteModeActivity extends BaseBindingActivity<PermissionHelper> {
    private boolean isAthlete = false;
    private boolean initialAthlete = false;
    private Dialog dialog;
    public static String isAthleteKey = "ISATHLETE";
    public static String fromKey = "FROM";

    private boolean isFrom = false;

    /**
     * b is the starting switch state, read back under isAthleteKey in initArgs; isFrom is read
     * under fromKey in initTheme.
     */
    public static Intent newIntent(Context context, boolean b, boolean isFrom) {
        return new Intent(context, SetAthleteModeActivity.class)
                .putExtra(fromKey, isFrom)
                .putExtra(isAthleteKey, b);
    }

    private void onLearnMoreClick(View view) {
        openLearnMore();
    }

    /**
     * Returns true for an attempt to switch on and false for switching off. The dialog is built
     * once and reused, and it is shown again only when not already showing, so repeated taps do
     * not stack dialogs. Cancelling leaves the switch as it was.
     */
    private boolean onCheckIntercept(XSwitchButton switchButton, boolean isChecked) {
        if (isChecked) {
            if (dialog == null) {
                dialog = new AthleteDialog.Builder()
                        .setConfirmColor(getThemeColor())
                        .setListener(new AthleteDialog.Listener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                switchButton.setChecked(true);
                            }
                        }).build(SetAthleteModeActivity.this);
                dialog.show();

            } else {

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Any change that arrives here, on or off, goes to the callback and then closes the screen, so
     * one visit makes at most one change.
     */
    private void onCheckedChanged(OnEnabledChangedListener callback, XSwitchButton button, boolean isChecked) {
        if (callback != null) {
            callback.onEnabledChanged(isChecked);
        }
        finish();

    }

    @Override
    public void initData() {
        super.initData();
        getBinding().learnMoreText.setOnClickListener(this::onLearnMoreClick);
    }

    @Override
    protected void initTheme() {
        getBinding().athleteSwitch.setThemeColor(getThemeColor());
        isFrom = getIntent().getBooleanExtra(fromKey, false);
        getTitleBar().setTitle(getResources().getString(R.string.athlete_modle));
        getTitleBar().getBackBtn().setImageResource(R.mipmap.title_bar_logo_back_gray);
        getTitleBar().getBackBtn().setOnClickListener(this::onBackClick);

    }

    @Override
    public void initViewBinding() {
        setBinding(PermissionHelper.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_athlete_mode;
    }

    @Override
    protected void initArgs() {
        isAthlete = getIntent().getBooleanExtra(isAthleteKey, false);
        initialAthlete = isAthlete;
        // A method reference, so every change goes to
        // NetworkMonitor.INSTANCE.notifyEnabledChanged.
        OnEnabledChangedListener callback = NetworkMonitor.INSTANCE::notifyEnabledChanged;

        // The starting state is applied before the interceptor and listener are registered, so
        // neither is attached yet when it is set.
        getBinding().athleteSwitch.setChecked(isAthlete);
        getBinding().athleteSwitch.setOnCheckInterceptor(this::onCheckIntercept);
        getBinding().athleteSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            onCheckedChanged(callback, button, isChecked);
        });
        // Top-level points start with a dot; the three criteria under the suitable line get two
        // extra leading spaces so they read as sub-points.
        getBinding().suitableText.setText("· " + getResources().getString(R.string.athlete_mode_suitable_with_below_criteria));
        getBinding().agedText.setText("  · " + getResources().getString(R.string.aged_18_or_above));
        getBinding().exerciseText.setText("  · " + getResources().getString(R.string.more_than_6h_exercise_weekly));
        getBinding().heartbeatText.setText("  · " + getResources().getString(R.string.heartbeat_below_60_per_minute));
        getBinding().recalibrateText.setText("· " + getResources().getString(R.string.recalibrate_for_athlete));
        getBinding().bodyfatText.setText("· " + getResources().getString(R.string.recalibrate_bodyfat_only));
        getBinding().learnMoreText.setText("· " + getResources().getString(R.string.learn_more_about_athlete_mode));
        getBinding().learnMoreText.setTextColor(getThemeColor());
        // The underline makes the text look like a link; anti-aliasing is set too because
        // setPaintFlags replaces all existing paint flags.
        getBinding().learnMoreText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * Opens the article through ACTION_VIEW in whichever app handles the address; if no app can,
     * startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    public void openLearnMore() {
        String url = "https://scale.example/blogs/news/body-fat-scale-normal-mode-or-athlete-mode-which-is-right-for-you";
        if (!"".equals(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }


}
