/*
 * Lists theme names in a RecyclerView, one row per string, and opens ModuleThemeDetailActivity for
 * the tapped theme with its name in the theme_name extra. Rows are inflated from the theme item
 * layout, and the holder caches the name text, divider and container so binding only sets text,
 * listener and divider visibility.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.AppResources;

import garmevo.infogeonlib.Activity.ModuleThemeDetailActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    Context context;
    private List<String> themes;
    public ThemeAdapter(List<String> themes,Context context) {
        this.context=context;
        this.themes = themes;
    }
    public class ThemeViewHolder extends RecyclerView.ViewHolder{
        CustomFontTextView nameText;
        View divider;
        LinearLayout container;
        public ThemeViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(AppResources.IdRes.themeName);
            divider=itemView.findViewById(AppResources.IdRes.themeDivider);
            container=itemView.findViewById(AppResources.IdRes.itemContainer);
        }
    }
    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        final String theme = themes.get(position);
        holder.nameText.setText(theme);
        // The listener is replaced on each bind and captures this row's string, so a recycled
        // holder opens the theme it now shows.
        holder.container.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Started through the context given to the constructor; a context that isn't an
                // Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
                Intent intent=new Intent(context, ModuleThemeDetailActivity.class);
                intent.putExtra("theme_name",theme);
                context.startActivity(intent);
            }
        });

        // The last row has no divider
        if(position==themes.size()-1){
            // Visibility is set in both branches because holders are reused; with three themes,
            // only position 2 reaches this line.
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params are resolved
        // for the RecyclerView.
        View ItemView = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.PrimaryResourceIds.themeItemLayout, viewGroup, false);
        return new ThemeViewHolder(ItemView);
    }
    @Override
    public int getItemCount() {
        return themes.size();
    }
}
