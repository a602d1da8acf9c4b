/*
 * List adapter for a drawer menu that marks one row as selected. getView reuses row views through
 * a holder kept in the view tag, sets each row's label, icon and indicator colour, and swaps in
 * the selected icon for the row equal to selectedPosition; setSelectedPosition changes which row
 * that is.
 */
package app.modules;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.IdRes;

import java.util.List;

public class OptionArrayAdapter extends ArrayAdapter<DrawerMenuItem> {

    Context context;
    int layoutResId;
    List<DrawerMenuItem> items;
    int selectedPosition;

    public OptionArrayAdapter(Context context, int layoutResId, List<DrawerMenuItem> items, int selectedPosition) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OptionViewHolder holder;

        // A row is inflated only when no recycled view is offered; the holder saved as its tag
        // spares the lookups next time.
        if (view == null) {
            // Requires the context to be an Activity because of this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new OptionViewHolder();

            view = inflater.inflate(layoutResId, parent, false);
            holder.label = (TextView) view.findViewById(IdRes.menuItemLabel);
            holder.icon = (ImageView) view.findViewById(IdRes.menuItemIcon);
            holder.container = (LinearLayout) view.findViewById(IdRes.menuItemLayout);
            holder.indicator = view.findViewById(IdRes.menuItemIndicator);

            view.setTag(holder);
        }
        else {
            holder = (OptionViewHolder) view.getTag();
        }

        DrawerMenuItem item = items.get(position);

        holder.label.setText(item.getTitle());
        holder.label.setTextColor(context.getResources().getColor(ColorRes.menuTextColor));
        // Set on every bind so a recycled row that last showed the selected icon returns to the
        // normal one.
        holder.icon.setImageResource(item.getIcon());

        // Handle selected state
        if (position == selectedPosition) {
            holder.indicator.setBackgroundColor(context.getResources().getColor(ColorRes.selectedIndicatorColor));
            holder.icon.setImageResource(item.getSelectedIcon()); // Use selected icon
        } else {
            holder.indicator.setBackgroundColor(context.getResources().getColor(ColorRes.unselectedIndicatorColor));
        }

        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; rows change after the list redraws, for example after
        // notifyDataSetChanged.
        this.selectedPosition = selectedPosition;
    }

    //ViewHolder
    private static class OptionViewHolder {
        TextView label;
        ImageView icon;
        LinearLayout container;
        View indicator;
    }

}
