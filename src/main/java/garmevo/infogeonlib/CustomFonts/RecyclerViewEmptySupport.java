/*
 * A RecyclerView that swaps its own visibility with a separate empty view, based on the adapter's
 * item count. An observer registered on each adapter reruns the check on change, insert and remove
 * events. setEmptyView should come before setAdapter, because the immediate check in setAdapter
 * does nothing while no empty view is set.
 */
package garmevo.infogeonlib.CustomFonts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {

    private View emptyView;

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * A count of 0 shows the empty view and hides the list; any other count does the reverse.
     * Range-changed and moved events are not overridden, so they do not trigger the check.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            if(adapter != null && emptyView != null) {
                if(adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // A null adapter gets no observer, and the check that follows does nothing.
        if(adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        // Runs the check once right away, so visibility matches the new adapter's current count
        // before any data event.
        observer.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
