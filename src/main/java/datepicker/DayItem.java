package datepicker;

/**
 * One cell of a {@link DateRangePopup} month grid: the day number shown (empty for the blank cells
 * before day 1), its date ("year-month-day" without zero padding, empty for blanks), whether it
 * belongs to the month, is today or in the future, falls on Sunday or Saturday, has data
 * (highlighted: shown with a dot, {@link #hasMark()}), its selection status (0 none, 1 range start,
 * 2 range end) and whether it lies inside the chosen range (active). rangeStart/rangeEnd choose the
 * rounded ends of the range background; the popup never sets them, so they stay false.
 */
public class DayItem {

    private String day = "";
    private String date = "";
    private boolean inMonth;
    private boolean today;
    private boolean future;
    private boolean sunday;
    private boolean saturday;
    private boolean highlighted;
    private boolean active;
    private boolean rangeStart;
    private boolean rangeEnd;
    private int status;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isInMonth() {
        return inMonth;
    }

    public void setInMonth(boolean inMonth) {
        this.inMonth = inMonth;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** The day has data (it is one of the popup's highlight dates). */
    public boolean hasMark() {
        return highlighted;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(boolean rangeStart) {
        this.rangeStart = rangeStart;
    }

    public boolean isRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(boolean rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
