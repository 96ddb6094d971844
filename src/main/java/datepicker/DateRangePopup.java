/*
 * Shows a full-screen popup calendar for picking a date range, from the month of a given start
 * date through the current month. loadMonths builds one MonthItem per month, each holding a
 * Sunday-first grid of DayItems with leading blank cells. MonthAdapter shows one row per month,
 * and each row nests a DayAdapter grid. Taps on day cells move the selection through three states
 * (none, start only, full range) using the shared startMonth/startDay/endMonth/endDay indices and
 * each DayItem's status and active flags. Confirm is enabled only when some highlight date falls
 * inside the range, and it reports the range to the listener before dismissing.
 */
package datepicker;

import adapter.BaseAdapter;
import adapter.ViewHolder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.other.image.ImageUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import dateutil.DateUtils;

import datetime.CalendarHelper;

import drawable.DrawableUtils;

import graphics.CircleDrawer;

/**
 * The constructor shows the popup at once, so building an instance is what displays it; the
 * private constructor is reached only through Builder.build.
 */
public class DateRangePopup extends PopupWindow {

    private TextView tipView;

    private CircleDrawer startCircle;
    private CircleDrawer endCircle;

    private GradientDrawable startBg;
    private GradientDrawable endBg;
    private GradientDrawable rangeBg;

    /**
     * Index into months; -1 means no selection on this end of the range.
     */
    private int startMonth = -1;
    private int endMonth = -1;
    /**
     * Cell position inside a month's day list, counting the leading blank cells, not the day of
     * the month; -1 means unset.
     */
    private int startDay = -1;
    private int endDay = -1;
    /**
     * Cell position of the start date within the first month, set by loadMonths; while it stays
     * -1, resetSelection leaves the header texts untouched.
     */
    private int baseDayPos = -1;

    private TextView startDateView;
    private TextView endDateView;

    private Activity activity;

    private View contentView;
    private TextView confirmView;
    private FrameLayout closeView;
    private RecyclerView recyclerView;

    private List<MonthItem> months;

    private MonthAdapter monthAdapter;

    private Bitmap dotBitmap;

    private Date baseDate;

    /**
     * Holds at most the ImageView of the last bound start cell (status 1), so that binding the end
     * cell can give it the start-side circle.
     */
    private ArrayList<ImageView> selectedImages = new ArrayList<>();
    private String startDate;
    private String startLabel;
    private String endLabel;
    private int themeColor;
    /**
     * Keys are matched against DateUtils.toMillis of each day's date to place the data dots;
     * values are compared by time in updateConfirmState.
     */
    private Map<Long, Date> highlightDates;

    private OnRangeSelectedListener listener = null;
    private boolean flag;

    /**
     * Dates arrive in the unpadded year-month-day form built by loadMonths, together with the
     * month and cell indices that locate them.
     */
    public interface OnRangeSelectedListener {
        void onRangeSelected(String startDate, String endDate, int startMonth, int startDay, int endMonth, int endDay);
    }

    public static class Builder {
        private Activity activity;
        private View anchorView;
        private int themeColor;
        private String startDate;
        private Map<Long, Date> highlightDates;

        private String startLabel;
        private String endLabel;
        private boolean flag = true;

        private int startMonth = -1;
        private int endMonth = -1;
        private int startDay = -1;
        private int endDay = -1;

        private DateRangePopup.OnRangeSelectedListener listener = null;

        public Builder setListener(DateRangePopup.OnRangeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The indices use the popup's own layout: month position from the base month, and cell
         * position including leading blanks. checkSelection clears any pair that falls outside the
         * loaded months.
         */
        public Builder setRange(int startMonth, int startDay, int endMonth, int endDay) {
            this.startMonth = startMonth;
            this.startDay = startDay;
            this.endMonth = endMonth;
            this.endDay = endDay;
            return this;
        }

        /**
         * Formats the start date as yyyy-MM-dd in the default time zone; loadMonths later parses
         * that string with the same pattern.
         */
        @SuppressLint("SimpleDateFormat")
        public Builder(Activity activity, Date startDate, View anchorView, int themeColor, Map<Long, Date> highlightDates) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            this.startDate = format.format(startDate);
            this.activity = activity;
            this.anchorView = anchorView;
            this.themeColor = themeColor;
            this.highlightDates = highlightDates;
            this.startLabel = "开始";
            this.endLabel = "结束";
            this.flag = true;
        }

        /**
         * The returned popup is already showing, because the constructor calls showAt.
         */
        public DateRangePopup build() {
            return new DateRangePopup(this);
        }
    }

    /**
     * Order matters here: drawables and dotBitmap must exist before any cell is bound, initViews
     * fills months, checkSelection reads months, and showAt comes last.
     */
    private DateRangePopup(Builder builder) {
        this.activity = builder.activity;
        this.startDate = builder.startDate;
        this.startLabel = builder.startLabel;
        this.endLabel = builder.endLabel;
        this.flag = builder.flag;
        this.startMonth = builder.startMonth;
        this.startDay = builder.startDay;
        this.endMonth = builder.endMonth;
        this.endDay = builder.endDay;
        this.listener = builder.listener;
        this.themeColor = builder.themeColor;
        this.highlightDates = builder.highlightDates;

        // 渐变样式
        startBg = DrawableUtils.cornerGradient(themeColor, 30, 0, 0, 30,125);
        // Both corner backgrounds use the theme color at alpha 125, the same alpha as rangeBg, so
        // the ends and middle of a range look alike.
        endBg = DrawableUtils.cornerGradient(themeColor, 0, 30, 30, 0,125);

        rangeBg = new GradientDrawable();
        rangeBg.setColor(themeColor);
        rangeBg.setStroke(1, themeColor);
        rangeBg.setAlpha(125);

        // 开始日期圆圈
        int overlayColor = Color.argb(125, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));
        // Centred on the cell's right edge with radius min(width, height), so only the part inside
        // the cell shows. For a 100x80 cell the circle is centred at (100, 40) with radius 80 and
        // covers x from 20 to 100.
        startCircle = new CircleDrawer((paint, canvas, itemWidth, itemHeight) -> {
            int radius = Math.min(itemWidth, itemHeight);
            paint.setColor(overlayColor);
            canvas.drawCircle(itemWidth, itemHeight / 2F, radius, paint);
            return null;
        });

        // 结束日期圆圈
        endCircle = new CircleDrawer((paint, canvas, itemWidth, itemHeight) -> {
            int radius = Math.min(itemWidth, itemHeight);
            paint.setColor(overlayColor);
            canvas.drawCircle(0F, itemHeight / 2F, radius, paint);
            return null;
        });

        // 数据点点
        dotBitmap = ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(activity.getResources(), R.drawable.shape_yuan));

        // 页面布局
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_hotel_date, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.dialogWindowAnim);
        setFocusable(true);
        // Paired with setFocusable(true), a non-null background lets the popup close on outside
        // touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());

        setOnDismissListener(new DismissListener());
        // Dims the whole activity window while the popup is open; DismissListener sets the alpha
        // back to 1.
        setBackgroundAlpha(activity, 0.5f);

        initViews();
        checkSelection();
        showAt(builder.anchorView);
    }

    private void initViews() {
        confirmView = contentView.findViewById(R.id.tv_ok);
        closeView = contentView.findViewById(R.id.close_fl);
        startDateView = contentView.findViewById(R.id.start_date_tv);
        endDateView = contentView.findViewById(R.id.end_date_tv);
        startDateView.setTextColor(themeColor);
        endDateView.setTextColor(themeColor);
        tipView = contentView.findViewById(R.id.date_tip_tv);
        recyclerView = contentView.findViewById(R.id.rv);
        // The callback fires only when all four indices are set, but the popup is dismissed in
        // every case.
        confirmView.setOnClickListener(view -> {
            if (listener != null && startMonth > -1 && startDay > -1 && endMonth > -1 && endDay > -1) {
                String startDate = months.get(startMonth).getDays().get(startDay).getDate();
                String endDate = months.get(endMonth).getDays().get(endDay).getDate();
                listener.onRangeSelected(startDate, endDate, startMonth, startDay, endMonth, endDay);
            }

            dismiss();
        });

        closeView.setOnClickListener(view -> {
            dismiss();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        months = new ArrayList<>();
        monthAdapter = new MonthAdapter(months);
        recyclerView.setAdapter(monthAdapter);
        // Each month row holds its own nested grid, so a large cache keeps month rows from being
        // rebound while the user scrolls.
        recyclerView.setItemViewCacheSize(200);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Runs after the adapter is attached, because loadMonths ends by calling
        // monthAdapter.refreshDays.
        loadMonths();
    }

    /**
     * Checks the builder-supplied indices before use. With the default -1 values, or any month or
     * cell outside the loaded data, it clears the selection instead of applying it.
     */
    private void checkSelection() {
        if (startMonth < 0 || startMonth >= months.size() || endMonth < 0 || endMonth >= months.size()) {
            resetSelection();
            return;
        }

        int maxDaysInEndMonth = months.get(endMonth).getDays().size();
        int maxDaysInStartMonth = months.get(startMonth).getDays().size();

        if (startDay < 0 || startDay >= maxDaysInStartMonth || endDay < 0 || endDay >= maxDaysInEndMonth) {
            resetSelection();
            return;
        }

        applyRange();
    }

    /**
     * Marks the start cell with status 1 and the end cell with status 2, then rebinds everything.
     * updateRange(..., true) flags the days in between as active, and updateConfirmState decides
     * whether confirm is enabled.
     */
    private void applyRange() {
        months.get(startMonth).getDays().get(startDay).setStatus(1);
        months.get(endMonth).getDays().get(endDay).setStatus(2);
        monthAdapter.notifyDataSetChanged();
        updateRange(months.get(startMonth).getDays().get(startDay).getDate(), months.get(endMonth).getDays().get(endDay).getDate(), true);
        updateConfirmState();
        recyclerView.scrollToPosition(startMonth);
    }

    /**
     * A disabled confirm uses a fixed grey fill; enableConfirm uses the theme color instead.
     */
    private void disableConfirm() {
        GradientDrawable normalDrawable = DrawableUtils.solidGradient(Color.parseColor("#9B9B9B"));
        confirmView.setEnabled(false);
        confirmView.setBackground(normalDrawable);
    }

    private void enableConfirm() {
        GradientDrawable normalDrawable = DrawableUtils.solidGradient(themeColor);
        confirmView.setEnabled(true);
        confirmView.setBackground(normalDrawable);
    }

    /**
     * Reads the range from the current indices, so all four must be valid. It repaints the range
     * through updateRange before checking the highlight dates.
     */
    private void updateConfirmState() {
        String start = months.get(startMonth).getDays().get(startDay).getDate();
        String end = months.get(endMonth).getDays().get(endDay).getDate();
        updateRange(start, end, true);
        Calendar startCal = DateUtils.parseCalendar(start);
        Calendar endCal = DateUtils.parseCalendar(end);

        // If either date cannot be parsed, the range counts as having no data and stays
        // unconfirmable.
        if (startCal == null || endCal == null) {
            tipView.setText(R.string.no_data_for_period);
            disableConfirm();
            return;
        }

        // The end is pushed one day forward and the upper bound is that moment minus 1 ms. A
        // highlight at any time on the end day therefore still counts, but one at the very start
        // of the following day does not.
        endCal.add(Calendar.DATE, 1);
        // Confirm is enabled by the first highlight found in the range. An empty highlightDates
        // map always leaves confirm disabled.
        for (Date date : highlightDates.values()) {
            if (date.getTime() >= startCal.getTime().getTime() && date.getTime() <= endCal.getTime().getTime() - 1L) {
                enableConfirm();
                tipView.setText(R.string.confirm_and_view_data);
                return;
            }
        }

        tipView.setText(R.string.no_data_for_period);
        disableConfirm();
    }

    /**
     * Clears all four indices before anything else, so the scroll below always lands on the last
     * month, which is the newest one.
     */
    @SuppressLint("SimpleDateFormat")
    private void resetSelection() {
        startMonth = -1;
        startDay = -1;
        endMonth = -1;
        endDay = -1;

        // When the start date was never placed in the first month, only the indices are cleared
        // and the header, tip and confirm views are left as they are.
        if (baseDayPos == -1) {
            return;
        }

        startDateView.setText(R.string.start_date);
        endDateView.setText(R.string.expiration_date);
        tipView.setText(R.string.please_select_start_date);
        disableConfirm();

        if (startMonth > -1) {
            recyclerView.scrollToPosition(startMonth);
        } else {
            recyclerView.scrollToPosition(months.size() - 1);
        }
    }

    /**
     * Sets both header texts, then sets the active flag to addFlag on the dates that follow the
     * start. Pass true to paint a range and false to clear one; callers must run it while
     * startMonth/startDay still point at the range's start.
     */
    @SuppressLint("SetTextI18n")
    private void updateRange(String start, String end, boolean addFlag) {
        Calendar startCal = DateUtils.parseCalendar(start);
        Calendar endCal = DateUtils.parseCalendar(end);

        if (startCal != null) {
            startDateView.setText(CalendarHelper.formatDate(startCal.getTime(), 3));
        } else {
            startDateView.setText("");
        }

        if (endCal != null) {
            endDateView.setText(CalendarHelper.formatDate(endCal.getTime(), 3));
        } else {
            endDateView.setText("");
        }

        // DateUtils returns the day difference as text. A negative value means nothing is marked,
        // though the header texts above are still updated.
        int days = Integer.parseInt(DateUtils.daysBetween(end, start));
        if (days < 0) {
            return;
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Walking starts from the stored start cell, not from the start argument, so the indices
        // and the argument must agree.
        DayItem dayItem = months.get(startMonth).getDays().get(startDay);

        try {
            cal.setTime(format.parse(dayItem.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each step moves one day forward and marks the matching cell, so the loop covers the
        // given number of consecutive days after the start.
        for (int i = 0; i < days; i++) {
            cal.add(Calendar.DATE, 1);
            // Built without zero padding, exactly as loadMonths builds DayItem dates, so the
            // equals check below matches. For example, the fifth day of the third month ends in
            // "-3-5".
            String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
            boolean found = false;

            for (int j = 0; j < months.size(); j++) {
                // The year and month are read from the month's last cell, because blank cells
                // occur only at the front and the last cell always carries a date.
                DayItem lastDay = months.get(j).getDays().get(months.get(j).getDays().size() - 1);
                if (TextUtils.isEmpty(lastDay.getDate())) {
                    continue;
                }

                int year = Integer.valueOf(lastDay.getDate().split("-")[0]);
                int month = Integer.valueOf(lastDay.getDate().split("-")[1]);
                if (year != cal.get(Calendar.YEAR) || month != (cal.get(Calendar.MONTH) + 1)) {
                    continue;
                }

                // Once the date is found, the inner and outer loops stop and that month row is
                // rebound so its grid shows the new flag.
                for (int k = 0; k < months.get(j).getDays().size(); k++) {
                    if (months.get(j).getDays().get(k).getDate().equals(date)) {
                        months.get(j).getDays().get(k).setActive(addFlag);
                        monthAdapter.notifyItemChanged(j);
                        found = true;
                        break;
                    }
                }

                if (found) {
                    break;
                }
            }
        }
    }

    /**
     * Builds the first month from baseDate, then one further month for each month up to the
     * current one. Every month starts with blank cells so that day 1 falls under its weekday
     * column in the Sunday-first header.
     */
    @SuppressLint("SimpleDateFormat")
    private void loadMonths() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Builder always formats a date, so this null branch returns early and leaves months
            // empty.
            if (startDate == null) {
                new Throwable("please set one start time");
                return;
            }
            baseDate = format.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date today = new Date();
        long todayMillis = DateUtils.toMillis(today);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int days = calendar.getActualMaximum(Calendar.DATE);

        MonthItem monthItem = new MonthItem();
        List<DayItem> daysList = new ArrayList<>();
        int year = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        Map<Integer, String> monthName = CalendarHelper.namesMap(CalendarHelper.localeSpec(2, 1));
        monthItem.setTitle(year + " " + monthName.get(month2));
        // dayOfWeek returns 1 for Sunday, matching the Sunday checks below. A month whose first
        // day is a Wednesday (4) therefore gets 3 blank cells.
        int firstDay = DateUtils.dayOfWeek(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-01") - 1;

        for (int i = 0; i < firstDay; i++) {
            DayItem blankItem = new DayItem();
            blankItem.setDay("");
            blankItem.setInMonth(false);
            blankItem.setDate("");
            daysList.add(blankItem);
        }

        for (int i = 1; i <= days; i++) {
            DayItem dayItem = new DayItem();
            dayItem.setDay(i + "");
            dayItem.setDate(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + i);

            // daysList.size() is read before the cell is added, so baseDayPos counts the blanks.
            // With 3 blanks and a start on day 5, baseDayPos is 7.
            int year2 = Integer.parseInt(startDate.split("-")[0]);
            int month3 = Integer.parseInt(startDate.split("-")[1]);
            int day2 = Integer.parseInt(startDate.split("-")[2]);

            if (year2 == calendar.get(Calendar.YEAR) && month3 == (calendar.get(Calendar.MONTH) + 1) && day2 == i) {
                baseDayPos = daysList.size();
            }

            // Days before the start date in the first month are still selectable; only days after
            // the start date are compared with today for the future flag.
            if (i < day) {
                dayItem.setInMonth(true);
            } else if (i == day) {
                dayItem.setInMonth(true);
                long millis = DateUtils.toMillis(DateUtils.parseDate(dayItem.getDate()));
                if (millis == todayMillis) {
                    dayItem.setToday(true);
                }
            } else {
                dayItem.setInMonth(true);
                long millis = DateUtils.toMillis(DateUtils.parseDate(dayItem.getDate()));

                if (millis > todayMillis) {
                    dayItem.setFuture(true);
                } else {
                    dayItem.setFuture(false);
                }

                if (millis == todayMillis) {
                    dayItem.setToday(true);
                }
            }

            int dayOfWeek2 = DateUtils.dayOfWeek(dayItem.getDate());

            if (dayOfWeek2 == 1) {
                dayItem.setSunday(true);
            }

            if (dayOfWeek2 == 7) {
                dayItem.setSaturday(true);
            }

            // Lookup uses a boxed Long key, normalised by DateUtils.toMillis, so callers must
            // build highlightDates keys the same way.
            Long millis = DateUtils.toMillis(DateUtils.parseDate(dayItem.getDate()));
            dayItem.setHighlighted(highlightDates.containsKey(millis));
            daysList.add(dayItem);
        }

        monthItem.setDays(daysList);
        months.add(monthItem);
        // Counts whole calendar-month steps from baseDate to today. A base in month 11 and today
        // in month 2 of the next year gives 2 - 11 + 12 = 3 extra months. A base after today's
        // month gives a negative count and only the first month is built.
        int monthsCount = monthsBetween(baseDate, today);

        for (int i = 1; i <= monthsCount; i++) {
            // Adding one month keeps the year and month correct even when the base day does not
            // exist in the new month, for example day 31 followed by a 30-day month. Only the
            // year, month and actual maximum are read afterwards.
            calendar.add(Calendar.MONTH, 1);
            MonthItem monthItem2 = new MonthItem();
            List<DayItem> daysList2 = new ArrayList<>();
            int maxDay = calendar.getActualMaximum(Calendar.DATE);
            int year3 = calendar.get(Calendar.YEAR);
            int month4 = calendar.get(Calendar.MONTH);
            Map<Integer, String> monthName2 = CalendarHelper.namesMap(CalendarHelper.localeSpec(2, 1));
            monthItem2.setTitle(year3 + " " + monthName2.get(month4));
            int firstDay2 = DateUtils.dayOfWeek(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-01") - 1;

            for (int j = 0; j < firstDay2; j++) {
                DayItem emptyItem = new DayItem();
                emptyItem.setDay("");
                emptyItem.setInMonth(false);
                emptyItem.setDate("");
                daysList2.add(emptyItem);
            }

            int j = 0;

            while (j < maxDay) {
                DayItem dayItem2 = new DayItem();
                j++;
                dayItem2.setDay(j + "");
                dayItem2.setInMonth(true);
                dayItem2.setDate(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + j);

                int dayOfWeek3 = DateUtils.dayOfWeek(dayItem2.getDate());

                if (dayOfWeek3 == 1) {
                    dayItem2.setSunday(true);
                }

                if (dayOfWeek3 == 7) {
                    dayItem2.setSaturday(true);
                }

                // Later months are built day by day from 1, each with its weekend, highlight,
                // future and today flags set.
                Long millis = DateUtils.toMillis(DateUtils.parseDate(dayItem2.getDate()));
                long millis2 = millis;
                dayItem2.setHighlighted(highlightDates.containsKey(millis));

                if (millis2 > todayMillis) {
                    dayItem2.setFuture(true);
                } else {
                    dayItem2.setFuture(false);
                }

                if (millis2 == todayMillis) {
                    dayItem2.setToday(true);
                }

                daysList2.add(dayItem2);
            }

            monthItem2.setDays(daysList2);
            months.add(monthItem2);
        }

        // One full rebind after all months are added; no per-item notifications are sent while the
        // list grows.
        monthAdapter.refreshDays();
    }

    /**
     * Date.getYear is offset by 1900, but the offset cancels out in the difference. Both dates are
     * read in the default time zone.
     */
    private static int monthsBetween(Date startDate, Date endDate) {
        int startYear = startDate.getYear();
        int endYear = endDate.getYear();
        int result = endDate.getMonth() - startDate.getMonth() + (endYear - startYear) * 12;
        return result;
    }

    /**
     * Full-width and full-height settings make the popup cover the window. The bottom-centre
     * gravity sets where the open animation anchors.
     */
    private void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Restores the window alpha however the popup closes: confirm, the close button, or an outside
     * touch.
     */
    private class DismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            setBackgroundAlpha(activity, 1f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * One row per MonthItem. Each row holds a nested seven-column grid, and a fresh DayAdapter is
     * created whenever the row is converted, so notifying a month position is how day-cell changes
     * reach the screen.
     */
    private class MonthAdapter extends BaseAdapter<MonthItem, ViewHolder> {
        MonthAdapter(List<MonthItem> dataList) {
            super(R.layout.adapter_hotel_select_date, dataList);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TextView titleView = holder.getView(R.id.tv_date);
            titleView.setText(months.get(position).getTitle());
        }

        @Override
        protected void convert(ViewHolder holder, MonthItem month) {
            RecyclerView monthRecyclerView = holder.getView(R.id.rv_date);
            // Weekday names are keyed 1 to 7 starting with Sunday, matching the Sunday-first blank
            // cells built in loadMonths.
            Map<Integer, String> monthName = CalendarHelper.namesMap(CalendarHelper.localeSpec(7, 1));
            TextView sunday = holder.getView(R.id.sunTv);
            TextView monday = holder.getView(R.id.monTv);
            TextView tuesday = holder.getView(R.id.tuesTv);
            TextView wednesday = holder.getView(R.id.wedTv);
            TextView thursday = holder.getView(R.id.thusTv);
            TextView friday = holder.getView(R.id.friTv);
            TextView saturday = holder.getView(R.id.satTv);
            sunday.setText(monthName.get(1));
            monday.setText(monthName.get(2));
            tuesday.setText(monthName.get(3));
            wednesday.setText(monthName.get(4));
            thursday.setText(monthName.get(5));
            friday.setText(monthName.get(6));
            saturday.setText(monthName.get(7));
            monthRecyclerView.setLayoutManager(new GridLayoutManager(activity, 7));
            DayAdapter dayAdapter = new DayAdapter(month.getDays());
            monthRecyclerView.setAdapter(dayAdapter);
            monthRecyclerView.setItemViewCacheSize(200);
            monthRecyclerView.setHasFixedSize(true);
            monthRecyclerView.setNestedScrollingEnabled(false);

            // Taps on blank, future, or dateless cells are ignored. The rest run a small state
            // machine keyed on the tapped cell's status and which indices are set.
            dayAdapter.setOnItemClickListener((dayAdapter1, view, dayPos) -> {
                boolean inMonth = month.getDays().get(dayPos).isInMonth();

                if (!inMonth) {
                    return;
                }

                boolean future = month.getDays().get(dayPos).isFuture();

                if (future) {
                    return;
                }

                boolean isEmpty = TextUtils.isEmpty(month.getDays().get(dayPos).getDay());

                if (isEmpty) {
                    return;
                }

                boolean isEmpty2 = TextUtils.isEmpty(month.getDays().get(dayPos).getDate());

                if (isEmpty2) {
                    return;
                }

                int status = month.getDays().get(dayPos).getStatus();

                // Tapping the current start date clears the whole selection
                if (status == 1 && startMonth > -1 && startDay > -1 && month.getDays().get(dayPos).isInMonth()) {
                    months.get(startMonth).getDays().get(startDay).setStatus(0);
                    monthAdapter.notifyItemChanged(startMonth);

                    if (endMonth != -1 && endDay != -1) {
                        months.get(endMonth).getDays().get(endDay).setStatus(0);
                        monthAdapter.notifyItemChanged(endMonth);
                        updateRange(months.get(startMonth).getDays().get(startDay).getDate(), months.get(endMonth).getDays().get(endDay).getDate(), false);
                    }

                    startMonth = -1;
                    startDay = -1;
                    endMonth = -1;
                    endDay = -1;
                    startDateView.setText(R.string.start_date);
                    endDateView.setText(R.string.expiration_date);
                    tipView.setText(R.string.please_select_start_date);
                    disableConfirm();
                    return;
                }

                // No start yet: the tapped day becomes the start
                if (status == 0 && startMonth == -1 && startDay == -1 && month.getDays().get(dayPos).isInMonth()) {
                    month.getDays().get(dayPos).setStatus(1);
                    dayAdapter1.notifyItemChanged(dayPos);
                    startMonth = holder.getAdapterPosition();
                    startDay = dayPos;

                    Calendar calendar = DateUtils.parseCalendar(month.getDays().get(dayPos).getDate());

                    if (calendar != null) {
                        String text = CalendarHelper.formatDate(calendar.getTime(), 3);
                        startDateView.setText(text);
                    } else {
                        startDateView.setText("");
                    }

                    endDateView.setText(R.string.expiration_date);
                    tipView.setText(R.string.please_select_expiration_date);
                    disableConfirm();
                    return;
                }

                // Start set, no end yet: choose the end, swapping if the tapped day lies before the start
                if (status == 0 && endMonth == -1 && endDay == -1) {
                    String date = month.getDays().get(dayPos).getDate();

                    // The old start becomes the end (status 2), and the tapped cell becomes the
                    // new start. updateConfirmState then paints the days between and sets the
                    // confirm state.
                    if (Integer.parseInt(DateUtils.daysBetween(date, months.get(startMonth).getDays().get(startDay).getDate())) < 0) {
                        months.get(startMonth).getDays().get(startDay).setStatus(2);
                        monthAdapter.notifyItemChanged(startMonth);
                        month.getDays().get(dayPos).setStatus(1);
                        endMonth = startMonth;
                        endDay = startDay;
                        startMonth = holder.getAdapterPosition();
                        startDay = dayPos;

                        Calendar calendar = DateUtils.parseCalendar(date);

                        if (calendar != null) {
                            String text = CalendarHelper.formatDate(calendar.getTime(), 3);
                            startDateView.setText(text);
                        } else {
                            startDateView.setText("");
                        }

                        dayAdapter1.notifyItemChanged(dayPos);
                        updateConfirmState();
                        return;
                    }

                    // A tapped day on or after the start becomes the end.
                    month.getDays().get(dayPos).setStatus(2);
                    dayAdapter1.notifyItemChanged(dayPos);
                    endMonth = holder.getAdapterPosition();
                    endDay = dayPos;
                    updateConfirmState();
                    return;
                }

                // Remaining cases, such as tapping the current end cell (status 2), leave the
                // selection as it is.
                if (status != 0 || endMonth == -1 || endDay == -1 || startDay == -1 || startMonth == -1) {
                    return;
                }

                // A full range exists: drop it and start a new one at the tapped day
                months.get(startMonth).getDays().get(startDay).setStatus(0);
                months.get(endMonth).getDays().get(endDay).setStatus(0);
                monthAdapter.notifyItemChanged(startMonth);
                monthAdapter.notifyItemChanged(endMonth);
                updateRange(months.get(startMonth).getDays().get(startDay).getDate(), months.get(endMonth).getDays().get(endDay).getDate(), false);
                month.getDays().get(dayPos).setStatus(1);
                dayAdapter1.notifyItemChanged(dayPos);

                Calendar calendar = DateUtils.parseCalendar(month.getDays().get(dayPos).getDate());

                if (calendar != null) {
                    String text = CalendarHelper.formatDate(calendar.getTime(), 3);
                    startDateView.setText(text);
                } else {
                    startDateView.setText("");
                }

                endDateView.setText(R.string.expiration_date);
                startMonth = holder.getAdapterPosition();
                startDay = dayPos;
                endMonth = -1;
                endDay = -1;
                disableConfirm();
                tipView.setText(R.string.please_select_expiration_date);
            });
        }

        /**
         * Triggers a full rebind of all month rows.
         */
        public void refreshDays() {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets a day cell's text and background from its status and active flag, and shows the dot
     * when the item has a mark. The text colour set in the final block replaces the colours set
     * earlier in this method.
     */
    private class DayAdapter extends BaseAdapter<DayItem, ViewHolder> {
        DayAdapter(List<DayItem> dataList) {
            super(R.layout.adapter_hotel_select_date_child, dataList);
        }

        @Override
        protected void convert(ViewHolder holder, DayItem dayItem) {
            String day = dayItem.getDay();
            boolean active = dayItem.isActive();
            boolean isInMonth = dayItem.isInMonth();
            int status = dayItem.getStatus();
            holder.setText(R.id.tv_date, day);
            LinearLayout specialBg = holder.getView(R.id.ll_bg);
            FrameLayout commonBg = holder.getView(R.id.bg_fl);
            ImageView specialIv = holder.getView(R.id.special_iv);
            ImageView dataIv = holder.getView(R.id.data_iv);
            dataIv.setImageBitmap(dotBitmap);
            boolean hasMark = dayItem.hasMark();

            if (hasMark) {
                dataIv.setVisibility(View.VISIBLE);
            } else {
                dataIv.setVisibility(View.INVISIBLE);
            }

            Log.d("DateRangePopup", "convert: status:" + dayItem.getStatus() + " date:" + dayItem.getDate());

            // Status 0 with active set is a day strictly inside a range. isRangeStart and
            // isRangeEnd choose between the corner backgrounds and the plain range fill.
            if (status == 0) {
                if (active) {
                    holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_dateDel).setVisibility(View.GONE);
                    TextView dayTextView = holder.getView(R.id.tv_date);
                    dayTextView.setTextColor(activity.getResources().getColor(R.color.white));
                    LinearLayout dataInfo = holder.getView(R.id.ll_bg);

                    if (dayItem.isRangeStart()) {
                        commonBg.setBackground(endBg);
                    } else if (dayItem.isRangeEnd()) {
                        commonBg.setBackground(startBg);
                    } else {
                        commonBg.setBackground(rangeBg);
                    }
                } else {
                    holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_dateDel).setVisibility(View.GONE);
                    TextView dayTextView = holder.getView(R.id.tv_date);
                    dayTextView.setTextColor(activity.getResources().getColor(R.color.black));
                    commonBg.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
            } else if (status == 1) {
                holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_dateDel).setVisibility(View.GONE);
                TextView dayTextView = holder.getView(R.id.tv_date);
                dayTextView.setTextColor(activity.getResources().getColor(R.color.bind_device_help_red));
                // Clearing first keeps only the latest start cell. The status 2 branch reads
                // selectedImages.get(0), so a start cell must have been bound before the end cell.
                selectedImages.clear();
                selectedImages.add(specialIv);
                specialIv.setImageBitmap(dotBitmap);
            } else if (status == 2) {
                holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_dateDel).setVisibility(View.GONE);
                TextView dayTextView = holder.getView(R.id.tv_date);
                dayTextView.setTextColor(activity.getResources().getColor(R.color.white));
                // The end cell gets endCircle, and the remembered start cell's image gets
                // startCircle.
                specialIv.setBackgroundDrawable(endCircle);
                specialIv.setImageBitmap(dotBitmap);
                selectedImages.get(0).setBackgroundDrawable(startCircle);
            }

            // Cells outside the month show their text only in tv_dateDel. Blank padding cells have
            // empty text, so they show nothing.
            if (!active && status == 0) {
                if (!isInMonth) {
                    TextView dayDelView = holder.getView(R.id.tv_dateDel);

                    if (TextUtils.isEmpty(day)) {
                        dayDelView.setVisibility(View.GONE);
                    } else {
                        dayDelView.setText(day);
                        dayDelView.setVisibility(View.VISIBLE);
                    }

                    dayDelView.setTextColor(activity.getResources().getColor(R.color.text_enable));
                    holder.getView(R.id.tv_date).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_dateDel).setVisibility(View.GONE);
                    TextView dayTextView = holder.getView(R.id.tv_date);
                    dayTextView.setTextColor(activity.getResources().getColor(R.color.black));
                }
            }

            // Final text colour: white for the start and end cells, black for days that are not in
            // the future, and the stroke_bg colour for future days.
            TextView dayTextView = holder.getView(R.id.tv_date);

            if (dayItem.getStatus() == 1 || dayItem.getStatus() == 2) {
                dayTextView.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                if (!dayItem.isFuture()) {
                    dayTextView.setTextColor(activity.getResources().getColor(R.color.black));
                } else {
                    dayTextView.setTextColor(activity.getResources().getColor(R.color.stroke_bg));
                }
            }
        }
    }
}
