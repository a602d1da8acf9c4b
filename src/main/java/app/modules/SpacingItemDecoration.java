package app.modules;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//Class to add space below each item
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;
    private boolean enabled = false;
    private boolean highlighted = false;

    // Constructor to set the bottom spacing value
    public SpacingItemDecoration(int bottomSpacing) {
        // The value is in pixels.
        this.bottomSpacing = bottomSpacing;
    }

    // Apply spacing after each item in the RecyclerView
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so the last item also gets the gap below it.
        outRect.bottom = bottomSpacing; // Set bottom spacing between items
    }
}
