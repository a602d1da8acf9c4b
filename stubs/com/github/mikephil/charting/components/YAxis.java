package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v2's YAxis (MPAndroidChart is not served here): a value axis.
 */
public class YAxis extends AxisBase {
}
