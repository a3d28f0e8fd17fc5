// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves: only
// the percent text of a value ("60.0 %").
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
