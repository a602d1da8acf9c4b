/*
 * Binds a list of ModuleItem objects to slider pages. Each page shows the item's name and an image
 * that Glide loads with a placeholder and a cross-fade. Tapping a page starts
 * ModuleDocumentShowcaseActivity with the same mid, doc_name, doc_desc and created_on extras that
 * ModuleListFragment passes when it opens a module.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import garmevo.infogeonlib.Activity.ModuleDocumentShowcaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ModuleSliderAdapter extends RecyclerView.Adapter<ModuleSliderAdapter.SliderViewHolder> {

    int measuredHeight;
    int measuredWidth;
    private List<ModuleItem> items = new ArrayList<>();
    Context context;

    /**
     * The adapter keeps the caller's list object itself, so later changes to that list appear once
     * the adapter is notified.
     */
    public ModuleSliderAdapter(List<ModuleItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        measuredHeight = parent.getMeasuredHeight();
        measuredWidth = parent.getMeasuredWidth();
        final View view = LayoutInflater.from(parent.getContext()).inflate(PrimaryResourceIds.moduleSliderItem, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, final int pos) {
        final ModuleItem item = items.get(pos);
        // The placeholder shows until the image arrives. DiskCacheStrategy.AUTOMATIC lets Glide
        // pick the disk caching for each source.
        Glide.with(context).load(item.getImageUrl()).placeholder(DrawableRes.placeholderImage)
                .transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.thumbView);

        holder.titleView.setText(item.getName());




        // The listener captures this position's item, so a click opens the module bound here,
        // started through the context given to the constructor.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModuleDocumentShowcaseActivity.class);
                intent.putExtra("mid",item.getMid());
                intent.putExtra("doc_name",item.getName());
                intent.putExtra("doc_desc",item.getDescription());
                intent.putExtra("created_on",item.getCreatedOn());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout container;
        ImageView thumbView;
        public SliderViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(IdRes.sliderImage);
            titleView = (TextView) itemView.findViewById(IdRes.sliderTitle);

            container = (LinearLayout)itemView.findViewById(IdRes.sliderContainer);
        }
    }
}
