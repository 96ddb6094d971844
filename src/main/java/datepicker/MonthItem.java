package datepicker;

import java.util.ArrayList;
import java.util.List;

/** One month row of {@link DateRangePopup}: its title ("year month") and its day cells. */
public class MonthItem {

    private String title;
    private List<DayItem> days = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DayItem> getDays() {
        return days;
    }

    public void setDays(List<DayItem> days) {
        this.days = days;
    }
}
