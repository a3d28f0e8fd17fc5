// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves: only
// the slices of a pie, with their label, colors and spacing kept as given.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private final String label;
    private List<Integer> colors;
    private float sliceSpace, selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setSliceSpace(float space) { sliceSpace = space; }
    public void setSelectionShift(float shift) { selectionShift = shift; }
    public void setColors(List<Integer> colors) { this.colors = colors; }

    public List<Entry> getYVals() { return entries; }
    public String getLabel() { return label; }
    public List<Integer> getColors() { return colors; }
    public float getSliceSpace() { return sliceSpace; }
    public float getSelectionShift() { return selectionShift; }

    public float getYValueSum() {
        float sum = 0;
        for (Entry e : entries) sum += e.getVal();
        return sum;
    }
}
