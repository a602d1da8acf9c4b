/*
 * Keeps a flat list of rows in which each group's ExpandableItemWrapper header is followed by its
 * children while expanded, and chooses each row's view type by whether the entry is a wrapper.
 * Header holders report taps through onExpand and onCollapse, which splice children into or out of
 * the flat rows and notify only that range. Expanded states can be read as one boolean per group,
 * either to save in a Bundle or to carry across a rebuild from the groups list.
 */
package garrilia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garrilia.AlertListeners;

/**
 * Shows each group as a header row followed, while it is expanded, by its children. Groups start
 * expanded (ItemFlattener); tapping a header collapses or expands it. The groups list is read
 * again by refreshItem, so a caller may refill it in place.
 */
public abstract class ExpandableAdapter<GVH extends ExpandableViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableViewHolder.ExpandListener {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;
    private static final String STATE_KEY = "expandable_adapter_expanded";

    private final List<? extends Expandable> groups;
    /**
     * Flat rows with wrapper headers, each followed by its children only while it is expanded;
     * every index into this list is an adapter position.
     */
    private List<Object> rows;
    private AlertListeners.OnAlertClickListener alertClickListener;
    /**
     * Set once the adapter is attached; scrollTo does nothing until then.
     */
    private RecyclerView recyclerView;

    public ExpandableAdapter(List<? extends Expandable> items) {
        groups = items;
        rows = ItemFlattener.flatten(items);
    }

    public abstract GVH createGroupViewHolder(ViewGroup parent);

    public abstract CVH createChildViewHolder(ViewGroup parent);

    public abstract void bindGroup(GVH holder, int groupIndex, Expandable expandable);

    public abstract void bindChild(CVH holder, int childIndex, Object child);

    public void setOnAlertClickListener(AlertListeners.OnAlertClickListener listener) {
        alertClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ExpandableItemWrapper ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = createGroupViewHolder(parent);
            holder.setListener(this);
            holder.enableClick();
            return holder;
        }
        final CVH holder = createChildViewHolder(parent);
        // The position is read at click time through getAdapterPosition, so it stays correct after
        // rows above shift; it is a row index in the flat list, not a child index within its
        // group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertClickListener != null) {
                    alertClickListener.onAlertClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (alertClickListener != null) {
                    alertClickListener.onAlertLongClick(holder.getAdapterPosition());
                }
                // Returns true only when a listener is set, so an unhandled long press is not
                // consumed.
                return alertClickListener != null;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // Walks back to the nearest header to get this row's child index: for rows [G0, a, b, G1,
        // c] at position 2 it stops at row 0, giving 2 - 0 - 1 = 1. The loop relies on row 0 being
        // a header.
        int groupRow = position;
        while (!(rows.get(groupRow) instanceof ExpandableItemWrapper)) {
            groupRow--;
        }
        if (row instanceof ExpandableItemWrapper) {
            ExpandableItemWrapper wrapper = (ExpandableItemWrapper) row;
            // The holder's flag is true while its group is collapsed (see ExpandableViewHolder).
            ((GVH) holder).setExpandedFlag(!wrapper.isExpanded());
            // groupIndexOf counts the headers up to and including position, so G1 at row 3 above
            // gives 1.
            bindGroup((GVH) holder, groupIndexOf(position), wrapper.getItem());
        } else {
            bindChild((CVH) holder, position - groupRow - 1, row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onExpand(int position) {
        if (position < 0 || !(rows.get(position) instanceof ExpandableItemWrapper)) {
            return;
        }
        ExpandableItemWrapper wrapper = (ExpandableItemWrapper) rows.get(position);
        if (wrapper.isExpanded()) {
            return;
        }
        wrapper.setExpanded(true);
        List<?> children = wrapper.getChildren();
        // Children go right after the header: a collapsed header at row 1 with 2 children inserts
        // rows 2 and 3 and notifies only that range.
        rows.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
    }

    @Override
    public void onCollapse(int position) {
        if (position < 0 || !(rows.get(position) instanceof ExpandableItemWrapper)) {
            return;
        }
        ExpandableItemWrapper wrapper = (ExpandableItemWrapper) rows.get(position);
        if (!wrapper.isExpanded()) {
            return;
        }
        wrapper.setExpanded(false);
        int count = wrapper.getChildren().size();
        // Assumes the header's children are exactly the next count rows, which holds because
        // onExpand and rebuild insert all of a group's children together.
        rows.subList(position + 1, position + 1 + count).clear();
        notifyItemRangeRemoved(position + 1, count);
    }

    /** Scrolls the list to the last shown row of the group. */
    public void scrollTo(int groupIndex) {
        if (recyclerView == null || groupIndex < 0 || groupIndex >= groups.size()) {
            return;
        }
        int row = rowOfGroup(groupIndex);
        ExpandableItemWrapper wrapper = (ExpandableItemWrapper) rows.get(row);
        // An expanded group scrolls to its last child, so a header at row 4 with 3 children
        // scrolls to row 7; a collapsed group scrolls to its header.
        recyclerView.scrollToPosition(wrapper.isExpanded() ? row + wrapper.getChildren().size() : row);
    }

    /** Reads the groups again, keeping each group's expanded state, and redraws the rows. */
    public void refreshItem(int groupIndex) {
        // States are read from the old rows before rebuilding, so groups added in place since the
        // last build come back expanded.
        rebuild(expandedStates());
        notifyDataSetChanged();
    }

    public void saveState(Bundle outState) {
        outState.putBooleanArray(STATE_KEY, expandedStates());
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null || savedInstanceState.getBooleanArray(STATE_KEY) == null) {
            return;
        }
        rebuild(savedInstanceState.getBooleanArray(STATE_KEY));
        notifyDataSetChanged();
    }

    /**
     * Each header in row order gives one state; headers beyond the current group count are
     * dropped, and groups without a header are set true. For example, old headers (expanded,
     * collapsed) with three groups now give [true, false, true].
     */
    private boolean[] expandedStates() {
        boolean[] states = new boolean[groups.size()];
        int group = 0;
        for (Object row : rows) {
            if (row instanceof ExpandableItemWrapper && group < states.length) {
                states[group++] = ((ExpandableItemWrapper) row).isExpanded();
            }
        }
        for (; group < states.length; group++) {
            states[group] = true;
        }
        return states;
    }

    private void rebuild(boolean[] states) {
        // Flattens first, with groups expanded, then collapses each group whose state is false;
        // rowOfGroup runs after the earlier removals, so it finds the header in the shortened
        // rows. If states is shorter than groups, the rest stay expanded.
        rows = ItemFlattener.flatten(groups);
        for (int group = 0; group < groups.size() && group < states.length; group++) {
            int row = rowOfGroup(group);
            ExpandableItemWrapper wrapper = (ExpandableItemWrapper) rows.get(row);
            if (!states[group] && wrapper.isExpanded()) {
                wrapper.setExpanded(false);
                rows.subList(row + 1, row + 1 + wrapper.getChildren().size()).clear();
            }
        }
    }

    private int rowOfGroup(int groupIndex) {
        int group = -1;
        for (int row = 0; row < rows.size(); row++) {
            if (rows.get(row) instanceof ExpandableItemWrapper && ++group == groupIndex) {
                return row;
            }
        }
        // -1 when fewer than groupIndex + 1 headers are present in rows.
        return -1;
    }

    private int groupIndexOf(int position) {
        int group = -1;
        for (int row = 0; row <= position; row++) {
            if (rows.get(row) instanceof ExpandableItemWrapper) {
                group++;
            }
        }
        return group;
    }
}
