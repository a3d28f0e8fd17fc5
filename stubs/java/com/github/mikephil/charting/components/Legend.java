// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves: only
// the legend settings, kept as given.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { RIGHT_OF_CHART }

    private LegendPosition position;
    private float xEntrySpace, yEntrySpace, yOffset;

    public void setPosition(LegendPosition position) { this.position = position; }
    public void setXEntrySpace(float space) { xEntrySpace = space; }
    public void setYEntrySpace(float space) { yEntrySpace = space; }
    public void setYOffset(float offset) { yOffset = offset; }

    public LegendPosition getPosition() { return position; }
}
