package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v2's ComponentBase (MPAndroidChart is not served here): the enabled
 * flag of a chart part.
 */
public abstract class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
