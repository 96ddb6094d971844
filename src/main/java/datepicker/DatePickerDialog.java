/*
 * Keeps a date picker across fragment recreation. Builder fills in the listener and the starting
 * day, and the setters add an optional year range and theme color. onSaveInstanceState writes
 * these fields into the bundle, and onCreateDialog reads them back before building a
 * pickerdialog.DatePickerDialog. The listener itself is not saved: when it is null, onCreateDialog
 * looks for one on the parent fragment first and then on the activity. A selected date is reported
 * through that listener using the dialog's own year, month and day getters.
 */
package datepicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The birthday / date picker shown as a fragment (show(fragmentManager, tag)): it opens on the
 * day given to the Builder (month zero-based, as Calendar.MONTH) and tells its OnDateSetListener
 * the confirmed day the same way. The dialog itself is pickerdialog.DatePickerDialog.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Bundle keys. The theme color key is written only when a color was set, so its absence means
     * no color.
     */
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "minYear";
    private static final String KEY_MAX_YEAR = "maxYear";
    private static final String KEY_THEME_COLOR = "themeColor";

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    /**
     * -1 means no range. onCreateDialog applies the range only if minYear is positive and maxYear
     * is not below it.
     */
    private int minYear = -1;
    private int maxYear = -1;
    /**
     * Boxed, so null can mean that no color was chosen, which an int could not express.
     */
    private Integer themeColor;

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
    }

    /**
     * Has the same effect as setThemeColor.
     */
    public void setAccentColor(int color) {
        setThemeColor(color);
    }

    /**
     * A plain wrapper over DialogFragment.show with the same manager and tag.
     */
    public void showPicker(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, year);
        outState.putInt(KEY_MONTH, month);
        outState.putInt(KEY_DAY, day);
        outState.putInt(KEY_MIN_YEAR, minYear);
        outState.putInt(KEY_MAX_YEAR, maxYear);
        if (themeColor != null) {
            outState.putInt(KEY_THEME_COLOR, themeColor);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Each value defaults to the current field, so a missing key keeps what the Builder or
            // the setters set.
            year = savedInstanceState.getInt(KEY_YEAR, year);
            month = savedInstanceState.getInt(KEY_MONTH, month);
            day = savedInstanceState.getInt(KEY_DAY, day);
            minYear = savedInstanceState.getInt(KEY_MIN_YEAR, minYear);
            maxYear = savedInstanceState.getInt(KEY_MAX_YEAR, maxYear);
            if (savedInstanceState.containsKey(KEY_THEME_COLOR)) {
                themeColor = savedInstanceState.getInt(KEY_THEME_COLOR);
            }
        }
        // A listener given by the Builder wins; the lookups run only when it is null, as after
        // recreation.
        if (listener == null) {
            if (getParentFragment() instanceof OnDateSetListener) {
                listener = (OnDateSetListener) getParentFragment();
            } else if (getActivity() instanceof OnDateSetListener) {
                listener = (OnDateSetListener) getActivity();
            }
        }
        final pickerdialog.DatePickerDialog dialog = new pickerdialog.DatePickerDialog(requireContext());
        // For example, minYear 1900 with maxYear 2024 passes. minYear -1, or maxYear 1899 with
        // minYear 1900, skips setYearRange.
        if (minYear > 0 && maxYear >= minYear) {
            dialog.setYearRange(minYear, maxYear);
        }
        // month is zero-based and passed through unchanged.
        dialog.setDate(year, month, day);
        if (themeColor != null) {
            dialog.setThemeColor(themeColor);
        }
        // The callback reads the date back from the dialog rather than from the lambda argument,
        // and it does nothing if no listener was found.
        dialog.setOnDateSelectedListener(date -> {
            if (listener != null) {
                listener.onDateSet(this, dialog.getYear(), dialog.getMonth(), dialog.getDayOfMonth());
            }
        });
        return dialog;
    }

    public static class Builder {
        private final OnDateSetListener listener;
        private final int year;
        private final int month;
        private final int day;

        public Builder(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            this.listener = listener;
            this.year = year;
            this.month = monthOfYear;
            this.day = dayOfMonth;
        }

        /**
         * Only the listener and the date are copied; a year range and a color must be set on the
         * returned dialog.
         */
        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            dialog.listener = listener;
            dialog.year = year;
            dialog.month = month;
            dialog.day = day;
            return dialog;
        }
    }
}
