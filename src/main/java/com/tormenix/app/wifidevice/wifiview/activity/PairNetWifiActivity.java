/*
 * Drives a Wi-Fi pairing screen. It reads a network name and password from the launching intent
 * and hands them to a configurator, while a timer animates a percentage ring. Pairing results come
 * back through the callbacks implemented here. A received device MAC is reformatted and passed to
 * the presenter, whose outcome either opens weight registration or shows the failure layout. Two
 * flags record which failure happened, so the retry button either resends the credentials or only
 * repeats the device query. A receiver registered between onResume and onPause watches the phone's
 * own Wi-Fi and aborts through a dialog if it drops or switches network.
 */
package com.tormenix.app.wifidevice.wifiview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormenix.app.R;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.user.view.activity.PrivacyPolicyActivity;
import com.tormenix.app.user.view.activity.RegisterWeightActivity;

import java.util.Timer;
import java.util.TimerTask;

import base.BaseBindingActivity;

import databinding.PairNetWifiActivityBinding;

import dialog.TipDialog;

import logging.AppLog;

import ui.WiFiDeviceView;

import presenter.WiFiDevicePresenter;

import drawable.DrawableUtils;


import text.StringUtils;

import wificonfig.WifiConfigListener;
import wificonfig.WifiConfigResult;
import wificonfig.WifiConfigurator;
import wificonfig.WifiConfiguratorFactory;

public class PairNetWifiActivity extends BaseBindingActivity<PairNetWifiActivityBinding> implements WifiConfigListener, WiFiDeviceView {

    /**
     * Presenter created in initPairing; it is given the colon-formatted MAC to look up the device,
     * and its outcome arrives through onDeviceFound or the failure callbacks.
     */
    private WiFiDevicePresenter macHelper;
    private WifiConfigurator wifiConnector;
    private String wifiName, wifiPassword, wifiMac;
    /**
     * Timer and task are set to null whenever cancelled, because a cancelled java.util.Timer or
     * TimerTask cannot be scheduled again; every start path recreates them only when null.
     */
    private Timer progressTimer = null;
    private TimerTask progressTask;
    /**
     * Counts timer ticks out of 360; at 166 ms per tick a run from 0 reaches 360 after about 60
     * seconds (360 × 0.166 = 59.76 s).
     */
    private int progress = 0;
    /**
     * retryPending is set by onPairingError and restartPending by onFailure; resumeOrRestart
     * clears whichever it acts on, and retry wins if both are set.
     */
    private boolean retryPending = false, restartPending = false;
    private WifiStateReceiver wifiReceiver;
    /**
     * userConfirmed turns true the first time the retry dialog opens and is never reset here, so
     * the receiver can show that dialog at most once per activity instance.
     */
    private boolean stateFlag = false, userConfirmed = false;
    /**
     * Built without a Looper while the activity's fields are initialised, so it handles messages
     * on the thread that created the activity; this lets the timer thread update views through it.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                getBinding().progressBar.setProgress(progress);
                // The cap is applied after the bar is set but before the label, so the label stops
                // at 100%; the increment that follows leaves progress at 361 until the next tick
                // caps it again.
                if (progress >= 360) progress = 360;
                setProgressText(progress);
                progress++;
            }
        }
    };
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onSuccess() {
        progress = 360;
        // Returns to the main screen with argument 0; FLAG_ACTIVITY_CLEAR_TOP removes activities
        // stacked above an existing main instance, and finish() removes this one too.
        Intent intent = MainActivity.newIntent(this, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        // The retry button goes through onConnectClick to resumeOrRestart, which picks the path
        // from the pending flags.
        getBinding().retryButton.setOnClickListener(this::onConnectClick);
    }

    /**
     * Both values stay null when the intent lacks them; they are passed as they are to
     * startConfig, and wifiName is also compared with the connected SSID in the receiver.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            wifiName = intent.getStringExtra("wifiName");
            wifiPassword = intent.getStringExtra("password");
        }
    }


    @Override
    public void onFailure() {
        // Keeps wifiMac, so the next retry only repeats the device query instead of resending the
        // credentials; unlike onPairingError, this leaves the configurator untouched.
        restartPending = true;
        getBinding().progressBar.setProgress(0);
        getBinding().progressText.setText("");
        // Stops the ring; the fields are set to null so a later start creates fresh objects.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        showFailedView();
    }

    @Override
    public void onPairingStart() {
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setThemeColor(getThemeColor());
        getTitleBar().setTitleText(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        getBinding().retryButton.setBackground(DrawableUtils.createRoundDrawable(getThemeColor(), 80));
        getBinding().policyText.setTextColor(getThemeColor());
    }

    @Override
    public void initView() {
        setBinding(PairNetWifiActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pair_net_wifi_activity;
    }


    /**
     * 方案：配网之前 将配网时的进度条归完零再配网
     */
    @Override
    protected void initPairing() {
        // The extras, presenter and configurator must all exist before startWifiPairing, which
        // reads all of them.
        readIntentExtras();
        macHelper = new WiFiDevicePresenter();
        macHelper.setView(this);
        wifiConnector = WifiConfiguratorFactory.create();
        startWifiPairing();
    }

    @Override
    public void onMacReceived(WifiConfigResult info) {
        AppLog.d("jdoe", "mWifiMac==" + info.getMac());
        AppLog.d("jdoe", "获取Mac==" + System.currentTimeMillis());
        StringBuffer buffer = new StringBuffer();
        String appMac = info.getMac();
        // Inserts a colon after every two characters, e.g. "A1B2C3D4E5F6" becomes
        // "A1:B2:C3:D4:E5:F6"; fewer than 12 characters makes substring throw, and any characters
        // after the twelfth are dropped.
        wifiMac = (buffer)
                .append(appMac.substring(0, 2)).append(":")
                .append(appMac.substring(2, 4)).append(":")
                .append(appMac.substring(4, 6)).append(":")
                .append(appMac.substring(6, 8)).append(":")
                .append(appMac.substring(8, 10)).append(":")
                .append(appMac.substring(10, 12))
                .toString();
        // Jumps the still-running timer to 324 of 360 (90%) so the ring shows the configuration
        // step done while the device query runs; ticks then continue toward 360.
        progress = 324;
        macHelper.queryDeviceInfo(wifiMac);
    }

    public void resumeOrRestart() {
        if (retryPending) {
            // With a stored MAC this goes straight to the device query; otherwise it resends the
            // credentials from 0%.
            startWifiPairing();
            retryPending = false;
        } else if (restartPending) {
            if (progressTimer == null) progressTimer = new Timer();
            if (progressTask == null) progressTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    progressHandler.sendEmptyMessage(1);
                }
            };
            // Restarts the ring at 90%, the same point set after a MAC arrives, since only the
            // device query is repeated.
            progress = 324;
            progressTimer.schedule(progressTask, 0, 166);
            restartPending = false;
            resumePairing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the configurator and clears its listener only while it reports running.
        if (wifiConnector.isRunning()) {
            wifiConnector.stop();
            wifiConnector.setListener(null);
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (StringUtils.isNotEmpty(wifiMac)) {
            wifiMac = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume: each resume registers a new receiver instance
        // and each pause removes it.
        if (wifiReceiver != null) unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWifiReceiver();
    }


    @Override
    public void onPairingError() {
        // Marks that retry must run the full startWifiPairing path; this path also stops a running
        // configurator before showing the failure layout.
        retryPending = true;
        getBinding().progressBar.setProgress(0);
        getBinding().progressText.setText("");
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (wifiConnector.isRunning()) {
            wifiConnector.stop();
            wifiConnector.setListener(null);
        }
        showFailedView();
        AppLog.d("jdoe", "连接超时==" + System.currentTimeMillis());
    }

    /**
     * 检测到设备 成功
     */
    @Override
    public void onDeviceFound(TorraVelDeviceModel deviceAttrs) {
        // Forces the bar and label to 100% directly, because the timer may not have reached 360
        // yet.
        getBinding().progressBar.setProgress(360);
        setProgressText(360);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        startActivity(RegisterWeightActivity.newIntent(getContext(), deviceAttrs));
        finish();
    }

    /**
     * 开始配网：已有mac时直接查询设备，否则启动进度计时并发送WiFi配置
     */
    private void startWifiPairing() {
        AppLog.d("jdoe", "开始时mac" + wifiMac);
        getBinding().progressText.setTextColor(getThemeColor());
        progress = 0;
        showConnectingView();
        getBinding().progressBar.setBarColor(getThemeColor());
        // A MAC kept from an earlier attempt skips the credential broadcast and the timer; only
        // the query is repeated.
        if (StringUtils.isNotEmpty(wifiMac)) {
            macHelper.queryDeviceInfo(wifiMac);
        } else try {
            if (progressTimer == null) progressTimer = new Timer();
            if (progressTask == null) progressTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    progressHandler.sendEmptyMessage(1);
                }
            };
            // First tick fires at once, then every 166 ms, each posting message 1 to
            // progressHandler.
            progressTimer.schedule(progressTask, 0, 166);
            wifiConnector.setListener(this);
            AppLog.d("jdoe", "开始时间==" + System.currentTimeMillis());
            // The configurator takes the password before the network name.
            wifiConnector.startConfig(getApplicationContext(), wifiPassword, wifiName);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.d("jdoe", "Exception===" + e.getMessage());
        }
    }

    /**
     * Starts no timer itself; resumeOrRestart schedules the ring before calling this.
     */
    private void resumePairing() {
        showConnectingView();
        macHelper.queryDeviceInfo(wifiMac);
    }

    /**
     * Joins three text parts, with two spaces after the first. The first part becomes an unlined
     * clickable span that opens the privacy policy screen with argument 8. The first two
     * characters get the theme colour, and a grey span is then added over the first part.
     */
    private SpannableString buildPolicySpan() {
        String content1 = "";

        String content2 = "";
        String content3 = "";

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(PrivacyPolicyActivity.Companion.newIntent(PairNetWifiActivity.this, 8));
            }
        };

        // Span ranges below are measured from content1's length, so they stay aligned only while
        // the two-space separator follows it.
        String str = content1 + "  " + content2 + content3;


        SpannableString clickablePart = new SpannableString(str);
        clickablePart.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                clickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickablePart.setSpan(new ForegroundColorSpan(getThemeColor()), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickablePart.setSpan(new ForegroundColorSpan(Color.parseColor("#FF808080")), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return clickablePart;
    }


    private void showConnectingView() {
        getBinding().connectingLayout.setVisibility(View.VISIBLE);
        getBinding().failedLayout.setVisibility(View.GONE);
        getBinding().failedHintView.setVisibility(View.GONE);
        getBinding().progressText.setVisibility(View.VISIBLE);
        getBinding().retryButton.setVisibility(View.GONE);
    }

    private void showFailedView() {
        getBinding().connectingLayout.setVisibility(View.GONE);
        getBinding().failedLayout.setVisibility(View.VISIBLE);
        // The link text is rebuilt each time the failure layout appears.
        setupLinkText();// 设置默认文案
        getBinding().failedHintView.setVisibility(View.VISIBLE);
        getBinding().progressText.setVisibility(View.GONE);
        getBinding().retryButton.setVisibility(View.VISIBLE);
    }

    private void onConnectClick(View view) {
        resumeOrRestart();
    }

    /**
     * 设置进度百分比
     */
    private void setProgressText(int progress) {
        // Rounds ticks to a percentage, e.g. 324 gives 324 / 360 × 100 = 90, so the text is "90%";
        // 180 gives "50%".
        String strText = Math.round(progress / 360f * 100) + "%";
        SpannableStringBuilder sp = new SpannableStringBuilder(strText);
        // The digits (all but the last character) are drawn at 36 dp and the trailing percent sign
        // at 18 dp; true selects dip units.
        sp.setSpan(new AbsoluteSizeSpan(36, true), 0, strText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(18, true), strText.length() - 1, strText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getBinding().progressText.setText(sp);
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiStateReceiver();
        // Android 13+ 使用新注册方式
        if (Build.VERSION.SDK_INT >= 33) {
            // The exported flag lets the system Wi-Fi and connectivity broadcasts reach this
            // receiver.
            registerReceiver(wifiReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(wifiReceiver, filter);
        }
    }

    private void setupLinkText() {
        getBinding().policyText.setText(buildPolicySpan());
        getBinding().policyText.setHighlightColor(Color.TRANSPARENT);
        getBinding().policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets userConfirmed first so later broadcasts cannot reopen the dialog, then reuses
     * onPairingError to stop the timer and configurator. Confirm opens NativeWifiSacleActivity and
     * closes this screen. Cancel does nothing, leaving the failure layout and its retry button.
     */
    private void showRetryDialog() {
        userConfirmed = true;
        onPairingError();
        TipDialog.Builder dialogBuilder = new TipDialog.Builder();
        dialogBuilder.setMessage("")
                .setButtonColor(getThemeColor())
                .setOnButtonClickListener(new TipDialog.OnButtonClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(PairNetWifiActivity.this, NativeWifiSacleActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
        dialogBuilder.setConfirmText(getResources().getString(R.string.sure))
                .setContext(getContext())
                .build()
                .show();
    }

    public class WifiStateReceiver extends BroadcastReceiver {
        /**
         * Builds a log line per extra, reading wifi_state as an int and every other key through
         * the generic getter.
         */
        private String bundleToString(Bundle bundle) {
            StringBuilder sb = new StringBuilder();
            for (String key : bundle.keySet()) {
                if (key.equals("wifi_state")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.get(key));
                }
            }
            return sb.toString();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            AppLog.log("actioin:" + action);
            AppLog.log("==>" + bundleToString(bundle));
            // The Wi-Fi on/off states are only logged and change nothing in the pairing.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int wifiStat = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                AppLog.log("WIFI状态", "wifiState:" + wifiStat);
                switch (wifiStat) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        AppLog.log("WIFI状态", "wifiState:WIFI_STATE_DISABLING");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        AppLog.log("WIFI状态", "wifiState:WIFI_STATE_DISABLED");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        AppLog.log("WIFI状态", "wifiState:WIFI_STATE_ENABLING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        AppLog.log("WIFI状态", "wifiState:WIFI_STATE_ENABLED");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        AppLog.log("WIFI状态", "wifiState:WIFI_STATE_UNKNOWN");
                        break;
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);

                if (null != parcelableExtra) {
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                    // Any disconnect of the phone while this screen is resumed aborts pairing
                    // through the dialog, unless it was shown before.
                    if (state == NetworkInfo.State.DISCONNECTED) {
                        if (!userConfirmed) showRetryDialog();
                    } else if (state == NetworkInfo.State.CONNECTED) {
                        // The platform wraps the SSID in double quotes, so they are stripped
                        // before comparing with the plain wifiName, e.g. "\"Home\"" becomes
                        // "Home"; a missing WifiInfo skips the check.
                        String ssid = wifiInfo == null ? null : wifiInfo.getSSID().toString().replaceAll("\"", "");
                        if (ssid != null) {
                            if (!ssid.equals(wifiName)) {
                                AppLog.d("jdoe", "wifi状态已改变");
                                if (userConfirmed == false) {
                                    showRetryDialog();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
