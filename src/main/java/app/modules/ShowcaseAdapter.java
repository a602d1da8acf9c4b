/*
 * Shows a list of showcases, each with its name, a formatted due date and a module image, and
 * opens a showcase screen for the tapped item's mid. onCreateViewHolder inflates the item layout,
 * the holder finds its views, and onBindViewHolder fills them, converting the due date from
 * seconds through formatDate.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import garmevo.infogeonlib.Activity.ModuleDocumentShowcaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowcaseAdapter extends RecyclerView.Adapter<ShowcaseAdapter.ShowcaseViewHolder> {
    Context context;
    private List<ShowcaseDataBean> showcases = new ArrayList<>();
    /**
     * Overwritten on every bind, so these hold the values of whichever row was bound last.
     */
    Long dueDate;
    String showcaseName;

    // Constructor
    public ShowcaseAdapter(List<ShowcaseDataBean> showcases, Context context) {
        this.context = context;
        this.showcases = showcases;
    }

    // Format timestamp to date string
    public String formatDate(long timestamp) {
        // Uses the default locale and time zone: an abbreviated month, a two-digit day and a
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        return sdf.format(new Date(timestamp));
    }

    @Override
    public void onBindViewHolder(ShowcaseViewHolder holder, int position) {
        ShowcaseDataBean showcase = showcases.get(position);
        showcaseName = showcases.get(position).getShowcase_name();
        // sub_due_date must be a decimal string of seconds; null or non-numeric text makes
        // parseLong throw NumberFormatException during binding.
        dueDate = Long.parseLong(showcases.get(position).getSub_due_date());

        // Set showcase name and date
        holder.nameText.setText(showcaseName);
        // Example: 1700000000 seconds becomes 1700000000000 milliseconds, the unit Date expects.
        holder.dateText.setText(formatDate(dueDate * 1000L)); // Convert to milliseconds

        // Load module image
        Glide.with(context).load(showcase.getMod_image()).override(200).into(holder.thumbnail);

        // Handle click event
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModuleDocumentShowcaseActivity.class);
                // showcase is captured per bind, so the listener opens the item this holder showed
                // when it was last bound.
                intent.putExtra("mid", showcase.getMid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ShowcaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate layout for each showcase item
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(PrimaryResourceIds.showcaseItem, parent, false);
        return new ShowcaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return showcases.size(); // Return the number of showcases in the list
    }

    // Inner ViewHolder class
    public class ShowcaseViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView dateText;
        CustomFontTextView nameText;
        ImageView thumbnail;
        LinearLayout container;

        // Constructor to initialize views
        public ShowcaseViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(IdRes.showcaseDateText);
            nameText = itemView.findViewById(IdRes.showcaseNameText);
            thumbnail = itemView.findViewById(IdRes.showcaseImage);
            container = itemView.findViewById(IdRes.showcaseItemLayout);
        }
    }
}
