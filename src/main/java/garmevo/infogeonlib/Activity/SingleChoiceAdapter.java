/*
 * Shows a list of text labels as chips, with at most one selected at a time, tracked by its
 * position. Binding styles each chip according to selectedPosition. A tap moves the selection,
 * informs the optional listener, and rebinds the old and new chips so that only the new one looks
 * selected.
 */
package garmevo.infogeonlib.Activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ChoiceViewHolder> {

    /**
     * The constructor replaces this default with the caller's list itself, so later changes to
     * that list show after a notify call.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * A value of -1 means nothing is selected yet. The value is a position, so it stays at the
     * same index rather than following a label if the list is reordered.
     */
    private int selectedPosition = -1;
    /**
     * Held per SingleChoiceAdapter instance, so setting it on one adapter affects only that
     * adapter.
     */
    private OnItemSelectedListener listener;

    public SingleChoiceAdapter(List<String> labels)
    {
        this.labels = labels;
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder viewHolder, int i) {
        final String label = labels.get(i);
        viewHolder.labelText.setText(label);
        if (selectedPosition == i) {
            viewHolder.labelText.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), DrawableRes.chipSelected));
            viewHolder.labelText.setTextColor(Color.WHITE);
        } else {
            viewHolder.labelText.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), DrawableRes.chipUnselected));
            viewHolder.labelText.setTextColor(Color.BLACK);
        }
        // The listener is set on every bind and reads the holder's position at tap time, not the
        // index it was bound with.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previousPos = selectedPosition;
                selectedPosition = viewHolder.getAdapterPosition();

                // The listener is called only for a valid position, and it runs before the two
                // rows are rebound.
                if(listener != null){
                    int pos = viewHolder.getAdapterPosition();
                    if(pos != -1){
                        listener.onItemSelected(pos);
                    }
                }

                // Rebind the previously and the newly selected rows
                notifyItemChanged(previousPos);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View vc = LayoutInflater.from(viewGroup.getContext()).inflate(PrimaryResourceIds.choiceItem, viewGroup, false);
        return new ChoiceViewHolder(vc);
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder
    {
        TextView labelText;

        public ChoiceViewHolder(View view){
            super(view);
            labelText = (TextView) view.findViewById(IdRes.choiceLabel);
        }
    }

    public interface OnItemSelectedListener
    {
        public void onItemSelected(int pos);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
