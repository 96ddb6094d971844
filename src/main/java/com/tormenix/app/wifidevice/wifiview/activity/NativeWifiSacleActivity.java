/*
 * Checks Wi-Fi again each time the screen resumes and changes the layout to match. When Wi-Fi is
 * enabled, it shows the loading ring and starts WifiConnectChecker; the checker's callback hides
 * the ring and either shows the current network name with a next button, or shows a dialog that
 * offers the system Wi-Fi settings. When Wi-Fi is disabled, it starts the ring with a duration
 * argument and registers itself as the ring's stop listener; onConnectStopped then turns the next
 * button into a shortcut to Wi-Fi settings. The next button passes the shown network name and the
 * typed password to MatchNetworkActivity, and back goes to AddDeviceActivity.
 */
package com.tormenix.app.wifidevice.wifiview.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.measure.view.view.AddDeviceActivity;

import base.BaseBindingActivity;

import databinding.NativeWifiScaleActivityBinding;

import drawable.DrawableUtils;

import loadingview.BaseLoadingView;

import dialog.TipDialog;

import wifi.WifiUtils;

import wifiutil.IntentUtils;

import wificheck.WifiConnectChecker;

/**
 * 原生wifi连接界面
 *
 */
public class NativeWifiSacleActivity extends BaseBindingActivity<NativeWifiScaleActivityBinding> implements BaseLoadingView.OnAnimStopListener {

    /**
     * Read again on every onResume, so coming back from the system settings re-checks Wi-Fi and
     * redraws the screen.
     */
    private boolean wifiOpen;
    /**
     * Kept so onPause can dismiss it; it stays null until the first disconnect result.
     */
    private TipDialog.Builder dialog;
    /**
     * A single checker is reused across resumes; connectWifi sets its callback and starts it each
     * time Wi-Fi is found enabled.
     */
    private WifiConnectChecker wifiConnector = new WifiConnectChecker();

    @Override
    public void initViewBinding() {
        setBinding(NativeWifiScaleActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.native_wifi_scale_activity;
    }

    /**
     * Left empty because all setup happens in onResume, so it runs again whenever the screen
     * returns to the foreground.
     */
    @Override
    protected void initView() {

    }

    // ----------------------------------------------------------------
    // 核心流程
    // ----------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();

        wifiOpen = WifiUtils.isWifiEnabled(getApplicationContext());
        logging.AppLog.log("devlog", "wifiIsOpen==" + wifiOpen);

        refreshWifiState();
    }

    /**
     * 根据 Wi‑Fi 开关状态切换展示
     */
    private void refreshWifiState() {
        if (wifiOpen) {
            //wifi打开
            if (getBinding().loadingRing != null) {
                getBinding().loadingRing.setVisibility(View.VISIBLE);
                getBinding().loadingRing.startAnim();
                // The bar color is set after the animation starts; setBarColor also redraws, so
                // the new color shows at once.
                getBinding().loadingRing.setBarColor(getThemeColor());
            }
            getTitleBar().setTitle(getResources().getString(R.string.connect));
            getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);

            getBinding().connectingLayout.setVisibility(View.VISIBLE);
            getBinding().wifiInfoLayout.setVisibility(View.GONE);
            getBinding().nextBtn.setVisibility(View.GONE);

            // The next UI state comes from the checker's callback, not from this method.
            connectWifi();
        } else {
            // wifi未打开
            showConnectingState();
            if (getBinding().loadingRing != null) {
                // Only this branch registers the stop listener, so onConnectStopped is reached
                // only on the Wi-Fi-off path; the back action below is the only place it is
                // cleared.
                getBinding().loadingRing.setOnAnimStopListener(this);
            }
        }

        // Set again on every resume; it removes this activity as the ring's stop listener before
        // it navigates away and finishes.
        getTitleBar().setBackAction(new Runnable() {
            @Override
            public void run() {
                getBinding().loadingRing.setOnAnimStopListener(null);
                Intent intent = new Intent(NativeWifiSacleActivity.this, AddDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 进入“连接中…”样式
     */
    private void showConnectingState() {
        if (getBinding().loadingRing != null) {
            getBinding().loadingRing.setVisibility(View.VISIBLE);
            // Unlike the Wi-Fi-on branch, which calls startAnim() without arguments, this path
            // passes 600 to the ring.
            getBinding().loadingRing.startAnim(600);
            getBinding().loadingRing.setBarColor(getThemeColor());
        }
        getTitleBar().setTitle(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);

        getBinding().connectingLayout.setVisibility(View.VISIBLE);
        getBinding().wifiInfoLayout.setVisibility(View.GONE);
        getBinding().nextBtn.setVisibility(View.GONE);
    }

    // 等待WiFi连接结果
    private void connectWifi() {
        // Both results stop and hide the ring first, so it never stays on screen alongside the
        // result view or the dialog.
        wifiConnector.setCallback(new WifiConnectChecker.Callback() {
            @Override
            public void onConnected() {
                if (getBinding().loadingRing != null) {
                    getBinding().loadingRing.stopAnim();
                    getBinding().loadingRing.setVisibility(View.GONE);
                }
                setupNextAction();
            }

            @Override
            public void onDisconnected() {
                if (getBinding().loadingRing != null) {
                    getBinding().loadingRing.stopAnim();
                    getBinding().loadingRing.setVisibility(View.GONE);
                }
                showConnectDialog();
            }
        });
        // Started after the callback is set, so the callback is already attached when checking
        // begins.
        wifiConnector.start();
    }

    // ----------------------------------------------------------------
    // UI 显示与交互
    // ----------------------------------------------------------------

    /**
     * 显示当前 Wi‑Fi 信息 & “下一步”按钮
     */
    private void setupWifiInfo() {
        String wifiSSID = WifiUtils.getWifiSsid(getApplicationContext());

        Drawable successDrawable = getResources().getDrawable(R.drawable.native_wifi_point);
        Drawable errorDrawable = getResources().getDrawable(R.drawable.native_wifi_red_point);
        successDrawable.setBounds(0, 0, successDrawable.getMinimumWidth(), successDrawable.getMinimumHeight());
        errorDrawable.setBounds(0, 0, errorDrawable.getMinimumWidth(), errorDrawable.getMinimumHeight());

        // The name shown here is read back by the next button and sent on as the "wifiName" extra.
        getBinding().wifiNameText.setText(wifiSSID);
        getBinding().wifiHintText.setTextColor(getResources().getColor(R.color.color_gray_808080));

        getBinding().nextBtn.setVisibility(View.VISIBLE);
        getBinding().nextBtn.setText(getResources().getString(R.string.LoginAndRegister_next));
        getBinding().nextBtn.setBackground(DrawableUtils.createRoundDrawable(getThemeColor(), 80));

        // Hides the connecting views and shows the network details in their place.
        getBinding().connectingLayout.setVisibility(View.GONE);
        getBinding().wifiInfoLayout.setVisibility(View.VISIBLE);
        getBinding().wifiSettingBtn.setBackground(DrawableUtils.createStrokeDrawable(60f,getThemeColor(), 2));
        getBinding().wifiSettingBtn.setTextColor(getThemeColor());

    }

    /**
     * 加载结束后显示前往 Wi‑Fi 设置的按钮
     */
    private void setupConnectedState() {
        // Used on the Wi-Fi-off path: the connecting layout stays visible and the next button is
        // given the settings action below instead of going to the next step.
        getTitleBar().setTitle(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);

        getBinding().nextBtn.setVisibility(View.VISIBLE);
        getBinding().nextBtn.setBackground(DrawableUtils.createRoundDrawable(getThemeColor(), 80));

        getBinding().connectingLayout.setVisibility(View.VISIBLE);
        getBinding().wifiInfoLayout.setVisibility(View.GONE);

        getBinding().nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is not finished, so returning from settings triggers onResume,
                // which checks Wi-Fi again.
                startActivity(IntentUtils.getWifiSettingsIntent());
            }
        });
    }

    /**
     * 设置按钮点击事件（前往配网页）
     */
    private void setupNextAction() {
        // Does nothing if the details layout is absent from the binding, and no listeners are
        // attached.
        if (getBinding().wifiInfoLayout == null) return;
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);

        // Fills and shows the details and the next button before the click actions are attached.
        setupWifiInfo();

        // Wi‑Fi 设置
        getBinding().wifiSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtils.getWifiSettingsIntent());
            }
        });

        // 下一步
        getBinding().nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NativeWifiSacleActivity.this, MatchNetworkActivity.class);
                // Both values are trimmed, then read by MatchNetworkActivity under the same keys.
                intent.putExtra("wifiName",getBinding().wifiNameText.getText().toString().trim());
                intent.putExtra("password",getBinding().passwordEdit.getText().toString().trim());
                startActivity(intent);
                // Finishing here works with MatchNetworkActivity's back action, which starts this
                // screen again instead of returning to it.
                finish();
            }
        });
    }

    /**
     * 显示“未连接”对话框
     */
    private void showConnectDialog() {
        // A new builder is made on each call; the field holds the latest one so onPause can
        // dismiss it.
        dialog = new TipDialog.Builder();
        dialog.setContent("")
                .setThemeColor(getThemeColor())
                .setOnButtonClickListener(new TipDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm opens the system Wi-Fi settings and leaves this screen open, so
                        // the check runs again on resume; cancel closes the screen.
                        startActivity(IntentUtils.getWifiSettingsIntent());
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
        dialog.setButtonText(getResources().getString(R.string.cancel), getResources().getString(R.string.sure))
                .setContext(getContext())
                .build()
                .show();
    }

    @Override
    public void onConnectStopped() {
        // Stop-listener callback from the ring; it hides the ring and switches to the
        // settings-shortcut state.
        if (getBinding().loadingRing != null) {
            getBinding().loadingRing.setVisibility(View.GONE);
        }
        setupConnectedState();
    }

    // ----------------------------------------------------------------
    // 生命周期
    // ----------------------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ring animation when the activity is destroyed.
        if (getBinding().loadingRing != null) {
            getBinding().loadingRing.stopAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the screen is paused, such as when the settings screen opens; a
        // fresh check and dialog follow on resume.
        if (dialog != null) dialog.dismiss(true);
    }
}
