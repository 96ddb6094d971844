/*
 * Drives Wi-Fi provisioning of a device from a WiFiModel passed in the intent. Setup builds a
 * presenter and a configurator, then starts pairing with the model's ssid and password while a
 * loading view spins. When the configurator reports a MAC, it is formatted with colons into
 * deviceMac and the presenter queries device info. Once deviceMac is set, retries skip
 * provisioning and only repeat that query. Failures show a layout with retry and password buttons,
 * and a password changed in the dialog is sent back with result code 400 before pairing restarts.
 */
package com.tormenix.app.wifidevice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.wifidevice.result.WiFiModel;

import base.BaseBindingActivity;

import databinding.PairNetBinding;

import text.StringUtils;

import drawable.DrawableUtils;

import dialog.PasswordDialog;

import wificonfig.WifiConfigResult;
import wificonfig.WifiConfigListener;
import wificonfig.WifiConfigurator;
import wificonfig.WifiConfiguratorFactory;

import ui.WiFiDeviceView;

import presenter.WiFiDevicePresenter;

public class PairNetActivity extends BaseBindingActivity<PairNetBinding> implements WifiConfigListener, WiFiDeviceView {

    WiFiDevicePresenter wifiHelper;

    /**
     * Key used by createIntent to store the model and by setupPage to read it back.
     */
    static String WIFI_MODEL_KEY = "key_wifi_model";

    WiFiModel wifiModel;

    WifiConfigurator pairingManager ;
    /**
     * Stays null until onMacReceived; its presence switches startPairing to the device query and
     * hides hintLayout on failure.
     */
    String deviceMac;

    Handler handler= new Handler();

    public static Intent createIntent(Context context, WiFiModel wiFiModel) {
        return new Intent(context, PairNetActivity.class)
                .putExtra(WIFI_MODEL_KEY, wiFiModel);
    }

    @Override
    public void inflateLayout() {
        setBinding(PairNetBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    public void initData() {
        getBinding().retryButton.setOnClickListener(this::onRetryClick);
        getBinding().passwordButton.setOnClickListener(this::onPasswordClick);
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setTint(getThemeColor());
        getBinding().retryButton.setBackground(DrawableUtils.getPrimaryDrawable(getThemeColor()));
        getBinding().passwordButton.setBackground(DrawableUtils.getOutlineDrawable(getThemeColor()));
        getBinding().passwordButton.setTextColor(getThemeColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pair_net_activity;
    }

    @Override
    protected void setupPage() {
        wifiHelper = new WiFiDevicePresenter();
        wifiHelper.setView(this);

        // Must be read before startPairing below, which dereferences wifiModel.password and
        // wifiModel.ssid.
        wifiModel = getIntent().getParcelableExtra(WIFI_MODEL_KEY);
        getTitleBar().setTitle(getString(R.string.connect));

        getBinding().loadingView.setBarColor(getThemeColor());
        // Created before startPairing because that method, showPasswordDialog and onDestroy all
        // call it.
        pairingManager = WifiConfiguratorFactory.create();
        startPairing();
    }

    public void startPairing()
    {
        // Resets to the loading state, so a retry after failure hides failedLayout again.
        getBinding().loadingView.setVisibility(View.VISIBLE);
        getBinding().failedLayout.setVisibility(View.GONE);
        getBinding().loadingView.startLoading();
        // After a MAC has been received, retrying only re-queries the presenter rather than
        // provisioning again.
        if (StringUtils.hasText(deviceMac)){
            wifiHelper.queryDeviceInfo(deviceMac);
        }else {
            try {
                // The listener is set on every start because showPasswordDialog clears it.
                pairingManager.setListener(this);
                pairingManager.start(getApplicationContext(), wifiModel.password, wifiModel.ssid);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess() {
        getBinding().loadingView.stopLoading();
        Intent intent = MainActivity.createIntent(this, 0);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it, this one included, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchActivity(intent);
    }

    @Override
    public void onPairingError() {
        // Configurator errors share the failure screen.
        onFailure();
    }

    private void onPasswordClick(View view){
        showPasswordDialog();
    }

    private void onRetryClick(View view){
        startPairing();
    }

    @Override
    public void onDeviceFound(TorraVelDeviceModel torraVelDeviceModel) {
        // Only stops the spinner; this callback does not navigate.
        getBinding().loadingView.stopLoading();
    }

    @Override
    public void onPairingStart() {

    }

    @Override
    public void onFailure() {
        getBinding().loadingView.stopLoading();
        getBinding().loadingView.setVisibility(View.GONE);
        getBinding().failedLayout.setVisibility(View.VISIBLE);
        // The hint is shown only when failure happened before any MAC was obtained.
        if (StringUtils.hasText(deviceMac)){
            getBinding().hintLayout.setVisibility(View.GONE);
        }else {
            getBinding().hintLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showPasswordDialog(){
        getBinding().loadingView.stopLoading();
        getBinding().loadingView.setVisibility(View.GONE);
        // The listener is detached before stopping, so the stopped session does not call back into
        // this screen while the dialog is open.
        pairingManager.setListener(null);
        pairingManager.stop();
        new PasswordDialog.Builder()
                .setCurrentPassword(wifiModel.password)
                .setCallback(new PasswordDialog.Callback() {
                    @Override
                    public boolean onConfirm(String password) {
                        // Stored in the model so the restarted pairing uses it; result code 400
                        // and this extra key are what SetWiFiPwdActivity checks for request 500.
                        wifiModel.password = password;
                        Intent intent = new Intent();
                        intent.putExtra("key_new_pass_word", password);
                        setResult(400, intent);
                        startPairing();
                        return true;
                    }

                    @Override
                    public boolean onCancel() {
                        // The loading view was hidden before the dialog, so cancelling brings back
                        // the failure layout without restarting pairing.
                        getBinding().failedLayout.setVisibility(View.VISIBLE);
                        return true;
                    }
                })
                .setContext(PairNetActivity.this)
                .build()
                .show();
    }


    @Override
    public void onMacReceived(WifiConfigResult deviceInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        String deviceMacStr = deviceInfo.getMac();
        // Expects at least 12 characters without separators, e.g. "001122334455" becomes
        // "00:11:22:33:44:55"; a shorter string makes substring throw.
        stringBuffer.append(deviceMacStr.substring(0,2)).append(":");
        stringBuffer.append(deviceMacStr.substring(2,4)).append(":");
        stringBuffer.append(deviceMacStr.substring(4,6)).append(":");
        stringBuffer.append(deviceMacStr.substring(6,8)).append(":");
        stringBuffer.append(deviceMacStr.substring(8,10)).append(":");
        stringBuffer.append(deviceMacStr.substring(10,12));
        deviceMac = stringBuffer.toString();
        wifiHelper.queryDeviceInfo(deviceMac);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops only a running session, then detaches the listener.
        if (pairingManager.isRunning()) {
            pairingManager.stop();
            pairingManager.setListener(null);
        }
    }
}
