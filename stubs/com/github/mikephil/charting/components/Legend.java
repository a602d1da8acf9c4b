package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v2's Legend (MPAndroidChart is not served here).
 */
public class Legend extends ComponentBase {
}
