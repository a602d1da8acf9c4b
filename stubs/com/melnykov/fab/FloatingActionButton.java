package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for com.melnykov:floatingactionbutton's FloatingActionButton (the served 1.3.0 needs the old support
 * RecyclerView, which is not served): a plain image button, which is all the screens use of it.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
