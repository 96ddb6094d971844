/*
 * Runs the registration profile form: it collects name, gender, birthday, height, avatar and
 * person type into one shared UserModel, then submits it. initView reads the extras written by the
 * static create*Intent factories, builds the presenter, preference store, requester and photo
 * handler, and registers a NetworkMonitor listener that onDestroy removes again. initData binds
 * the form's click listeners to the picker and submit methods. The birthday and height pickers
 * write straight into userModel, and submitRegistration checks it and then either calls
 * AccountPresenter.loginUser or sends a RegisterRequest and opens the main screen, depending on
 * region, tourist mode and fromUserModel.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.other.image.PhotoHandler;
import com.tormenix.app.other.image.SelectPhotoTaskAdapter;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;
import com.tormenix.app.user.model.UserModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import binding.UserRegisterBinding;

import appinfo.AppInfo;

import dateutil.DateUtils;

import unitconvert.UnitConverter;

import logging.AppLog;

import text.StringUtils;

import com.tormenix.app.base.PreferenceStore;

import settings.UnitSettings;

import drawable.DrawableUtils;

import toast.ToastUtils;

import ui.picker.HeightPickerDialog;

import presenter.AccountPresenter;

import contract.NetworkMonitor;
import contract.OnEnabledChangedListener;
import ui.LoginView;

import datepicker.DatePickerDialog;

import base.BaseBindingActivity;

import requestfactory.RequestFactory;

import region.RegionConfig;
import config.AppConfig;

import request.RegisterRequest;

import requester.RegisterRequester;

import app.permission.PermissionExtensions;

import io.reactivex.Observable;

/**
 * Implements LoginView so that initView can hand this activity to AccountPresenter.setView.
 */
public class RegisterActivity extends BaseBindingActivity<UserRegisterBinding> implements LoginView {
    /**
     * These keys are shared by the create*Intent factories, which write them, and initView, which
     * reads them back.
     */
    private static final String EXTRA_EMAIL = "key_email";
    private static final String EXTRA_PASSWORD = "key_password";
    private static final String EXTRA_USER_MODEL = "key_user_model";
    private static final String EXTRA_JUMP_TYPE = "key_jump_type";
    private static final String EXTRA_SELL_FLAG = "key_sell_flag";
    private static final String EXTRA_FROM_TOURIST_REGISTER = "key_from_tourist_register";

    /**
     * Collects every form value until submit; it is created in initView, so the pickers and
     * submitRegistration rely on initView having run first.
     */
    UserModel userModel;
    /**
     * Holds the inches part in half-inch steps, set only when an imperial height is picked;
     * showHeightPicker reuses it with heightFeet to preset the dialog.
     */
    float heightInches;
    /**
     * Gender code: selectMan sets 1 and selectWoman sets 0, and submitRegistration copies it into
     * userModel.gender.
     */
    private int sex = 1;

    private PhotoHandler photoHandler;
    private SelectPhotoTaskAdapter avatarSelectTask;
    /**
     * Time of the last accepted submit, in milliseconds, used by isDoubleClick.
     */
    private long lastClickTime;
    private boolean approvalAccepted = true;
    /**
     * Becomes userModel.personType on submit (true gives 1, false gives 0).
     */
    private boolean switchOn = false;
    private String email = "";
    private String password = "";
    private int sellFlag = 0;
    /**
     * Stays -1 unless an intent supplies it; handleExit treats 1 as "just finish" and any other
     * value as "restart at the welcome screen".
     */
    private int jumpType = -1;
    String heightUnit;
    AccountPresenter presenter;
    private RegisterRequester registerRequester;
    PreferenceStore preferences;
    /**
     * Chooses the path in completeRegistration: presenter login when true, direct register request
     * when false.
     */
    private boolean fromUserModel;
    int heightFeet;
    private OnEnabledChangedListener enabledChangedListener;

    @Override
    protected void initView() {
        // The inline switch is hidden, so athlete mode is changed on a separate screen, which gets
        // the current switchOn value.
        getBinding().athleteHintView.setVisibility(View.VISIBLE);
        getBinding().switchButton.setVisibility(View.GONE);
        getBinding().athleteModeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(SetAthleteModeActivity.newIntent(RegisterActivity.this, switchOn, true));
                    }
                });


        ((BaseApplication) getApplication()).syncSystemLocale();
        Intent intent = this.getIntent();
        // Email, password and sellFlag are read only when the email extra exists, so
        // createIntent(context, fromUserModel, jumpType) leaves them at "" and 0.
        if (intent != null && intent.hasExtra(EXTRA_EMAIL)) {
            email = intent.getStringExtra(EXTRA_EMAIL);
            password = intent.getStringExtra(EXTRA_PASSWORD);
            sellFlag = intent.getIntExtra(EXTRA_SELL_FLAG, 0);
        }

        // The missing-extra default for fromUserModel is true overseas and false in tourist mode;
        // jumpType is read only when present, so its fallback values are never used.
        if (RegionConfig.INSTANCE.isOverseas()) {
            if (intent != null) {
                fromUserModel = intent.getBooleanExtra(EXTRA_USER_MODEL, true);
            }
            if (intent != null && intent.hasExtra(EXTRA_JUMP_TYPE)) {
                jumpType = intent.getIntExtra(EXTRA_JUMP_TYPE, 1);
            }
            getBinding().tipText.setVisibility(View.VISIBLE);
        } else if (AppConfig.isTouristModeEnabled()) {
            if (intent != null) {
                fromUserModel = intent.getBooleanExtra(EXTRA_USER_MODEL, false);
            }
            if (intent != null && intent.hasExtra(EXTRA_JUMP_TYPE)) {
                jumpType = intent.getIntExtra(EXTRA_JUMP_TYPE, -1);
            }
            getBinding().tipText.setVisibility(View.VISIBLE);
        } else {
            getBinding().tipText.setVisibility(View.GONE);
        }

        // Both branches prefix the tip with a bullet and a space; only the new-user-info flow also
        // changes its size and colour.
        if (RegionConfig.INSTANCE.isNewUserInfoFlow()) {
            getBinding().tipText.setText("·"+" " + getResources().getString(R.string.new_user_info_tips));
            getBinding().tipText.setTextSize(15);
            getBinding().tipText.setTextColor(Color.parseColor("#323333"));
        } else {
            getBinding().tipText.setText("·"+" " + getResources().getString(R.string.user_info_hint));
        }
        // These collaborators must exist before any click handler runs, because submit and the
        // pickers use them without null checks.
        presenter = new AccountPresenter();
        preferences = PreferenceStore.getInstance();
        registerRequester = new RegisterRequester();
        initSwitch();
        avatarSelectTask = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(
                this,
                getBinding().avatarView);
        photoHandler = new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override
            public boolean isPermissionGranted(String permission) {
                return PermissionExtensions.INSTANCE.isGranted(RegisterActivity.this, permission);
            }

            @Override
            public Observable<Boolean> onGetPermissions(List<String> permissions) {
                return PermissionExtensions.INSTANCE.requestPermissions(RegisterActivity.this, permissions.toArray(new String[0]));
            }
        });
        userModel = new UserModel();
        presenter.setView(this);
        // Makes the highlighted option match the field default sex = 1.
        selectMan();
        // This callback also writes switchOn, so whichever fires last, this or the switch
        // listener, decides personType.
        enabledChangedListener = new OnEnabledChangedListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                switchOn = enabled;
            }
        };
        NetworkMonitor.INSTANCE.addListener(enabledChangedListener);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in initView; clearing the field makes a repeated call do nothing.
        if (enabledChangedListener != null) {
            NetworkMonitor.INSTANCE.removeListener(enabledChangedListener);
            enabledChangedListener = null;
        }
        super.onDestroy();
    }

    private void initSwitch() {
        // Starting unchecked matches the initial switchOn value of false.
        getBinding().switchButton.setChecked(false);  //Set the off state
        getBinding().switchButton.setOnCheckedChangeListener(new XSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XSwitchButton xSwitchButton, boolean isChecked) {
                switchOn = isChecked;
            }
        });
    }


    public static Intent createUserModelSellIntent(Context context, String email, String password, boolean fromUserModel, int jumpType, int sellFlag) {
        return new Intent(context, RegisterActivity.class)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_PASSWORD, password)
                .putExtra(EXTRA_USER_MODEL, fromUserModel)
                .putExtra(EXTRA_SELL_FLAG, sellFlag)
                .putExtra(EXTRA_JUMP_TYPE, jumpType);
    }

    /**
     * No user-model or jump-type extra is added, so initView falls back to its region defaults for
     * those.
     */
    public static Intent createTouristIntent(Context context, String email, String password, int sellFlag, boolean fromTouristRegister) {
        return new Intent(context, RegisterActivity.class)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_PASSWORD, password)
                .putExtra(EXTRA_SELL_FLAG, sellFlag)
                .putExtra(EXTRA_FROM_TOURIST_REGISTER, fromTouristRegister);
    }

    /**
     * The boolean argument is stored under EXTRA_USER_MODEL, so initView reads it into
     * fromUserModel.
     */
    public static Intent createUserModelIntent(Context context, String email, String password, boolean fromTouristRegister, int jumpType) {
        return new Intent(context, RegisterActivity.class)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_PASSWORD, password)
                .putExtra(EXTRA_USER_MODEL, fromTouristRegister)
                .putExtra(EXTRA_JUMP_TYPE, jumpType);
    }

    public static Intent createIntent(Context context, boolean fromUserModel, int jumpType) {
        return new Intent(context, RegisterActivity.class)
                .putExtra(EXTRA_USER_MODEL, fromUserModel)
                .putExtra(EXTRA_JUMP_TYPE, jumpType);
    }


    public static Intent createIntent(Context context, String email, String password) {
        return new Intent(context, RegisterActivity.class)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_PASSWORD, password);
    }

    @Override
    public void initData() {
        super.initData();
        // Each listener is a method reference to a small handler that forwards to the public
        // action method.
        getBinding().avatarView.setOnClickListener(this::onAvatarClicked);
        getBinding().birthdayView.setOnClickListener(this::onBirthdayClicked);
        getBinding().heightView.setOnClickListener(this::onHeightClicked);
        getBinding().manLayout.setOnClickListener(this::onManClicked);
        getBinding().womanLayout.setOnClickListener(this::onWomanClicked);
        getBinding().submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onAvatarClicked(View view) {
        this.selectAvatar();
    }

    private void onBirthdayClicked(View view) {
        this.openBirthdayPicker();
    }

    private void onHeightClicked(View view) {
        this.showHeightPicker();
    }

    private void onManClicked(View view) {
        this.selectMan();
    }

    private void onWomanClicked(View view) {
        this.selectWoman();
    }

    @Override
    protected void setupTitleBar() {
        getTitleBar().setBackgroundColor(getThemeColor());
        getTitleBar().setTitle(getResources().getString(R.string.LoginAndRegister_register));
        getTitleBar().getBackBtn().setImageResource(R.mipmap.title_bar_logo_back_gray);
        // Only in tourist mode outside the overseas region does the title back button go through
        // handleExit; exitType keeps jumpType's value from when setupTitleBar runs.
        if (!RegionConfig.INSTANCE.isOverseas() && AppConfig.isTouristModeEnabled()) {
            int exitType = jumpType;
            getTitleBar().setBackClickListener(new Runnable() {
                @Override
                public void run() {
                    handleExit(exitType);
                }
            });
        }
        getBinding().submitButton.setBackground(DrawableUtils.createButtonBackground(getThemeColor()));
        getBinding().switchButton.setThemeColor(getThemeColor());
    }

    @Override
    public void initContentView() {
        // Every getBinding call in this class relies on this inflate having happened.
        setBinding(UserRegisterBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_activity;
    }


    private void onSubmitClicked(View v) {
        this.submitRegistration();
    }

    private void handleExit(int jumpType) {
        if (jumpType == 1) {
            finish();
        } else {
            Intent intent = WelcomeActivity.createIntent(this);
            // NEW_TASK together with CLEAR_TASK empties the task, so the welcome screen becomes
            // its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    public void selectMan() {
        this.sex = 1;
        getBinding().manIcon.setImageResource(R.drawable.register_choice_man);
        getBinding().womanIcon.setImageResource(R.drawable.register_woman);
        getBinding().manLabel.setTextColor(getResources().getColor(R.color.sex_blue_man));
        getBinding().womanLabel.setTextColor(getResources().getColor(R.color.color_gray_999999));
    }


    public void selectWoman() {
        this.sex = 0;
        getBinding().manIcon.setImageResource(R.drawable.register_man);
        getBinding().womanIcon.setImageResource(R.drawable.register_choice_woman);
        getBinding().manLabel.setTextColor(getResources().getColor(R.color.color_gray_999999));
        getBinding().womanLabel.setTextColor(getResources().getColor(R.color.sex_blue_woman));
    }


    public void selectAvatar() {
        this.photoHandler.beginSelectPhoto(this.avatarSelectTask);
    }


    public void openBirthdayPicker() {
        // Passes the current birthday so that reopening the picker shows the date chosen before.
        this.showBirthdayPicker(this.userModel.birthday);
    }


    private void showBirthdayPicker(Date initialValue) {

        // The first time, when no birthday is chosen yet, the picker opens at 1990-01-01.
        if (initialValue == null) {
            initialValue = DateUtils.parseDate("1990-01-01");
        }

        // The year range runs from 100 years ago to now: if the current year is Y, setYearRange
        // gets Y-100 and Y.
        Date minimumDate = DateUtils.addYears(DateUtils.now(), -100);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialValue);
        DatePickerDialog picker = new DatePickerDialog.Builder(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

                AppLog.debug("RegisterActivity", "onDateSetListener--year:" + year + ";monthOfYear:" + monthOfYear + ";dayOfMonth:" + dayOfMonth);

                // The picker was seeded with Calendar.MONTH, which counts from zero, so one is
                // added before makeDate.
                Date date = DateUtils.makeDate(year, monthOfYear + 1, dayOfMonth);
                // The age checks only warn; the date is always shown and stored. For example, age
                // 15 gives the under-18 toast and is still saved.
                if (DateUtils.getAge(date) < 10) {
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge10));
                } else if (DateUtils.getAge(date) < 18) {
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge18));
                }

                getBinding().birthdayView.setText(DateUtils.format(date, getContext().getResources().getString(R.string.date_format_day)));
                userModel.birthday = date;

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).build();
        // The calendar is reused here only after the builder has copied its initial year, month
        // and day.
        calendar.setTime(minimumDate);
        int minimumYear = calendar.get(Calendar.YEAR);
        picker.setYearRange(minimumYear, minimumYear + 100);
        picker.setThemeColor(getThemeColor());
        picker.show(getSupportFragmentManager(), "RegisterActivity");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so photoHandler can finish a camera or gallery selection begun by
        // selectAvatar.
        photoHandler.onActivityResult(requestCode, resultCode, data);

    }


    public void showHeightPicker() {
        HeightPickerDialog.Builder builder = new HeightPickerDialog.Builder().setListener(new HeightPickerDialog.OnHeightSelectedListener() {

            @Override
            public void onHeightSelected(int height, int finchesScale) {
                String unit;
                // Values above 11 are centimetres, otherwise feet with half-inch steps
                if (height > 11) {
                    unit = "cm";
                    getBinding().heightView.setText(height + unit);
                    userModel.height = height;
                    // A metric pick clears stature and sets heightUnit to 0, so no stale imperial
                    // value stays.
                    userModel.stature = 0;
                    userModel.heightUnit = 0;
                } else {
                    // finchesScale counts half inches. For example, height 5 with finchesScale 7
                    // gives 3.5 inches, stature 5*12+3.5 = 63.5, height in centimetres via
                    // UnitConverter, and heightUnit 1.
                    unit = "inch";
                    heightFeet = height;
                    heightInches = (float) finchesScale / 2;
                    getBinding().heightView.setText(height + "'" + UnitConverter.formatInches(UnitConverter.toWholeInches(heightInches)) + "\"");
                    userModel.height = (int) UnitConverter.toCentimeters(height, heightInches);
                    userModel.stature = (float) heightFeet * 12 + heightInches;
                    userModel.heightUnit = 1;
                }

                // Stores the unit picked last under "unit_height"; commit writes it synchronously.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("unit_height", unit);
                editor.commit();
            }


        });


        heightUnit = UnitSettings.getHeightUnit();


        // The dialog is preset only after a first pick; the imperial preset doubles heightInches
        // back into half-inch steps (3.5 gives 7).
        if (userModel.height != 0) {
            if (heightUnit.equals("inch")) {
                builder.setFeetInches(heightFeet, (int) (heightInches * 2));
            } else {
                builder.setCentimeters(userModel.height);
            }
            builder.setUnit(heightUnit);
        }


        // The unit from settings is applied whether or not a preset was made above.
        builder.setUnit(heightUnit).setThemeColor(getThemeColor()).setContext(this).build().show();


    }


    public void submitRegistration() {

        // All form values are copied in at submit time, so edits made after earlier picks are
        // still included.
        this.userModel.email = this.email;
        this.userModel.accountName = getBinding().usernameInput.getText().toString();
        this.userModel.gender = this.sex;
        this.userModel.avatar = this.avatarSelectTask.getTargetFilename();

        String toastMessage = null;
        // Checks run in order and only the first failure is shown; a failure returns before any
        // request or debounce.
        if (StringUtils.isEmpty(userModel.accountName)) {
            toastMessage = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userModel.birthday == null) {
            toastMessage = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userModel.height == 0) {
            toastMessage = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        } else if (!approvalAccepted) {
            toastMessage = getResources().getString(R.string.RegisterViewController_approval);
        }
        if (toastMessage != null) {
            ToastUtils.show(this, toastMessage);
            return;
        }

        // The debounce runs after validation, so rejected taps never move lastClickTime.
        if (isDoubleClick()) {
            return;
        }

        this.userModel.personType = this.switchOn ? 1 : 0;

        // Overseas and tourist mode go through completeRegistration; otherwise the presenter logs
        // in directly with the stored password and sellFlag.
        if (RegionConfig.INSTANCE.isOverseas()) {
            completeRegistration();
        } else if (AppConfig.isTouristModeEnabled()) {
            completeRegistration();
        } else {
            presenter.loginUser(userModel, password, 0, sellFlag);
        }
    }

    private void completeRegistration() {
        // Saves the app version code before either path is taken.
        preferences.edit().putString("key_version_code", AppInfo.VERSION_CODE).apply();
        if (fromUserModel) {
            presenter.loginUser(userModel, password, 0, sellFlag);
        } else {
            // goToMain starts right after send returns, not from a response callback, so the main
            // screen opens whatever the request's outcome.
            RegisterRequest registerRequest = RequestFactory.createRegisterRequest(userModel);
            registerRequest.setType(1);
            registerRequester.reset();
            registerRequester.send(registerRequest);
            goToMain();
        }
    }

    private void goToMain() {
        Intent intent = MainActivity.newIntent(RegisterActivity.this, true, true);
        // Clears the task so back navigation cannot return to this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Any gap between 1 and 999 ms counts as a double click and leaves lastClickTime alone. For
     * example, last 10000 and now 10500 gives true, while now 11200 gives false and stores 11200.
     * A zero or negative gap counts as a new click.
     */
    public boolean isDoubleClick() {
        final long currentTime = System.currentTimeMillis();
        final long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < 1000) {
            return true;
        }
        lastClickTime = currentTime;

        return false;
    }


    @Override
    public void onBackPressed() {
        // In tourist mode outside the overseas region, handleExit runs first and then the default
        // back handling still runs.
        if (!RegionConfig.INSTANCE.isOverseas() && AppConfig.isTouristModeEnabled()) {
            handleExit(jumpType);
        }
        super.onBackPressed();
    }

    private final int requestCode = 1000;

}
