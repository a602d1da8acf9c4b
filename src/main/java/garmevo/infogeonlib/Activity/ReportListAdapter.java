/*
 * Drives a RecyclerView of report rows in which each ReportListItem's type, 0 for a report card
 * and 1 for a due-date line, selects the layout in onCreateViewHolder. getItemViewType returns
 * that same type, and onBindViewHolder uses it to decide the holder cast. Group names come from a
 * map passed in by the caller instead of from a database query. The customer id given at
 * construction is forwarded when a report card is opened. Tapping a card opens the overall summary
 * screen; tapping a due-date line opens the report details screen.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.WebformReportBean;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;

import java.util.HashMap;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<ReportListItem> items;

    private Context context;

    /**
     * Passed unchanged as the "customer_id" extra when a report card is opened.
     */
    private String customerId;


    /**
     * A single row of the list. subItems is only tested for null, which chooses between the report
     * icon and the group icon.
     */
    public static class ReportListItem
    {
        public int type;
        public WebformReportBean report;
        public List<ReportListItem> subItems;

        public ReportListItem()
        {
        }

        public ReportListItem(int type, WebformReportBean report)
        {
            this.type = type;
            this.report = report;
        }
    }

    private static class DueDateViewHolder extends RecyclerView.ViewHolder
    {
        public TextView dateText;

        public DueDateViewHolder(View v)
        {
            super(v);
            dateText = (TextView)v.findViewById(IdRes.dueDateItemText);
        }
    }

    private static class ReportViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView groupText;
        public TextView countText;
        public ImageView iconView;
        public CustomFontTextView formNameText;
        public CustomFontTextView dateText;
        public ReportListItem item;
        public LinearLayout detailsLayout;
        public CardView card;

        public ReportViewHolder(View v)
        {
            super(v);
            titleText = (TextView)v.findViewById(IdRes.reportTitle);
            groupText = (TextView)v.findViewById(IdRes.textSecondary);
            iconView = (ImageView)v.findViewById(IdRes.iconView);
            formNameText = (CustomFontTextView)v.findViewById(IdRes.formNameText);
            dateText = (CustomFontTextView)v.findViewById(IdRes.reportDateText);
            detailsLayout = (LinearLayout)v.findViewById(IdRes.detailsLayout);
            card = (CardView) v.findViewById(IdRes.card);
            countText = (TextView) v.findViewById(IdRes.countText);
        }
    }
    /**
     * Maps a numeric group id to its display name. It must be non-null, because onBindViewHolder
     * reads it for every report row whose gid is not "null".
     */
    HashMap<Integer,String> groupNames ;

    public ReportListAdapter(Context context, List<ReportListItem> items,String customer,HashMap<Integer,String> groupNames)
    {
        this.context = context;
        this.items = items;
        this.customerId = customer;
        this.groupNames = groupNames;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        final ReportListItem item = items.get(pos);

        switch (item.type)
        {
            case 0:
                ReportViewHolder reportHolder = (ReportViewHolder)holder;
                reportHolder.item = item;
                reportHolder.titleText.setText(item.report.getReportName());

                // Either the literal text "null" or an id missing from the map blanks the group
                // line. For example, gid "12" with the map {12="North"} shows North, while gid
                // "13" shows nothing. Any other gid must parse as an int, or Integer.parseInt
                // throws.
                if(!item.report.getGid().equals("null") && groupNames.get(Integer.parseInt(item.report.getGid())) != null) {
                    reportHolder.groupText.setText(groupNames.get(Integer.parseInt(item.report.getGid())));
                }
                else {
                    reportHolder.groupText.setText("");
                }

                // A count of zero is shown as blank text rather than as "0".
                if(item.report.getNoReports() == 0)
                  reportHolder.countText.setText("");
                else
                    reportHolder.countText.setText(String.valueOf(item.report.getNoReports()));


                // Both branches set GONE, so the details layout is hidden on every report row
                // whatever its position.
                if(pos == 0)
                {
                    reportHolder.detailsLayout.setVisibility(View.GONE);
                }
                else
                {
                    reportHolder.detailsLayout.setVisibility(View.GONE);
                }



                if (item.subItems == null)
                {
                    reportHolder.iconView.setImageResource(DrawableRes.icReport);
                }
                else
                {
                    reportHolder.iconView.setImageResource(DrawableRes.icGroup);
                }

                // A new listener is set on each bind and captures this row's item, so a recycled
                // card opens the report it currently shows.
                reportHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context,ReportFormOverallSummaryActivity.class);
                        i.putExtra("rid", item.report.getRid());
                        i.putExtra("nid",item.report.getNid());
                        i.putExtra("type", "0");
                        i.putExtra("name", item.report.getReportName());
                        i.putExtra("customer_id", customerId);
                        context.startActivity(i);
                    }
                });


                break;

            case 1:
                DueDateViewHolder dueHolder = (DueDateViewHolder)holder;
                dueHolder.dateText.setText(AppUtils.formatDueDate(item.report.getDueDateTime()));
                // The tap target is the due-date text rather than the whole row; sid and nid are
                // sent as strings.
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
        // Types other than 0 and 1 fall through to return null, so every row's type must be one of
        // these two.
        switch (type)
        {
            case 0:
                v = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(PrimaryResourceIds.reportListItem, parent, false);

                return new ReportViewHolder(v);

            case 1:
                v = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(PrimaryResourceIds.reportDueDateItem, parent, false);

                return new DueDateViewHolder(v);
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
