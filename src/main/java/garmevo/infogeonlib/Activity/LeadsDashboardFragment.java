/*
 * Shows a leads dashboard: onResume calls refreshLeadLists, which reads counts and up to three
 * rows each for the due-today, due-this-week, unattended, new and total panels from LocalDatabase,
 * plus this month's completion ring and average days. A broadcast receiver repeats the refresh
 * when a lead download reports success, and swipe-to-refresh enqueues that download. The filter
 * dialog keeps ticked config ids and the matching leads in static lists on HomePageActivity and
 * narrows the total panel to them, which onResume reapplies while all four groups hold ticks. Rows
 * come from the inner LeadsListAdapter, whose star toggles pinned leads.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.LocalDatabase;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.res.Style;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.LeadConfigBean;
import garmevo.infogeonlib.POJO.LeadsBean;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LeadsDashboardFragment extends Fragment {

    Toolbar toolbar ;
    /**
     * Share of this month's leads counted as done, as a whole percent. refreshLeadLists and its
     * delayed drawing task set it only when there are leads this month. onViewCreated reads it to
     * size the ring's fill, and it keeps its starting value until the first such computation.
     */
    int completionPercent=-4535435;
    AppCompatActivity hostActivity;

    View progressCircleView;

    LinearLayout dueTodayRow;
    LinearLayout newLeadsRow;
    LinearLayout dueWeekContainer;
    LinearLayout newLeadsContainer;
    LinearLayout unattendedContainer;
    LinearLayout totalContainer;
    LinearLayout dueTodayContainer;

    RelativeLayout totalPanel;
    RelativeLayout unattendedPanel;
    RelativeLayout newLeadsPanel;
    RelativeLayout dueWeekPanel;
    RelativeLayout dueTodayPanel;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so registration and removal
     * must stay paired in those two lifecycle methods.
     */
    LeadsResponseReceiver leadsResponseReceiver;
    private SharedPreferences preferences;
    /**
     * Logged-in user id read from preferences under "uid"; rows whose creator equals it show the
     * owner as the "me" string instead of the manager name.
     */
    private String userId = "";
    long oneDayMillis = 1000*60*60*24;
    LeadsListAdapter totalAdapter,dueWeekAdapter,newLeadsAdapter,unattendedAdapter,dueTodayAdapter;

    /**
     * Main-thread handler used both for the delayed ring drawing and by NewLeadsClickListener to
     * post its scroll task.
     */
    Handler mainHandler=new Handler(Looper.getMainLooper());
    List<LeadsBean> allLeads = new ArrayList<>();
    /**
     * Rows shown in each panel; refreshLeadLists replaces these lists with fresh query results,
     * and the filter's Apply replaces totalLeads with every lead from the database.
     */
    List<LeadsBean> dueTodayLeads=new ArrayList<>();
    List<LeadsBean> dueWeekLeads=new ArrayList<>();
    List<LeadsBean> newLeads=new ArrayList<>();
    List<LeadsBean> totalLeads=new ArrayList<>();
    List<LeadsBean> unattendedLeads=new ArrayList<>();

    LinearLayout totalMoreLayout;
    LinearLayout newLeadsMoreLayout;
    LinearLayout dueWeekMoreLayout;
    LinearLayout dueTodayMoreLayout;
    LinearLayout unattendedMoreLayout;
    ActionBar homeNavigation;

    /**
     * Per-panel counts from the database. After refreshLeadLists they hold the number of rows
     * actually drawn, capped at 3, rather than the full total, which appears only in the "+N more"
     * text.
     */
    int dueTodayCount = 0;
    int dueWeekCount = 0;
    int newLeadsCount = 0;
    int unattendedCount=0;
    int totalCount = 0;
    /**
     * This month's lead count, used as the divisor for the completion percentage.
     */
    int totalLeadCount;
    RelativeLayout progressCircleLayout;
    ImageView headerImage;
    /**
     * Set to 1 when a swipe refresh starts the download, so the receiver shows one "leads updated"
     * toast and sets it back to 0.
     */
    int refreshToastState=0;

    /**
     * Display density set in onViewCreated and used to turn the 85 dp ring size into pixels in the
     * delayed drawing task, so it must be set before that task runs.
     */
    float screenDensity;

    ImageView dueTodayIcon,dueWeekIcon,newLeadsIcon,totalIcon,unattendedIcon;

    TextView headerTitleText;
    TextView totalLeadsText;
    TextView newLeadsText;
    TextView dueTodayCountText;
    TextView dueWeekMoreText;
    TextView newLeadsMoreText;
    TextView dueTodayMoreText;
    TextView totalMoreText;
    TextView unattendedMoreText;
    TextView completionPercentText;
    TextView averageDaysText;

    RelativeLayout configHeaderOne,configHeaderTwo,configHeaderThree,configHeaderFour;
    ImageView configIconOne,configIconTwo,configIconThree,configIconFour;
    LinearLayout configListOne,configListTwo,configListThree,configListFour;
    /**
     * Open state of each filter group in the dialog; at most one is true, because opening a group
     * clears the other three.
     */
    boolean configOneExpanded,configTwoExpanded,configThreeExpanded,configFourExpanded;
    AppBarLayout appBarLayout;
    ScrollView scrollView;
    SwipeRefreshLayout swipeRefresh;
    CustomFontTextView dueTodayBadge;

    LocalDatabase leadsDatabase;
    /**
     * Pinned lead ids of type "4", with the id string as both key and value. The map is static and
     * shared by every adapter. Each refresh reloads it from the database, and star taps edit it in
     * place.
     */
    public static HashMap<String, String> selectedLeadIds = new LinkedHashMap<String, String>();

    /**
     * True while a swipe refresh waits for the download broadcast, so the receiver knows to stop
     * the spinner.
     */
    boolean refreshRequested =false;
    /**
     * App language from preferences, defaulting to "en". For "ja" the word goes before the number
     * in the "+N more" texts. It must be read before the first refreshLeadLists, which
     * dereferences it.
     */
    String languageCode;

    /**
     * View whose bottom edge NewLeadsScrollRunnable uses to compute its scroll target.
     */
    View leadsSectionAnchor;
    CardView searchCard;
    EditText searchEditText;
    ImageView clearSearchButton,filterButton;

    ImageView addLeadButton;
    CustomFontTextView newLeadsHeader;
    ProgressBar loadingProgress;


    /**
     * Hides the soft keyboard 200 ms later through the text field's post queue rather than at
     * once. Exceptions thrown while posting are printed and otherwise ignored.
     */
    private void hideKeyboard(){
        try {
            searchEditText.postDelayed(new Runnable() {

                @Override
                public void run() {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }, 200);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses a dd/MM/yy string as local midnight and returns epoch seconds, truncating the
     * milliseconds. SimpleDateFormat takes a four-digit year in the input literally, so the
     * dd/MM/yyyy text built by refreshLeadLists parses to the intended year. On a parse failure
     * the stack trace is printed and the null date then throws on getTime.
     */
    private static long parseDateToSeconds(String date) {
        DateFormat df=new SimpleDateFormat("dd/MM/yy");
        Date dt = null;
        try {
            dt = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (dt.getTime())/1000;
    }

    /**
     * Rebuilds every panel from the database. Each panel runs a list query and a separate count
     * query. The count decides visibility and the "+N more" text, is then capped at 3, and becomes
     * the number of rows to draw, so the list is expected to hold at least that many rows. It must
     * run on the main thread after onCreateView has found the views and read languageCode.
     */
    void refreshLeadLists(){

        dueTodayLeads.clear();
        dueWeekLeads.clear();
        newLeads.clear();
        unattendedLeads.clear();

        // Today's date is formatted and then parsed back to get local midnight in seconds.
        // endOfTheDay is one second before the next midnight, so the range is inclusive. Example:
        // midnight at second S gives the range S to S+86399.
        String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        Long timestamp = parseDateToSeconds(todayDate);
        Long endOfTheDay = timestamp + (60 * 60 * 24) - 1;

        // Number of lead actions due within today's range; zero hides the due-today row, and
        // otherwise the row shows the count.
        int actionsDueToday=leadsDatabase.countLeadActionsInRange(timestamp,endOfTheDay);
        if(actionsDueToday==0){
            dueTodayRow.setVisibility(View.GONE);
        }
        else {
            dueTodayCountText.setText(String.valueOf(actionsDueToday));
            dueTodayRow.setVisibility(View.VISIBLE);
        }

        // Reloads the shared pin map before any row is drawn, so every star matches the database.
        selectedLeadIds = leadsDatabase.getPinnedEntityIds("4");
        //Due For The Day List (Size 3)
        dueTodayLeads = leadsDatabase.searchLeads("0","3","");
        dueTodayContainer.removeAllViews();
        
        // The due-today panel's count comes from countUpcomingLeads, a different query from the
        // one that fetched the rows above.
        dueTodayCount=leadsDatabase.countUpcomingLeads();
        if(dueTodayCount==0){
            dueTodayBadge.setVisibility(View.GONE);
            dueTodayPanel.setVisibility(View.GONE);
        }
        else{
            dueTodayBadge.setVisibility(View.VISIBLE);
            dueTodayPanel.setVisibility(View.VISIBLE);
            // Example: 8 due gives "+5 " followed by the more string in English and in other
            // languages, or "+ " then the more string then " 5" in Japanese. The count is then
            // capped so only three rows are drawn.
            if (dueTodayCount>3){
                if(languageCode.equals("en")) {
                    dueTodayMoreText.setText("+" + (dueTodayCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                else if(languageCode.equals("ja")) {
                    dueTodayMoreText.setText("+ " + getResources().getString(ResourceIds.more) + " " + (dueTodayCount - 3));
                }
                else{
                    dueTodayMoreText.setText("+" + (dueTodayCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                dueTodayCount=3;
                dueTodayMoreLayout.setVisibility(View.VISIBLE);
            }
            else {
                dueTodayMoreLayout.setVisibility(View.GONE);
            }  
        }
        
        // Rows come from calling getView with no parent and are added by hand to the LinearLayout
        // instead of a ListView. The adapter keeps the list so that star taps can read their lead
        // by position.
        dueTodayAdapter=new LeadsListAdapter(getActivity(), PrimaryResourceIds.lead_list_item,dueTodayLeads);
        for(int i=0;i<dueTodayCount;i++) {
            View item = dueTodayAdapter.getView(i, null, null);
            dueTodayContainer.addView(item);
        }
        
        // Due For The Week List (Size 3)
        dueWeekLeads   = leadsDatabase.searchLeadsDueWeek("0","3","");
        dueWeekContainer.removeAllViews();

        dueWeekCount=leadsDatabase.countLeadsDueWeek();
        if(dueWeekCount==0){
            dueWeekPanel.setVisibility(View.GONE);
        }
        else {
            dueWeekPanel.setVisibility(View.VISIBLE);
            if (dueWeekCount>3){
                if(languageCode.equals("en")) {
                    dueWeekMoreText.setText("+" + (dueWeekCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                else if(languageCode.equals("ja")) {
                    dueWeekMoreText.setText("+ " + getResources().getString(ResourceIds.more) + " " + (dueWeekCount - 3));
                }
                else{
                    dueWeekMoreText.setText("+" + (dueWeekCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                dueWeekCount=3;
                dueWeekMoreLayout.setVisibility(View.VISIBLE);
            }
            else {
                dueWeekMoreLayout.setVisibility(View.GONE);
            }
        }

        dueWeekAdapter=new LeadsListAdapter(getActivity(), PrimaryResourceIds.lead_list_item,dueWeekLeads);
        for(int i=0;i<dueWeekCount;i++) {
            View item = dueWeekAdapter.getView(i, null, null);
            dueWeekContainer.addView(item);
        }

        // Unattended Leads List (Size 3)
        unattendedLeads=leadsDatabase.searchLeadsWithoutAction("0","3","");
        unattendedContainer.removeAllViews();
        
        unattendedCount=leadsDatabase.countLeadsWithoutAction();
        if(unattendedCount==0){
            unattendedPanel.setVisibility(View.GONE);
        }
        else {
            unattendedPanel.setVisibility(View.VISIBLE);
            if (unattendedCount>3){
                if(languageCode.equals("en")) {
                    unattendedMoreText.setText("+" + (unattendedCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                else if(languageCode.equals("ja")) {
                    unattendedMoreText.setText("+ " + getResources().getString(ResourceIds.more) + " " + (unattendedCount - 3));
                }
                else{
                    unattendedMoreText.setText("+" + (unattendedCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                unattendedCount=3;
                unattendedMoreLayout.setVisibility(View.VISIBLE);
            }
            else {
                unattendedMoreLayout.setVisibility(View.GONE);
            }
        }

        unattendedAdapter=new LeadsListAdapter(getActivity(), PrimaryResourceIds.lead_list_item,unattendedLeads);
        for(int i=0;i<unattendedCount;i++) {
            View item = unattendedAdapter.getView(i, null, null);
            unattendedContainer.addView(item);
        }

        // New Leads List (Size 3)
        newLeads = leadsDatabase.getRecentLeads("0","3","");
        newLeadsContainer.removeAllViews();

        newLeadsCount=leadsDatabase.countRecentLeads();
        if(newLeadsCount==0){
            newLeadsPanel.setVisibility(View.GONE);
        }
        else {
            newLeadsPanel.setVisibility(View.VISIBLE);
            if(newLeadsCount>3){
                if(languageCode.equals("en")) {
                    newLeadsMoreText.setText("+" + (newLeadsCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                else if(languageCode.equals("ja")) {
                    newLeadsMoreText.setText("+ " + getResources().getString(ResourceIds.more) + " " + (newLeadsCount - 3));
                }
                else{
                    newLeadsMoreText.setText("+" + (newLeadsCount - 3) + " " + getResources().getString(ResourceIds.more));
                }
                newLeadsCount=3;
                newLeadsMoreLayout.setVisibility(View.VISIBLE);
            }
            else {
                newLeadsMoreLayout.setVisibility(View.GONE);
            }
        }

        newLeadsAdapter=new LeadsListAdapter(getActivity(), PrimaryResourceIds.lead_list_item,newLeads);
        for(int i=0;i<newLeadsCount;i++) {
            View item = newLeadsAdapter.getView(i, null, null);
            newLeadsContainer.addView(item);
        }

        // Total Leads List (Size 3)
        totalLeads = leadsDatabase.searchAllLeads("0","3","");
        totalContainer.removeAllViews();

        // The total panel is made visible first and hidden only at zero. Unlike the other panels,
        // its more layout keeps its previous state when the count is zero.
        totalCount=leadsDatabase.countLeads();
        totalPanel.setVisibility(View.VISIBLE);
        if(totalCount==0){
            totalPanel.setVisibility(View.GONE);
        }
        else if(totalCount>3){
            if(languageCode.equals("en")) {
                totalMoreText.setText("+" + (totalCount - 3) + " " + getResources().getString(ResourceIds.more));
            }
            else if(languageCode.equals("ja")) {
                totalMoreText.setText("+ " + getResources().getString(ResourceIds.more) + " " + (totalCount - 3));
            }
            else{
                totalMoreText.setText("+" + (totalCount - 3) + " " + getResources().getString(ResourceIds.more));
            }
            totalCount=3;
            totalMoreLayout.setVisibility(View.VISIBLE);
        }
        else {
            totalMoreLayout.setVisibility(View.GONE);
        }

        totalAdapter=new LeadsListAdapter(getActivity(), PrimaryResourceIds.lead_list_item,totalLeads);
        for(int i=0;i<totalCount;i++) {
            View item = totalAdapter.getView(i, null, null);
            totalContainer.addView(item);
        }

        //Total Leads Panel
        totalLeadCount=leadsDatabase.countAllLeadsThisMonth();
        totalLeadsText.setText(totalLeadCount+ "");

        newLeadsText.setText(leadsDatabase.countRecentLeads()+ "");

        int doneCount = leadsDatabase.countLeadsThisMonth(); //total count is available in variable (int totalLeadCount)

        if(totalLeadCount>0) {
            // Integer division truncates, so 2 done of 3 shows 66%. With no leads this month, both
            // the percentage text and the field keep their previous values.
            completionPercent = (doneCount * 100) / totalLeadCount;
            completionPercentText.setText(String.valueOf(completionPercent) + "%");
        }

        // Zero new leads hides the new-leads row, so its tap handler below is reachable only when
        // there is at least one.
        int newLeadsTotal=leadsDatabase.countRecentLeads();
        if(newLeadsTotal==0){
            newLeadsRow.setVisibility(View.GONE);
        }
        else {
            newLeadsRow.setVisibility(View.VISIBLE);
        }

        // The captured start and end seconds go to the day-actions screen as the startTime and
        // endTime extras, so that screen covers the same range counted above.
        dueTodayRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LeadsActionForTheDayActivity.class);
                intent.putExtra("startTime", timestamp);
                intent.putExtra("endTime", endOfTheDay);
                startActivity(intent);
            }
        });
        // The listener captures the new-lead count now. A tap scrolls within the page for three or
        // fewer new leads and otherwise opens the full list.
        newLeadsRow.setOnClickListener(new NewLeadsClickListener(this, newLeadsTotal));

        //Average Days Taken

        ArrayList<LeadsBean>leadsForAverage=leadsDatabase.getCurrentMonthLeads();

        int totalDays = 0,averageDays;

        for(int i = 0;i<leadsForAverage.size();i++) {
            try {
                String endTime=leadsForAverage.get(i).getLeadEndDate();
                String startTime=leadsForAverage.get(i).getLead_created();

                if(endTime==null || endTime.equals("null") || endTime.equals(""))
                    endTime="0";
                if(startTime==null || startTime.equals("null") || startTime.equals(""))
                    startTime="0";

                // A finished lead that took less than a day counts as a full day, because its end
                // moves to start plus 86400. Leads without an end add nothing to the sum but still
                // count in the divisor. A value that fails Integer.parseInt, including one too
                // large for an int, ends the loop and keeps the sum so far.
                if (!endTime.equals("0") && Long.parseLong(startTime) + 86400 > Long.parseLong(endTime))
                    endTime=String.valueOf(Long.parseLong(startTime)+86400);
                int timeDifference=(Integer.parseInt(endTime) - Integer.parseInt(startTime));
                if(!endTime.equals("") && !endTime.equals("0"))
                    totalDays = totalDays + timeDifference;
            }
            catch (Exception ex){
                break;
            }

        }

        // Seconds become whole days by truncation before averaging, and the division by the lead
        // count is also integer, so Math.round receives an already whole value. Example: one lead
        // took 3 days and one is open, giving 259200/86400 = 3, then 3/2 = 1, shown as "1" plus
        // the day string.
        totalDays=totalDays/86400;

        if(leadsForAverage.size()==0) {
            averageDays = 0;
        }
        else {
            averageDays = (int)Math.round(totalDays/leadsForAverage.size());
        }

        // Exactly 1 uses the singular day string, other non-zero values use the plural, and 0
        // shows "0" with the singular.
        if(averageDays==1)
            averageDaysText.setText(String.valueOf(Math.round(totalDays/leadsForAverage.size())) +" "+getResources().getString(ResourceIds.day));
        else if(averageDays!=0){
            averageDaysText.setText(String.valueOf(Math.round(totalDays/leadsForAverage.size())) +" "+getResources().getString(ResourceIds.days));
        }
        else{
            averageDaysText.setText("0"+" "+getResources().getString(ResourceIds.day));
        }

        // Redraws the completion ring 100 ms after the refresh and does nothing once the fragment
        // has no activity. The counts are queried again, and the fill view's height is the
        // unfinished share of the 85 dp ring. Example: 4 done of 10 gives 40%; at density 3 the
        // ring is 255 px and the fill is 60*255/100 = 153 px. With no leads the fill covers the
        // whole ring.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stuff that updates the UI
                if (getActivity() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    int height = (int)(85 * screenDensity);
                    totalLeadCount=leadsDatabase.countAllLeadsThisMonth();

                    int doneCount = leadsDatabase.countLeadsThisMonth(); //total count is available in variable (int totalLeadCount)
                    int completionHeight=0;

                    if(totalLeadCount>0) {
                        completionPercent = (doneCount * 100) / totalLeadCount;
                        completionHeight=((100-completionPercent)*height)/100;
                    }

                    // The fill view is looked up in the host activity's view tree and the step is
                    // skipped if it is not found there.
                    progressCircleView = getActivity().findViewById(IdRes.progress_fill);

                    if (progressCircleView != null) {
                        if (totalLeadCount > 0) {
                            progressCircleView.setLayoutParams(new RelativeLayout.LayoutParams(height, completionHeight));
                        } else
                            progressCircleView.setLayoutParams(new RelativeLayout.LayoutParams(height, height));

                        // Zero or below gives both views the empty look; otherwise the fill takes
                        // a fixed colour and the ring gets its circle background. With no leads
                        // this month, completionPercent keeps its last value, which then decides
                        // this choice.
                        if (completionPercent <= 0) {
                            progressCircleView.setBackground(getResources().getDrawable(ColorRes.progress_empty));
                            progressCircleLayout.setBackground(getResources().getDrawable(ColorRes.progress_empty));
                        } else{
                            progressCircleView.setBackgroundColor(Color.parseColor("#f8f8f8"));
                            progressCircleLayout.setBackground(getResources().getDrawable(DrawableRes.progress_circle_background));
                        }
                    }
                }
            }
        },100);
    }

    /**
     * Every return to the screen reloads all panels. If all four filter groups hold saved ticks,
     * the filter result stored in HomePageActivity.leadsList replaces the total panel's rows and
     * the other four panels are hidden, so the filter survives leaving and returning. A filter
     * with ticks in fewer than four groups is not reapplied here.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshLeadLists();

        if (HomePageActivity.firstValues.size() != 0 && HomePageActivity.secondValues.size() != 0 && HomePageActivity.thirdValues.size() != 0 && HomePageActivity.fourthValues.size() != 0) {

            unattendedPanel.setVisibility(View.GONE);
            dueTodayPanel.setVisibility(View.GONE);
            dueWeekPanel.setVisibility(View.GONE);
            newLeadsPanel.setVisibility(View.GONE);

            totalContainer.removeAllViews();
            // Every filtered lead is drawn with no cap of three, so the more link is hidden
            // afterwards.
            totalCount = HomePageActivity.leadsList.size();
            totalAdapter = new LeadsListAdapter(getActivity(), PrimaryResourceIds.lead_list_item, HomePageActivity.leadsList);
            for (int i = 0; i < totalCount; i++) {
                View item = totalAdapter.getView(i, null, null);
                totalContainer.addView(item);
            }
            totalMoreLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Places the completion ring and the header title in pixels derived from the screen width,
     * using the width itself as the height. Example: a width of 1080 gives the ring a left margin
     * of 604 (28/50 of the width, truncated) and a top margin of 145 (1080/8 + 10), and gives the
     * title a left margin of 664 and a top margin of 90.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        int height = width;
        screenDensity = Resources.getSystem().getDisplayMetrics().density;
        int dpHeight;
        dpHeight = (int)(85 * screenDensity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpHeight, dpHeight);
        params.setMargins(width*28/50, height/8+10, 0, 0);

        progressCircleLayout.setLayoutParams(params);

        // Sizes the fill from the current completionPercent. On first creation this runs before
        // onResume's refresh, so the delayed drawing task sets the real size later.
        progressCircleView = view.findViewById(IdRes.progress_fill);
        int completionHeight=((100-completionPercent)*dpHeight)/100;

        progressCircleView.setLayoutParams(new RelativeLayout.LayoutParams(dpHeight, completionHeight));
        // Only an exact zero switches both views to the empty look here; the delayed task also
        // covers negative values and the non-empty look.
        if (completionPercent == 0) {
            progressCircleView.setBackground(getResources().getDrawable(ColorRes.progress_empty));
            progressCircleLayout.setBackground(getResources().getDrawable(ColorRes.progress_empty));
        }

        RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textparams.setMargins(width*28/50+60, height/12, 0, 0);

        headerTitleText.setLayoutParams(textparams);

    }

    /**
     * Inflates the layout, makes the toolbar the host's action bar with a menu icon that opens the
     * drawer, finds every view, registers the download receiver, and wires the panel, search,
     * refresh, add and filter actions. The host must be a HomePageActivity, because it is cast to
     * one.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = layoutInflater.inflate(PrimaryResourceIds.fragment_leads_dashboard, container, false);

        toolbar = view.findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(ResourceIds.leads_title));
        toolbar.setNavigationIcon(DrawableRes.ic_menu);

        dueTodayBadge = view.findViewById(IdRes.due_today_badge);
        homeNavigation = ((HomePageActivity)getActivity()).getSupportActionBar();

        NavigationDrawerActivity activity = (HomePageActivity)getActivity();

        hostActivity = (AppCompatActivity) getActivity();
        hostActivity.setSupportActionBar(toolbar);
        hostActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hostActivity.getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_menu);

        scrollView = view.findViewById(IdRes.scroll_view);

        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(IdRes.drawer_layout);
        // Sets up the host's navigation drawer with its list view before the toolbar's navigation
        // tap is wired to open it from the start edge.
        activity.initDrawer(drawer, (ListView) getActivity().findViewById(IdRes.drawer_list),0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer != null)
                    drawer.openDrawer(Gravity.START);
            }
        });

        // Database helper used by refreshLeadLists, by the adapters' star taps and by the filter;
        // it must exist before onResume runs.
        leadsDatabase = new LocalDatabase(getActivity());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer != null)
                    drawer.openDrawer(Gravity.START);
            }
        });

        // The preferences file "garvezo" supplies the user id here and the language code further
        // down.
        preferences = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        userId = preferences.getString("uid", "");


        addLeadButton=view.findViewById(IdRes.add_lead);

        // Each panel's "more" layout opens the full list for that panel; the matching text views
        // are filled by refreshLeadLists.
        dueTodayMoreLayout=view.findViewById(IdRes.due_today_more);
        dueWeekMoreLayout=view.findViewById(IdRes.due_week_more);
        newLeadsMoreLayout=view.findViewById(IdRes.new_leads_more);
        unattendedMoreLayout=view.findViewById(IdRes.unattended_more);
        totalMoreLayout=view.findViewById(IdRes.total_more);

        searchCard=view.findViewById(IdRes.search_card);
        searchEditText=view.findViewById(IdRes.search_text);
        clearSearchButton=(ImageView)view.findViewById(IdRes.clear_search);
        loadingProgress=(ProgressBar)view.findViewById(IdRes.loading_progress);
        filterButton=view.findViewById(IdRes.filter_button);
        appBarLayout = (AppBarLayout)view.findViewById(IdRes.app_bar);

        dueTodayMoreText=(TextView)view.findViewById(IdRes.due_today_more_text);
        dueTodayCountText=(TextView)view.findViewById(IdRes.due_today_count);

        dueTodayIcon=view.findViewById(IdRes.due_today_icon);
        dueWeekIcon=view.findViewById(IdRes.due_week_icon);
        totalIcon=view.findViewById(IdRes.total_icon);
        newLeadsIcon=view.findViewById(IdRes.new_leads_icon);
        unattendedIcon=view.findViewById(IdRes.unattended_icon);

        dueTodayContainer=view.findViewById(IdRes.due_today_list);

        headerImage=(ImageView)view.findViewById(IdRes.header_image);
        progressCircleLayout=view.findViewById(IdRes.progress_circle);
        headerTitleText = view.findViewById(IdRes.header_title);
        totalLeadsText=view.findViewById(IdRes.total_leads_count);
        newLeadsText=view.findViewById(IdRes.new_leads_count);

        dueWeekMoreText=(TextView)view.findViewById(IdRes.due_week_more_text);
        newLeadsMoreText=(TextView)view.findViewById(IdRes.new_leads_more_text);
        unattendedMoreText=(TextView)view.findViewById(IdRes.unattended_more_text);
        totalMoreText=(TextView)view.findViewById(IdRes.total_more_text);
        completionPercentText=(TextView)view.findViewById(IdRes.completion_percent);
        averageDaysText=(TextView)view.findViewById(IdRes.average_days);

        dueTodayPanel=view.findViewById(IdRes.due_today_panel);
        dueWeekPanel=view.findViewById(IdRes.due_week_panel);
        newLeadsPanel=view.findViewById(IdRes.new_leads_panel);
        totalPanel=view.findViewById(IdRes.total_panel);
        unattendedPanel=view.findViewById(IdRes.unattended_panel);

        dueWeekContainer=view.findViewById(IdRes.due_week_list);
        newLeadsContainer=view.findViewById(IdRes.new_leads_list);
        unattendedContainer=view.findViewById(IdRes.unattended_list);
        totalContainer=view.findViewById(IdRes.total_list);

        newLeadsRow=view.findViewById(IdRes.new_leads_row);
        dueTodayRow=view.findViewById(IdRes.due_today_row);

        newLeadsHeader=view.findViewById(IdRes.new_leads_header);

        leadsSectionAnchor = view.findViewById(IdRes.leads_section_anchor);

        // Listens for the lead download's result broadcast in the default category. From API 33
        // the overload with a flag is used, and the receiver is registered as exported.
        leadsResponseReceiver = new LeadsResponseReceiver();
        IntentFilter responseFilter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_LEADS_RESPONSE");
        responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(leadsResponseReceiver, responseFilter,Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(leadsResponseReceiver, responseFilter);
        }

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_refresh);
        swipeRefresh.setColorSchemeResources(ColorRes.refresh_first,ColorRes.refresh_second,ColorRes.refresh_third);

        // Each more link opens MoreLeadsActivity with a filter extra naming its panel:
        // duefortheday, duefortheweek, totalleads, newleads or unattendedleads.
        dueTodayMoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MoreLeadsActivity.class);
                intent.putExtra("filter", "duefortheday");
                startActivity(intent);
            }
        });
        dueWeekMoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MoreLeadsActivity.class);
                intent.putExtra("filter", "duefortheweek");
                startActivity(intent);
            }
        });
        totalMoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MoreLeadsActivity.class);
                intent.putExtra("filter", "totalleads");
                startActivity(intent);
            }
        });
        newLeadsMoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MoreLeadsActivity.class);
                intent.putExtra("filter", "newleads");
                startActivity(intent);
            }
        });
        unattendedMoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MoreLeadsActivity.class);
                intent.putExtra("filter", "unattendedleads");
                startActivity(intent);
            }
        });

        // Clearing the search empties the text, hides the keyboard and swaps the search card back
        // for the app bar; any error is ignored.
        clearSearchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try{
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                }catch (Exception e){}
            }

        });

        // Tapping the search field removes its hint.
        searchEditText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                searchEditText.setHint("");
            }
        });

        // With a network, the refresh is marked pending and DownloadLeadService is enqueued, and
        // the spinner keeps turning until LeadsResponseReceiver sees the result. Without a
        // network, the spinner stops at once and a snackbar reports that there is no connection.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            refreshRequested=true;
                            Intent showLeads = new Intent(getActivity(), DownloadLeadService.class);
                            DownloadLeadService.enqueue(getActivity(), showLeads);
                            refreshToastState=1;
                        } else {
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setEnabled(true);
                            Snackbar snackbar = Snackbar.make(view, getResources().getString(ResourceIds.no_internet), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                }
        );

        // The add button opens AddNewLead; the new lead appears after the next refresh, which
        // onResume triggers on return.
        addLeadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(getActivity(), AddNewLead.class);
                startActivity(i);
            }
        });

        // Read here, before onResume triggers the first refreshLeadLists, which formats the more
        // texts with it.
        languageCode=preferences.getString("app_language_code","en");

        // Opens a full-screen dialog that lists lead config options in four collapsible groups, by
        // type 1 to 4. Reset clears the ticks, Cancel closes without saving, and Apply saves the
        // ticks and filters the total panel. Any exception while building the dialog is printed,
        // and the dialog is then not shown.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    final Dialog dialog = new Dialog(getActivity(), Style.full_screen_dialog);
                    // FEATURE_NO_TITLE must be requested before setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setLayout(width, height);
                    dialog.setContentView(PrimaryResourceIds.dialog_lead_filter);

                    configHeaderOne = dialog.findViewById(IdRes.product_header);
                    configHeaderTwo = dialog.findViewById(IdRes.program_header);
                    configHeaderThree = dialog.findViewById(IdRes.deal_stage_header);
                    configHeaderFour = dialog.findViewById(IdRes.source_header);
                    configIconOne = dialog.findViewById(IdRes.product_icon);
                    configIconTwo = dialog.findViewById(IdRes.program_icon);
                    configIconThree = dialog.findViewById(IdRes.deal_stage_icon);
                    configIconFour = dialog.findViewById(IdRes.source_icon);
                    configListOne = dialog.findViewById(IdRes.product_list);
                    configListTwo = dialog.findViewById(IdRes.program_list);
                    configListThree = dialog.findViewById(IdRes.deal_stage_list);
                    configListFour = dialog.findViewById(IdRes.source_list);
                    TextView configCancel = dialog.findViewById(IdRes.filter_cancel);
                    TextView configApply = dialog.findViewById(IdRes.filter_apply);
                    TextView configReset=dialog.findViewById(IdRes.filter_reset);

                    // Accordion behaviour: opening any group collapses the other three and points
                    // their arrows down, and tapping a group that is already open closes it.
                    configHeaderOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            configTwoExpanded = false;
                            configThreeExpanded = false;
                            configFourExpanded = false;
                            configIconTwo.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconThree.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconFour.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configListTwo.setVisibility(View.GONE);
                            configListThree.setVisibility(View.GONE);
                            configListFour.setVisibility(View.GONE);

                            if (configOneExpanded) {
                                configListOne.setVisibility(View.GONE);
                                configIconOne.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                                configOneExpanded = false;
                            } else {
                                configListOne.setVisibility(View.VISIBLE);
                                configIconOne.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_up));
                                configOneExpanded = true;
                            }
                        }
                    });

                    configHeaderTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            configOneExpanded = false;
                            configThreeExpanded = false;
                            configFourExpanded = false;
                            configIconOne.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconThree.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconFour.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configListOne.setVisibility(View.GONE);
                            configListThree.setVisibility(View.GONE);
                            configListFour.setVisibility(View.GONE);

                            if (configTwoExpanded) {
                                configListTwo.setVisibility(View.GONE);
                                configIconTwo.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                                configTwoExpanded = false;
                            } else {
                                configListTwo.setVisibility(View.VISIBLE);
                                configIconTwo.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_up));
                                configTwoExpanded = true;
                            }
                        }
                    });

                    configHeaderThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            configOneExpanded = false;
                            configTwoExpanded = false;
                            configFourExpanded = false;

                            configIconOne.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconTwo.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconFour.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configListOne.setVisibility(View.GONE);
                            configListTwo.setVisibility(View.GONE);
                            configListFour.setVisibility(View.GONE);

                            if (configThreeExpanded) {
                                configListThree.setVisibility(View.GONE);
                                configIconThree.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                                configThreeExpanded = false;
                            } else {
                                configListThree.setVisibility(View.VISIBLE);
                                configIconThree.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_up));
                                configThreeExpanded = true;
                            }
                        }
                    });

                    configHeaderFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            configOneExpanded = false;
                            configTwoExpanded = false;
                            configThreeExpanded = false;
                            configIconOne.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconTwo.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configIconThree.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                            configListOne.setVisibility(View.GONE);
                            configListTwo.setVisibility(View.GONE);
                            configListThree.setVisibility(View.GONE);

                            if (configFourExpanded) {
                                configListFour.setVisibility(View.GONE);
                                configIconFour.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_down));
                                configFourExpanded = false;
                            } else {
                                configListFour.setVisibility(View.VISIBLE);
                                configIconFour.setImageDrawable(getResources().getDrawable(DrawableRes.ic_arrow_up));
                                configFourExpanded = true;
                            }
                        }
                    });

                    // A new helper is created for the dialog and replaces the field, which the
                    // Apply listener then uses.
                    leadsDatabase = new LocalDatabase(getActivity());
                    ArrayList<LeadConfigBean> leadConfig = leadsDatabase.getLeadConfigs();
                    int leadConfigCount = leadConfig.size();

                    // The shared view lists are cleared so that they hold only this dialog's rows;
                    // restore, Reset and Apply all read the ticks from them.
                    HomePageActivity.firstViews.clear();
                    HomePageActivity.secondViews.clear();
                    HomePageActivity.thirdViews.clear();
                    HomePageActivity.fourthViews.clear();

                    // Each config becomes a row with its name on the checkbox and its id in a text
                    // view. The type picks the group, and types other than 1 to 4 are added to no
                    // group.
                    for (int i = 0; i < leadConfigCount; i++) {
                        View layout = getActivity().getLayoutInflater().inflate(PrimaryResourceIds.item_lead_config, null);
                        CheckBox box = layout.findViewById(IdRes.config_checkbox);
                        TextView textView = layout.findViewById(IdRes.config_id);
                        box.setText(leadConfig.get(i).getLead_config_name());
                        textView.setText(leadConfig.get(i).getLead_configid() + "");

                        final CheckBox check = box;

                        box.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (check.isChecked()) {
                                    check.setChecked(true);

                                } else {
                                    check.setChecked(false);
                                }
                            }
                        });
                        if (leadConfig.get(i).getLead_config_type() == 1) {
                            configListOne.addView(layout);
                            HomePageActivity.firstViews.add(layout);
                        } else if (leadConfig.get(i).getLead_config_type() == 2) {
                            configListTwo.addView(layout);
                            HomePageActivity.secondViews.add(layout);
                        } else if (leadConfig.get(i).getLead_config_type() == 3) {
                            configListThree.addView(layout);
                            HomePageActivity.thirdViews.add(layout);
                        } else if (leadConfig.get(i).getLead_config_type() == 4) {
                            configListFour.addView(layout);
                            HomePageActivity.fourthViews.add(layout);
                        }
                    }

                    // Cancel dismisses without touching the saved values or the panels.
                    configCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Restores the saved ticks: a row is ticked when its id text matches a saved
                    // id, ignoring case. This relies on the item layout, a RelativeLayout whose
                    // first child is a LinearLayout holding the CheckBox and then the id TextView.
                    // It also relies on the list's children following firstViews in order.
                    for (int i = 0; i < HomePageActivity.firstValues.size(); i++) {
                        for (int j = 0; j < HomePageActivity.firstViews.size(); j++) {
                            RelativeLayout make = (RelativeLayout) configListOne.getChildAt(j);
                            LinearLayout layout = (LinearLayout) make.getChildAt(0);
                            CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                            TextView textView = (TextView) layout.getChildAt(1);
                            if (textView.getText().toString().equalsIgnoreCase(HomePageActivity.firstValues.get(i))) {
                                checkBox.setChecked(true);
                            }
                        }
                    }

                    // Same restore for the second, third and fourth groups, each against its own
                    // saved values and its own list.
                    for (int i = 0; i < HomePageActivity.secondValues.size(); i++) {
                        for (int j = 0; j < HomePageActivity.secondViews.size(); j++) {
                            RelativeLayout make = (RelativeLayout) configListTwo.getChildAt(j);
                            LinearLayout layout = (LinearLayout) make.getChildAt(0);
                            CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                            TextView textView = (TextView) layout.getChildAt(1);
                            if (textView.getText().toString().equalsIgnoreCase(HomePageActivity.secondValues.get(i))) {
                                checkBox.setChecked(true);
                            }
                        }
                    }

                    for (int i = 0; i < HomePageActivity.thirdValues.size(); i++) {
                        for (int j = 0; j < HomePageActivity.thirdViews.size(); j++) {
                            RelativeLayout make = (RelativeLayout) configListThree.getChildAt(j);
                            LinearLayout layout = (LinearLayout) make.getChildAt(0);
                            CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                            TextView textView = (TextView) layout.getChildAt(1);
                            if (textView.getText().toString().equalsIgnoreCase(HomePageActivity.thirdValues.get(i))) {
                                checkBox.setChecked(true);
                            }
                        }
                    }

                    for (int i = 0; i < HomePageActivity.fourthValues.size(); i++) {
                        for (int j = 0; j < HomePageActivity.fourthViews.size(); j++) {
                            RelativeLayout make = (RelativeLayout) configListFour.getChildAt(j);
                            LinearLayout layout = (LinearLayout) make.getChildAt(0);
                            CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                            TextView textView = (TextView) layout.getChildAt(1);
                            if (textView.getText().toString().equalsIgnoreCase(HomePageActivity.fourthValues.get(i))) {
                                checkBox.setChecked(true);
                            }
                        }
                    }

                    // Clears every tick but leaves the saved values alone; those change only on
                    // Apply.
                    configReset.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view){
                            for(int i=0;i<HomePageActivity.firstViews.size();i++){
                                RelativeLayout mainLayoutTab=(RelativeLayout) HomePageActivity.firstViews.get(i);
                                LinearLayout mainLayout=(LinearLayout)mainLayoutTab.getChildAt(0);
                                CheckBox check=(CheckBox)mainLayout.getChildAt(0);
                                check.setChecked(false);
                                }
                            for(int i=0;i<HomePageActivity.secondViews.size();i++){
                                RelativeLayout make = (RelativeLayout) HomePageActivity.secondViews.get(i);
                                LinearLayout layout = (LinearLayout) make.getChildAt(0);
                                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                                checkBox.setChecked(false);
                            }
                            for(int i=0;i<HomePageActivity.thirdViews.size();i++){
                                RelativeLayout make = (RelativeLayout) HomePageActivity.thirdViews.get(i);
                                LinearLayout layout = (LinearLayout) make.getChildAt(0);
                                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                                checkBox.setChecked(false);
                            }
                            for(int i=0;i<HomePageActivity.fourthViews.size();i++){
                                RelativeLayout make = (RelativeLayout) HomePageActivity.fourthViews.get(i);
                                LinearLayout layout = (LinearLayout) make.getChildAt(0);
                                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                                checkBox.setChecked(false);
                            }
                        }
                    });

                    configApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A group's saved values are cleared only if the dialog built rows for
                            // it, so a group with no config rows keeps its earlier values.
                            if(HomePageActivity.firstViews.size()>0){
                                HomePageActivity.firstValues.clear();}
                            if(HomePageActivity.secondViews.size()>0){
                                HomePageActivity.secondValues.clear();}
                            if(HomePageActivity.thirdViews.size()>0){
                                HomePageActivity.thirdValues.clear();}
                            if(HomePageActivity.fourthViews.size()>0){
                                HomePageActivity.fourthValues.clear();}

                            // Each flag becomes 1 when its group has at least one ticked row, and
                            // the ticked ids are collected in the group's saved values.
                            int One=0,Two=0,Three=0,Four=0;

                            for (int i = 0; i < HomePageActivity.firstViews.size(); i++) {
                                RelativeLayout mainLayoutTab=(RelativeLayout) HomePageActivity.firstViews.get(i);
                                LinearLayout mainLayout=(LinearLayout)mainLayoutTab.getChildAt(0);
                                CheckBox check=(CheckBox)mainLayout.getChildAt(0);
                                TextView text = (TextView) mainLayout.getChildAt(1);
                                if (check.isChecked()) {
                                    HomePageActivity.firstValues.add(text.getText().toString());
                                    One = 1;
                                }
                            }
                            for (int j = 0; j < HomePageActivity.secondViews.size(); j++) {
                                RelativeLayout make = (RelativeLayout) HomePageActivity.secondViews.get(j);
                                LinearLayout layout = (LinearLayout) make.getChildAt(0);
                                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                                TextView textView = (TextView) layout.getChildAt(1);
                                if (checkBox.isChecked()) {
                                    HomePageActivity.secondValues.add(textView.getText().toString());
                                    Two = 1;
                                }
                            }
                            for (int k = 0; k < HomePageActivity.thirdViews.size(); k++) {
                                RelativeLayout make = (RelativeLayout) HomePageActivity.thirdViews.get(k);
                                LinearLayout layout = (LinearLayout) make.getChildAt(0);
                                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                                TextView textView = (TextView) layout.getChildAt(1);
                                if (checkBox.isChecked()) {
                                    HomePageActivity.thirdValues.add(textView.getText().toString());
                                    Three = 1;
                                }
                            }
                            for (int k = 0; k < HomePageActivity.fourthViews.size(); k++) {
                                RelativeLayout make = (RelativeLayout) HomePageActivity.fourthViews.get(k);
                                LinearLayout layout = (LinearLayout) make.getChildAt(0);
                                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                                TextView textView = (TextView) layout.getChildAt(1);
                                if (checkBox.isChecked()) {
                                    HomePageActivity.fourthValues.add(textView.getText().toString());
                                    Four = 1;
                                }
                            }

                            // Filtering runs over every lead from getLeads, which also replaces
                            // totalLeads.
                            totalLeads=leadsDatabase.getLeads();

                            ArrayList<LeadsBean> filteredOptions = new ArrayList<>();

                            // A lead passes when it matches every filter group that has a checked option
                            for (int i = 0; i < totalLeads.size(); i++) {
                                LeadsBean getListId = totalLeads.get(i);

                                int filterOne = 0, filterTwo = 0, filterThree = 0, filterFour = 0;
                                // Lead fields are compared as strings with the ticked ids.
                                // Example: a tick on id 5 in the first group alone passes only
                                // leads whose product is 5, while the three untouched groups pass
                                // every lead.
                                if (HomePageActivity.firstValues.contains(String.valueOf(getListId.getLeadProduct())) && One != 0) {
                                    filterOne = 1;
                                }
                                if (HomePageActivity.secondValues.contains(String.valueOf(getListId.getLeadProgram())) && Two != 0) {
                                    filterTwo = 1;
                                }
                                if (HomePageActivity.thirdValues.contains(String.valueOf(getListId.getLeadDealStage())) && Three != 0) {
                                    filterThree = 1;
                                }
                                if (HomePageActivity.fourthValues.contains(String.valueOf(getListId.getLeadSource())) && Four != 0) {
                                    filterFour = 1;
                                }
                                // An untouched group, meaning one with a flag of 0, passes every
                                // lead.
                                if (filterOne == 0 && One == 0) {
                                    filterOne = 1;
                                }
                                if (filterTwo == 0 && Two == 0) {
                                    filterTwo = 1;
                                }
                                if (filterThree == 0 && Three == 0) {
                                    filterThree = 1;
                                }
                                if (filterFour == 0 && Four == 0) {
                                    filterFour = 1;
                                }
                                if (filterOne != 0 && filterTwo != 0 && filterThree != 0 && filterFour != 0) {
                                    filteredOptions.add(totalLeads.get(i));
                                }
                            }
                            // No match with some ticks gives 0 rows, and any match gives its
                            // count. With no ticks every lead passes, so the last branch is
                            // reached only when there are no leads at all.
                            if (filteredOptions.size() == 0 && ( (One != 0) || Two != 0 || Three != 0 || Four != 0)) {
                                totalCount=0;
                            }
                                else if (filteredOptions.size() > 0) {
                                totalCount=filteredOptions.size();
                            }
                            else{
                                totalCount=totalLeads.size();
                            }

                            totalMoreLayout.setVisibility(View.GONE);

                            if(totalCount==0){
                                totalPanel.setVisibility(View.GONE);
                            }
                            else {
                                totalPanel.setVisibility(View.VISIBLE);
                            }

                            // The rows are rebuilt only when something matched; with no match the
                            // old rows stay inside the now hidden panel. Every match is drawn,
                            // with no cap of three.
                            if (filteredOptions.size() > 0) {

                                totalAdapter = new LeadsListAdapter(getActivity(), PrimaryResourceIds.lead_list_item, filteredOptions);
                                totalContainer.removeAllViews();
                                for (int i = 0; i < totalCount; i++) {
                                    View item = totalAdapter.getView(i, null, null);
                                    totalContainer.addView(item);
                                }
                            }

                            // Stored so that onResume can redraw the filtered list. The lead count
                            // text then shows the filtered size.
                            HomePageActivity.leadsList = filteredOptions;

                            unattendedPanel.setVisibility(View.GONE);
                            dueTodayPanel.setVisibility(View.GONE);
                            dueWeekPanel.setVisibility(View.GONE);
                            newLeadsPanel.setVisibility(View.GONE);
                            totalMoreLayout.setVisibility(View.GONE);
                            totalLeadsText.setText(HomePageActivity.leadsList.size()+"");

                            // With no ticks in any group, every lead matched, so refreshLeadLists
                            // restores the normal dashboard.
                            if (filteredOptions.size() == totalLeads.size() && One == 0 && Two == 0 && Three == 0 && Four == 0) {
                                refreshLeadLists();
                            }


                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }


    /**
     * Unregisters the receiver from the activity. An IllegalArgumentException, thrown when it is
     * not registered, is printed and ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (leadsResponseReceiver != null) {
                getActivity().unregisterReceiver(leadsResponseReceiver);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

    }


    /**
     * Supplies lead rows for the dashboard panels. The fragment calls getView directly with no
     * recycled view, so each call inflates a fresh row and holder. Each row shows the name,
     * contact, owner, initials and a star tied to selectedLeadIds.
     */
    public class LeadsListAdapter extends ArrayAdapter<LeadsBean> {
        Context context; //reference to the context the rows are inflated with
        int layoutResourceId;// row layout passed to the adapter
        private List<LeadsBean> leadsCopy = new ArrayList<>(); // copy of the leads passed in
        private List<LeadsBean> leads;// the leads shown by this adapter

        public LeadsListAdapter(Context context, int layoutResourceId, List<LeadsBean> leads) {
            super(context, layoutResourceId, leads);
            if (leads != null) {
                this.leadsCopy.addAll(leads);  // We'll add all the items to the copy
            }
            this.leads = leads;// store a reference to the leads list
            this.context = context;// store a reference of our context to our local Content context
            this.layoutResourceId = layoutResourceId;
        }

        /**
         * Binds the lead at position. The row layout is always lead_list_item, whatever
         * layoutResourceId holds, and the context must be an Activity for the inflater cast to
         * work.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView; //a reference to the current visible view
            LeadViewHolder holder = null;

            if (row == null) {// if the view does not exist (is not part of recycled views, thus inflate a new one)
                //Inflate a new layout from our XML
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(PrimaryResourceIds.lead_list_item, parent, false);// set the layout
                holder = new LeadViewHolder(row);// create a holder object and pan our current view layout
                row.setTag(holder);// set a view with a holder under the hood "tag"
            } else {
                holder = (LeadViewHolder) row.getTag();//else just return holder. This view is already been created
            }

            // The name, email, mobile and creator fields must be non-null, since they are read or
            // compared without checks.
            holder.leadNameText.setText(leads.get(position).getLeadName());

            String contactText="";

            // Contact shows the email and mobile joined by a comma, or only whichever of them is
            // non-empty. Example: email e and mobile m give "e, m"; only m gives "m".
            if(leads.get(position).getLeadEmail().equals("")){
                if(!leads.get(position).getLeadMobile().equals(""))
                    contactText=leads.get(position).getLeadMobile();
            }
            else{
                contactText=contactText+leads.get(position).getLeadEmail();
                if(!leads.get(position).getLeadMobile().equals(""))
                    contactText=contactText+", "+leads.get(position).getLeadMobile();
            }

            holder.leadContactText.setText(contactText);

            // Rows at positions 1, 4, 7 and so on get one initials colour, and rows at 2, 5, 8
            // another; positions 0, 3 and so on keep the layout's colour.
            int Index = position%3;
            if(Index==1) holder.leadInitialsText.setTextColor(getResources().getColor(ColorRes.initials_alternate));
            if(Index==2) holder.leadInitialsText.setTextColor(Color.parseColor("#EE4035"));

            // The divider is hidden on the third row and on the last row of a list of three or
            // fewer, so the last drawn row of a normal panel has none. Example: a two-lead list
            // hides it on position 1. In a filtered list of more than three, only the third row
            // lacks one.
            if(position==2 || (leads.size()<=3 && position==leads.size()-1)) holder.dividerView.setVisibility(View.GONE);
            else holder.dividerView.setVisibility(View.VISIBLE);

            // The id text is what a row tap sends to the detail screen.
            holder.leadIdText.setText(leads.get(position).getLeadId()+"");
            // Leads created by the logged-in user show the "me" string as owner; the others show
            // the manager name.
            if(leads.get(position).getLeadCreatedBy().equals(userId)){
                holder.leadOwnerText.setText(getString(ResourceIds.lead_owner_me));
            }
            else{
                holder.leadOwnerText.setText(leads.get(position).getLeadManager());
            }

            // Any exception here, such as one from a null name, is swallowed, and the initials
            // keep the text they were inflated with.
            try {
                if (!leads.get(position).getLeadName().trim().isEmpty()) {
                    // A single word gives a leading space plus its initial. Two or more words give
                    // the first letters of the first two, so "ada lovelace" becomes "AL". Leading,
                    // trailing and doubled spaces are skipped.
                    String leadNameSplit[] = leads.get(position).getLeadName().trim().split("\\s+");
                    if (leadNameSplit.length == 1) {
                        holder.leadInitialsText.setText(" " + leadNameSplit[0].substring(0, 1).toUpperCase());
                    } else {
                        holder.leadInitialsText.setText(leadNameSplit[0].substring(0, 1).toUpperCase() + leadNameSplit[1].substring(0, 1).toUpperCase());
                    }
                } else {
                    holder.leadInitialsText.setText("");
                }
            } catch (Exception e) {
            }

            // The star is filled when the lead id is a key in the shared pin map.
            if(selectedLeadIds.get(String.valueOf(leads.get(position).getLeadId()))!=null) {
                holder.favoriteIcon.setImageResource(DrawableRes.ic_star_filled);
            }
            else{
                holder.favoriteIcon.setImageResource(DrawableRes.ic_star_outline);
            }

            final LeadViewHolder holderRef = holder;
            // Toggling a star updates both the shared map and the database pin of type "4". It
            // then calls the fragment's onResume, so every panel is redrawn with the new state.
            // The listener reads its lead by the position captured at bind time.
            holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedLeadIds.get(String.valueOf(leads.get(position).getLeadId()))!=null) {
                        selectedLeadIds.remove(String.valueOf(leads.get(position).getLeadId()));
                        getOuter().leadsDatabase.deletePinsByEntity(String.valueOf(leads.get(position).getLeadId()),"4");
                        holderRef.favoriteIcon.setImageResource(DrawableRes.ic_star_outline);
                    }
                    else{
                        getOuter().leadsDatabase.insertPinWithoutForm(String.valueOf(leads.get(position).getLeadId()),"4");
                        selectedLeadIds.put(String.valueOf(leads.get(position).getLeadId()),String.valueOf(leads.get(position).getLeadId()));
                        holderRef.favoriteIcon.setImageResource(DrawableRes.ic_star_filled);
                    }
                    onResume();
                }
            });
            return row;
        }

        /**
         * Holds the row's views and opens LeadDetailsActivity on a row tap, passing the id text
         * set by getView as the leadId extra.
         */
        private class LeadViewHolder {
            CustomFontTextView leadNameText,leadContactText,leadOwnerText;
            TextView leadInitialsText,leadIdText;

            View dividerView;
            ImageView favoriteIcon;

            LeadViewHolder(View v) {
                leadNameText=(CustomFontTextView)v.findViewById(IdRes.lead_name);
                leadContactText=(CustomFontTextView)v.findViewById(IdRes.lead_contact);
                leadOwnerText=(CustomFontTextView)v.findViewById(IdRes.lead_owner);
                leadInitialsText=(TextView)v.findViewById(IdRes.lead_initials);
                leadIdText=(TextView)v.findViewById(IdRes.lead_id);
                dividerView=v.findViewById(IdRes.lead_divider);
                favoriteIcon=(ImageView)v.findViewById(IdRes.lead_favorite);

                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),LeadDetailsActivity.class);
                        intent.putExtra("leadId", leadIdText.getText().toString()); //save leadId in intent extra string data
                        LeadsDashboardFragment.this.startActivity(intent);
                    }
                });

            }
        }



        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        /**
         * Gives the star listener the enclosing fragment, whose database it writes pins to.
         */
        final LeadsDashboardFragment getOuter() {
            return (LeadsDashboardFragment.this);
        }
    }



    /**
     * Handles the lead download result broadcast on the main thread.
     */
    public class LeadsResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A Success extra of 1 reloads every panel; any other value, or a missing extra,
            // leaves the panels as they are.
            int success = intent.getIntExtra("Success", 0);
            if (success==1) {
                refreshLeadLists();
            }
            // The spinner is stopped only for a swipe refresh, whatever the result. The toast
            // follows a swipe refresh once, even when the download did not report success.
            if(refreshRequested){
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);

            }
            refreshRequested=false;
            if(refreshToastState==1) {
                Toast.makeText(getActivity(), getString(ResourceIds.leads_updated), Toast.LENGTH_SHORT).show();
                refreshToastState=0;
            }

        }
    }
}
