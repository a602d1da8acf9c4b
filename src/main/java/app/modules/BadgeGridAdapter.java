/*
 * Binds a list of badges into a RecyclerView grid, showing each badge image greyed out unless it
 * is completed and opening a details screen on tap. onCreateViewHolder inflates the grid item
 * layout and the holder looks up its image, title and container once; onBindViewHolder then fills
 * them for each position and sets the click handler.
 */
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
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BadgeGridAdapter extends RecyclerView.Adapter<BadgeGridAdapter.BadgeGridViewHolder> {

    // List to hold the badges data
    private List<Badges> badges = new ArrayList<>();
    Context context;

    // Constructor to initialize the badge list
    public BadgeGridAdapter(List<Badges> badges, Context context) {
        // The caller's list is kept by reference, so its size at each getItemCount call decides
        // how many cells exist.
        this.badges = badges;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BadgeGridViewHolder holder, int position) {
        Badges badge = badges.get(position);

        // Apply grayscale effect if badge is incomplete
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all colour, leaving a grayscale image.
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        // Any value other than 1, such as 0, counts as incomplete.
        if (badge.getBadge_completed() != 1) {
            // Load grayscale image if incomplete
            Glide.with(context)
                    .load(badge.getBadge_img())
                    .apply(new RequestOptions())
                    .into(holder.badgeImage);
            holder.badgeImage.setColorFilter(filter);
        } else {
            // Load colored image if completed
            Glide.with(context)
                    .load(badge.getBadge_img())
                    .apply(new RequestOptions())
                    .into(holder.badgeImage);
            // Clearing the filter matters because holders are reused: a cell that last showed an
            // incomplete badge would otherwise stay grey.
            holder.badgeImage.setColorFilter(null);
        }

        // Set badge title
        holder.titleText.setText(badge.getBadge_title());

        // Handle click to open badge details
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BadgeDetailsActivity.class);
                intent.putExtra("title", badge.getBadge_title());
                intent.putExtra("badge_id", badge.getBmlid());
                // The context given to the constructor must be an Activity, because the next line
                // casts it to finish the current screen once the details screen is started.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public BadgeGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate layout for grid item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(PrimaryResourceIds.badgeGridItem, parent, false);
        return new BadgeGridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return badges.size(); // Return number of badges
    }

    // Inner class for ViewHolder
    public class BadgeGridViewHolder extends RecyclerView.ViewHolder {
        ImageView badgeImage;
        TextView titleText;
        LinearLayout container;

        /**
         * Views are looked up once here so each bind only sets values on them.
         */
        public BadgeGridViewHolder(View itemView) {
            super(itemView);
            // Initialize views
            badgeImage = itemView.findViewById(IdRes.badgeGridImage);
            titleText = itemView.findViewById(IdRes.badgeGridTitle);
            container = itemView.findViewById(IdRes.badgeItemLayout);
        }
    }
}
