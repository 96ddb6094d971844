package com.tormenix.app.user.widget.datapicker;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A bottom picker for a value with one decimal (a baby's height or head girth): a wheel for the
 * whole part (min to max) and one for the tenth. On confirm the listener gets the whole part, the
 * tenth and the unit it was opened with.
 */
public class ValuePicker extends NumberRowDialog {

    public interface OnValueSetListener {
        void onValueSet(int integerValue, int decimalValue, String unit);
    }

    private final OnValueSetListener listener;
    private final String unit;
    private final NumberPicker whole;
    private final NumberPicker tenth;

    ValuePicker(Builder builder) {
        super(builder.context, builder.themeColor);
        listener = builder.listener;
        unit = builder.unit;
        float shown = Math.max(builder.min, Math.min(builder.max, builder.value));
        int shownTenths = Math.round(shown * 10);
        whole = addWheel(builder.min, builder.max, shownTenths / 10);
        addLabel(".");
        tenth = addWheel(0, 9, shownTenths % 10);
        addLabel(unit);
    }

    @Override
    void confirm() {
        if (listener != null) {
            listener.onValueSet(whole.getValue(), tenth.getValue(), unit);
        }
    }

    public static class Builder {
        private Context context;
        private OnValueSetListener listener;
        private String unit = "";
        private int min;
        private int max = 100;
        private float value;
        private int themeColor;

        public Builder setOnValueSetListener(OnValueSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setMin(int min) {
            this.min = min;
            return this;
        }

        public Builder setMax(int max) {
            this.max = max;
            return this;
        }

        /** The value shown first; outside min..max it is brought into the range. */
        public Builder setValue(float value) {
            this.value = value;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public ValuePicker build() {
            return new ValuePicker(this);
        }
    }
}
