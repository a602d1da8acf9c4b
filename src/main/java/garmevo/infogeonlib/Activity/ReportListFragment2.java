/*
 * Lists locally stored webform submissions grouped by report: each report is an expandable parent
 * row with its submissions as child rows, shown through GroupReportListAdapter in a RecyclerView.
 * onCreateView sets up the views, the database, the analytics tracker and the session values, then
 * loads. setUserVisibleHint reloads whenever the fragment becomes visible. filterReports narrows
 * the parent rows by report name without querying again. reportItems is static and rebuilt in
 * place by loadReports, so filtering works on whatever the last load produced.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import app.modules.SpacingItemDecoration;

import utils.AppUtils;

import app.database.LocalDatabase;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ReportListFragment2 extends Fragment {

    //**local variables
    private boolean initialLoad = true;
    List<WebformReportBean> reports;
    LinkedHashMap<Integer, List<WebformReportBean>> reportsByGroup;
    LinkedHashMap<Integer, WebformReportBean> reportsById;
    /**
     * Shared by every instance of this class. It is cleared and refilled on each loadReports.
     */
    private static List<GroupReportListAdapter.GroupReportListItem> reportItems = new ArrayList<>();
    /**
     * cookie and token are static and set from the session headers in onCreateView.
     */
    private static String cookie;
    private static String token;
    HashMap<Integer, String> statusNames;

    /**
     * Filled from getPinnedEntityIds("3") before each load.
     */
    public LinkedHashMap<String, String> filters = new LinkedHashMap<>();

    //**View references
    LocalDatabase reportService;
    RecyclerView reportRecycler;
    RelativeLayout emptyLayout;
    CustomFontTextView emptyText;
    SwipeRefreshLayout refreshLayout;

    //**mobile analytics
    ErrorReporter analyticsTracker;

    //**Preference
    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reload when the fragment becomes visible
        if(isVisibleToUser) {
            // If this runs before onCreateView has set reportService, the call throws and the
            // catch drops it, which leaves the first load to onCreateView.
            try
            {
                filters = reportService.getPinnedEntityIds("3");
                loadReports();
            }
            catch (Exception ex)
            {}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(PrimaryResourceIds.layoutReportList, container, false);

        // Initialize database
        reportService = new LocalDatabase(getActivity());

        //** initilize ui elements
        reportRecycler = (RecyclerView) rootView.findViewById(IdRes.idReportRecycler);
        reportRecycler.setItemAnimator(new DefaultItemAnimator());
        // Adds 5 units of spacing between rows.
        reportRecycler.addItemDecoration(new SpacingItemDecoration(5));
        reportRecycler.setLayoutManager(new garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        emptyLayout = (RelativeLayout) rootView.findViewById(IdRes.idEmptyLayout);
        emptyText = (CustomFontTextView) rootView.findViewById(android.R.id.empty);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.idRefreshLayout);

        //**Get tracker.
        analyticsTracker = ((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        //** Get preferences
        preferences = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        //** Server connection parameters
        HashMap<String, String> headers = AppUtils.getSessionHeaders(getActivity());
        cookie = headers.get("Cookie");
        token = headers.get("token");

        // Group names are read once, when the view is created.
        statusNames = reportService.getUserGroupNames();

        filters = reportService.getPinnedEntityIds("3");

        loadReports();

        return rootView;
    }

    void loadReports()
    {
        try
        {
        // A new group starts whenever rid differs from the previous row, so rows with the same rid
        // must come out adjacent. For example, rids 4, 4, 7 make two groups, but 4, 7, 4 would
        // make three.
        reports = reportService.getWebformSubmissions("", "0", "0", "");
        reportsByGroup = new LinkedHashMap<>();
        reportsById = new LinkedHashMap<>();
        reportItems.clear();

        // Because this starts at 0, a first row with rid 0 never opens a group.
        int currentGroupId = 0;
        int groupIndex = 0;

        for (WebformReportBean report: reports) {

            if(currentGroupId != report.getRid()) {
                try
                {
                    currentGroupId = report.getRid();
                    // Add parent report to list
                    // Get report name
                    List<ReportListBean> selectedReports = reportService.getReports("0", String.valueOf(currentGroupId), "1", "");

                    // A rid with no matching report definition is skipped without advancing
                    // groupIndex, so the group indexes stay 0, 1, 2 with no gaps.
                    if(selectedReports.size()>0) {

                        // The first submission of each group doubles as the parent bean and
                        // carries the report's title, periodic type and gid.
                        report.setReportName(selectedReports.get(0).getTitle());
                        report.setPeriodicType(selectedReports.get(0).getPeriodicType());
                        report.setGid(selectedReports.get(0).getGid());
                        report.setRid(currentGroupId);
                        report.setNid(report.getNid());

                        // Get reports for this group
                        List<WebformReportBean> groupReports = reportService.getWebformSubmissions("", "0", String.valueOf(currentGroupId), "");
                        // The child count comes from a second query filtered by this rid, not from
                        // counting adjacent rows.
                        report.setNoReports(groupReports.size());
                        // Parent item (type 0); its reports are child items (type 1)
                        GroupReportListAdapter.GroupReportListItem expandableReport = new GroupReportListAdapter.GroupReportListItem(0, report);
                        reportsById.put(groupIndex, report);

                        expandableReport.subItems = new ArrayList<>();

                        // Add reports to sublist
                        for (int i = 0; i < groupReports.size(); i++) {
                            // Each child takes the group's report name from the parent bean.
                            groupReports.get(i).setReportName(report.getReportName());
                            expandableReport.subItems.add(new GroupReportListAdapter.GroupReportListItem(1, groupReports.get(i)));
                        }
                        // Add to list of all reports
                        reportItems.add(expandableReport);
                        // Add to group map
                        reportsByGroup.put(groupIndex, groupReports);
                        groupIndex++;
                    }
                }
                catch (Exception ex)
                {}
            }

        }

        // Set expandable list
        if(reportItems.size()>0) {
            // A fresh adapter is set on every load rather than updating the old one.
            reportRecycler.setAdapter(new GroupReportListAdapter(getActivity(), reportItems));
            emptyText.setVisibility(View.GONE);
            reportRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        else {
            emptyText.setText(getResources().getString(ResourceIds.textNoReports));
            emptyLayout.setVisibility(View.VISIBLE);
            reportRecycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ErrorReportBuilder builder = new ErrorReportBuilder();
            // Load failures are sent to analytics as non-fatal errors, with a description built
            // from the thread name and the exception.
            analyticsTracker.send(builder.setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
        }
    }

    public void filterReports(String searchTerm) {
        //** check for sent reports
        try {
            System.out.println("to done helooo");
            List<GroupReportListAdapter.GroupReportListItem> filteredList = new ArrayList<>();
            // For example, "Daily  Visit" becomes ["daily", "", "visit"]. The empty word is found
            // in every name, so a doubled space filters nothing out.
            String[] words = searchTerm.toString().toLowerCase().trim().split(" ");

            // An empty term shows every group. A term of only spaces yields [""], which also
            // matches every group.
            if (!searchTerm.equals("")) {

                for (int i = 0; i < reportItems.size(); i++) {

                    // Only parent rows are searched. The children are shown or hidden along with
                    // their parent.
                    WebformReportBean report = reportItems.get(i).report;

                    String reportName = report.getReportName().toLowerCase();
                    boolean searchResult = false;

                    // Every word must appear somewhere in the name. "daily visit report" matches
                    // ["visit", "daily"], but ["visit", "weekly"] stops at "weekly".
                    for (String searchWord : words) {
                        if (!reportName.contains(searchWord)) {
                            searchResult = false;
                            break;
                        } else
                            searchResult = true;
                    }

                    if (searchResult == true) {

                        filteredList.add(reportItems.get(i));
                    }
                }
            } else {

                filteredList.addAll(reportItems);
            }

            //** Set expandable list
            if (filteredList.size() > 0) {
                // The filtered view gets its own adapter, while reportItems keeps the full list
                // for the next search.
                reportRecycler.setAdapter(new GroupReportListAdapter(getActivity(), filteredList));
                emptyText.setVisibility(View.GONE);
                reportRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyText.setText(getResources().getString(ResourceIds.textNoReports));
                emptyLayout.setVisibility(View.VISIBLE);
                reportRecycler.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception d)
        {
            d.printStackTrace();
        }
    }







}
