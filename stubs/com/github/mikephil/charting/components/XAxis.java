package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v2's XAxis (MPAndroidChart is not served here): where the labels go.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    protected XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
