/*
 * Binds each webinar bean to a list row and handles its registration state. The row's text comes
 * straight from the bean's getters. The image loads through Glide or falls back to a placeholder.
 * The register label and its click handler follow is_registered. A tap on an open webinar writes
 * to LocalDatabase and updates the bean in the shared list. It then asks RecyclerView to rebind
 * that row, so the row switches to its registered state.
 */
package app.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.database.LocalDatabase;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import utils.AppUtils;

import garmevo.infogeonlib.POJO.WebinarDataBean;

import java.util.ArrayList;

/**
 * Lists webinars with their module image and name, start time and registration state
 * (is_registered: 0 open, 1 registered, 2 closed). Tapping "Register" on an open webinar stores
 * the registration for its module.
 */
public class WebinarAdapter extends RecyclerView.Adapter<WebinarAdapter.WebinarViewHolder> {
    private ArrayList<WebinarDataBean> webinars;
    Context context;

    public WebinarAdapter(ArrayList<WebinarDataBean> webinars, Context context) {
        this.webinars = webinars;
        this.context = context;
    }

    public class WebinarViewHolder extends RecyclerView.ViewHolder {
        ImageView moduleImage;
        TextView titleText, moduleNameText, dateText, registerText;

        public WebinarViewHolder(View itemView) {
            super(itemView);
            moduleImage = itemView.findViewById(IdRes.webinar_module_image);
            titleText = itemView.findViewById(IdRes.webinar_title);
            moduleNameText = itemView.findViewById(IdRes.webinar_module_name);
            dateText = itemView.findViewById(IdRes.webinar_date);
            registerText = itemView.findViewById(IdRes.webinar_register);
        }
    }

    @Override
    public WebinarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.webinarListItem, parent, false);
        return new WebinarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WebinarViewHolder holder, int position) {
        final WebinarDataBean webinar = webinars.get(position);
        holder.titleText.setText(webinar.getMeeting_title());
        holder.moduleNameText.setText(webinar.getWebinar_mod_name());
        holder.dateText.setText(AppUtils.formatTimestamp(webinar.getMeeting_start_date()));
        // Both null and the empty string get the placeholder. With a URL, Glide shows the same
        // placeholder until the image has loaded.
        if (webinar.getWebinar_mod_image() != null && !webinar.getWebinar_mod_image().equals("")) {
            Glide.with(context).load(webinar.getWebinar_mod_image()).placeholder(DrawableRes.webinarPlaceholder).into(holder.moduleImage);
        } else {
            holder.moduleImage.setImageResource(DrawableRes.webinarPlaceholder);
        }
        // Rows are recycled, so every branch sets both the label and the listener. Otherwise a row
        // reused from an open webinar would keep its old "Register" handler.
        if (webinar.getIs_registered() == 1) {
            holder.registerText.setText("Registered");
            holder.registerText.setOnClickListener(null);
        } else if (webinar.getIs_registered() == 2) {
            holder.registerText.setText("Registration Closed");
            holder.registerText.setOnClickListener(null);
        } else {
            holder.registerText.setText("Register");
            holder.registerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The registration is stored locally first and then set on the bean. The
                    // rebind reads the bean, so it then shows "Registered" and clears the
                    // listener.
                    new LocalDatabase(context).setWebinarRegistered(webinar.getWebinar_mid(), 1);
                    webinar.setIs_registered(1);
                    // The holder's current adapter position is read at tap time rather than the
                    // position captured at bind. Items may have moved since the row was bound.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return webinars.size();
    }
}
