package dateutil;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers: formatting and parsing (the plain day form is yyyy-MM-dd), calendar arithmetic,
 * day starts, timestamps (the "timestamp" forms are in seconds, the "millis" forms in
 * milliseconds) and ages. Everything works in the device's time zone.
 */
public final class DateUtils {

    public static final String DAY_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    // ---- formatting

    /** The date in the pattern (SimpleDateFormat syntax); an empty string for a null date. */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The day, as yyyy-MM-dd. */
    public static String format(Date date) {
        return format(date, DAY_PATTERN);
    }

    /** The date in the locale's form for the DateFormat styles (FULL 0, LONG 1, MEDIUM 2, SHORT 3). */
    public static String format(Date date, int dateStyle, int timeStyle) {
        return formatStyle(date, dateStyle, timeStyle);
    }

    public static String formatStyle(Date date, int dateStyle, int timeStyle) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault()).format(date);
    }

    public static String formatDateTime(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    /** The day, as yyyy-MM-dd. */
    public static String formatDate(Date date) {
        return format(date, DAY_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** The day only, in the locale's form for the DateFormat style (FULL 0 ... SHORT 3). */
    public static String formatDate(Date date, int dateStyle) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateInstance(dateStyle, Locale.getDefault()).format(date);
    }

    /** The time of day only, in the locale's form for the DateFormat style. */
    public static String formatTime(Date date, int timeStyle) {
        if (date == null) {
            return "";
        }
        return DateFormat.getTimeInstance(timeStyle, Locale.getDefault()).format(date);
    }

    /** The time of day only, in the form of the context's language for the DateFormat style. */
    public static String formatTime(Date date, int timeStyle, Context context) {
        if (date == null) {
            return "";
        }
        return DateFormat.getTimeInstance(timeStyle, localeOf(context)).format(date);
    }

    /** The day only, in the form of the context's language for the DateFormat style. */
    public static String formatDate(Date date, int dateStyle, Context context) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateInstance(dateStyle, localeOf(context)).format(date);
    }

    /** Day and time in the locale's form for the DateFormat styles. */
    public static String formatDate(Date date, int dateStyle, int timeStyle) {
        return formatStyle(date, dateStyle, timeStyle);
    }

    /** The day only, in the locale's form for the DateFormat style. */
    public static String toDisplay(Date date, int dateStyle) {
        return formatDate(date, dateStyle);
    }

    private static Locale localeOf(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        android.os.LocaleList locales = context.getResources().getConfiguration().getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    /** Day and time in the locale's medium day form and short time form. */
    public static String formatTime(Date date) {
        return formatStyle(date, DateFormat.MEDIUM, DateFormat.SHORT);
    }

    /** The day, as yyyy-MM-dd. */
    public static String dateToString(Date date) {
        return format(date, DAY_PATTERN);
    }

    public static String dateToString(Date date, String pattern) {
        return format(date, pattern);
    }

    /** Formatted with Chinese locale conventions (plain digits whatever the device's language). */
    public static String dateToChinaString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The day, as yyyy-MM-dd, in plain digits. */
    public static String formatShort(Date date) {
        return dateToChinaString(date, DAY_PATTERN);
    }

    // ---- parsing

    /** A yyyy-MM-dd day; null for null or text that does not parse. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text) {
        return parseDate(text);
    }

    public static Date parseShort(String text) {
        return parseDate(text);
    }

    /** A calendar at the start of the yyyy-MM-dd day; null for text that does not parse. */
    public static Calendar parseCalendar(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Calendar.DAY_OF_WEEK (1 Sunday ... 7 Saturday) of the yyyy-MM-dd day; 0 if it does not parse. */
    public static int dayOfWeek(String text) {
        Calendar calendar = parseCalendar(text);
        return calendar == null ? 0 : calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** Whole days from the start day to the end day (yyyy-MM-dd), negative when end is earlier; "0" if either does not parse. */
    public static String daysBetween(String end, String start) {
        Date endDate = parseDate(end);
        Date startDate = parseDate(start);
        if (endDate == null || startDate == null) {
            return "0";
        }
        return String.valueOf(daysBetween(startDate, endDate));
    }

    public static long daysBetween(Date start, Date end) {
        Calendar a = startOfDay(start);
        Calendar b = startOfDay(end);
        // Counting whole calendar days keeps days with a daylight-saving shift at one day.
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    // ---- building dates

    public static Date now() {
        return new Date();
    }

    /** The start of the day; month is 1-12. */
    public static Date createDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    public static Date makeDate(int year, int month, int day) {
        return createDate(year, month, day);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date addYears(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    // ---- comparing

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }

    // ---- timestamps

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Milliseconds at the start of the date's day. */
    public static long getZeroTimestamp(Date date) {
        return startOfDay(date).getTimeInMillis();
    }

    /** Milliseconds at the start of the date's day, so two dates of one day give the same value. */
    public static long toMillis(Date date) {
        return getZeroTimestamp(date);
    }

    public static long getMillis(Date date) {
        return date.getTime();
    }

    /** Seconds since the epoch. */
    public static long getTimestamp(Date date) {
        return TimeUnit.MILLISECONDS.toSeconds(date.getTime());
    }

    /** Seconds since the epoch. */
    public static long toTimestamp(Date date) {
        return getTimestamp(date);
    }

    // ---- ages

    /** Age in whole years on today's date; 0 for a null or future birthday. */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        if (born.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** Age in whole days on today's date; 0 for a null or future birthday. */
    public static long ageDays(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        return Math.max(0, daysBetween(birthday, new Date()));
    }
}
