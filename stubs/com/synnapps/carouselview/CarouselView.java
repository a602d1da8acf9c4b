/*
 * Shows the ViewListener's views as ViewPager pages and, after playCarousel, advances one page per
 * slide interval, wrapping from the last page to the first, until pauseCarousel removes the
 * pending step.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for com.synnapps:carouselview's CarouselView (the library is not served here): a
 * ViewPager whose pages come from the ViewListener and which, once playing, moves to the next
 * page every slide interval. The indicator colours are kept but no indicator is drawn.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private ViewListener viewListener;
    private int pageCount;
    private int slideInterval = 3500;
    private boolean snap = true;
    private int strokeColor, pageColor, fillColor;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount, true);
            }
            postDelayed(this, slideInterval);
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CarouselView.this.pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = viewListener.setViewForPosition(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public void playCarousel() {
        removeCallbacks(slide);
        postDelayed(slide, slideInterval);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setPageColor(int color) {
        pageColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void pauseCarousel() {
        removeCallbacks(slide);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public int getPageCount() {
        return pageCount;
    }
}
