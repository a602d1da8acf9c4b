package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.aurelhubert:ahbottomnavigation's AHBottomNavigation (the served 2.2.0 needs the
 * old support libraries, which are not served): a row of tabs, one TextView per item showing its
 * title; a tap selects the tab and tells the listener. Colours, tint and title state are kept but
 * not drawn; hiding hides the row.
 */
public class AHBottomNavigation extends LinearLayout {

    public enum TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW, ALWAYS_HIDE }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentItem = 0;
    private int accentColor, inactiveColor, notificationBackgroundColor;
    private boolean forceTint, colored, behaviorTranslationEnabled;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        final int position = items.size() - 1;
        TextView tab = new TextView(getContext());
        tab.setText(item.getTitleRes());
        tab.setGravity(Gravity.CENTER);
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasSelected = currentItem == position;
                currentItem = position;
                if (listener != null) {
                    listener.onTabSelected(position, wasSelected);
                }
            }
        });
        addView(tab);
    }

    public void removeAllItems() {
        items.clear();
        removeAllViews();
    }

    /**
     * Only stores the index; no listener is called, while the library's one-argument
     * setCurrentItem selects the tab and calls the listener.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setBehaviorTranslationEnabled(boolean enabled) {
        behaviorTranslationEnabled = enabled;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
    }

    public void setColored(boolean colored) {
        this.colored = colored;
    }

    public void setNotificationBackgroundColor(int color) {
        notificationBackgroundColor = color;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void restoreBottomNavigation() {
        setVisibility(VISIBLE);
    }

    /**
     * Sets the row GONE so it takes no space; the library slides the bar out of view with an
     * animation instead.
     */
    public void hideBottomNavigation() {
        setVisibility(GONE);
    }
}
