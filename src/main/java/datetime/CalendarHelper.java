package datetime;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import dateutil.DateUtils;

/**
 * Calendar texts in the device's language (datepicker.DateRangePopup): a date in a
 * java.text.DateFormat style, and the names of a calendar field's values (month names, weekday
 * names) keyed by the field's value.
 */
public final class CalendarHelper {

    private CalendarHelper() {
    }

    /** Which names: a java.util.Calendar field (MONTH, DAY_OF_WEEK ...) in a Calendar style (SHORT, LONG). */
    public static final class NameSpec {
        final int field;
        final int style;

        NameSpec(int field, int style) {
            this.field = field;
            this.style = style;
        }
    }

    /** The date in the locale's form for the DateFormat style (3 = SHORT). */
    public static String formatDate(Date date, int dateStyle) {
        return DateUtils.formatDate(date, dateStyle);
    }

    public static NameSpec localeSpec(int field, int style) {
        return new NameSpec(field, style);
    }

    /**
     * The names of the field's values in the default locale, keyed by value (months 0..11,
     * weekdays 1 = Sunday .. 7 = Saturday).
     */
    public static Map<Integer, String> namesMap(NameSpec spec) {
        Map<Integer, String> result = new HashMap<>();
        Map<String, Integer> names = Calendar.getInstance().getDisplayNames(spec.field, spec.style, Locale.getDefault());
        if (names != null) {
            for (Map.Entry<String, Integer> entry : names.entrySet()) {
                if (!result.containsKey(entry.getValue())) {
                    result.put(entry.getValue(), entry.getKey());
                }
            }
        }
        return result;
    }
}
