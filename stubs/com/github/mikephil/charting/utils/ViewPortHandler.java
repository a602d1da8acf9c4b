package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart v2's ViewPortHandler (MPAndroidChart is not served here); only named
 * by value formatters.
 */
public class ViewPortHandler {
}
