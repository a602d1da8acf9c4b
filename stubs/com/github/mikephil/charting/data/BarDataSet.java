package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart v2's BarDataSet (MPAndroidChart is not served here): the bars with
 * their colour, the space between them and whether values are written on them.
 */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    int color = 0xFF8CEAFF;
    int highLightColor = 0xFF000000;
    boolean drawValues = true;
    float barSpacePercent = 15f;
    ValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getYVals() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The text written on a bar: the formatter's, else the value. */
    public String format(Entry entry) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(entry.getVal(), entry, 0, null)
                : String.valueOf(entry.getVal());
    }

    public int getColor() {
        return color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
