/*
 * Collects the Wi-Fi network name and password for device pairing in two steps. Setup fills the
 * SSID field from the current connection and shows the initial layout. The first Next tap switches
 * to the guide layout, and the next tap copies the trimmed fields into a WiFiModel and opens
 * PairNetActivity with request code 500. A result code 400 from that screen writes the changed
 * password back into the model and the field, while Back and the title bar's right action both go
 * to MainActivity.
 */
package com.tormenix.app.wifidevice.view;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.view.view.BindDeviceActivity;
import com.tormenix.app.wifidevice.result.WiFiModel;

import base.BaseBindingActivity;

import databinding.SetWiFiPwdBinding;

import drawable.DrawableUtils;

public class SetWiFiPwdActivity extends BaseBindingActivity<SetWiFiPwdBinding> {

   /**
    * Created in setupPage and reused for every pairing attempt.
    */
   WiFiModel wifiModel;
   /**
    * Set to true by the first Next tap and never reset, so later taps always start pairing.
    */
   boolean passwordVisible = false;


   private String getCurrentSsid() {
      WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
      if (wifiManager != null) {
         WifiInfo wifiInfo = wifiManager.getConnectionInfo();
         if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            // getSSID wraps names in double quotes, so they are stripped, e.g. "\"Home\"" becomes
            // Home. Unquoted values such as "<unknown ssid>" give "". The method
            // returns "" when there is no WifiManager or connection info.
            if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
               return ssid.substring(1, ssid.length() - 1);
            }
            return "";
         }
      }

      return "";
   }


   private void onNextClick(View view) {
      handleNext();
   }

   private void onBindDeviceClick(View view) {
      openBindDevice();
   }

   @Override
   public void initData() {
      getBinding().nextButton.setOnClickListener(this::onNextClick);
      getBinding().bindDeviceButton.setOnClickListener(this::onBindDeviceClick);
   }

   @Override
   protected void applyTheme() {
      getTitleBar().setTint(getThemeColor());
      getBinding().nextButton.setBackground(DrawableUtils.getPrimaryDrawable(getThemeColor()));
      getBinding().titleText.setTextColor(getThemeColor());

      getBinding().guideOpenIcon.setImageResource(R.drawable.wifi_config_guide_open_fg);
      getBinding().guideOpenIcon.setColorFilter(getThemeColor());

      getBinding().guideFlashIcon.setImageResource(R.drawable.wifi_config_guide_flash_fg);
      getBinding().guideFlashIcon.setColorFilter(getThemeColor());
   }

   @Override
   public void inflateLayout() {
      setBinding(SetWiFiPwdBinding.inflate(getLayoutInflater()));
      setContentView(getBinding().getRoot());
   }

   @Override
   protected int getLayoutId() {
      return R.layout.set_wifi_pwd_activity;
   }

   @Override
   protected void setupPage() {
      getTitleBar().setTitle(getString(R.string.connect))
            .setRightClick(new Runnable() {
               @Override
               public void run() {
                  Intent intent = MainActivity.createIntent(getContext(), 0);
                  // SINGLE_TOP reuses MainActivity only when it is already on top, unlike the
                  // CLEAR_TOP used by the Back key.
                  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                  startActivity(intent);
               }
            });

      wifiModel = new WiFiModel();

      // The guide stays hidden until the first Next tap.
      getBinding().guideLayout.setVisibility(View.GONE);
      getBinding().initialLayout.setVisibility(View.VISIBLE);

      getBinding().ssidEditText.setText(getCurrentSsid());
      // The cursor moves to the end of a prefilled SSID; this is skipped when no SSID was found.
      if (getBinding().ssidEditText.getText().length() > 0) {
         getBinding().ssidEditText.setSelection(getBinding().ssidEditText.getText().length());
      }
   }

   public void handleNext() {
      if (passwordVisible) {
         // The fields are copied on every tap, so edits made after returning from pairing apply.
         wifiModel.ssid = getBinding().ssidEditText.getText().toString().trim();
         wifiModel.password = getBinding().passwordEditText.getText().toString().trim();

         // Request code 500 is the one onActivityResult matches.
         startActivityForResult(PairNetActivity.createIntent(this, wifiModel), 500);
      } else {
         // The first tap only swaps layouts and leaves the model untouched.
         getBinding().initialLayout.setVisibility(View.GONE);
         getBinding().guideLayout.setVisibility(View.VISIBLE);
         passwordVisible = true;
      }

   }

   public void openBindDevice() {
      startActivity(BindDeviceActivity.Companion.createIntent(getContext(), true));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Both codes must match; PairNetActivity sets 400 together with an intent holding the new
      // password.
      if (resultCode == 400 && requestCode == 500) {
         String newPassWord = data.getStringExtra("key_new_pass_word");
         wifiModel.password = newPassWord;
         // Keeping the field in sync means the next pairing tap copies the new password rather
         // than the old one.
         getBinding().passwordEditText.setText(newPassWord);
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back opens MainActivity with CLEAR_TOP and returns false; every other key gets the default
      // handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         Intent intent = MainActivity.createIntent(getContext(), 0);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
         return false;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }
}
