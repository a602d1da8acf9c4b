/*
 * Shows a summary screen for one report: onCreate reads the node, report and customer identifiers
 * from the launching Intent, then asks LocalDatabase for an item count. If that count is "0", it
 * falls back to a quiz score. setupPages then fills TabPagerAdapter with a stats tab, a reports
 * tab and, unless the count is still "0", a responses tab, and a TabLayout is bound to the
 * ViewPager to show them. itemCount must be settled before setupPages runs, so the database lookup
 * has to stay ahead of the pager setup in onCreate.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import base.BaseActivity;
import app.modules.FormResponseFragment;
import app.modules.StatsFragment;
import app.database.LocalDatabase;

public class ReportFormOverallSummaryActivity extends BaseActivity {


    /**
     * Read from the "nid" and "rid" Intent extras with 0 as the default, and handed unchanged to
     * every tab fragment.
     */
    private int nodeId,reportId;
    private String reportName,reportType,customerId;

    LocalDatabase database;
    ImageView imageView;

    Handler handler = new Handler();
    int counter = 0;
    boolean initialized = true;
    /**
     * Holds the count as text straight from the database, or a quiz score turned into text; it is
     * only ever compared with "0".
     */
    String itemCount="";

    /**
     * Keeps fragments and titles in two parallel lists, so index i in one always matches index i
     * in the other; getCount follows the fragment list.
     */
    static class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(androidx.fragment.app.FragmentManager manager) {
            super(manager);
        }

        /**
         * Appends to both lists together. All calls happen in setupPages before the adapter
         * reaches the ViewPager, so no data-set change notification is needed.
         */
        public void addFragment(Fragment fragment,String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }
    }

    /**
     * Tab positions are fixed by insertion order: stats at 0, reports at 1, and responses at 2
     * when it is present.
     */
    private void setupPages(ViewPager viewPager)
    {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new StatsFragment(nodeId,reportId,customerId), getResources().getString(ResourceIds.tab_stats));
        adapter.addFragment(new ReportListFragment(nodeId,reportId,reportName,customerId,reportType),getResources().getString(ResourceIds.tab_reports));
        // the responses tab is only shown when the node has data
        if(!itemCount.equals("0"))
        adapter.addFragment(new FormResponseFragment(nodeId,reportId,reportName,customerId),getResources().getString(ResourceIds.tab_responses));

        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_report_form_overall_summary);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);

        nodeId = getIntent().getIntExtra("nid",0);
        reportId = getIntent().getIntExtra("rid",0);
        reportName = getIntent().getStringExtra("name");
        reportType = getIntent().getStringExtra("type");
        customerId = getIntent().getStringExtra("customer_id");
        // A missing "customer_id" extra becomes an empty string, so the fragments never receive
        // null.
        if(customerId == null)
        {
            customerId="";
        }

        toolbar.setTitle(reportName);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        database = new LocalDatabase(this);
        // Worked example: the database returns "0" and calculateQuizScore gives 2.5, so itemCount
        // becomes "2.5" and three tabs are built. If the score is 0 instead, itemCount stays "0"
        // and only two tabs appear.
        itemCount = database.getReportPointsForm(String.valueOf(nodeId));
        if(itemCount.equals("0"))
        {
            // Only a strictly positive score replaces "0"; a zero or negative score leaves the
            // responses tab hidden.
            double qty = database.calculateQuizScore(String.valueOf(nodeId), "");
            if(qty >0)
                itemCount = String.valueOf(qty);
        }

        imageView=(ImageView)findViewById(IdRes.report_image);
        imageView.setVisibility(View.GONE);

        ViewPager viewPager = (ViewPager) findViewById(IdRes.viewpager);
        setupPages(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(IdRes.tabs);
        // The tab labels come from TabPagerAdapter.getPageTitle, so they match the titles given to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to whichever tab is tapped, keeping the two views on the same
                // position.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the system back action.
                onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is enabled but stays empty.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
