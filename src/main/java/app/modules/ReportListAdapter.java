/*
 * Feeds a RecyclerView with report rows and starts the matching form screen when a row is chosen.
 * Each bound row gets the title, a two-letter initials badge, a divider except on the last row,
 * and a ReportItemClickListener that decides whether to open the form at once or after a dialog.
 * openForm is the shared entry point that both that listener and its confirm dialog call. It sends
 * customer forms with no chosen customer to account selection, and every other report to one of
 * two form activities with the report's settings as intent extras.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;
import garmevo.infogeonlib.Activity.AccountSelectActivity;
import garmevo.infogeonlib.Activity.OnDemandFromBranchActivity;
import garmevo.infogeonlib.Activity.SalesCaptureFormActivity;
import garmevo.infogeonlib.POJO.ReportListBean;
import app.database.LocalDatabase;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ReportViewHolder> {
    /**
     * Local database that the row listeners query before opening a form.
     */
    LocalDatabase dbHelper;
    /**
     * Static, so every adapter shares it; openForm sets it to true when it sends the user to
     * account selection.
     */
    static boolean customerFormSelected;
    Context context;


    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy.
     */
    List<ReportListBean> reports =new ArrayList<>();

    public ReportListAdapter(List<ReportListBean> reportList, Context context) {
        dbHelper=new LocalDatabase(context);
        this.reports = reportList;
        this.context = context;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(PrimaryResourceIds.reportListItem, parent, false);
       return new ReportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        final ReportListBean report = reports.get(position);

        holder.titleView.setText(report.getTitle());
        holder.rowLayout.setOnClickListener(new ReportItemClickListener(this, position));
        // Cleared first so a recycled row does not keep the previous report's initials if the
        // lookup below fails.
        holder.initialsView.setText("");
        try {
            String a = reports.get(position).getTitle();
            // For example, "Daily Stock Report" gives "DS", and a one-word "Audit" gives " A",
            // padded to two characters. An empty or blank title throws on substring and is caught,
            // leaving the badge empty.
            String[] words = a.trim().split("\\s+");
            if (words.length == 1) {
                holder.initialsView.setText(" " +words[0].substring(0, 1).toUpperCase());
            } else {
                holder.initialsView.setText(words[0].substring(0, 1).toUpperCase() + words[1].substring(0, 1).toUpperCase());
            }
        } catch (Exception  e) {
            e.printStackTrace();
        }
        // The last row has no divider below it
        if (position == reports.size() - 1) {
            // Both branches set visibility because a recycled holder keeps whatever visibility its
            // previous row had.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position indexes reports; nid is used only for account selection, and a guid of "0" means no
     * customer has been chosen yet. An empty list opens nothing.
     */
    void openForm(int position, String nid, String guid, boolean produtsData) {
        try {
            if (reports.size() > 0) {
                ReportListBean report = reports.get(position);
                Intent intent;
                // A customer form with no chosen customer goes to account selection, which
                // receives only the nid.
                if (report.getIs_customer_form().equals("1") && guid.equals("0")) {
                    customerFormSelected = true;
                    intent = new Intent(context, AccountSelectActivity.class);
                    intent.putExtra("nid", nid);
                    context.startActivity(intent);
                } else {

                    // Code "0" opens the on-demand form whether or not the rules mention
                    // branching; every other code opens the sales capture form.
                    if (report.getCode().equals("0") && report.getRules().contains("branching")) {
                        intent = new Intent(context, OnDemandFromBranchActivity.class);
                    } else if (report.getCode().equals("0")) {
                        intent = new Intent(context, OnDemandFromBranchActivity.class);
                    } else if (report.getCode().equals("1") && report.getRules().contains("branching")) {
                        intent = new Intent(context, SalesCaptureFormActivity.class);
                    } else {
                        intent = new Intent(context, SalesCaptureFormActivity.class);
                    }
                    intent.putExtra("nid", String.valueOf(report.getNid()));
                    intent.putExtra("rid", String.valueOf(report.getRid()));
                    intent.putExtra("rdid", String.valueOf(report.getRdid()));
                    intent.putExtra("title", String.valueOf(report.getTitle()));
                    intent.putExtra("gps", String.valueOf(report.getGps()));
                    intent.putExtra("duedate", AppUtils.getDueDate());
                    intent.putExtra("cust_guid", guid);
                    // These extras are parsed from text, and a missing or non-numeric value throws
                    // before startActivity; for example, a volume of "" fails Float.parseFloat.
                    intent.putExtra("code", Integer.parseInt(report.getCode()));
                    intent.putExtra("volume", Float.parseFloat(report.getVolume()));
                    intent.putExtra("revenue", Integer.parseInt(report.getRevenue()));
                    intent.putExtra("comment", Integer.parseInt(report.getComment()));
                    intent.putExtra("discount", Float.parseFloat(report.getDiscount()));
                    // Fixed values for every report opened from this list.
                    intent.putExtra("occurrence_type", 1);
                    intent.putExtra("account_name", "");
                    intent.putExtra("barcode", Integer.parseInt(report.getBarcode()));
                    intent.putExtra("gps_mandatory", report.getGpsMandatory());
                    intent.putExtra("revenue_mandatory", report.getRevenueMandatory());
                    intent.putExtra("discount_mandatory", report.getDiscountMandatory());
                    intent.putExtra("comment_mandatory", report.getCommentMandatory());
                    context.startActivity(intent);
                }


            }
        } catch (Exception e) {
            // Malformed report values leave the form unopened
        }
    }
    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Looks up the row's child views once per inflated item, so binding does not repeat the
     * lookups.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, initialsView;
        View divider;
        LinearLayout rowLayout;

        public ReportViewHolder(View view) {
            super(view);
            titleView = view.findViewById(IdRes.reportTitle);
            initialsView = view.findViewById(IdRes.reportInitials);
            rowLayout = view.findViewById(IdRes.reportRow);
            divider = view.findViewById(IdRes.reportDivider);


        }
    }

}
