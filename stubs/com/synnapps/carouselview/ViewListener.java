package com.synnapps.carouselview;

import android.view.View;

/**
 * Stand-in for com.synnapps:carouselview's ViewListener (the library is not served here):
 * gives the carousel the view of each page.
 */
public interface ViewListener {
    View setViewForPosition(int position);
}
