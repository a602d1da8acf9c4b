/*
 * Shows live webinars from the local database in three tabs: all of them, those starting within
 * seven days, and those starting within fourteen days. onCreate loads allWebinars, wires the tab
 * clicks and posts a first count update. onResume calls populateWebinars, which drops webinars
 * without a module, fills in module details and points filteredWebinars at that same list.
 * updateWebinarCounts splits filteredWebinars into weekWebinars and twoWeekWebinars and writes the
 * tab counts. The shared selectedTab field (0 all, 1 week, 2 two weeks) is set by tab clicks and
 * read by populateWebinars to choose which list the new adapter shows.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.WebinarAdapter;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import res.LayoutRes;
import utils.AppUtils;
import app.database.LocalDatabase;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class LiveTrainingListActivity extends AppCompatActivity {

    /**
     * Holds 0 for the all tab, 1 for the week tab and 2 for the two-week tab; onCreate starts it
     * at 0 so the all tab is the default.
     */
    int selectedTab;
    LocalDatabase dbHelper;
    String currentMeetingId = "";
    AppBarLayout appBarLayout;
    CharSequence pageTitle = "";
    ImageView headerImage;
    RelativeLayout emptyLayout;
    CustomFontTextView emptyTitleText;
    RecyclerViewEmptySupport webinarList;
    CustomFontTextView weekCountText,twoWeekCountText,allCountText,weekLabel,twoWeekLabel,allLabel;
    LinearLayout weekTab,twoWeekTab,allTab;
    TableRow countRow;
    int unusedCount = 0;
    TextView emptyMessage;
    private WebinarAdapter adapter;
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread and run in the
     * order they were posted, after the current message finishes.
     */
    Handler uiHandler  = new Handler ( Looper.getMainLooper() );
    private ArrayList<WebinarDataBean> allWebinars = new ArrayList<> ();
    /**
     * After populateWebinars, filteredWebinars is the same list object as allWebinars.
     * weekWebinars and twoWeekWebinars are cleared and refilled by updateWebinarCounts and only
     * ever hold items taken from filteredWebinars.
     */
    private ArrayList<WebinarDataBean> filteredWebinars,weekWebinars,twoWeekWebinars;
    ArrayList< ModulesDataBean > modules = new ArrayList<>();
    int tabCountA = 0, tabCountB = 0, weekCount = 0, twoWeekCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup Layout
        setContentView ( LayoutRes.activity_live_training_list );
        // Set Toolbar
        Toolbar mToolbar = (Toolbar) findViewById ( IdRes.toolbar );
        mToolbar.setTitle ( "Live Learning" );
        mToolbar.setTitleTextColor ( getResources ().getColor ( ColorRes.highlight ) );
        setSupportActionBar ( mToolbar );
        getSupportActionBar ().setDisplayHomeAsUpEnabled ( true );

        // Initializing variable.
        dbHelper = new LocalDatabase ( this );
        appBarLayout = (AppBarLayout) findViewById(IdRes.app_bar);
        headerImage = (ImageView) findViewById ( IdRes.header_image );
        emptyLayout  = (RelativeLayout) findViewById ( IdRes.empty_layout );
        emptyTitleText = (CustomFontTextView) findViewById ( android.R.id.empty );
        webinarList = (RecyclerViewEmptySupport) findViewById ( IdRes.webinar_list );
        webinarList.setItemAnimator ( new DefaultItemAnimator ( ) );
        webinarList.setLayoutManager ( new WrapContentLinearLayoutManager ( this, RecyclerView.VERTICAL, false ) );
        webinarList.setFocusable ( false );
        weekCountText = (CustomFontTextView) findViewById ( IdRes.week_count );
        twoWeekCountText = (CustomFontTextView) findViewById ( IdRes.two_week_count );
        allCountText = (CustomFontTextView) findViewById ( IdRes.all_count );
        weekLabel  = (CustomFontTextView) findViewById ( IdRes.week_label );
        twoWeekLabel = (CustomFontTextView) findViewById ( IdRes.two_week_label );
        allLabel = (CustomFontTextView) findViewById ( IdRes.all_label );
        countRow = (TableRow) findViewById ( IdRes.count_row );
        allTab =  (LinearLayout) findViewById(IdRes.all_tab);
        weekTab=  (LinearLayout) findViewById(IdRes.week_tab);
        twoWeekTab=  (LinearLayout) findViewById(IdRes.two_week_tab);
        emptyMessage = (TextView) findViewById ( IdRes.empty_message );
        selectedTab = 0;

        // Replaces the empty list from the field initializer; onResume only populates when this
        // list is non-empty.
        allWebinars =  dbHelper.getAllWebinars();
        filteredWebinars =  new ArrayList<> (  );
        weekWebinars =  new ArrayList<> (  );
        twoWeekWebinars =  new ArrayList<> (  );

        weekTab.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // Skips rebuilding the adapter and recoloring when this tab is already selected;
                // the other two tabs use the same guard with their own index.
                if (selectedTab != 1) {
                    adapter = new WebinarAdapter ( weekWebinars, LiveTrainingListActivity.this );
                    webinarList.setAdapter ( adapter );
                    webinarList.setEmptyView ( emptyLayout );
                    weekCountText.setTextColor ( getResources ().getColor ( ColorRes.highlight ) );
                    weekLabel.setTextColor ( getResources ().getColor (  ColorRes.highlight ) );
                    allCountText.setTextColor ( getResources ().getColor (  ColorRes.unselected_count ) );
                    allLabel.setTextColor ( getResources ().getColor (  ColorRes.unselected_label ) );
                    twoWeekCountText.setTextColor ( getResources ().getColor (  ColorRes.unselected_count ) );
                    twoWeekLabel.setTextColor ( getResources ().getColor (  ColorRes.unselected_label ) );
                    selectedTab = 1;

                    // The message shows only when the chosen sub-list is empty, alongside the
                    // recycler's own empty view.
                    if(weekWebinars.size ()==0)
                        emptyMessage.setVisibility ( View.VISIBLE );
                    else
                        emptyMessage.setVisibility ( View.GONE );
                }
            }
        });
        twoWeekTab.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if (selectedTab != 2) {
                    adapter = new WebinarAdapter ( twoWeekWebinars, LiveTrainingListActivity.this );
                    webinarList.setAdapter ( adapter );
                    webinarList.setEmptyView ( emptyLayout );
                    twoWeekCountText.setTextColor ( getResources ().getColor (  ColorRes.highlight ) );
                    twoWeekLabel.setTextColor ( getResources ().getColor ( ColorRes.highlight ) );
                    allCountText.setTextColor ( getResources ().getColor ( ColorRes.unselected_count ) );
                    allLabel.setTextColor ( getResources ().getColor ( ColorRes.unselected_label ) );
                    weekCountText.setTextColor ( getResources ().getColor ( ColorRes.unselected_count ) );
                    weekLabel.setTextColor ( getResources ().getColor ( ColorRes.unselected_label ) );

                    selectedTab = 2;

                    if(twoWeekWebinars.size ()==0)
                        emptyMessage.setVisibility ( View.VISIBLE );
                    else
                        emptyMessage.setVisibility ( View.GONE );
                }
            }
        });
        allTab.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if (selectedTab != 0) {
                    adapter = new WebinarAdapter ( allWebinars, LiveTrainingListActivity.this );
                    webinarList.setAdapter ( adapter );
                    webinarList.setEmptyView ( emptyLayout );
                    allCountText.setTextColor ( getResources ().getColor (  ColorRes.highlight ) );
                    allLabel.setTextColor ( getResources ().getColor (  ColorRes.highlight ) );
                    weekCountText.setTextColor ( getResources ().getColor (  ColorRes.unselected_count ) );
                    weekLabel.setTextColor ( getResources ().getColor ( ColorRes.unselected_label ) );
                    twoWeekCountText.setTextColor ( getResources ().getColor (  ColorRes.unselected_count ) );
                    twoWeekLabel.setTextColor ( getResources ().getColor ( ColorRes.unselected_label ) );

                    selectedTab = 0;
                    // Unlike the other two tabs, this one hides the message whatever the size of
                    // allWebinars.
                    emptyMessage.setVisibility ( View.GONE );
                }
            }
        });

        // Defers the first count update until onCreate's message has finished. The counts reflect
        // filteredWebinars as it stands when this runs; until populateWebinars assigns it, it is
        // the empty list created above.
        uiHandler.post ( new Runnable () {
            @Override
            public void run() {
                if(allWebinars != null)
                {
                    updateWebinarCounts ();
                }
            }
        } );

    }

    //Populating all webinars into local List.
    private void populateWebinars()
    {
        try
        {
            // Removing inside the loop is why the index is stepped back. With [A, B, C] where B
            // has no module: at i=1 B is removed giving [A, C], i drops to 0, the loop raises it
            // to 1, and C is checked next.
            for (int i = 0;i<allWebinars.size ();i++)
            {
                currentMeetingId = allWebinars.get ( i ).getWebinar_mid ();
                ArrayList< ModulesDataBean > webinarModules = dbHelper.getModuleById ( currentMeetingId );

                if(webinarModules.size ()>0)
                {
                    // Only the first module returned for the meeting id supplies the image and
                    // name.
                    allWebinars.get ( i ).setWebinar_mod_image ( webinarModules.get ( 0 ).getModule_image () );
                    allWebinars.get ( i ).setWebinar_mod_name  (webinarModules.get ( 0 ).getModule_name () );
                }
                else
                {
                    allWebinars.remove ( i  );
                    // Stay on the same index, the next item moved into it.
                    i--;
                }
            }
        }
        catch (Exception e)
        {
            // An exception ends the loop at the failing item; the items after it keep their old
            // values but are still handed to the adapter below.
            e.printStackTrace ();
        }
         // Assigns the reference, not a copy, so later changes to either name affect both.
         filteredWebinars = allWebinars;
        uiHandler.post ( new Runnable () {
            @Override
            public void run() {
                if(filteredWebinars.size ()==0)
                    countRow.setVisibility ( View.GONE );
                else
                    countRow.setVisibility ( View.VISIBLE );
            }
        } );

        uiHandler.post ( new Runnable () {
            @Override
            public void run() {
                // Rebuilds the adapter for whichever tab is current, so returning to the screen
                // keeps the user's tab. This method does not refresh weekWebinars or
                // twoWeekWebinars itself.
                if(selectedTab == 0)
                {
                    adapter = new WebinarAdapter ( filteredWebinars, LiveTrainingListActivity.this );
                    webinarList.setAdapter(adapter);
                    webinarList.setEmptyView(emptyLayout);
                }
                else if(selectedTab == 1)
                {
                    adapter = new WebinarAdapter ( weekWebinars, LiveTrainingListActivity.this );
                    webinarList.setAdapter(adapter);
                    webinarList.setEmptyView(emptyLayout);
                }
                else if(selectedTab == 2)
                {
                    adapter = new WebinarAdapter ( twoWeekWebinars, LiveTrainingListActivity.this );
                    webinarList.setAdapter(adapter);
                    webinarList.setEmptyView(emptyLayout);
                }

            }
        } );
    }

    // updating the tabs count of Live webinars
    public void updateWebinarCounts ()
    {
        // Counts and sub-lists are rebuilt from scratch on each call, so repeated calls do not add
        // duplicates.
        weekCount = 0;
        twoWeekCount = 0;
        weekWebinars.clear ();
        twoWeekWebinars.clear ();
        // These view calls are made directly, not posted, so the method must run on the main
        // thread; onCreate reaches it through uiHandler.
        if(filteredWebinars.size ()==0)
        {
            countRow.setVisibility ( View.GONE );
            emptyMessage.setVisibility ( View.VISIBLE );
        }
        else
        {
            countRow.setVisibility ( View.VISIBLE );
            emptyMessage.setVisibility ( View.GONE );
        }
        allCountText.setText ( String.valueOf ( filteredWebinars.size ()));

        for(int i = 0; i< filteredWebinars.size (); i++)
        {
            // Both values are parsed as numbers, and a non-numeric string throws
            // NumberFormatException, which this method does not catch.
            Long currentTime = Long.parseLong ( AppUtils.getCurrentTimestamp () );
            Long webinarTime = Long.parseLong ( filteredWebinars.get ( i ).getMeeting_start_date () );
            // Only webinars that have not started yet are counted; past ones appear only in the
            // all count.
            if(webinarTime > currentTime) {

                long unixTimestampInMlSec = Long.parseLong ( filteredWebinars.get ( i ).getMeeting_start_date () );
                // The start date is treated as seconds and multiplied by 1000 to compare with
                // Calendar's milliseconds; for example, a start of 1000 becomes 1,000,000 ms.
                long unixTimestampInSec = unixTimestampInMlSec * 1000;
                Calendar c = Calendar.getInstance ();

                long diff =  (unixTimestampInSec - c.getTimeInMillis ());

                // toDays truncates, so a start 7 days and 23 hours away gives 7 and counts for the
                // week tab, while 8 days and 1 hour gives 8 and counts only for the two-week tab.
                long day = TimeUnit.MILLISECONDS.toDays ( diff );
                if(day <= 7)
                {
                    weekCount = weekCount + 1;
                    weekWebinars.add ( filteredWebinars.get ( i ) );
                }

                // This is a separate if, not an else-if, so every webinar in the week list is also
                // in the two-week list.
                if(day <=14)
                {
                    twoWeekCount = twoWeekCount + 1;
                    twoWeekWebinars.add ( filteredWebinars.get ( i ) );
                }
            }
        }
        // The count texts are posted, so they update after any runnables already queued on
        // uiHandler.
        uiHandler.post ( new Runnable () {
            @Override
            public void run() {
                weekCountText.setText ( String.valueOf ( weekCount) );
                twoWeekCountText.setText ( String.valueOf ( twoWeekCount) );
                allCountText.setText ( String.valueOf ( filteredWebinars.size ()) );
            }
        } );


    }

    // Add transition animation on back press.
    @Override
    public void onBackPressed() {
        super.onBackPressed ();
        // Called after super so the custom enter and exit animations replace the default closing
        // transition.
        overridePendingTransition ( AnimRes.back_enter, AnimRes.back_exit);
    }

    // Handling Toolbar Items.
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, is handled like the back button, so it gets
        // the same animation.
        if (item.getItemId () == android.R.id.home) {
            onBackPressed ();
            return true;
        }
        return super.onOptionsItemSelected ( item );
    }

    // Populating data on resuming Activity.
    @Override
    protected void onResume() {
        super.onResume ();
        // Skips populating when the database returned no webinars, which leaves filteredWebinars
        // as the empty list set in onCreate.
        if(allWebinars.size ()>0)
            populateWebinars ();
    }
}
