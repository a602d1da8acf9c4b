/*
 * Shows submitted webform reports in an expandable list with one group per report id and that id's
 * submissions as children. onCreate wires the views and calls loadReports once. loadReports fills
 * two maps keyed by group index, and the adapter and the child-click handler both read them.
 * Tapping a child opens ReportDetailsActivity with that submission's sid and nid.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.modules.WebformReportAdapter;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import app.database.LocalDatabase;
import res.Ids;
import res.Layouts;

import java.util.LinkedHashMap;
import java.util.List;

public class OnDemandSubmittedReportList extends NavigationDrawerActivity {
    ExpandableListView reportList;
    WebformReportAdapter adapter;
    LocalDatabase repository;

    /**
     * Keys run densely from 0, so each key equals the list's group position.
     */
    LinkedHashMap<Integer, WebformReportBean> reportHeaders;
    LinkedHashMap<Integer, List<WebformReportBean>> childReports;

    List<WebformReportBean> allReports;

    /**
     * Static, so the value is shared across instances of this activity. -1 means no group is
     * recorded as expanded.
     */
    private static int expandedGroupIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.on_demand_submitted_report_list);
        DrawerLayout drawer = findViewById(Ids.drawer_layout);
        // Stops views inside the drawer layout from taking focus.
        drawer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        super.initDrawer(drawer, (ListView) findViewById(Ids.drawer_list), 5);
        repository = new LocalDatabase(this);
        reportList = findViewById(Ids.report_list);

        loadReports();


        reportList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves expand and collapse to the list's default handling.
                return false;
            }
        });


        // keep only one group expanded at a time
        reportList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: group 0 is open and group 2 expands, so group 0 collapses and the index
                // becomes 2. Re-expanding the recorded group collapses nothing.
                if (expandedGroupIndex != groupPosition) {
                    if (expandedGroupIndex != -1) {
                        reportList.collapseGroup(expandedGroupIndex);
                    }
                }
                expandedGroupIndex = groupPosition;
            }
        });


        reportList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        reportList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(OnDemandSubmittedReportList.this, ReportDetailsActivity.class);
                // Looks up the submission through the same group and child positions the adapter
                // was built from. Both ids are passed as strings.
                intent.putExtra("sid", String.valueOf(childReports.get(groupPosition).get(childPosition).getSid()));
                intent.putExtra("nid", String.valueOf(childReports.get(groupPosition).get(childPosition).getNid()));
                intent.putExtra("type", "0");

                startActivity(intent);

                // Returning false reports the click as unhandled after starting the activity.
                return false;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuItemLogger.log(item);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadReports() {

        // Starts at 0, so leading rows whose rid is 0 never open a group.
        int _rid = 0;
        allReports = repository.getWebformSubmissions("", "0", "0", ""); //get all submitted reports

        childReports = new LinkedHashMap<>();
        reportHeaders = new LinkedHashMap<>();
        int rptheads = 0;


        for (WebformReportBean report : allReports) {
            // A new group starts whenever rid differs from the previous row. Example: rids 3,3,5
            // give group 0 for rid 3 and group 1 for rid 5.
            if (_rid != report.getRid()) {

                try {
                    _rid = report.getRid();
                    //fetch all reportlist object to get report header and other properties for this report id
                    List<ReportListBean> reports = repository.getReportList("0", String.valueOf(_rid), "1", "");

                    // Groups are added only when the report list has an entry for this rid.
                    // rptheads advances only here, which keeps the keys gapless.
                    if (reports.size() > 0) {
                        // The first submission row of each rid doubles as the header and gets the
                        // report's title and periodic type.
                        report.setReportName(reports.get(0).getTitle());
                        report.setPeriodicType(reports.get(0).getPeriodicType());

                        //fetch all child records under this header
                        List<WebformReportBean> childRpts = repository.getWebformSubmissions("", "0", String.valueOf(_rid), "");

                        reportHeaders.put(rptheads, report);
                        childReports.put(rptheads, childRpts);
                        rptheads++;
                    }
                } catch (Exception e) {
                    // A failure skips only this rid, and the loop goes on with the next row.
                    Log.e("OnDemandSubmittedReport", "Could not load reports for rid " + _rid, e);
                }
            }
        }

        adapter = new WebformReportAdapter(this, childReports, reportHeaders);
        reportList.setAdapter(adapter);
        // The list shows this view while the adapter has no groups.
        reportList.setEmptyView(findViewById(android.R.id.empty));

    }
}
