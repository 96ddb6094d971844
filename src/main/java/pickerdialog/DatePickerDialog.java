/*
 * Builds its layout in code: a DatePicker above a full-width confirm button, in a window pinned to
 * the bottom of the screen. Confirming reads the picker through getSelectedDate, passes the result
 * to the listener if one is set, and then closes the dialog. Builder collects a context, listener,
 * colour and first day, and applies them in build after the dialog exists.
 */
package pickerdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog with a calendar date picker and a confirm button in the theme colour. The
 * listener hears the picked day (a Date at midnight, local time) when the user confirms.
 * (datepicker.DatePickerDialog, the fragment form, shows this dialog.)
 */
public class DatePickerDialog extends Dialog {

    /** Told the day the user confirmed. */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final DatePicker picker;
    private final Button confirm;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        picker = new DatePicker(context);
        // Days after now cannot be picked. setYearRange can move this bound, but never past now.
        picker.setMaxDate(System.currentTimeMillis());
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setTextColor(Color.WHITE);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDateSelected(getSelectedDate());
            }
            // The dialog closes on confirm whether or not a listener is set.
            dismiss();
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The transparent background and the MATCH_PARENT width let the white layout span the
            // screen at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This is the default confirm colour until setThemeColor or the Builder replaces it.
        setThemeColor(0xFF4A90E2);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setThemeColor(int color) {
        confirm.setBackgroundColor(color);
    }

    /** Month is zero-based, as in Calendar.MONTH. */
    public void setDate(int year, int month, int day) {
        picker.updateDate(year, month, day);
    }

    /** Only days of these years (both included, none after today) can be picked. */
    public void setYearRange(int minYear, int maxYear) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the minimum is midnight on January 1 of minYear, in
        // local time.
        c.clear();
        c.set(minYear, Calendar.JANUARY, 1);
        picker.setMinDate(c.getTimeInMillis());
        c.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        // The upper bound is the last second of December 31 of maxYear, but never later than now.
        // With a maxYear after the current year, today is the last day that can be picked.
        picker.setMaxDate(Math.min(c.getTimeInMillis(), System.currentTimeMillis()));
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth();
    }

    public int getDayOfMonth() {
        return picker.getDayOfMonth();
    }

    public Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() first drops the time of day, so the Date is that day's midnight in the default
        // time zone; the month stays zero-based.
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    public static class Builder {
        private Context context;
        private OnDateSelectedListener listener;
        private Integer themeColor;
        private Date initial;

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The context (screen) the dialog shows in. */
        public Builder setListener(Context context) {
            // This sets the same field as setContext, and whichever of the two is called last
            // wins.
            this.context = context;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        /** The day the picker opens on (today when not set). */
        public Builder setDate(Date date) {
            this.initial = date;
            return this;
        }

        public DatePickerDialog build() {
            // A context must have been set through setContext or setListener before build is
            // called.
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.setOnDateSelectedListener(listener);
            // A null themeColor keeps the dialog's default colour.
            if (themeColor != null) dialog.setThemeColor(themeColor);
            if (initial != null) {
                // The initial Date is split into year, zero-based month and day in the default
                // time zone, which is the form setDate takes.
                Calendar c = Calendar.getInstance();
                c.setTime(initial);
                dialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            }
            return dialog;
        }
    }
}
