package com.aurelhubert.ahbottomnavigation;

/**
 * Stand-in for com.aurelhubert:ahbottomnavigation's AHBottomNavigationItem (the served 2.2.0 needs
 * the old support libraries, which are not served): one tab's title, icon and colour resources.
 */
public class AHBottomNavigationItem {

    private final int titleRes;
    private final int drawableRes;
    private final int colorRes;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
