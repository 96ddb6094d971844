// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Text of an axis label at the given axis value. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
