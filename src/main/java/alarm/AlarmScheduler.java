/*
 * Schedules and cancels exact wake-up broadcasts to AlarmReceiver through the system AlarmManager,
 * keyed by an integer id. scheduleRemind and cancelRemind both build a PendingIntent with the same
 * receiver class and the id as request code, so a cancel matches an earlier schedule. On Android
 * 12 and above, when exact alarms are not allowed, scheduling opens the system settings screen and
 * sets no alarm.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tormenix.app.other.widget.alarmreceiver.AlarmReceiver;

import utils.PendingIntentFlags;

public class AlarmScheduler {
    private static AlarmScheduler instance;
    private Context context;
    private AlarmManager alarmManager;

    private AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            // The first caller's Context is stored, and contexts passed on later calls are
            // ignored.
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    private void requestExactAlarmPermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed because the stored Context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The request code and receiver class must match those used in scheduleRemind, or a different
     * PendingIntent is built and nothing is cancelled.
     */
    public void cancelRemind(int alarmId) {
        Intent alarmIntent = new Intent();
        alarmIntent.setClass(context ,AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntentFlags.flagImmutable());
        alarmManager.cancel(pendingIntent);
    }


    public void scheduleRemind(int id, long scheduledTime) {
        Intent alarmIntent = new Intent();
        alarmIntent.setClass(context, AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same id, so scheduling the
        // same id again replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntentFlags.flagImmutable());
        // canScheduleExactAlarms exists only from API 31 (S), so older versions skip this check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()){
            requestExactAlarmPermission();
            return;
        }
        // RTC_WAKEUP reads scheduledTime as wall-clock epoch milliseconds and wakes the device.
        // AllowWhileIdle lets the alarm fire in Doze.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledTime, pendingIntent);
    }
}
