/*
 * Binds each LearningBean to one inflated learning_item tile, taking the title from the bean's
 * type string and loading the bean's image with Glide; a tap starts the activity that the same
 * type string selects. titleOf and intentFor both switch on the type, so a new type must be added
 * to each. The stored Context is used both for Glide and to start activities.
 */
package modules;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import garmevo.infogeonlib.Activity.DocumentShareActivity;
import garmevo.infogeonlib.Activity.FieldXchangeActivity;
import garmevo.infogeonlib.Activity.HomePageActivity;
import garmevo.infogeonlib.Activity.LearningPathwayActivity;
import garmevo.infogeonlib.Activity.LiveTrainingListActivity;
import garmevo.infogeonlib.Activity.ModuleTopListActivity;
import garmevo.infogeonlib.Activity.ShowcaseListActivity;
import garmevo.infogeonlib.Activity.ThemesListActivity;
import garmevo.infogeonlib.POJO.LearningBean;
import garmevo.infogeonlib.R;

/**
 * The learning tiles of the home screen, one per LearningBean the home built (channel, module,
 * fieldXchange, learningPathway, share, contest, themes, live_learning): its image when it has one
 * and its title; a tap opens the screen of that kind.
 */
public class LearningAdapter extends RecyclerView.Adapter<LearningAdapter.LearningViewHolder> {

    /**
     * Held by reference; getItemCount reads its current size, so changes to it need a notify call
     * before they show.
     */
    private final List<LearningBean> items;
    /**
     * The intents set no FLAG_ACTIVITY_NEW_TASK, so a context that is not an Activity may fail to
     * start them.
     */
    private final Context context;

    public LearningAdapter(List<LearningBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public LearningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_item, parent, false);
        return new LearningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LearningViewHolder holder, int position) {
        final LearningBean item = items.get(position);
        // type must not be null, because switching on a null String throws NullPointerException.
        holder.titleView.setText(titleOf(item.getType()));
        if (item.getLearning_image() != null && !item.getLearning_image().isEmpty()) {
            Glide.with(context).load(item.getLearning_image()).into(holder.imageView);
        } else {
            // Clearing when there is no image stops a recycled holder from keeping the previous
            // tile's picture or a pending load.
            Glide.with(context).clear(holder.imageView);
        }
        // A new listener on each bind captures this item, so a recycled holder opens the screen of
        // the tile it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = intentFor(item.getType());
                // Unknown types get no intent, so the tap does nothing.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private int titleOf(String type) {
        switch (type) {
            case "channel":
                return R.string.learning_channels;
            case "module":
                return R.string.learning_modules;
            case "fieldXchange":
                return R.string.learning_field_xchange;
            case "learningPathway":
                return R.string.learning_pathway;
            case "share":
                return R.string.learning_share;
            case "contest":
                return R.string.learning_contest;
            case "themes":
                return R.string.learning_themes;
            // Every other type, live_learning and unknown ones alike, gets the live title,
            // although intentFor returns null for unknown types.
            default:
                return R.string.learning_live;
        }
    }

    private Intent intentFor(String type) {
        switch (type) {
            case "channel":
                // the Content tab of the home screen
                return new Intent(context, HomePageActivity.class).putExtra("bottom_pos", 1);
            case "module":
                return new Intent(context, ModuleTopListActivity.class);
            case "fieldXchange":
                return new Intent(context, FieldXchangeActivity.class);
            case "learningPathway":
                return new Intent(context, LearningPathwayActivity.class);
            case "share":
                return new Intent(context, DocumentShareActivity.class);
            case "contest":
                return new Intent(context, ShowcaseListActivity.class);
            case "themes":
                return new Intent(context, ThemesListActivity.class);
            case "live_learning":
                return new Intent(context, LiveTrainingListActivity.class);
        }
        return null;
    }

    /**
     * Looks up the image and title views once per inflated tile, so binding does not search for
     * them again.
     */
    public static class LearningViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public LearningViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.learning_image);
            titleView = (TextView) itemView.findViewById(R.id.learning_title);
        }
    }
}
