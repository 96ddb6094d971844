package com.tormenix.app.system.model;

import java.util.Locale;

/**
 * One weigh-in reminder of the reminder screen (WeighRemindActivity, settings.WeighRemindPresenter):
 * its clock time as 24-hour "HH:mm" text ({@link #time}), whether it is switched on
 * ({@link #remind}), and the hour and minute last picked ({@link #hour}, {@link #minute}). The
 * 12-hour texts have no AM/PM suffix: the screen adds " AM" / " PM" itself.
 */
public class WeighRemindModel {

    /** 24-hour "HH:mm". */
    public String time;

    public boolean remind;

    /** 0 to 23, as the time picker gives it. */
    public int hour;

    public int minute;

    /** {@link #hour} and {@link #minute} as 24-hour "HH:mm". */
    public String getTime() {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** {@link #hour} and {@link #minute} as 12-hour "hh:mm" (hour 0 and 12 show as 12). */
    public String get12HourTime() {
        return format12(hour, minute);
    }

    /** A 24-hour "HH:mm" text as 12-hour "hh:mm"; text that is not "H:mm" is returned as it is. */
    public String get12HourTimeFromTimeStr(String timeStr) {
        int[] hm = parse(timeStr);
        return hm == null ? timeStr : format12(hm[0], hm[1]);
    }

    /**
     * A shown time as 24-hour "HH:mm": "hh:mm AM" / "hh:mm PM" are converted (12 AM is 00, 12 PM
     * is 12); text without a suffix is taken as 24-hour already. Text that is not a time is
     * returned as it is.
     */
    public String get24HourTimeFrom12TimeStr(String timeStr) {
        if (timeStr == null) return null;
        String text = timeStr.trim();
        String upper = text.toUpperCase(Locale.US);
        boolean am = upper.endsWith("AM");
        boolean pm = upper.endsWith("PM");
        if (am || pm) text = text.substring(0, text.length() - 2).trim();
        int[] hm = parse(text);
        if (hm == null) return timeStr;
        int h = hm[0];
        if (am && h == 12) h = 0;
        if (pm && h < 12) h += 12;
        return String.format(Locale.US, "%02d:%02d", h, hm[1]);
    }

    private static String format12(int hour, int minute) {
        int h = hour % 12;
        if (h == 0) h = 12;
        return String.format(Locale.US, "%02d:%02d", h, minute);
    }

    /** "H:mm" as {hour, minute}, or null. */
    private static int[] parse(String text) {
        if (text == null) return null;
        String[] parts = text.trim().split(":");
        if (parts.length != 2) return null;
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
