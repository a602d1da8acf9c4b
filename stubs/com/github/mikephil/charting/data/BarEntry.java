package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart v2's BarEntry (MPAndroidChart is not served here): one bar.
 */
public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
