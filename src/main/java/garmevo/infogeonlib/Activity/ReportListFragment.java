/*
 * Lists the submissions of one form from the local database in a RecyclerView, and shows an
 * empty-state view when there are none. The node, form, group and report-type values come from the
 * fragment arguments, which onCreateView reads back into fields before anything else uses them.
 * onCreateView then wires up the views, the database and the error reporter, works out the total
 * shown beside each row, and calls loadReports, which builds the inner ReportSummaryAdapter.
 * Tapping a row calls back into openReportDetails with that row's position. Failures while loading
 * or opening are caught and sent as non-fatal error reports.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import app.database.LocalDatabase;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import app.modules.SpacingItemDecoration;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

import java.util.HashMap;
import java.util.List;

public class ReportListFragment extends Fragment {

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * These fields are static, so they hold the session headers of the most recently created
     * instance and are shared by all instances.
     */
    private static String cookie;
    private static String token;

    RecyclerView reportList;
    LocalDatabase database;
    RelativeLayout emptyLayout;
    CustomFontTextView emptyText;
    ErrorReporter errorReporter;

    List<WebformReportBean> reports;
    private boolean loaded = true;
    /**
     * Holds either the form's total points as text or, when that is "0", a positive quiz score. A
     * value of "0" hides the count on every row.
     */
    String totalReports = "0";

    private int nid;
    private int formId;
    private String reportName;
    private String groupId;
    private String reportType;

    /** The framework recreates the fragment through this one and then hands it its saved arguments. */
    public ReportListFragment() {
        this(0, 0, "", "", "");
    }

    /**
     * The values are set as fields and kept as arguments, which onCreateView reads back. The
     * annotation silences the lint check on fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
    public ReportListFragment(int nid,int formId, String reportName,String groupId, String reportType){
        this.nid = nid;
        this.formId = formId;
        this.reportName = reportName;
        this.groupId = groupId;
        this.reportType = reportType;
        Bundle args = new Bundle();
        args.putInt("nid", nid);
        args.putInt("formId", formId);
        args.putString("reportName", reportName);
        args.putString("groupId", groupId);
        args.putString("reportType", reportType);
        setArguments(args);
    }

    private void loadReports(){
        try {
            reportList.setVisibility(View.VISIBLE);
            // The adapter looks this map up by each report's sid and shows the value as the
            // numerator of the row's count.
            HashMap<Integer, String> groupNames = database.getSectionPoints(String.valueOf(nid));

            // Submissions are fetched for this form and filtered by report type and by the group
            // id from the arguments. The result replaces the reports field that openReportDetails
            // indexes into.
            reports = database.getWebformSubmissions(String.valueOf(formId), reportType, "", this.groupId);

            if (reports.size() == 0) {
                emptyText.setText(getResources().getString(ResourceIds.noReportsText));
                emptyText.setVisibility(View.VISIBLE);
                reportList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                ReportSummaryAdapter adapter = new ReportSummaryAdapter(getActivity(), PrimaryResourceIds.reportSummaryItem, reports, groupNames);
                reportList.setAdapter(adapter);
                reportList.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            ErrorReportBuilder error = new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false);
            errorReporter.send(error.build());
        }
    }

    /**
     * pos comes from getAdapterPosition, which is -1 when the row is no longer bound. In that case
     * reports.get throws, and the catch turns this into a non-fatal report instead of a crash. The
     * nid and name extras come from the fragment's own fields, not from the row.
     */
    private void openReportDetails(int pos){
        try {
            Intent i = new Intent(getActivity(), ReportDetailsActivity.class);
            i.putExtra("sid", String.valueOf(reports.get(pos).getSid()));
            i.putExtra("nid",String.valueOf(nid));
            i.putExtra("type", "0");
            i.putExtra("name",reportName);
            getActivity().startActivity(i);
        }catch (Exception ex){
            ex.printStackTrace();
            ErrorReportBuilder error = new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false);
            errorReporter.send(error.build());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are overwritten from the arguments before any of them is used below.
        nid = getArguments().getInt("nid");
        formId = getArguments().getInt("formId");
        reportName = getArguments().getString("reportName");
        groupId = getArguments().getString("groupId");
        reportType = getArguments().getString("reportType");
        View v = inflater.inflate(PrimaryResourceIds.reportListFragment,container, false);

        database = new LocalDatabase(getActivity());
        reportList = (RecyclerView) v.findViewById(IdRes.reportList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        reportList.setLayoutManager(layoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.addItemDecoration(new SpacingItemDecoration(5));


        emptyLayout = (RelativeLayout) v.findViewById(IdRes.emptyLayout);
        emptyText = (CustomFontTextView) v.findViewById(android.R.id.empty);

        errorReporter = ((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        HashMap<String, String> headers = AppUtils.getSessionHeaders(getActivity());
        cookie = headers.get("Cookie");
        token = headers.get("token");

        // Worked example: if the form's points come back as "0" and the quiz score for the node is
        // 12.0, totalReports becomes "12.0", and a row whose map entry is "7" reads "7/12.0". A
        // score of 0 leaves totalReports at "0", which hides the counts.
        totalReports = database.getReportPointsForm(String.valueOf(nid));
        if(totalReports.equals("0")){
            double total = database.calculateQuizScore(String.valueOf(nid),"");
            if(total > 0)
                totalReports = String.valueOf(total);
        }

        // Called last because it depends on the database, the views and errorReporter, all of
        // which are set above.
        loadReports();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * This adapter is an inner, non-static class, so its rows read the fragment's totalReports and
     * reportType, and clicks reach openReportDetails directly.
     */
    public class ReportSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<WebformReportBean> reports;
        Context context;
        int layoutId;
        /**
         * The constructor replaces this empty map with the caller's map. Values are looked up by
         * each report's sid.
         */
        private HashMap<Integer, String> groupNames = new HashMap<>();



        public ReportSummaryAdapter(Context context, int layoutId, List<WebformReportBean> rptSummaryList,HashMap<Integer, String> groupNames) {
            this.reports = rptSummaryList;
            this.context = context;
            this.layoutId = layoutId;
            this.groupNames = groupNames;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            ReportSummaryViewHolder holder = (ReportSummaryViewHolder) viewHolder;

            // The date gets a trailing comma and space, and the relative time is set separately in
            // submitterText.
            holder.dateText.setText(AppUtils.formatDueDate(reports.get(i).getSubmittedTime()) + ", ");
            holder.submitterText.setText(AppUtils.formatRelativeTime(reports.get(i).getSubmittedTime()));

            if(totalReports.equals("0")) {
                holder.countText.setVisibility(View.GONE);
                holder.progressLabel.setVisibility(View.GONE);
            }
            else{
                holder.progressLabel.setVisibility(View.VISIBLE);
                holder.countText.setVisibility(View.VISIBLE);

                // A sid with no entry in the map shows "0/" followed by the total. For example,
                // with a total of "10", an entry "7" gives "7/10".
                if(groupNames.get(reports.get(i).getSid()) != null){
                    String count = groupNames.get(reports.get(i).getSid()) + "/" + totalReports;
                    holder.countText.setText(count);
                }
                else{
                    holder.countText.setText("0/" + totalReports);
                }
            }

            // Only report type "1" shows a due-date line, prefixed with the localized label.
            if(reportType.equals("1")){
                holder.dueDateText.setVisibility(View.VISIBLE);
                holder.dueDateText.setText(ReportListFragment.this.getString(ResourceIds.dueDateLabel) + ": " + AppUtils.formatDueDate(reports.get(i).getDueDateTime()));
            }
            else {
                holder.dueDateText.setVisibility(View.GONE);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(PrimaryResourceIds.reportSummaryItem, null);
            return new ReportSummaryViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }

        private class ReportSummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView dateText, countText, dueDateText;
            TextView submitterText,progressLabel;


            public ReportSummaryViewHolder(View v) {
                super(v);
                dateText = (TextView) v.findViewById(IdRes.summaryDateText);
                countText = (TextView) v.findViewById(IdRes.textSecondary);
                submitterText = (TextView) v.findViewById(IdRes.submitterText);
                progressLabel = (TextView) v.findViewById(IdRes.progressLabel);
                dueDateText = (TextView) v.findViewById(IdRes.summaryDueDateText);
                // The whole row is the click target, and the holder itself handles the tap.
                v.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                ReportListFragment.this.openReportDetails(getAdapterPosition());
            }
        }
    }
}
