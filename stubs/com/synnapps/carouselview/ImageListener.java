package com.synnapps.carouselview;

import android.widget.ImageView;

/**
 * Stand-in for com.synnapps:carouselview's ImageListener (the library is not served here):
 * sets the image of each page.
 */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
