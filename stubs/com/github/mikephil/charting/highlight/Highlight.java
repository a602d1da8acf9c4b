package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart v2's Highlight (MPAndroidChart is not served here): the selected bar.
 */
public class Highlight {
    private final int xIndex;

    public Highlight(int xIndex) {
        this.xIndex = xIndex;
    }
}
