/*
 * Binds a list of achievement records into RecyclerView rows, each showing an image loaded with
 * Glide, a formatted creation date and a tap action. onCreateViewHolder inflates the item layout,
 * and the holder caches its child views. onBindViewHolder then branches on the record's
 * achievement type. Certificate rows open a certificate page only while the network is available
 * and show an alert otherwise. Badge rows open a full-screen badge view whose extras depend on the
 * badge entity type.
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

import utils.AppUtils;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import garmevo.infogeonlib.Activity.BadgeFullScreenActivity;
import garmevo.infogeonlib.Activity.CertificateViewPageActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.RecentAchievementBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, and getItemCount and
     * onBindViewHolder read that list directly, so changes to it appear only after the adapter is
     * notified.
     */
    private List<RecentAchievementBean> achievements = new ArrayList<>();
    Context context;
    /**
     * Looks up the five row views once per holder, so binding does not repeat findViewById.
     */
    public class AchievementViewHolder extends RecyclerView.ViewHolder {
        ImageView certificateIcon, badgeIcon, secondaryIcon;
        CustomFontTextView dateText;
        LinearLayout itemContainer;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            certificateIcon = itemView.findViewById(IdRes.certificateIcon);
            badgeIcon = itemView.findViewById(IdRes.badgeIcon);
            secondaryIcon = itemView.findViewById(IdRes.secondaryIcon);
            dateText = itemView.findViewById(IdRes.dateText);
            itemContainer = itemView.findViewById(IdRes.itemContainer);  // Reference to the container LinearLayout
        }
    }

    /**
     * Builds a new formatter on each call and renders epoch milliseconds as day, full month name
     * and four-digit year, in the default locale and time zone.
     */
    public String formatDate(long timestampMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        return formatter.format(new Date(timestampMillis));
    }

    // Constructor
    public AchievementAdapter(List<RecentAchievementBean> achievements, Context context) {
        this.achievements = achievements;
        this.context = context;
    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent and attachToRoot false, the layout params declared on the item
        // layout's root are not applied.
        View itemView = LayoutInflater.from(context).inflate(PrimaryResourceIds.achievementItem, null, false);
        return new AchievementViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder holder, int position) {
        RecentAchievementBean achievement = achievements.get(position);
        // The type must equal "certificate" or "badges" exactly; for any other value this bind
        // leaves the holder's views and click listener as they were.
        if (achievement.getAchievement_type().equals("certificate")) {
            holder.badgeIcon.setVisibility(View.GONE);
            holder.secondaryIcon.setVisibility(View.GONE);
            Glide.with(context)
                    .load(achievement.getAchievement_image())
                    .placeholder(DrawableRes.achievementPlaceholder)
                    .into(holder.certificateIcon);

            // created_on holds epoch seconds as a decimal string, so it is scaled to milliseconds,
            // e.g. "90" becomes 90000. A non-numeric value makes parseLong throw
            // NumberFormatException.
            Long tsLong = Long.parseLong(achievement.getCreated_on());
            holder.dateText.setText(formatDate(tsLong * 1000));

            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked when the row is tapped, not when it is bound.
                    if (AppUtils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, CertificateViewPageActivity.class);
                        intent.putExtra("mid", achievement.getMid());
                        context.startActivity(intent);
                    } else {
                        AppUtils.showAlert(context, "No internet", "Please turn on your Wi-Fi or Mobile Data to continue.");
                    }
                }
            });

        } else if (achievement.getAchievement_type().equals("badges")) {
            // Unlike the certificate branch, this branch leaves secondaryIcon's visibility
            // unchanged.
            holder.certificateIcon.setVisibility(View.GONE);
            Glide.with(context)
                    .load(achievement.getAchievement_image())
                    .placeholder(DrawableRes.achievementPlaceholder)
                    .into(holder.badgeIcon);

            // Same seconds-to-milliseconds conversion as the certificate branch.
            Long tsLong = Long.parseLong(achievement.getCreated_on());
            holder.dateText.setText(formatDate(tsLong * 1000));
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "welcome" and "module" both open the full-screen badge view; only "module"
                    // also sends the entity name. Other entity types do nothing on tap.
                    // Badge_CreatedOn carries the raw seconds string rather than the formatted
                    // date.
                    if (achievement.getBadge_entity_type().equals("welcome")) {
                        Intent intent = new Intent(context, BadgeFullScreenActivity.class);
                        intent.putExtra("Badge_Title", achievement.getBadge_title());
                        intent.putExtra("Badge_CreatedOn", achievement.getCreated_on());
                        intent.putExtra("Badge_entityType", achievement.getBadge_entity_type());
                        intent.putExtra("Badge_entityId", achievement.getBadge_entity_id());
                        intent.putExtra("Badge_Image", achievement.getAchievement_image());
                        context.startActivity(intent);
                    }else if(achievement.getBadge_entity_type().equals("module")){
                        Intent intent = new Intent(context, BadgeFullScreenActivity.class);
                        intent.putExtra("Badge_Title", achievement.getBadge_title());
                        intent.putExtra("Badge_CreatedOn", achievement.getCreated_on());
                        intent.putExtra("Badge_entityType", achievement.getBadge_entity_type());
                        intent.putExtra("Badge_entityId", achievement.getBadge_entity_id());
                        intent.putExtra("Badge_entity_name", achievement.getBadge_entity_name());
                        intent.putExtra("Badge_Image", achievement.getAchievement_image());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row slot rather than the record.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is only reused for the same
        // position.
        return position;
    }

}
