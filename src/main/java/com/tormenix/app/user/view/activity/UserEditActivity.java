/*
 * Drives a profile screen for editing an existing user or registering a new one: name, avatar,
 * gender, height, birthday and athlete mode. initView reads the action type from the launching
 * Intent and sets up the title bar, the photo handler and a listener on the shared NetworkMonitor.
 * It then asks the presenter to load the user, and the presenter hands back a UserModel through
 * onUserInfoLoaded. Each picker writes straight into that userModel and most of them set
 * dataChanged, which back navigation checks before leaving. Saving validates the fields, fills in
 * name, person type, weight unit and access token, and passes the model plus the chosen height
 * unit to the presenter. Most handlers dereference userModel, so they need the load callback to
 * have run first.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tormenix.app.R;
import common.AppConfig;
import com.tormenix.app.other.image.PhotoHandler;
import com.tormenix.app.other.image.SelectPhotoTaskAdapter;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;
import com.tormenix.app.titlebar.TitleBar;
import com.tormenix.app.user.model.UserModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import base.BaseBindingActivity;

import binding.UserEditBinding;

import dateutil.DateUtils;

import unitconvert.UnitConverter;

import text.StringUtils;

import settings.UnitSettings;

import drawable.DrawableUtils;

import toast.ToastUtils;

import ui.picker.HeightPickerDialog;

import user.UserBindingPresenter;

import contract.NetworkMonitor;
import contract.OnEnabledChangedListener;
import userinfo.UserInfoView;

import datepicker.DatePickerDialog;

import app.permission.PermissionExtensions;

import io.reactivex.Observable;

import region.RegionConfig;
import com.tormenix.app.base.PreferenceStore;
import users.CurrentUserManager;
import dialog.ConfirmDialog;

import logging.AppLog;

/**
 * 用户信息编辑页
 */
public class UserEditActivity extends BaseBindingActivity<UserEditBinding> implements UserInfoView {

    /**
     * Attached to this activity in initView, then used both to load the profile and to submit
     * updates.
     */
    UserBindingPresenter userInfoPresenter = new UserBindingPresenter();
    CurrentUserManager deviceChecker = CurrentUserManager.INSTANCE;
    PreferenceStore sharedPrefs = PreferenceStore.getInstance();
    CurrentUserManager userSession = CurrentUserManager.INSTANCE;
    /**
     * Mirrors the athlete choice from the switch and the enabled-changed listener; saveUserInfo
     * turns it into personType 1 or 0.
     */
    private boolean athleteMode;

    /**
     * 0 means editing an existing profile, which sets the edit title, enables exit confirmation
     * and allows the extra save confirmation; any other value shows the new-user title. It
     * defaults to 0 when the extra is absent.
     */
    private int actionType;
    /**
     * Set by the gender, height and birthday pickers, the enabled-changed listener and name
     * comparisons; nothing in this class resets it.
     */
    private boolean dataChanged;

    private SelectPhotoTaskAdapter avatarTaskAdapter;
    private PhotoHandler photoHandler;
    private String unitSystem;
    private int feetValue;
    private float heightInches;
    /**
     * Height unit string sent with updateUserInfo; it starts from the stored setting and is
     * replaced by "inch" or "cm" whenever a height is picked.
     */
    private String sessionKey;
    /**
     * Null until onUserInfoLoaded runs.
     */
    private UserModel userModel;
    private final int requestCode = 1000;
    /**
     * Kept so onDestroy can unregister the same instance from the NetworkMonitor singleton.
     */
    private OnEnabledChangedListener enabledChangedListener;

    private void onSaveClick(View v) {
                saveUserInfo();//保存
    }

    private void onAvatarClick(View v) {
                pickAvatar();//头像
    }

    private void onMaleClick(View v) {
                chooseMale();//点击男性
    }

    private void onAthleteModeClick(View v) {
                openAthleteMode();// 设置运动模式
    }

    private void onFemaleClick(View v) {
                chooseFemale();//选择女性
    }

    private void onHeightClick(View v) {
                pickHeight();//身高
    }

    private void onHeightRowClick(View v) {
                pickHeight();//选择身高
    }

    private void onModifyPasswordClick(View v) {
                openModifyPassword();//修改密码
    }

    private void onNextClick(View v) {
                handleNext();// 下一步
    }

    private void onBirthdayClick(View v) {
                checkBirthday();
    }

    private void onBirthdayRowClick(View v) {
                checkBirthday();
    }

    /**
     * The action type travels as the "action_type" extra, which initView reads back with a default
     * of 0.
     */
    public static Intent createIntent(Context context, int actionType) {
        return new Intent(context, UserEditActivity.class)
                .putExtra("action_type", actionType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_edit_activity;
    }

    @Override
    protected void initView() {

        // The athlete row is shown but the inline switch is hidden, so the mode is changed from a
        // separate screen.
        getBinding().athleteModeLayout.setVisibility(View.VISIBLE);
        getBinding().athleteSwitch.setVisibility(View.GONE);

        getBinding().athleteModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SetAthleteModeActivity.newIntent(UserEditActivity.this, athleteMode, true));
            }
        });
        ((TextView) findViewById(R.id.create_account))
                .setText(StringUtils.format(this, R.string.UserInfoViewController_accountRegistration, R.string.app_name));

        // Seeding from the stored unit means a save without touching height still sends the
        // current setting.
        sessionKey = UnitSettings.getHeightUnit();
        actionType = getIntent().getIntExtra("action_type", 0);

        TitleBar titleBar = getTitleBar();
        if (actionType == 0) {
            titleBar.setTitle(getResources().getString(R.string.user_modify_user_info));
            // The title-bar back action checks only dataChanged, while onBackPressed also compares
            // the name field first.
            titleBar.setOnBackListener(new Runnable() {
                @Override
                public void run() {
                    if (dataChanged) {
                        showExitConfirm();
                    } else {
                        finish();
                    }
                }
            });//标题状态处理
        } else {
            titleBar.setTitle(getResources().getString(R.string.MyViewController_newUser));
        }
        bindAthleteSwitch();
        // The adapter shows the chosen image in avatarImage and later supplies the file name used
        // as avatarPath on save and next.
        avatarTaskAdapter = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, getBinding().avatarImage);
        // Permission checks and requests are delegated to PermissionExtensions; the requested list
        // is converted to an array for that call.
        photoHandler = new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override
            public boolean isPermissionGranted(String permission) {//权限管理
                return PermissionExtensions.INSTANCE.isGranted(UserEditActivity.this, permission);
            }

            @Override
            public Observable<Boolean> onGetPermissions(List<String> permissions) {
                return PermissionExtensions.INSTANCE.requestPermissions(UserEditActivity.this, permissions.toArray(new String[0]));
            }
        });

        // Attaching before loading ensures the presenter has a view to call back into.
        userInfoPresenter.attachView(UserEditActivity.this);
        userInfoPresenter.loadUserInfo(actionType);//用户信息
        if (RegionConfig.INSTANCE.isNewUserInfoFlow()) {
            getBinding().hintText.setText("· " + getResources().getString(R.string.new_user_info_tips));
            getBinding().hintText.setTextSize(15);
            getBinding().hintText.setTextColor(Color.parseColor("#323333"));
        } else {
            getBinding().hintText.setText("· " + getResources().getString(R.string.user_info_hint));
        }
        // The anonymous listener captures this activity, so it must be removed in onDestroy to
        // stop the singleton from holding the activity.
        enabledChangedListener = new OnEnabledChangedListener() {
            @Override
            public void onEnabledChanged(boolean isCheck) {
                athleteMode = isCheck;
                dataChanged = true;
            }
        };
        NetworkMonitor.INSTANCE.addListener(enabledChangedListener);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after removal makes the unregister happen at most once.
        if (enabledChangedListener != null) {
            NetworkMonitor.INSTANCE.removeListener(enabledChangedListener);
            enabledChangedListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onUserInfoLoaded(UserModel userModel) {//展示用户信息
        this.userModel = userModel;
        updateViewsByUserType();
    }

    /**
     * Four branches by userType: -1 hides password change and shows next only when logged in; 0
     * hides next and shows password change only when logged in; 2 is read-only with name and
     * switch disabled and save hidden; any other value behaves like -1 apart from gender. Each
     * branch ends with refreshUserInfo.
     */
    private void updateViewsByUserType() {//根据账户类型显示或隐藏按钮

        if (userModel.userType == -1) {
            getBinding().modifyPasswordButton.setVisibility(View.GONE);//修改密码
            if (deviceChecker.isLoggedIn()) {
                getBinding().nextButton.setVisibility(View.VISIBLE);//下一步
            } else {
                getBinding().nextButton.setVisibility(View.GONE);
            }
            // showMaleUi sets gender to 1 before refreshUserInfo runs, so for userType -1 the male
            // option is shown regardless of the loaded gender.
            showMaleUi();//性别
            refreshUserInfo();
        } else if (userModel.userType == 0) {
            getBinding().nextButton.setVisibility(View.GONE);//下一步
            if (deviceChecker.isLoggedIn()) {
                getBinding().modifyPasswordButton.setVisibility(View.VISIBLE);//修改密码
            } else {
                getBinding().modifyPasswordButton.setVisibility(View.GONE);
            }
            refreshUserInfo();

        } else if (userModel.userType == 2) {
            getBinding().nextButton.setVisibility(View.GONE);//下一步
            getBinding().modifyPasswordButton.setVisibility(View.GONE);//修改密码
            getBinding().nameEdit.setEnabled(false);//名字不可编辑
            getBinding().athleteSwitch.setEnabled(false);
            getBinding().saveButton.setVisibility(View.GONE);
            refreshUserInfo();
        } else {
            if (deviceChecker.isLoggedIn()) {
                getBinding().nextButton.setVisibility(View.VISIBLE);//下一步
            } else {
                getBinding().nextButton.setVisibility(View.GONE);
            }
            getBinding().modifyPasswordButton.setVisibility(View.GONE);//修改密码
            refreshUserInfo();
        }

        // The hint's visibility follows the GDPR setting alone, whatever the user type.
        if (AppConfig.INSTANCE.isGdprRequired()) {
            getBinding().hintText.setVisibility(View.VISIBLE);//展示
        } else {
            getBinding().hintText.setVisibility(View.GONE);//展示
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Height and birthday each have two tappable views, the row and its text, that open the
        // same picker.
        getBinding().avatarImage.setOnClickListener(this::onAvatarClick);//头像动作 图片选择
        getBinding().maleLayout.setOnClickListener(this::onMaleClick);//男性
        getBinding().athleteModeButton.setOnClickListener(this::onAthleteModeClick);//运动模式
        getBinding().femaleLayout.setOnClickListener(this::onFemaleClick);//女性
        getBinding().heightLayout.setOnClickListener(this::onHeightRowClick);//高度行
        getBinding().heightText.setOnClickListener(this::onHeightClick);//高度框
        getBinding().modifyPasswordButton.setOnClickListener(this::onModifyPasswordClick);//修改密码
        getBinding().nextButton.setOnClickListener(this::onNextClick);//下一步
        getBinding().saveButton.setOnClickListener(this::onSaveClick);//保存
        getBinding().birthdayLayout.setOnClickListener(this::onBirthdayClick);//选择生日 layout
        getBinding().birthdayText.setOnClickListener(this::onBirthdayRowClick);//选择生日框
    }

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void initBinding() {//界面显示的配置
        // The binding must be set before setContentView because every other method reads views
        // through getBinding.
        setBinding(UserEditBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void applyTheme() {//主题配置
        getTitleBar().setThemeColor(getThemeColor());
        getBinding().saveButton.setBackground(DrawableUtils.createButtonBackground(getThemeColor()));
        getBinding().athleteSwitch.setThemeColor(getThemeColor());
    }

    private void bindAthleteSwitch() {//设置switch 方式
        getBinding().athleteSwitch.setOnCheckedChangeListener(new XSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XSwitchButton xSwitchButton, boolean isChecked) {
                // Unlike the enabled-changed listener, this switch callback does not set
                // dataChanged.
                athleteMode = isChecked;//选中项
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the result goes to photoHandler so a camera or gallery result can
        // reach the avatar adapter.
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // A name that differs from accountName counts as a change even when no picker was used.
        if (userModel != null && !getBinding().nameEdit.getText().toString().equals(userModel.accountName)) {
            dataChanged = true;
        }

        // Confirmation applies only in edit mode (actionType 0); otherwise back closes directly.
        if (actionType == 0 && dataChanged) {
            showExitConfirm();
        } else {
            super.onBackPressed();//基类处理
        }
    }

    /**
     * Checks run in order (empty name, missing birthday, zero height), and only the first failure
     * is shown; on success the name becomes nickName and the model is passed to the registration
     * screen.
     */
    public void goToRegisterStep() {
        userModel.avatarPath = avatarTaskAdapter.getTargetFilename();
        String message = null;
        if (StringUtils.isEmpty(getBinding().nameEdit.getText().toString())) {
            message = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userModel.birthday == null) {
            message = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userModel.height == 0) {
            message = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        }

        if (message != null) {
            ToastUtils.show(this, message);
        } else {
            userModel.nickName = getBinding().nameEdit.getText().toString();
            startActivity(FromUserRegisterActivity.newIntent(this, userModel));
        }
    }

    public void pickAvatar() {
        // Type 2 profiles are read-only, so the avatar cannot be changed.
        if (userModel.userType != 2) {
            photoHandler.beginSelectPhoto(avatarTaskAdapter);
        }
    }

    public void chooseMale() {
        // Read-only profiles ignore gender taps without marking the form changed.
        if (userModel.userType == 2) {
            return;
        }
        dataChanged = true;
        showMaleUi();
    }

    public void chooseFemale() {
        if (userModel.userType == 2) {
            return;
        }
        dataChanged = true;
        showFemaleUi();
    }

    /**
     * Writes gender 1 to the model as well as updating the images and colours; showFemaleUi writes
     * 0.
     */
    public void showMaleUi() {
        userModel.gender = 1;
        getBinding().maleImage.setImageResource(R.drawable.register_choice_man);
        getBinding().femaleImage.setImageResource(R.drawable.register_woman);
        getBinding().maleText.setTextColor(getResources().getColor(R.color.sex_blue_man));
        getBinding().femaleText.setTextColor(getResources().getColor(R.color.color_gray_999999));
    }

    public void showFemaleUi() {
        userModel.gender = 0;
        getBinding().maleImage.setImageResource(R.drawable.register_man);
        getBinding().femaleImage.setImageResource(R.drawable.register_choice_woman);
        getBinding().maleText.setTextColor(getResources().getColor(R.color.color_gray_999999));
        getBinding().femaleText.setTextColor(getResources().getColor(R.color.sex_blue_woman));
    }

    public void openAthleteMode() {
        startActivity(SetAthleteModeActivity.newIntent(this, athleteMode, false));
    }

    /**
     * Does nothing for read-only users. Otherwise it builds a height dialog, preselecting the
     * stored height only if it is non-zero.
     */
    public void pickHeight() {

        if (userModel.userType == 2) return;

        HeightPickerDialog.Builder dialog = new HeightPickerDialog.Builder()
                .setOnHeightSelectedListener(new HeightPickerDialog.OnHeightSelectedListener() {
                    @Override
                    public void onHeightSelected(int value, int halfInches) {

                        // 大于 11 为厘米值，否则为英尺值
                        String unit = "cm";
                        // Values above 11 are centimetres, values up to 11 are feet. For example,
                        // 170 gives "170cm", height 170, stature 0 and heightUnit 0, while 5 with
                        // halfInches 21 gives 10.5 inches, stature 5*12+10.5=70.5, heightUnit 1
                        // and height converted by toCm.
                        if (value > 11) {
                            getBinding().heightText.setText(value + unit);
                            userModel.height = value;
                            userModel.stature = 0;
                            userModel.heightUnit = 0;
                        } else {
                            unit = "'";
                            feetValue = value;
                            heightInches = halfInches / 2f;
                            getBinding().heightText.setText(value + unit + UnitConverter.formatInch(UnitConverter.roundToHalf(heightInches)) + "\"");
                            userModel.height = (int) UnitConverter.toCm(value, heightInches);
                            userModel.stature = value * 12 + heightInches;
                            userModel.heightUnit = 1;
                        }
                        dataChanged = true;
                        // The unit sent on save follows the unit the user last picked.
                        sessionKey = value <= 11 ? "inch" : "cm";
                    }
                });

        unitSystem = UnitSettings.getHeightUnit();
        if (userModel.height != 0) {
            if (unitSystem.equals("inch")) {
                float[] result = new float[]{0, 0};
                // Stature is stored in inches. For example, 70.5 gives 70.5/12=5.875, so 5 feet,
                // and 70.5-60=10.5 inches; the dialog then receives the inches as twice the
                // rounded value, matching the half-inch count the callback returns.
                if (userModel.stature != 0) {
                    result[0] = userModel.stature / 12f;
                    result[1] = userModel.stature - ((int) result[0]) * 12;
                } else {
                    // With no stored stature, feet and inches are derived from the centimetre
                    // height instead.
                    result[0] = UnitConverter.toFeetInch(userModel.height)[0];
                    result[1] = UnitConverter.toFeetInch(userModel.height)[1];
                }
                dialog.setFeetInch((int) result[0], (int) (UnitConverter.roundToHalf(result[1]) * 2));
            } else {
                dialog.setCm(userModel.height);
            }
            dialog.setUnit(unitSystem);
        }
        // setUnit is applied again here so the dialog gets a unit even when no height is stored.
        dialog.setUnit(unitSystem)
                .setThemeColor(getThemeColor())
                .setContext(UserEditActivity.this)
                .build()
                .show();
    }

    private void showBirthdayPicker(Date selectedBirthday) {
        Date date = selectedBirthday;
        // A missing birthday opens the picker at 1990-01-01.
        if (date == null) {
            date = DateUtils.parse("1990-01-01");
        }
        Date minDate = DateUtils.addYears(DateUtils.now(), -100);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog dpd = new DatePickerDialog.Builder(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                AppLog.debug("UserEditActivity", "onDateSetListener--year:" + year + ";monthOfYear:" + monthOfYear + ";dayOfMonth:" + dayOfMonth);
                // The picker month is zero-based, so January arrives as 0 and is passed to
                // createDate as 1.
                Date selected = DateUtils.createDate(year, monthOfYear + 1, dayOfMonth);
                // Ages below 10 and below 18 each show a warning toast, but the date is still
                // stored.
                if (DateUtils.getAge(selected) < 10) {
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge10));
                } else if (DateUtils.getAge(selected) < 18) {
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge18));
                }
                dataChanged = true;
                userModel.birthday = selected;
                getBinding().birthdayText.setText(userModel.getBirthdayText(getContext()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).build();

        // The calendar is reused after the builder has taken its initial year, month and day.
        calendar.setTime(minDate);
        int year1 = calendar.get(Calendar.YEAR);
        // The range runs from the year one hundred years ago to that year plus 100, for example
        // Y-100 to Y when the current year is Y.
        int year2 = year1 + 100;
        dpd.setYearRange(year1, year2);
        dpd.setAccentColor(getThemeColor());
        dpd.showPicker(getSupportFragmentManager(), "UserEditActivity");
    }

    public void checkBirthday() {
        if (userModel.userType == 2) return;

        showBirthdayPicker(userModel.birthday);
    }

    public void openModifyPassword() {
        startActivity(new Intent(UserEditActivity.this, ModifyUserPwdActivity.class));
    }

    public void handleNext() {
        goToRegisterStep();
    }


    /**
     * Validation gives one message: the birthday/height check runs after the name check and
     * replaces its message, so an empty name with no birthday shows the birthday message. Any
     * message aborts the save.
     */
    public void saveUserInfo() {
        userModel.avatarPath = avatarTaskAdapter.getTargetFilename();

        String message = null;
        if (StringUtils.isEmpty(getBinding().nameEdit.getText().toString())) {
            message = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        }
        if (userModel.birthday == null) {
            message = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userModel.height == 0) {
            message = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        }

        if (message != null) {
            ToastUtils.show(this, message);
            return;
        }

        // Type 0 users edit accountName; all other types edit nickName.
        if (userModel.userType == 0) {
            userModel.accountName = getBinding().nameEdit.getText().toString();
        } else {
            userModel.nickName = getBinding().nameEdit.getText().toString();
        }
        userModel.personType = athleteMode ? 1 : 0;
        // 本地重量单位设置转换为用户资料中的单位值
        int unitWeight = PreferenceStore.getInstance().getInt("unit_weight", 2, true);
        if (unitWeight == 1) {
            userModel.weightUnit = 1;
        } else if (unitWeight == 2) {
            userModel.weightUnit = 2;
        } else if (unitWeight == 4) {
            userModel.weightUnit = 3;
        } else {
            userModel.weightUnit = 4;
        }

        // The access token is taken from the current session only when a user is logged in.
        UserModel session = CurrentUserManager.INSTANCE.getCurrentUser();
        if (session != null) {
            userModel.accessToken = session.accessToken;
        }

        if (userModel != null && !getBinding().nameEdit.getText().toString().equals(userModel.accountName)) {
            dataChanged = true;
        }


        // New-flow edits wait for the confirm dialog; only a positive answer submits, and cancel
        // leaves the form as it is.
        if (RegionConfig.INSTANCE.isNewUserInfoFlow() && actionType == 0) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    getThemeColor(),
                    getString(R.string.new_user_info_edit_msg),
                    getString(R.string.sure),
                    getString(R.string.cancel));
            dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    userInfoPresenter.updateUserInfo(userModel, sessionKey);
                }

                @Override
                public void onNegativeClick() {
                }
            });
            dialog.show();
        } else {
            userInfoPresenter.updateUserInfo(userModel, sessionKey);
        }
    }

    /**
     * Fills every view from userModel and moves the cursor to the end of the name. The avatar is
     * loaded for all types except -1.
     */
    public void refreshUserInfo() {
        AppLog.debug("userShow", userModel.toString());
        getBinding().nameEdit.setText(userModel.getDisplayName());

        if (userModel.getDisplayName() != null) getBinding().nameEdit.setSelection(userModel.getDisplayName().length());
        if (userModel.userType != -1) {
            userModel.loadAvatar(getBinding().avatarImage);
        }

        getBinding().heightText.setText(userModel.getHeightText());
        getBinding().birthdayText.setText(userModel.getBirthdayText(getContext()));

        // Gender values other than 0 or 1 leave both gender images as they were.
        if (userModel.gender == 0) {
            showFemaleUi();
        } else if (userModel.gender == 1) {
            showMaleUi();
        }

        athleteMode = userModel.personType == 1;
        // If setChecked triggers the switch listener, that listener only writes the same value
        // back into athleteMode.
        getBinding().athleteSwitch.setChecked(athleteMode);

    }


    /**
     * Closes the activity only on the negative button; the positive button leaves the user on the
     * page with their edits kept.
     */
    private void showExitConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this, getThemeColor(), null, null, null);
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        dialog.show();
    }

}
