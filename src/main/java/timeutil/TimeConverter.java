package timeutil;

import java.util.Calendar;

/**
 * Turns a clock time of day into the moment it next comes.
 */
public final class TimeConverter {

    private TimeConverter() {
    }

    /**
     * The epoch milliseconds of the next time the 24-hour "HH:mm" time comes: today when it is
     * still ahead, else tomorrow. For example at 08:00, "07:30" gives 07:30 tomorrow.
     */
    public static long toTimestamp(String time) {
        String[] parts = time.trim().split(":");
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        next.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }
}
