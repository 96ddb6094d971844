/*
 * Lets the user set a body weight on a ruler, then binds a scale device to the current user with
 * that weight. newIntent packs the device as a parcelable extra, and initArgs unpacks it, loads
 * the current user, attaches the presenter and seeds the ruler. The ruler listener keeps the
 * weight field in kilograms. The confirm button calls saveWeight, which hands user and device to
 * the presenter, and navigateToMain is the UserView callback that returns to the main screen.
 * initArgs must run before saveWeight, because it sets user, device and presenter.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.other.widget.ruler.RulerView;
import com.tormenix.app.user.model.UserModel;
import com.tormenix.app.wifidevice.wifiview.activity.NativeWifiSacleActivity;

import base.BaseBindingActivity;

import databinding.ActivityRegisterWeightBinding;

import settings.UnitSettings;
import unitconvert.UnitConverter;


import drawable.DrawableUtils;

import user.UserBindingPresenter;

import users.CurrentUserManager;

import contract.UserView;

public class RegisterWeightActivity extends BaseBindingActivity<ActivityRegisterWeightBinding> implements UserView {
    UserBindingPresenter presenter;
    UserModel user;
    TorraVelDeviceModel device;
    /**
     * Always in kilograms, whatever unit the ruler shows. It starts from the ruler default and
     * follows every value change the ruler reports.
     */
    float weight = 0;
    /**
     * Extra key used by newIntent to write the device and by initArgs to read it back.
     */
    static String deviceModelKey = "KEY_TORRAVEL_DEVICE_MODEL";

    private void onConfirmClick(View view) {
        saveWeight();
    }

    public static Intent newIntent(Context context, TorraVelDeviceModel torraVelDeviceModel) {
        return new Intent(context, RegisterWeightActivity.class).putExtra(deviceModelKey, torraVelDeviceModel);
    }

    @Override
    public void navigateToMain() {
        Intent intent = MainActivity.newIntent(RegisterWeightActivity.this, 0);
        // With CLEAR_TOP, a main activity already in the task is brought forward and the screens
        // above it, this one included, are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        getTitleBar().setTitleBarColor(getThemeColor());
        getBinding().confirmButton.setBackground(DrawableUtils.buildDrawable(getThemeColor()));
    }

    @Override
    public void onUserLoaded(UserModel user) {

    }

    @Override
    public void initViewBinding() {
        setBinding(ActivityRegisterWeightBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_weight_activity;
    }

    @Override
    protected void initArgs() {
        // Back in the title bar opens the Wi-Fi scale screen and finishes this one, instead of
        // returning to whatever started it.
        getTitleBar().setBackClickListener(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(RegisterWeightActivity.this, NativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });
        device = getIntent().getParcelableExtra(deviceModelKey);
        // The code below reads user.weight with no null check, so a current user must exist when
        // this screen opens.
        user = CurrentUserManager.INSTANCE.getCurrentUser();

        presenter = new UserBindingPresenter();
        presenter.attachView(this);

      
        // Read once here and captured by the ruler listener, so the unit stays fixed while this
        // screen is open.
        String unit = UnitSettings.getWeightUnit(this);

        getBinding().rulerView.setThemeColor(getThemeColor());

     
        // A stored weight of 0 counts as unset. Otherwise the field starts at the stored
        // kilograms. In pounds the ruler is capped at 330, so a stored 160 kg (about 353 lb) shows
        // as 330 while the field keeps 160 until the ruler reports a change.
        if (user.weight != 0) {
            weight = user.weight;
            if (unit.equals("lb") && UnitConverter.toPounds(user.weight) > 330) {
                getBinding().rulerView.setDefaultValue(330f);
            } else {
                getBinding().rulerView.setDefaultValue(unit.equals("kg") ? user.weight : UnitConverter.toPounds(user.weight));
            }
        } else {
            getBinding().rulerView.setDefaultValue(user.getDefaultWeight());
            // getDefaultWeight() is 60 kg shown in the display unit.
            weight = 60f;
        }
        getBinding().rulerView.refresh();
        getBinding().rulerView.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
              
                if (unit.equals("lb")) {
                    // Converts the reading back, so 132 lb is stored as about 59.9 kg; any unit
                    // other than lb is taken as kilograms.
                    weight = UnitConverter.toKg(value);
                } else {
                    weight = value;
                }
            }
        });
    }

    public void saveWeight() {
        // Writes the kilogram value onto the user loaded in initArgs before passing it with the
        // device to the presenter.
        user.weight = weight;
        presenter.bindDeviceToUser(user, device);
    }
}
