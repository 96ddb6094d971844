/*
 * A builder gathers the listener, day, starting hour, minute and second, theme colour and context,
 * and build hands them to the constructor, which fills the NumberRowDialog row. Tapping confirm
 * calls confirm, which reads the three wheels, and then the base dialog closes. The day is only
 * stored and returned by getDate; it never changes the wheels.
 */
package com.tormenix.app.user.widget.datapicker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Date;

/**
 * A bottom picker for a time of day with seconds (hour 0..23, minute, second) on the day given
 * with setDate. On confirm the listener gets the hour, minute and second.
 */
public class DateTimePicker extends NumberRowDialog {

    public interface OnTimeSetListener {
        void onTimeSet(int hour, int minute, int second);
    }

    private final OnTimeSetListener listener;
    private final Date date;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    /**
     * Wheels are added left to right in call order, with ":" labels between them. addWheel clamps
     * each start value, so setHour(30) shows 23 and setMinute(-5) shows 0. Unset builder fields
     * are 0, giving 00:00:00.
     */
    DateTimePicker(Builder builder) {
        super(builder.context, builder.themeColor);
        listener = builder.listener;
        date = builder.date;
        hour = addWheel(0, 23, builder.hour);
        addLabel(":");
        minute = addWheel(0, 59, builder.minute);
        addLabel(":");
        second = addWheel(0, 59, builder.second);
    }

    /** The day the time is picked for (as set on the builder). */
    public Date getDate() {
        return date;
    }

    @Override
    void confirm() {
        // With no listener the picked time is dropped, but the dialog still closes.
        if (listener != null) {
            listener.onTimeSet(hour.getValue(), minute.getValue(), second.getValue());
        }
    }

    public static class Builder {
        private Context context;
        private OnTimeSetListener listener;
        private Date date;
        private int hour;
        private int minute;
        private int second;
        private int themeColor;

        public Builder setOnTimeSetListener(OnTimeSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDate(Date date) {
            this.date = date;
            return this;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public Builder setSecond(int second) {
            this.second = second;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values.
         */
        public DateTimePicker build() {
            return new DateTimePicker(this);
        }
    }
}
