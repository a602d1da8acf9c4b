package swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a row to the left opens it: the row slides back into place and the listener gets its
 * adapter position. While the row moves, drawOverlay paints the strip it uncovers with an "Info"
 * label; call it from an ItemDecoration's onDraw so it lies under the row.
 */
public class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    private final ItemClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View swipedView;
    private float swipeX;

    public ItemTouchCallback(ItemClickListener listener) {
        super(0, ItemTouchHelper.LEFT);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipedView = null;
        int position = viewHolder.getBindingAdapterPosition();
        RecyclerView.Adapter<?> adapter = viewHolder.getBindingAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
            listener.onItemClick(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        swipedView = dX < 0 ? viewHolder.itemView : null;
        swipeX = dX;
    }

    public void drawOverlay(Canvas canvas, Context context) {
        if (swipedView == null) {
            return;
        }
        RectF strip = new RectF(swipedView.getRight() + swipeX, swipedView.getTop(), swipedView.getRight(), swipedView.getBottom());
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawRect(strip, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText("Info", strip.centerX(), strip.centerY() + paint.getTextSize() / 3, paint);
    }
}
