package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v2's AxisBase (MPAndroidChart is not served here): the axis line,
 * grid lines and grid colour settings.
 */
public abstract class AxisBase extends ComponentBase {
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected int gridColor = 0xFFD9D7D7;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }
}
