package app.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import garmevo.infogeonlib.Activity.BadgeDetailsActivity;
import garmevo.infogeonlib.POJO.Badges;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Badge list where incomplete badges are drawn in grey and each row shows a title and points.
 */
public class BadgeAdapter2 extends RecyclerView.Adapter<BadgeAdapter2.BadgeViewHolder> {

    // List to hold the badges data
    private List<Badges> badges = new ArrayList<>();
    Context context;

    // Constructor to initialize the badge list
    public BadgeAdapter2(List<Badges> badges, Context context) {
        this.badges = badges;
        this.context = context;
    }

    // Binds data to UI elements for each RecyclerView item
    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        // Get the badge at the current position
        Badges badge = badges.get(position);

        // Create grayscale filter to show incomplete badges
        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation removes all colour, giving the grey look.
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        // Load badge image using Glide, applying filter if incomplete
        if (badge.getBadge_completed() != 1) {
            Glide.with(context)
                    .load(badge.getBadge_img()) // Load badge image
                    .apply(new RequestOptions())
                    .into(holder.badgeImage); // Target ImageView
            // The filter is set in both branches because holders are recycled; otherwise a row
            // could keep the previous badge's state.
            holder.badgeImage.setColorFilter(filter); // Apply grayscale
        } else {
            Glide.with(context)
                    .load(badge.getBadge_img())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.badgeImage);
            // Clears a grey filter left over from a recycled incomplete row.
            holder.badgeImage.setColorFilter(null); // Remove filter for completed badges
        }

        // Set badge title and points
        holder.titleText.setText(badge.getBadge_title());
        // For example, 50 is shown as "50 Points".
        holder.pointsText.setText(badge.getBased_on_point() + " Points"); // Show points

        // Handle click on badge to open details screen
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BadgeDetailsActivity.class);

                // Pass badge data to details screen
                intent.putExtra("title", badge.getBadge_title());
                // The details screen reads the extras "title" and "badge_id".
                intent.putExtra("badge_id", badge.getBmlid());

                // The context must be an Activity because the next line casts it to finish; the
                // list closes once the details screen opens.
                context.startActivity(intent);
                ((Activity) context).finish(); // Close current activity
            }
        });
    }

    // Inflates the layout for each RecyclerView item
    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(PrimaryResourceIds.badgeItem, parent, false); // Inflate item layout
        return new BadgeViewHolder(view);
    }

    // Returns the total number of items
    @Override
    public int getItemCount() {
        return badges.size();
    }

    // Holds view references for each badge item
    public class BadgeViewHolder extends RecyclerView.ViewHolder {
        ImageView badgeImage;
        TextView titleText;
        TextView detailText;
        TextView pointsText;
        LinearLayout container;

        // Constructor to initialize views
        public BadgeViewHolder(View itemView) {
            super(itemView);
            // Find views by their IDs from the item layout
            badgeImage = itemView.findViewById(IdRes.badgeImage);
            titleText = itemView.findViewById(IdRes.badgeTitle);
            detailText = itemView.findViewById(IdRes.badgeDetail);
            pointsText = itemView.findViewById(IdRes.badgePoints);
            container = itemView.findViewById(IdRes.badgeItemLayout);
        }
    }
}
