/*
 * Shows an expandable list with one group per report that has missed entries, and those missed
 * entries as its children. onCreate creates the database helper and finds the list view before it
 * calls loadReports, because loadReports uses both. loadReports first hands the loaded reports to
 * deleteStaleReports, which passes the nids of reports whose group is not among the user groups to
 * resetReportStatus. It then reloads the reports and builds two maps keyed by group position for
 * DueReportAdapter. The expand listener keeps at most one group open and tracks it in the static
 * expandedGroup.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import app.modules.DueReportAdapter;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import base.BaseActivity;
import app.res.AnimRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import app.database.LocalDatabase;

public class PeriodicReportMissedActivity extends BaseActivity {

    ExpandableListView reportListView;
    DueReportAdapter adapter;

    /**
     * Position of the one open group, or -1 when no group is open. Because the field is static,
     * every instance shares it and it keeps its value when the screen is recreated.
     */
    static private int expandedGroup = -1;
    /**
     * This map and groupChildReports share the same group positions as keys, so the adapter finds
     * a group's header report and its children under one key.
     */
    LinkedHashMap<Integer, ReportListBean> groupReports;
    LinkedHashMap<Integer, List<ReportListBean>> groupChildReports;
    List<ReportListBean> allReports;
    LocalDatabase dataService;

    /**
     * Every item is reported as handled by returning true. Only home does anything: it goes back
     * through onBackPressed, which also plays the exit animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    /**
     * No items are added, but returning true still lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Builds the group maps from a fresh read of the reports and attaches a new adapter, so
     * calling it again replaces the list contents.
     */
    private void loadReports(){

        allReports = dataService.getReportList("1", "", "", "");

        // deleteStaleReports reads allReports, so it must run after the first load. The second
        // load then picks up the reports as they are after the status reset.
        deleteStaleReports();
        allReports = dataService.getReportList("1", "", "", "");


        groupChildReports = new LinkedHashMap<>();
        groupReports = new LinkedHashMap<>();

        int position = 0;
        for (ReportListBean report : allReports) {

            int rid = report.getRid();

            // The submitted webform entries for this report. Their rdid values are passed to the
            // missed-entry query below.
            List<WebformReportBean> webFormList = dataService.getWebformSubmissions(String.valueOf(report.getRid()), "1", "", "");

            if (!webFormList.isEmpty()){

                String[] webFormIds = new String[webFormList.size()];

                for (int i = 0; i < webFormList.size(); i++) {
                    webFormIds[i] = String.valueOf(webFormList.get(i).getRdid());
                }

                //missed reports for this report, given the submitted webform ids
                List<ReportListBean> rildList = dataService.getReportList("1", String.valueOf(rid), webFormIds);
                if (rildList.isEmpty()){
                    //not shown and takes no group position
                    continue;
                }
                groupReports.put(position, report);
                groupChildReports.put(position, rildList);

            }else {
                // With no submissions, the same query runs with an empty id array.
                List<ReportListBean> rildList = dataService.getReportList("1", String.valueOf(rid), new String[]{});
                if (rildList.isEmpty()){
                    continue;
                }
                groupReports.put(position, report);
                groupChildReports.put(position, rildList);
            }

            // Position only advances for a report that got a group, so keys stay 0..n-1 with no
            // gaps. For example, reports A, B and C, where B has no missed entries, map to A→0 and
            // C→1.
            position++;
        }


        adapter = new DueReportAdapter(PeriodicReportMissedActivity.this, groupChildReports, groupReports);
        reportListView.setAdapter(adapter);

        // When both maps are empty, the android.R.id.empty view is shown in place of the list.
        reportListView.setEmptyView(findViewById(android.R.id.empty));

    }

    /**
     * Collects the user's group ids as strings. Every loaded report whose group is not among them
     * has its nid passed to resetReportStatus.
     */
    void deleteStaleReports() {

        //load user groups
        List<String> list = new ArrayList<>(); //user assigned group ids
        // The TreeSet keeps the nids sorted and drops duplicates, so a nid shared by several
        // reports is passed only once.
        TreeSet<Integer> invalidRilIds = new TreeSet<>();


        List<UserGroupBean> userGroupBean = dataService.getUserGroups(-1);

        for (UserGroupBean bean : userGroupBean) {
            list.add(String.valueOf(bean.getGid()));
            System.out.println("user group id>>+" + bean.getGid());
        }

        for (ReportListBean bean : allReports) {

            boolean isContains = list.contains(bean.getGid());

            if (!isContains) {
                invalidRilIds.add(bean.getNid());
                System.out.println("items to delete>>+" + bean.getGid());
            }
        }

        // The database call is skipped when every report's group is assigned.
        if (!invalidRilIds.isEmpty()) {

            //delete reports
            dataService.resetReportStatus(invalidRilIds);
            System.out.println("there is some items to delete");

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, AnimRes.exit_transition);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_periodic_report_missed);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both fields must be set before loadReports, which queries the database and sets the
        // adapter on the list view.
        dataService = new LocalDatabase(this);
        reportListView = findViewById(IdRes.report_list);

        loadReports();

        reportListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list perform its default expand or collapse, which in
                // turn fires the listeners below.
                return false;
            }
        });

        // keep only one group expanded at a time
        reportListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // If another group was open, it is collapsed first. Re-expanding the same group,
                // or expanding when none is open, collapses nothing.
                if (expandedGroup != groupPosition) {
                    if (expandedGroup != -1) {
                        reportListView.collapseGroup(expandedGroup);
                    }
                }
                expandedGroup = groupPosition;

            }
        });

        reportListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        reportListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Returning false leaves a child click unhandled.
                return false;
            }
        });
    }
}
