package com.tormenix.app.other.widget.alarmreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormenix.app.R;

import notification.NotificationHelper;

/**
 * Receives the weighing reminder alarms that alarm.AlarmScheduler sets (one per reminder row) and
 * shows the reminder as a notification; tapping it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.INSTANCE.show(context, context.getString(R.string.SystemViewController_remind),
                context.getString(R.string.weigh_remind_notification_text));
    }
}
