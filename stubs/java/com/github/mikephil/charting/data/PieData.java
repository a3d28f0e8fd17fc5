// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves: only
// a pie's x labels and data set, with the value text settings kept as given.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize;
    private int valueTextColor;
    private Typeface valueTypeface;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter f) { valueFormatter = f; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setValueTypeface(Typeface tf) { valueTypeface = tf; }

    public List<String> getXVals() { return xVals; }
    public PieDataSet getDataSet() { return dataSet; }
    public PercentFormatter getValueFormatter() { return valueFormatter; }
    public float getValueTextSize() { return valueTextSize; }
    public int getValueTextColor() { return valueTextColor; }
}
