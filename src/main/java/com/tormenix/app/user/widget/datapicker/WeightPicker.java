package com.tormenix.app.user.widget.datapicker;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A bottom picker for a weight with one decimal in the weight unit of the settings
 * (settings.UnitSettings: 1 kg, 2 lb, 3 st, 4 st:lb). In st:lb the value is picked in pounds; the
 * caller splits it into stones and pounds. On confirm the listener gets the whole part, the tenth
 * and the unit ("kg", "lb", "st" or "st:lb").
 */
public class WeightPicker extends NumberRowDialog {

    public interface OnWeightSetListener {
        void onWeightSet(int integerValue, int decimalValue, String unit);
    }

    private final OnWeightSetListener listener;
    private final String unit;
    private final NumberPicker whole;
    private final NumberPicker tenth;

    WeightPicker(Builder builder) {
        super(builder.context, builder.themeColor);
        listener = builder.listener;
        unit = unitOf(builder.unitType);
        float shown = Math.max(builder.min, Math.min(builder.max, builder.value));
        int tenths = Math.round(shown * 10);
        whole = addWheel((int) builder.min, (int) builder.max, Math.min((int) builder.max, tenths / 10));
        addLabel(".");
        tenth = addWheel(0, 9, tenths % 10);
        addLabel("st:lb".equals(unit) ? "lb" : unit);
    }

    /** The unit text of a weight unit type. */
    static String unitOf(int unitType) {
        switch (unitType) {
            case 1:
                return "kg";
            case 3:
                return "st";
            case 4:
                return "st:lb";
            default:
                return "lb";
        }
    }

    @Override
    void confirm() {
        if (listener != null) {
            listener.onWeightSet(whole.getValue(), tenth.getValue(), unit);
        }
    }

    public static class Builder {
        private Context context;
        private OnWeightSetListener listener;
        private int unitType;
        private float min;
        private float max = 100f;
        private float value;
        private int themeColor;

        public Builder setOnWeightSetListener(OnWeightSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setUnitType(int unitType) {
            this.unitType = unitType;
            return this;
        }

        public Builder setMin(float min) {
            this.min = min;
            return this;
        }

        public Builder setMax(float max) {
            this.max = max;
            return this;
        }

        /** The weight shown first; outside min..max it is brought into the range. */
        public Builder setValue(float value) {
            this.value = value;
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

        public WeightPicker build() {
            return new WeightPicker(this);
        }
    }
}
