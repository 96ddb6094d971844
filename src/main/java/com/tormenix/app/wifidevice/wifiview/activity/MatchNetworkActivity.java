/*
 * Shows the step before pairing: four guide images and the start button tinted with the theme
 * color, plus a tappable line of text that opens BindDeviceActivity. The Wi-Fi name and password
 * received from the previous screen are held in fields and forwarded unchanged to
 * PairNetWifiActivity when the start button is tapped. initView reads the extras before it wires
 * the views, so the fields are set before any click can happen. The title bar back action returns
 * explicitly to NativeWifiSacleActivity and closes this screen.
 */
package com.tormenix.app.wifidevice.wifiview.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.measure.view.view.BindDeviceActivity;

import base.BaseBindingActivity;

import binding.NativeMatchNetworkActivityBinding;

import drawable.DrawableUtils;

/**
 * 配网主页-开始配网
 *
 */

public class MatchNetworkActivity extends BaseBindingActivity<NativeMatchNetworkActivityBinding> implements View.OnClickListener{
    /**
     * Filled from the "wifiName" and "password" extras; both stay null when there is no intent or
     * the extra is absent, and are passed on as they are.
     */
    private String wifiName;
    private String password;
    private Context context;

    @Override
    public void initViewBinding() {
        setBinding(NativeMatchNetworkActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.native_match_network_activity;
    }

    @Override
    protected void initView() {
        // Keeps this activity as the context field; the listeners below refer to
        // MatchNetworkActivity.this instead.
        context = this;
        readIntentExtras();
        setupMatchViews();
    }

    // ----------------------------------------------------------------
    // 初始化
    // ----------------------------------------------------------------

    /**
     * 读取上一页的 WiFi 名称与密码
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            wifiName = intent.getStringExtra("wifiName");
            password = intent.getStringExtra("password");
        }
    }

    /**
     * 总设置视图界面
     */
    private void setupMatchViews() {
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        // Back starts the Wi-Fi screen explicitly and then finishes, so this screen is not left on
        // the back stack behind it.
        getTitleBar().setBackAction(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MatchNetworkActivity.this, NativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });

        setupDescriptionText();

        getBinding().matchNetworkBtn.setOnClickListener(this);

        getBinding().nativeWifiElectronicGuideFrist.setImageResource(R.drawable.native_wifi_electronic_guide_frist);
        getBinding().nativeWifiElectronicGuideSecond.setImageResource(R.drawable.native_wifi_electronic_guide_second);
        getBinding().nativeWifiElectronicGuideThird.setImageResource(R.drawable.native_wifi_electronic_guide_third);
        getBinding().nativeWifiElectronicGuideFourth.setImageResource(R.drawable.native_wifi_electronic_guide_fourth);

        // Tints each guide image with the theme color so the drawables follow the app theme.
        getBinding().nativeWifiElectronicGuideFrist.setColorFilter(getThemeColor());
        getBinding().nativeWifiElectronicGuideSecond.setColorFilter(getThemeColor());
        getBinding().nativeWifiElectronicGuideThird.setColorFilter(getThemeColor());
        getBinding().nativeWifiElectronicGuideFourth.setColorFilter(getThemeColor());

        getBinding().matchNetworkBtn.setBackground(DrawableUtils.createRoundDrawable(getThemeColor(),80));

    }

    /** 创建并返回一个带可点击文字的富文本 */
    private SpannableString buildLinkText() {
        // —— 1. Click listener —— //
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so pressing back on the bind screen returns to
                // it.
                Intent intent = new Intent(MatchNetworkActivity.this, BindDeviceActivity.class);
                MatchNetworkActivity.this.startActivity(intent);
            }
        };

        // 2. 取出要显示的文字
        String suffix = getResources().getString(R.string.add_ble_device);

        // 3. 拼成一句完整的文字，前面加两个空格做空白
        String fullText = "  " + suffix;

        // 4. 创建一个 SpannableString
        SpannableString ss = new SpannableString(fullText);

        // 5. 可点击部分
        ss.setSpan(new ClickableSpan() {
            @Override public void onClick(View v) {
                // Forwards to the listener built above, so the navigation is defined in one place.
                clickListener.onClick(v);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling, and the underline it adds is then
                // switched off.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 2, suffix.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 6. 主题色文字
        ss.setSpan(new ForegroundColorSpan(getThemeColor()),
                0, suffix.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 7. 灰色样式（范围为空）
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF808080")),
                0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span ranges assume the two-space prefix: for a 10-character suffix the text is 12
        // characters long, the clickable range is 2..12 so the spaces are not tappable, and the
        // theme color covers 0..12.
        return ss;
    }

    /**
     * 配置并显示可点击的说明文本
     */
    private void setupDescriptionText() {
        getBinding().nativeCheckoutBluetooch.setText(buildLinkText());
        // A transparent highlight stops a colored box from showing while the link is pressed.
        getBinding().nativeCheckoutBluetooch.setHighlightColor(Color.TRANSPARENT);
        // Without a LinkMovementMethod, the TextView never delivers taps to the ClickableSpan.
        getBinding().nativeCheckoutBluetooch
                .setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Only the start button is registered with this listener, in setupMatchViews.
        switch (v.getId()){
            case R.id.match_network_btn:
                // The extras use the same keys this screen read, so the values pass through
                // unchanged; this screen stays open underneath.
                Intent intent = new Intent(MatchNetworkActivity.this, PairNetWifiActivity.class);
                intent.putExtra("wifiName",wifiName);
                intent.putExtra("password",password);
                startActivity(intent);
                break;

        }
    }
}
