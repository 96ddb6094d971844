/*
 * Three-wheel date/time picker built from UnitNumberPicker views. Each wheel has only three
 * positions, labelled previous, current and next around timeMillis, and is put back on the middle
 * position after every relabel. viewType 1 shows year / month / day, while the default 2 shows
 * date / hour / minute. When a wheel moves, onValueChange shifts timeMillis by the step, restores
 * the larger units for the middle and right wheels so their values wrap instead of carrying,
 * relabels the affected wheels and tells the listener. setupPickers reads the wheels built by
 * initViews, so it must run after it; setTimeMillis and setViewType run it again.
 */
package com.tormenix.app.measure.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tormenix.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import dateutil.DateUtils;

import logging.AppLog;

import numberpicker.UnitNumberPicker;

import com.tormenix.app.base.PreferenceStore;

public class PickTimeView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final String tag = getClass().getSimpleName();
    /**
     * Labels per wheel: index 0 is one unit back, 1 is the current value, 2 is one unit ahead.
     */
    private final int visibleCount = 3;

    /**
     * Selected instant in epoch milliseconds; starts as now and is the value passed to the
     * listener.
     */
    private long timeMillis;
    private int monthsPerYear = 12;
    /**
     * Years back from now that the left wheel accepts in date / hour / minute mode;
     * updateLeftPicker stops relabelling for older times.
     */
    private int timeOffset = 1;
    // 1: year / month / day, 2: date / hour / minute
    private int viewType = 2;

    private int unitWidth = 200;

    private Context mContext;

    private UnitNumberPicker leftPicker;
    private UnitNumberPicker middlePicker;
    private UnitNumberPicker rightPicker;

    private OnTimeSelectedListener selectedChangeListener;

    private SimpleDateFormat sdf;

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews();
        setupPickers();
    }

    private void initViews() {
        LinearLayout.LayoutParams fv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(fv);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout parent = new LinearLayout(mContext);
        parent.setOrientation(HORIZONTAL);
        parent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        parent.setGravity(Gravity.CENTER);

        leftPicker = new UnitNumberPicker(mContext);
        middlePicker = new UnitNumberPicker(mContext);
        rightPicker = new UnitNumberPicker(mContext);

        leftPicker.setSide(true, 1001);
        rightPicker.setSide(true, 1002);

        // keep the pickers' text fields from taking focus
        leftPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        middlePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        rightPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // The left wheel has weight 2 out of a total of 4, so it takes half the row and the other
        // two a quarter each.
        LayoutParams oY = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        LayoutParams oYY = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f);
        leftPicker.setLayoutParams(oYY);
        middlePicker.setLayoutParams(oY);
        rightPicker.setLayoutParams(oY);

        // All three wheels report to this view; onValueChange tells them apart by identity.
        leftPicker.setOnValueChangedListener(this);
        middlePicker.setOnValueChangedListener(this);
        rightPicker.setOnValueChangedListener(this);

        parent.addView(leftPicker);
        parent.addView(middlePicker);
        parent.addView(rightPicker);

        addView(parent);

        // Starts at the current time; setupPickers, which the constructor calls next, builds the
        // labels from it.
        resetTimeMillis();
    }

    /**
     * Expects a 1-based month (January = 1); the default branch serves February with the Gregorian
     * leap rule, so 2024 and 2000 give 29 and 1900 gives 28.
     */
    private int daysInMonth(int year, int month) {
        int days = 0;

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            default:
                days = 28;
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days = 29;
                }
                break;
        }

        return days;
    }

    private void resetTimeMillis() {
        Calendar cal = Calendar.getInstance();
        timeMillis = cal.getTimeInMillis();
    }

    private String format_mm_dd_hh_mm;


    private void setupPickers() {
        format_mm_dd_hh_mm = mContext.getString(R.string.ChartViewController_month);

        def_Sun = mContext.getString(R.string.HistoryViewController_calendar_Sun);
        hour = mContext.getString(R.string.hour);
        minture = mContext.getString(R.string.minture);

        // Only locale id 1 keeps the localized hour and minute units; every other id, including
        // the default 0, shows "H" and "m".
        int selectLanguageId = PreferenceStore.getInstance().getInt("sp_key_locale", 0, true);
        if (selectLanguageId != 1) {
            hour = "H";
            minture = "m";
        }

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Three positions per wheel, and each update resets the wheel to position 1, so a one-slot
        // move arrives in onValueChange as 1 to 0 or 1 to 2.
        leftPicker.setMinValue(0);
        leftPicker.setMaxValue(2);
        updateLeftPicker(timeMillis);

        middlePicker.setMinValue(0);
        middlePicker.setMaxValue(2);
        updateMiddlePicker(timeMillis);

        rightPicker.setMinValue(0);
        rightPicker.setMaxValue(2);
        updateRightPicker(timeMillis);
    }

    private void updateLeftPicker(long millis) {
        String[] displayedValues = new String[visibleCount];
        // Labels are the year before, the year of millis and the year after, each followed by the
        // localized year string.
        if (1 == viewType) {
            SimpleDateFormat sdf_Oyear = new SimpleDateFormat("yyyy");
            for (int i = 0; i < displayedValues.length; i++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millis);
                c.add(Calendar.YEAR, (i - 1));

                displayedValues[i] = sdf_Oyear.format(c.getTimeInMillis())
                        + mContext.getResources().getString(R.string.ChartViewController_year);
            }
        } else {
            new SimpleDateFormat("MM-dd");
            for (int i = 0; i < displayedValues.length; i++) {
                Calendar c = Calendar.getInstance();
                Date date = new Date();
                c.setTime(date);
                // c becomes now minus timeOffset years; with the default offset 1, a time over a
                // year old or in the future returns early, leaving the left labels and position as
                // they were.
                c.add(Calendar.YEAR, -timeOffset);

                if (millis < c.getTimeInMillis()) {
                    return;
                }
                if (millis > Calendar.getInstance().getTime().getTime()) {
                    return;
                }
                c.setTimeInMillis(millis);
                // Labels are the day before, the day of millis and the day after, as formatted by
                // DateUtils.formatDate.
                c.add(Calendar.DATE, (i - 1));

                AppLog.d("PickTimeView", "时间是::" + DateUtils.formatTime(new Date(c.getTimeInMillis())));
                displayedValues[i] = DateUtils.formatDate(new Date(c.getTimeInMillis()));
            }
        }

        leftPicker.setDisplayedValues(displayedValues);
        leftPicker.setValue(1);
        leftPicker.postInvalidate();
    }

    private void updateMiddlePicker(long millis) {
        String[] displayedValues = new String[visibleCount];
        if (1 == viewType) {
            SimpleDateFormat sdf_Omonth = new SimpleDateFormat("MM");
            for (int i = 0; i < displayedValues.length; i++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millis);
                c.add(Calendar.MONTH, (i - 1));

                displayedValues[i] = sdf_Omonth.format(c.getTimeInMillis())
                        + mContext.getResources().getString(R.string.ChartViewController_month);
            }
            // In year / month / day mode the unit is part of each label, so the wheel draws no
            // separate unit; hour mode turns it on with the hour string.
            middlePicker.setIsCanvasUnit(false);
        } else {
            SimpleDateFormat sdf_Oday = new SimpleDateFormat("HH");
            for (int i = 0; i < displayedValues.length; i++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millis);
                c.add(Calendar.HOUR_OF_DAY, (i - 1));

                if (1 == i) {
                    displayedValues[i] = sdf_Oday.format(c.getTimeInMillis());
                } else {
                    displayedValues[i] = sdf_Oday.format(c.getTimeInMillis());
                }
            }

            middlePicker.setIsCanvasUnit(true);
            middlePicker.setUnitString(hour);
        }

        middlePicker.setDisplayedValues(displayedValues);
        middlePicker.setValue(1);
        middlePicker.postInvalidate();
    }

    private String def_Sun;
    private String hour;
    private String minture;
    private void updateRightPicker(long millis) {
        String[] displayedValues = new String[visibleCount];
        if (1 == viewType) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // Day labels wrap using the length of the month of millis: on 31 January they read 30,
            // 31, 01, and on 1 March they read 31, 01, 02.
            int cur_year = calendar.get(Calendar.YEAR);
            int cur_month = calendar.get(Calendar.MONTH) + 1;
            int sum_dys = daysInMonth(cur_year, cur_month);

            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            int tempDay = 0;
            for (int i = 0; i < displayedValues.length; i++) {
                tempDay = currentDay - (1 - i);
                if (tempDay > sum_dys) {
                    tempDay -= sum_dys;
                }
                if (tempDay < 1) {
                    tempDay += sum_dys;
                }

                // Days below 10 get a leading zero, then the same calendar string that
                // setupPickers loads into def_Sun.
                displayedValues[i] = (tempDay > 9 ? "" : "0") + tempDay
                        + mContext.getResources().getString(R.string.HistoryViewController_calendar_Sun);
            }

            rightPicker.setIsCanvasUnit(false);
        } else {
            SimpleDateFormat sdf_mniFormat = new SimpleDateFormat("mm");
            for (int i = 0; i < displayedValues.length; i++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millis);
                c.add(Calendar.MINUTE, (i - 1));

                if (1 == i) {
                    displayedValues[i] = sdf_mniFormat.format(c.getTimeInMillis());
                } else {
                    displayedValues[i] = sdf_mniFormat.format(c.getTimeInMillis());
                }
            }

            rightPicker.setIsCanvasUnit(true);
            rightPicker.setUnitString(minture);
        }

        rightPicker.setDisplayedValues(displayedValues);
        rightPicker.setValue(1);
        rightPicker.postInvalidate();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        // Because each relabel puts the wheel back on 1, a one-slot move gives -1 or +1 here.
        int offset = newVal - oldVal;

        if (picker == leftPicker) {
            if (1 == viewType) {
                // Adding a year can turn 29 February into 28 February, so the day wheel is
                // relabelled for the new year too.
                cal.add(Calendar.YEAR, offset);
                updateRightPicker(cal.getTimeInMillis());
            } else {
                // timeMillis takes the new date even when updateLeftPicker returns early for a
                // date outside the allowed range.
                cal.add(Calendar.DATE, offset);
            }
            updateLeftPicker(cal.getTimeInMillis());
            timeMillis = cal.getTimeInMillis();
        } else if (picker == middlePicker) {
            if (1 == viewType) {
                // The year is put back, so December plus one month becomes January of the same
                // year.
                cal.add(Calendar.MONTH, offset);
                if (cal.get(Calendar.YEAR) != year) {
                    cal.set(Calendar.YEAR, year);
                }
            } else {
                // Hours wrap within the same day: 23:30 plus one hour gives 00:30 of the next day,
                // and set(year, month, day) moves it back to the original date.
                cal.add(Calendar.HOUR_OF_DAY, offset);
                if (cal.get(Calendar.DATE) != day) {
                    cal.set(year, month, day);
                }
                if (cal.get(Calendar.MONTH) != month) {
                    cal.set(Calendar.MONTH, month);
                }
                if (cal.get(Calendar.YEAR) != year) {
                    cal.set(Calendar.YEAR, year);
                }
            }
            updateMiddlePicker(cal.getTimeInMillis());
            // The right wheel is relabelled as well, because changing the month can clamp the day
            // (31 January plus one month lands on the last day of February).
            updateRightPicker(cal.getTimeInMillis());
            timeMillis = cal.getTimeInMillis();
        } else if (picker == rightPicker) {
            if (1 == viewType) {
                // month is Calendar's 0-based value, hence the + 1 for daysInMonth.
                int days_in_month = daysInMonth(year, month + 1);
                // Day steps wrap inside the month: day 1 going back jumps to the last day and the
                // last day going forward jumps to 1, and the month and year checks below undo any
                // spill from add.
                if ((day == 1) && (offset < 0)) {
                    cal.set(Calendar.DAY_OF_MONTH, days_in_month);
                } else if ((day == days_in_month) && (offset > 0)) {
                    cal.set(Calendar.DATE, 1);
                } else {
                    cal.add(Calendar.DATE, offset);
                }
                if (cal.get(Calendar.MONTH) != month) {
                    cal.set(Calendar.MONTH, month);
                }
                if (cal.get(Calendar.YEAR) != year) {
                    cal.set(Calendar.YEAR, year);
                }
            } else {
                // Minutes wrap within the hour: 10:59 plus one gives 11:00, and resetting the hour
                // yields 10:00; at 23:59 the date check also pulls the result back to the same
                // day.
                cal.add(Calendar.MINUTE, offset);
                if (cal.get(Calendar.HOUR_OF_DAY) != hour) {
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                }
                if (cal.get(Calendar.DATE) != day) {
                    cal.set(year, month, day);
                }
                if (cal.get(Calendar.MONTH) != month) {
                    cal.set(Calendar.MONTH, month);
                }
                if (cal.get(Calendar.YEAR) != year) {
                    cal.set(Calendar.YEAR, year);
                }
            }

            // Only this wheel is relabelled, since the hour, date, month and year were restored to
            // their old values.
            updateRightPicker(cal.getTimeInMillis());
            timeMillis = cal.getTimeInMillis();
        }

        // Runs for a move on any of the three wheels, after timeMillis has been updated.
        if (selectedChangeListener != null) {
            selectedChangeListener.onTimeSelected(this, timeMillis);
        }
    }

    public void setOnSelectedChangeListener(OnTimeSelectedListener listener) {
        this.selectedChangeListener = listener;
    }

    public void setThemeColor(int color) {
        leftPicker.setThemeColor(color);
        middlePicker.setThemeColor(color);
        rightPicker.setThemeColor(color);
    }

    /**
     * Zero resets timeMillis to now without rebuilding the labels; any other value rebuilds all
     * three wheels around it.
     */
    public void setTimeMillis(long millis) {
        if (0 != millis) {
            this.timeMillis = millis;
            setupPickers();
            postInvalidate();
        } else {
            resetTimeMillis();
        }
    }

    /**
     * Only read when the left wheel is relabelled, so a new offset applies from the next
     * setupPickers or left-wheel move.
     */
    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * Any type other than 1 or 2 falls back to 2, and the wheels are rebuilt for that mode at the
     * current timeMillis.
     */
    public void setViewType(int type) {
        if ((type == 1)
                || (type == 2)) {
            this.viewType = type;
        } else {
            this.viewType = 2;
        }

        setupPickers();
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(PickTimeView picker, long millis);
    }

}
