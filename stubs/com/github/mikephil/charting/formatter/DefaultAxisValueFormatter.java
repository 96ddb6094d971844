// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/** Axis labels with a fixed number of decimals. */
public class DefaultAxisValueFormatter implements IAxisValueFormatter {
    private final DecimalFormat format;

    public DefaultAxisValueFormatter(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        format = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
