/*
 * Header row holder that toggles its expanded flag on each click once enableClick is called. A
 * click with the flag true runs expand, which clears the flag, rotates the arrow and reports
 * onExpand; with the flag false it runs collapse, which sets the flag and reports onCollapse. The
 * listener receives the holder's adapter position.
 */
package garrilia.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *Group View Holder
 * <p>
 */
public class ExpandableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private boolean expanded = false;
    private ExpandListener listener;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    protected void expand() {
        setExpandedFlag(false);
        // The flag is cleared before the arrow animation starts, so subclasses that set the arrow
        // in setExpandedFlag begin from that state.
        animateArrow(true);

        if (listener != null) {
            listener.onExpand(getAdapterPosition());
        }
    }

    protected void collapse() {
        setExpandedFlag(true);
        animateArrow(false);

        if (listener != null) {
            listener.onCollapse(getAdapterPosition());
        }
    }

    @Override
    public void onClick(View view) {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandedFlag(boolean expand) {
        expanded = expand;
    }

    public boolean isToggleable() {
        return true;
    }

    /**
     * Clicks toggle only after this is called; until then the item view has no click listener.
     */
    public void enableClick() {
        itemView.setOnClickListener(this);
    }

    /**
     * Does nothing here; GroupHeaderHolder overrides it to rotate its arrow.
     */
    public void animateArrow(boolean shouldExpand) {

    }

    /**
     * set listener
     * @param listener the listener attached
     */
    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public interface ExpandListener {
        void onExpand(int position);

        void onCollapse(int position);
    }


}
