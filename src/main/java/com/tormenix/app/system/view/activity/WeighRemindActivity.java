/*
 * Shows three weigh-in reminder rows, each a time label with an on/off switch, and keeps them in
 * step with stored clock settings and scheduled alarms. The presenter loads the stored reminders
 * and hands them back through showRemindList, which fills the rows; initView then keeps a
 * reference to each slot's model for later edits. Tapping a row or switching one on opens a time
 * picker whose confirmed time goes to the model, the label, the presenter and the alarm scheduler
 * under slot number 1, 2 or 3. Switching a row off cancels that slot's alarm. When notifications
 * are off, a dialog lets the user either leave or grant them.
 */
package com.tormenix.app.system.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;
import com.tormenix.app.system.model.WeighRemindModel;

import java.util.ArrayList;
import java.util.List;

import base.BaseBindingActivity;

import databinding.WeighRemindBinding;

import timeutil.TimeConverter;

import analytics.EventTracker;

import alarm.AlarmScheduler;

import ui.picker.TimePickerDialog;

import dialog.MessageDialog;
import dialog.BaseDialog;

import logging.AppLog;

import notifyguide.NotificationGuideHelper;

import settings.WeighRemindPresenter;

import contract.WeighRemindView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.permission.PermissionState;
import app.permission.PermissionExtensions;

public class WeighRemindActivity extends BaseBindingActivity<WeighRemindBinding> implements WeighRemindView, XSwitchButton.OnCheckedChangeListener {
    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, WeighRemindActivity.class);
    }
    /**
     * Built in initView and dismissed in onDestroy so it is not left showing once the activity is
     * gone.
     */
    private Dialog permissionDialog;
    /**
     * From API 33 notifications need the POST_NOTIFICATIONS runtime permission; the result is
     * observed on the main thread because onPermissionResult goes on to reload the rows.
     */
    private void requestNotifyPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionExtensions.INSTANCE.requestEach(this, "android.permission.POST_NOTIFICATIONS")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPermissionResult);
        }else {
            // Before Android 13 notifications can only be enabled from the app's settings page
            openAppSettings();
        }
    }

    /**
     * Opens this app's system details page by addressing it with a package URI built from the
     * package name.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Indexed by slot number minus one, so slot 2 reads secondTimeText.
     */
    TextView[] timeTextViews = null;
    AlarmScheduler alarmScheduler;
    /**
     * Taken from remindModels in initView; the picker writes the chosen hour and minute straight
     * into these objects.
     */
    WeighRemindModel firstRemindModel;
    WeighRemindModel secondRemindModel;
    WeighRemindModel thirdRemindModel;
    List<WeighRemindModel> remindModels = new ArrayList<>();
    WeighRemindPresenter remindPresenter = new WeighRemindPresenter();
    /**
     * Read once from the system setting in initView and used both for label formatting and for the
     * picker.
     */
    boolean is24HourFormat;
    /**
     * True only while onTimeSet turns a switch on itself, so onCheckedChanged can tell that change
     * from a user toggle.
     */
    private boolean applyingPickedTime;

    @Override
    public void initData() {
        super.initData();
        // Row taps open the picker for their slot; the switches get their listener later, in
        // initView.
        getBinding().firstRow.setOnClickListener(this::onFirstRemindClick);
        getBinding().secondRow.setOnClickListener(this::onSecondRemindClick);
        getBinding().thirdRow.setOnClickListener(this::onThirdRemindClick);
    }

    private void onSecondRemindClick(View v) {
        openSecondRemindPicker();
    }

    private void onFirstRemindClick(View v) {
        openFirstRemindPicker();
    }

    private void onThirdRemindClick(View v) {
        openThirdRemindPicker();
    }

    /**
     * Reloads the rows whatever state comes back, granted or denied.
     */
    private void onPermissionResult(PermissionState permissionState) {
        remindPresenter.loadClocks();
    }


    @Override
    protected void applyTheme() {
        getTitleBar().setThemeColor(getThemeColor());
        getBinding().firstSwitch.setThemeColor(getThemeColor());
        getBinding().secondSwitch.setThemeColor(getThemeColor());
        getBinding().thirdSwitch.setThemeColor(getThemeColor());
    }

    @Override
    public void showRemindList(List<WeighRemindModel> list) {
        // Expects at least three models in slot order; with fewer, get throws.
        bindRemindRow(getBinding().firstTimeText, getBinding().firstSwitch, list.get(0));
        bindRemindRow(getBinding().secondTimeText, getBinding().secondSwitch, list.get(1));
        bindRemindRow(getBinding().thirdTimeText, getBinding().thirdSwitch, list.get(2));
        // Kept so initView can take the slot models from it right after loadClocks.
        remindModels = list;
    }

    /**
     * A null time leaves the label as it was, but the switch is still set from remind.
     */
    void bindRemindRow(TextView timeText, XSwitchButton remindSwitch, WeighRemindModel remindModel) {
        String time = remindModel.time;
        if (time != null) {
            if (is24HourFormat) {
                timeText.setText(time);
            } else {
                // The hour before the colon decides the suffix: "18:05" gives 18, so PM; "00:30"
                // gives 0, so AM.
                boolean isPM = Integer.parseInt(time.split(":")[0]) >= 12;
                String suffix = isPM ? " PM" : " AM";
                timeText.setText(remindModel.get12HourTimeFromTimeStr(remindModel.time) + suffix);
            }
        }
        remindSwitch.setChecked(remindModel.remind);
    }

    @Override
    public void setupBinding() {
        setBinding(WeighRemindBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_weigh_remind_activity;
    }

    @Override
    protected void initView() {
        EventTracker.trackPage(this, "weigh_remind");
        is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
        getTitleBar().setTitle(getContext().getResources().getString(R.string.SystemViewController_remind));
        alarmScheduler = AlarmScheduler.getInstance(this);
        // Tags carry the slot number that onCheckedChanged reads back to choose the model and
        // label.
        getBinding().firstSwitch.setTag(1);
        getBinding().secondSwitch.setTag(2);
        getBinding().thirdSwitch.setTag(3);
        timeTextViews = new TextView[]{
                getBinding().firstTimeText,
                getBinding().secondTimeText,
                getBinding().thirdTimeText};
        remindPresenter.setView(this);
        remindPresenter.loadClocks();
        // Relies on remindModels already holding the three loaded models at this point; the empty
        // initial list would make get(0) throw.
        firstRemindModel = remindModels.get(0);
        secondRemindModel = remindModels.get(1);
        thirdRemindModel = remindModels.get(2);
        // Set after the stored states are shown, so that showing them opens no time picker.
        getBinding().firstSwitch.setOnCheckedChangeListener(this);
        getBinding().secondSwitch.setOnCheckedChangeListener(this);
        getBinding().thirdSwitch.setOnCheckedChangeListener(this);

        MessageDialog.Builder builder = new MessageDialog.Builder();
        builder.messageRes(R.string.need_notify_enable);
        builder.buttonTextIds(R.string.cancel, R.string.sure).context(this);
        builder.listener(new BaseDialog.OnButtonClickListener() {


            @Override
            public void onButtonClick(int which) {
                // Index 0 is the first text given to buttonTextIds, the cancel text, and leaves
                // the screen; any other index asks for the permission.
                if (which == 0) {
                    finish();
                    return;
                }
                requestNotifyPermission();
            }

        });

        permissionDialog = builder.build();
        // Checked only once, when the screen is set up.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            if (permissionDialog != null) {
                new NotificationGuideHelper(this).setTexts("", "", "");

                permissionDialog.show();
            }
        }


    }

    /**
     * val is the slot number 1 to 3; the picker opens at the model's stored time when it has one,
     * otherwise at the picker's own default.
     */
    public void showTimePicker(WeighRemindModel clickRemind, int val) {
        TimePickerDialog.TimePickerBuilder builder = new TimePickerDialog.TimePickerBuilder().set24Hour(is24HourFormat).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                clickRemind.hour = hour;
                clickRemind.minute = minute;
                clickRemind.time = clickRemind.getTime();
                // Hours 0 to 11 get AM and 12 to 23 get PM, so hour 12, minute 15 shows with PM.
                String suffix = hour < 12 ? " AM" : " PM";
                applyingPickedTime = true;
                // A val outside 1 to 3 updates no row, but the time is still saved and scheduled
                // below.
                switch (val) {
                    case 1:
                        if (is24HourFormat) {
                            getBinding().firstTimeText.setText(clickRemind.time);
                        } else {
                            getBinding().firstTimeText.setText(clickRemind.get12HourTime() + suffix);
                        }

                        getBinding().firstSwitch.setChecked(true);
                        break;
                    case 2:
                        if (is24HourFormat) {
                            getBinding().secondTimeText.setText(clickRemind.time);
                        } else {
                            getBinding().secondTimeText.setText(clickRemind.get12HourTime() + suffix);
                        }
                        getBinding().secondSwitch.setChecked(true);
                        break;
                    case 3:
                        if (is24HourFormat) {
                            getBinding().thirdTimeText.setText(clickRemind.time);
                        } else {
                            getBinding().thirdTimeText.setText(clickRemind.get12HourTime() + suffix);
                        }
                        getBinding().thirdSwitch.setChecked(true);
                        break;

                }
                applyingPickedTime = false;
                AppLog.d("WeighRemindActivity", "selectTime--get12HourTime:" + clickRemind.get12HourTime());

                // Passes true to match the switch just turned on, then reschedules the slot's
                // alarm from the new 24-hour time.
                remindPresenter.saveClock(val, clickRemind.time, true);
                alarmScheduler.scheduleRemind(val, TimeConverter.toTimestamp(clickRemind.time));
            }

        });
        switch (val) {
            case 1:
                if (clickRemind.time != null) {
                    // Stored times are hour and minute joined by a colon; "07:30" presets the
                    // picker to hour 7, minute 30.
                    String[] time = clickRemind.time.split(":");
                    builder.setHour(Integer.parseInt(time[0])).setMinute(Integer.parseInt(time[1]));
                }
                break;
            case 2:
                if (clickRemind.time != null) {
                    String[] time = clickRemind.time.split(":");
                    builder.setHour(Integer.parseInt(time[0])).setMinute(Integer.parseInt(time[1]));
                }
                break;
            case 3:
                if (clickRemind.time != null) {
                    String[] time = clickRemind.time.split(":");
                    builder.setHour(Integer.parseInt(time[0])).setMinute(Integer.parseInt(time[1]));
                }
                break;

        }
        builder.setSelectedColor(getThemeColor()).setContext(this).build().show();
    }

    @Override
    public void onCheckedChanged(XSwitchButton buttonView, boolean isChecked) {
        // Skips the change made in onTimeSet, which would otherwise store the flag again and open
        // a second picker for the same slot.
        if (applyingPickedTime) {
            return;
        }
        // The tag is the Integer slot set in initView, unboxed here.
        int which = (int) buttonView.getTag();
        remindPresenter.setClockEnabled(which, isChecked);
        if (isChecked) {
            if (which == 1) {
                showTimePicker(firstRemindModel, 1);
            } else if (which == 2) {
                showTimePicker(secondRemindModel, 2);
            } else {
                showTimePicker(thirdRemindModel, 3);
            }
            // The alarm is scheduled at once from the row's current label, converted to 24-hour
            // form with the first model's converter for every slot, before the user picks
            // anything; a confirmed pick reschedules it.
            String time = remindPresenter.getClockTime(which, timeTextViews[which - 1].getText().toString());
            time = firstRemindModel.get24HourTimeFrom12TimeStr(time);
            AppLog.d("WeighRemindActivity", "onChangeState--time:" + time);
            alarmScheduler.scheduleRemind(which, TimeConverter.toTimestamp(time));
        } else {
            // Turning a row off only cancels its alarm; the stored time and the label stay.
            alarmScheduler.cancelRemind(which);
        }
    }

    /**
     * When slot 1 is enabled, its alarm is rescheduled from the current label before the picker
     * opens, so closing the picker without a choice still leaves an alarm at the shown time.
     */
    public void openFirstRemindPicker() {
        if (remindPresenter.isClockEnabled(1)) {
            String time = getBinding().firstTimeText.getText().toString();
            time = firstRemindModel.get24HourTimeFrom12TimeStr(time);
            alarmScheduler.scheduleRemind(1, TimeConverter.toTimestamp(remindPresenter.getClockTime(1, time)));
        }
        showTimePicker(firstRemindModel, 1);
    }

    /**
     * Same steps as openFirstRemindPicker, for slot 3 and its own label and model.
     */
    public void openThirdRemindPicker() {
        if (remindPresenter.isClockEnabled(3)) {
            String time = getBinding().thirdTimeText.getText().toString();
            time = thirdRemindModel.get24HourTimeFrom12TimeStr(time);
            alarmScheduler.scheduleRemind(3, TimeConverter.toTimestamp(remindPresenter.getClockTime(3, time)));
        }
        showTimePicker(thirdRemindModel, 3);
    }

    /**
     * Same steps as openFirstRemindPicker, for slot 2 and its own label and model.
     */
    public void openSecondRemindPicker() {
        if (remindPresenter.isClockEnabled(2)) {
            String time = getBinding().secondTimeText.getText().toString();
            time = secondRemindModel.get24HourTimeFrom12TimeStr(time);
            alarmScheduler.scheduleRemind(2, TimeConverter.toTimestamp(remindPresenter.getClockTime(2, time)));
        }
        showTimePicker(secondRemindModel, 2);
    }

    @Override
    protected void onDestroy() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the screen, for example from the app settings page, so labels
        // and switches show the stored state.
        remindPresenter.loadClocks();
    }
}
