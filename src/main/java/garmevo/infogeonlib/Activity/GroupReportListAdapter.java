/*
 * Feeds a RecyclerView from a flat list of GroupReportListItem rows, where each row's type picks
 * both the layout and the holder: type 0 is a report card and type 1 a due-date line.
 * getItemViewType returns that type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back by the same type, so these three must agree. Report cards
 * look up their group name in the local database at bind time. Both kinds of row open a report
 * screen on tap and pass the report's ids and name as intent extras.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import app.database.LocalDatabase;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;

import java.util.List;

public class GroupReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The constructor stores the caller's list itself rather than a copy, so the caller and this
     * adapter share it; changes to it show only after a notify call.
     */
    private List<GroupReportListItem> items;

    private Context context;
    LocalDatabase database;


    /**
     * One row of the list: type 0 is a report card and type 1 a due-date line. subItems is only
     * tested for null, which chooses between the report icon and the group icon.
     */
    public static class GroupReportListItem
    {
        public int type;
        public WebformReportBean report;
        public List<GroupReportListItem> subItems;

        public GroupReportListItem()
        {
        }

        public GroupReportListItem(int type, WebformReportBean report)
        {
            this.type = type;
            this.report = report;
        }
    }

    private static class DueDateItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView dateText;

        public DueDateItemViewHolder(View v)
        {
            super(v);
            dateText = (TextView)v.findViewById(IdRes.dueDateItemText);
        }
    }

    private static class GroupReportViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView groupText;
        public TextView countText;
        public ImageView iconView;
        public GroupReportListItem item;
        public CardView card;

        public GroupReportViewHolder(View v)
        {
            super(v);
            titleText = (TextView)v.findViewById(IdRes.reportTitle);
            groupText = (TextView)v.findViewById(IdRes.groupText);
            countText = (TextView)v.findViewById(IdRes.countText);
            iconView = (ImageView)v.findViewById(IdRes.iconView);
            card = (CardView) v.findViewById(IdRes.card);
        }
    }

    public GroupReportListAdapter(Context context, List<GroupReportListItem> items)
    {
        this.context = context;
        this.items = items;
        database = new LocalDatabase(context);
    }

    /**
     * Queries the database on every call, so each bind of a report card does one lookup. Returns
     * the first matching group's name, or an empty string when the id matches no group.
     */
    String lookupGroupName(Integer id) {
        List<UserGroupBean> groups = database.getUserGroups(id);
        if(groups.size() > 0){
            return  groups.get(0).getGroupName();
        }
        else
            return "";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        final GroupReportListItem item = items.get(pos);

        switch (item.type)
        {
            case 0:
                GroupReportViewHolder reportHolder = (GroupReportViewHolder)holder;
                reportHolder.item = item;
                reportHolder.titleText.setText(item.report.getReportName());
                // The gid may hold the literal text "null", which leaves the group line blank. Any
                // other value must parse as an int, or Integer.parseInt throws.
                if(!item.report.getGid().equals("null"))
                    reportHolder.groupText.setText(lookupGroupName(Integer.parseInt(item.report.getGid())));
                else
                    reportHolder.groupText.setText("");
                reportHolder.countText.setText(String.valueOf(item.report.getNoReports()));


                if (item.subItems == null)
                {
                    reportHolder.iconView.setImageResource(DrawableRes.icReport);
                }
                else
                {
                    reportHolder.iconView.setImageResource(DrawableRes.icGroup);
                }

                // A new listener is set on every bind and captures this row's item, so a recycled
                // card always opens the report it currently shows.
                reportHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, ReportFormOverallSummaryActivity.class);
                        i.putExtra("rid", item.report.getRid());
                        i.putExtra("nid",item.report.getNid());
                        i.putExtra("type", "0");
                        i.putExtra("name", item.report.getReportName());
                        context.startActivity(i);
                    }
                });

                break;

            case 1:
                DueDateItemViewHolder dueHolder = (DueDateItemViewHolder)holder;
                // Due-date rows open ReportDetailsActivity instead, with sid and nid converted to
                // strings. The tap target is the date text, not the whole row.
                dueHolder.dateText.setText(AppUtils.formatDueDate(item.report.getDueDateTime()));
                dueHolder.dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context,ReportDetailsActivity.class);
                        i.putExtra("sid",String.valueOf(item.report.getSid()));
                        i.putExtra("nid",String.valueOf(item.report.getNid()));
                        i.putExtra("type", "0");
                        i.putExtra("name",item.report.getReportName());
                        context.startActivity(i);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        View v = null;
        float dp = parent.getContext().getResources().getDisplayMetrics().density;
        // Only types 0 and 1 get a holder; any other type reaches the final return null, so every
        // item's type must be one of these two.
        switch (type)
        {
            case 0:
                v = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(PrimaryResourceIds.groupReportListItem, parent, false);

                return new GroupReportViewHolder(v);

            case 1:
                v = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(PrimaryResourceIds.groupDueDateItem, parent, false);

                return new DueDateItemViewHolder(v);
        }

        return null;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos)
    {
        return items.get(pos).type;
    }
}
