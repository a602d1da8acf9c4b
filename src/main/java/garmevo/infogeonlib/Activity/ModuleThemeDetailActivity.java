/*
 * Shows the modules of one theme, named by the "theme_name" intent extra and loaded from the local
 * database. The modules are split into All, Pending, In progress and Completed tabs, with a search
 * box that filters the shown tab and rows that show progress, rating and a bookmark toggle. On
 * every resume, refreshModules reloads the data and categorizeModules fills the tab lists. Tasks
 * posted to the main thread then build a ModuleAdapter for the selected tab and reapply the last
 * search. Each adapter's constructor points the activity's visibleModules at its own row list,
 * which item count, binding, row clicks and the search button all read. Tapping a row opens the
 * document showcase screen.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import utils.AppUtils;
import app.database.LocalDatabase;
import com.bumptech.glide.Glide;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import com.google.android.material.appbar.AppBarLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ModuleThemeDetailActivity extends base.BaseActivity {

    String themeName ="";

    private static String searchText="";

    /**
     * Static, so one map is shared by every instance of this activity. refreshModules replaces it
     * with the type "1" pins, keyed by module id, and the bookmark button adds and removes entries
     * so row icons follow taps without a reload.
     */
    public static LinkedHashMap<String,String> bookmarks = new LinkedHashMap<>();


    /**
     * Last text seen by the search box's watcher. refreshModules reapplies it to each new adapter,
     * so a search survives a resume.
     */
    CharSequence searchQuery ="";


    /**
     * Bound to the main looper, so work posted by refreshModules runs on the UI thread only after
     * the current callback returns. In onResume that is after categorizeModules has also run.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<ModulesDataBean> allModules = new ArrayList<>();
    /**
     * Set to allModules by refreshModules, then repointed by each ModuleAdapter constructor at
     * that adapter's own item list. From then on it holds the rows currently shown, filtered or
     * not.
     */
    private ArrayList<ModulesDataBean> visibleModules ;
    ImageView searchButton ;
    EditText searchInput;
    AppBarLayout appBarLayout;
    CardView searchCard;
    ImageView  clearSearchButton;
    RelativeLayout emptyLayout ;
    CustomFontTextView emptyText ;
    RecyclerViewEmptySupport recyclerView ;
    /**
     * Assigned at the end of categorizeModules from visibleModules, which is the full theme list
     * at that point, and used as the All tab's source.
     */
    ArrayList<ModulesDataBean> allTabModules = new ArrayList<>();

    /**
     * Module id to its page count, stored as a string and parsed to int when a percentage is
     * bound.
     */
    LinkedHashMap<String ,String > pageCounts =new LinkedHashMap<>();
    /**
     * Module id to pages read. A module missing from the map is treated as having read none.
     */
    LinkedHashMap<String,Integer> pagesRead = new LinkedHashMap<>();
    /**
     * Module id to its rating, stored as a string and parsed to float when bound.
     */
    LinkedHashMap<String,String> ratings = new LinkedHashMap<>();

    CustomFontTextView allCountText,pendingCountText,progressCountText,completedCountText;
    CustomFontTextView allLabel,pendingLabel,progressLabel,completedLabel;
    TableRow statsRow;
    LocalDatabase database;
    ModuleAdapter adapter;
    LinearLayout allTab,pendingTab,progressTab,completedTab;
    TextView emptyMessage;
    /**
     * 0 is All, 1 Pending, 2 In progress and 3 Completed. Each tab listener skips its work when
     * its tab already holds this value, and refreshModules rebuilds the adapter for this tab after
     * a resume.
     */
    int selectedTab;
    int completedCount=0,pendingCount= 0 ,progressCount=0;

    /**
     * Filled by categorizeModules from allModules. onCreate creates all three lists so the clear()
     * calls there always have a list to work on.
     */
    private ArrayList<ModulesDataBean> progressModules ;
    private ArrayList<ModulesDataBean> pendingModules ;
    private ArrayList<ModulesDataBean> completedModules ;



    /**
     * Reloads the theme's modules and the page, read, rating and pin maps, then posts two UI
     * tasks. Because they are posted, both run after onResume returns, so they see the tab lists
     * categorizeModules has just filled.
     */
    private void refreshModules()
    {
        allModules = database.getModulesByTheme(themeName);
        visibleModules = allModules;

        pageCounts = database.getDocumentCounts();
        pagesRead = database.getCompletedDocumentCounts();
        ratings = database.getModuleRatings();

        // "1" is the pin type used for modules throughout this screen; the bookmark button inserts
        // and deletes pins with the same type.
        bookmarks = database.getPinnedEntityIds("1");

        handler.post(new Runnable() {
            @Override
            public void run()
            {

                // This task is posted before the adapter task, which is what repoints
                // visibleModules, so here it still holds the full theme list just loaded.
                if(visibleModules.size() == 0)
                {
                    statsRow.setVisibility(View.GONE);
                }
                else
                {

                    statsRow.setVisibility(View.VISIBLE);
                }
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {

                // Rebuilding the adapter for whichever tab is selected keeps that tab across a
                // resume and shows the reloaded lists. Building it also repoints visibleModules.
                if(selectedTab ==0)
                {
                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,allTabModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(emptyLayout);
                }
                else if(selectedTab ==1)
                {
                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,pendingModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(emptyLayout);
                }
                else if(selectedTab ==2)
                {

                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,progressModules);
                    recyclerView.setAdapter(adapter);

                    recyclerView.setEmptyView(emptyLayout);
                }
                else if(selectedTab ==3)
                {
                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,completedModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(emptyLayout);
                }

                // Reapplies the last search to the fresh adapter, whose rows start unfiltered. The
                // Filter works on a worker thread and then replaces the adapter's rows.
                if(searchQuery!=null)
                {
                    if(!searchQuery.equals(""))
                        adapter.getFilter().filter(searchQuery.toString().toLowerCase());
                }

            }
        });
    }

    /**
     * Posts the hide request 200 ms later on the search field itself. Any exception raised while
     * posting is printed and ignored.
     */
    private void hideKeyboardDelayed()
    {

        try{

            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {

                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            },200);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

    }

    /**
     * Starts the showcase screen for one module, passing its id, name, description and creation
     * date as the extras mid, doc_name, doc_desc and created_on. A failure to start is printed,
     * not rethrown.
     */
    private  void openModuleDocument(ModulesDataBean doc)
    {
            try{

                Intent intent  = new Intent(this, ModuleDocumentShowcaseActivity.class);
                intent.putExtra("mid",doc.getMid());
                intent.putExtra("doc_name",doc.getModule_name());
                intent.putExtra("doc_desc",doc.getModule_desc());
                intent.putExtra("created_on",doc.getCreated_date());
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

    }


    /**
     * The search button calls this right after making the search card visible and focusing the
     * field. The 200 ms post means the keyboard request is made only after that click has been
     * handled.
     */
    private void showKeyboardDelayed() {
        try{

            searchInput.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(searchInput, 0);

                }
            }, 200);
        }catch (Exception e1)
        {
            e1.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The transition override follows the call that finishes the activity, so it applies to
        // this exit.
        super.onBackPressed();
        overridePendingTransition(AnimRes.backEnter, AnimRes.backExit);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PrimaryResourceIds.themeDetailLayout);
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        // Read once here and reused by refreshModules for the theme query on every resume.
        themeName = getIntent().getStringExtra("theme_name");
        toolbar.setTitle(themeName);
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.highlight));
        setSupportActionBar(toolbar);


        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which routes it through
        // onBackPressed and so gets the same exit animation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        database = new LocalDatabase(this);

        searchButton=(ImageView)findViewById(IdRes.searchButton);
        searchInput  = (EditText)findViewById(IdRes.searchInput);
        appBarLayout = (AppBarLayout)findViewById(IdRes.appBarLayout);
        searchCard = (CardView)findViewById(IdRes.searchCard);
        clearSearchButton = (ImageView)findViewById(IdRes.clearSearchButton);
        emptyLayout = (RelativeLayout)findViewById(IdRes.emptyLayout);
        // This text sits in the recycler's empty view, which appears when the shown rows are
        // empty, for instance after a search with no match. emptyMessage is a separate view that
        // the tab listeners toggle for an empty tab.
        emptyText = (CustomFontTextView)findViewById(android.R.id.empty);

        recyclerView = (RecyclerViewEmptySupport)findViewById(IdRes.recyclerView);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.setFocusable(false);

        allCountText  = (CustomFontTextView)findViewById(IdRes.allCount);
        pendingCountText = (CustomFontTextView)findViewById(IdRes.pendingCount);
        progressCountText = (CustomFontTextView)findViewById(IdRes.progressCount);
        completedCountText = (CustomFontTextView)findViewById(IdRes.completedCount);

        allLabel = (CustomFontTextView)findViewById(IdRes.allLabel);
        pendingLabel = (CustomFontTextView)findViewById(IdRes.pendingLabel);
        progressLabel = (CustomFontTextView)findViewById(IdRes.progressLabel);
        completedLabel= (CustomFontTextView)findViewById(IdRes.completedLabel);
        statsRow = (TableRow)findViewById(IdRes.statsRow);
        allTab= (LinearLayout)findViewById(IdRes.allTab);
        pendingTab= (LinearLayout)findViewById(IdRes.pendingTab);
        progressTab= (LinearLayout)findViewById(IdRes.progressTab);
        completedTab = (LinearLayout)findViewById(IdRes.completedTab);
        emptyMessage = (TextView)findViewById(IdRes.emptyMessage);

        // refreshModules loads this list again in onResume, which always follows onCreate.
        allModules = database.getModulesByTheme(themeName);

        selectedTab = 0;

        progressModules = new ArrayList<>();
        pendingModules = new ArrayList<>();
        completedModules = new ArrayList<>();

        emptyText.setText("No match found.");

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    // visibleModules is null until the first posted adapter task and afterwards
                    // holds the shown tab's rows. Search therefore opens only when rows exist, and
                    // a null list just lands in the empty catch.
                    if(visibleModules.size()>0)
                    {

                        searchInput.requestFocus();
                        // The search card takes the app bar's place; the clear button swaps them
                        // back.
                        appBarLayout.setVisibility(View.GONE);
                        searchCard.setVisibility(View.VISIBLE);
                        showKeyboardDelayed();
                    }
                }
                catch (Exception e)
                {

                }
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    searchText = "";
                    emptyLayout.setVisibility(View.GONE);
                    // Clearing the text fires onTextChanged with "", which restores the current
                    // tab's full list.
                    searchInput.setText("");
                    hideKeyboardDelayed();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Kept so that refreshModules can reapply it after a resume.
                searchQuery = s;
                // No adapter exists until the first posted adapter task runs, so text typed
                // earlier is only recorded.
                if(adapter!=null)
                adapter.getFilter().filter(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        pendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // All four tab listeners follow the same steps: a new adapter over the tab's list,
                // highlighting that tab's count and label, muting the other three, and setting
                // emptyMessage. The new adapter starts unfiltered; text left in the search box is
                // applied again only when it changes or on the next resume.
                if(selectedTab !=1)
                {
                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,pendingModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(emptyLayout);

                    pendingCountText.setTextColor(getResources().getColor(ColorRes.highlight));
                    pendingLabel.setTextColor(getResources().getColor(ColorRes.highlight));

                    allCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    allLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    progressCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    progressLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    completedCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    completedLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));
                    selectedTab =1;

                    if(pendingModules.size() ==0)
                    {
                        emptyMessage.setVisibility(View.VISIBLE);
                    }
                    else
                        emptyMessage.setVisibility(View.GONE);
                }

            }
        });


        progressTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectedTab !=2)
                {
                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,progressModules);
                    recyclerView.setAdapter(adapter);

                    recyclerView.setEmptyView(emptyLayout);

                    progressCountText.setTextColor(getResources().getColor(ColorRes.highlight));
                    progressLabel.setTextColor(getResources().getColor(ColorRes.highlight));


                    allCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    allLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    pendingCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    pendingLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    completedCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    completedLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));
                    selectedTab =2;

                    if(progressModules.size() ==0)
                    {
                        emptyMessage.setVisibility(View.VISIBLE);
                    }
                    else
                        emptyMessage.setVisibility(View.GONE);
                }



            }
        });


        completedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectedTab !=3)
                {
                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,completedModules);
                    recyclerView.setAdapter(adapter);

                    recyclerView.setEmptyView(emptyLayout);

                    completedCountText.setTextColor(getResources().getColor(ColorRes.highlight));
                    completedLabel.setTextColor(getResources().getColor(ColorRes.highlight));

                    allCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    allLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    pendingCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    pendingLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    progressCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    progressLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    selectedTab =3;

                    if(completedModules.size() ==0)
                    {
                        emptyMessage.setVisibility(View.VISIBLE);
                    }
                    else
                        emptyMessage.setVisibility(View.GONE);
                }


            }
        });


        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Unlike the other tabs, All always hides emptyMessage, even when the theme has no
                // modules.
                if(selectedTab !=0)
                {
                    adapter  = new ModuleAdapter(ModuleThemeDetailActivity.this,PrimaryResourceIds.moduleItemLayout,allTabModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(emptyLayout);

                    allCountText.setTextColor(getResources().getColor(ColorRes.highlight));
                    allLabel.setTextColor(getResources().getColor(ColorRes.highlight));

                    pendingCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    pendingLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    progressCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    progressLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    completedCountText.setTextColor(getResources().getColor(ColorRes.mutedCount));
                    completedLabel.setTextColor(getResources().getColor(ColorRes.mutedLabel));

                    selectedTab =0;

                    emptyMessage.setVisibility(View.GONE);
                }

            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Every other item also returns true, so it is marked handled without any action.
        if (id == android.R.id.home) {

            onBackPressed();
        }
        return true;
    }

    /**
     * Splits allModules into the pending, in-progress and completed lists and writes all four
     * counts. It reads the pagesRead map that refreshModules loads, so onResume calls it right
     * after that method.
     */
    public void categorizeModules()
    {
        pendingModules.clear();
        progressModules.clear();
        completedModules.clear();
        // visibleModules here is the full list set by refreshModules, so this branch depends on
        // whether the theme has any modules at all.
        if(visibleModules.size()==0)
        {
            statsRow.setVisibility(View.GONE);

            emptyMessage.setVisibility(View.VISIBLE);
        }
        else
        {
            statsRow.setVisibility(View.VISIBLE);

            emptyMessage.setVisibility(View.GONE);
        }



        // The All count covers every module, but a module can match none of the three branches
        // below. Two examples: completed date "5", pass status "0" and no pages read; or pass
        // status "1", completed date "0" and no pages read. So the three counts can sum to less
        // than this one.
        allCountText.setText(String.valueOf(allModules.size()));
        completedCount=0;
        progressCount=0;
        pendingCount=0;

        for(int i = 0;i< allModules.size();i++)
        {
            // Both dates must be numeric strings; a non-numeric value throws
            // NumberFormatException, which nothing in this method catches.
            long created_date = Long.parseLong(allModules.get(i).getCreated_date());
            long completed_date = Long.parseLong(allModules.get(i).getCompleted_date());

            int pages_read = 0;

            if(pagesRead.get(allModules.get(i).getMid())!=null)
            {
                pages_read  = pagesRead.get(allModules.get(i).getMid());
            }

            // Completed and passed, otherwise in progress when started or pass status is "2", otherwise pending
            if(!allModules.get(i).getCompleted_date().equals("0") && allModules.get(i).getPass_status().equals("1"))
            {
                completedCount++;
                completedModules.add(allModules.get(i));
            }
            else if(allModules.get(i).getPass_status().equals("2") || pages_read !=0)
            {
                progressCount++;
                progressModules.add(allModules.get(i));
            }
            else if(pages_read==0 && allModules.get(i).getCompleted_date().equals("0") && !allModules.get(i).getPass_status().equals("1"))
            {
                pendingCount++;
                pendingModules.add(allModules.get(i));
            }


        }

        // At this point visibleModules is the full list set by refreshModules, so the All tab's
        // adapter copies every module of the theme.
        allTabModules = visibleModules;

        completedCountText.setText(String.valueOf(completedCount));

        pendingCountText.setText(String.valueOf(pendingCount));

        progressCountText.setText(String.valueOf(progressCount));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        refreshModules();
        // Categorizing is skipped when the theme query returns null.
        if(allModules!=null)
            categorizeModules();
    }

    /**
     * Adapter for one tab's modules, with a Filter for search. It holds two copies of the list:
     * sourceItems, fixed at construction and read by the filter, and items, which the filter
     * rewrites and which the activity reads as visibleModules.
     */
    public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


        private ArrayList<ModulesDataBean> items = new ArrayList<>();
        private ArrayList<ModulesDataBean> sourceItems = new ArrayList<>();
        Context context;
        int layoutId;

        /**
         * Copies the given list, so categorizeModules can clear and refill the tab lists on a
         * later resume without changing this adapter's rows.
         */
        public ModuleAdapter(Context context, int layoutId, ArrayList<ModulesDataBean> lis) {

            items.addAll(lis);
            sourceItems.addAll(lis);
            this.context = context;
            this.layoutId = layoutId;
            // Repoints the activity-wide visibleModules at this adapter's rows, so the newest
            // adapter built is the one that item count, binding and clicks follow.
            visibleModules = items;

        }

        private ModuleFilter moduleFilter;

        @Override
        public int getItemCount()
        {
            // Counts the activity's visibleModules, which equals this adapter's items while it is
            // the newest adapter built.
            return visibleModules.size();
        }

        @Override
        public Filter getFilter()
        {
            // Created once and reused, so successive keystrokes go through one Filter, where each
            // new request replaces any request still waiting to run.
            if(moduleFilter == null)
            {
                moduleFilter = new ModuleFilter();
            }

            return moduleFilter;
        }


        private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView titleText,descriptionText,createdText,initialsText,ratingText,percentText;
            TextView subtitleText;
            ImageView bookmarkButton,thumbnail;
            CardView cardView;
            ProgressBar progressBar;
            RelativeLayout thumbLayout;

            RatingBar ratingBar;

            public ModuleViewHolder(View v)
            {
                super(v);

                titleText = (TextView)v.findViewById(IdRes.moduleTitle);
                descriptionText = (TextView)v.findViewById(IdRes.moduleDescription);
                createdText = (TextView)v.findViewById(IdRes.moduleCreated);
                thumbnail= (ImageView)v.findViewById(IdRes.moduleThumbnail);
                initialsText = (TextView)v.findViewById(IdRes.moduleInitials);
                ratingText= (TextView)v.findViewById(IdRes.moduleRating);
                percentText = (TextView)v.findViewById(IdRes.modulePercent);
                subtitleText = (TextView)v.findViewById(IdRes.moduleSubtitle);
                bookmarkButton = (ImageView)v.findViewById(IdRes.moduleBookmark);
                progressBar = (ProgressBar)v.findViewById(IdRes.moduleProgress);
                thumbLayout = (RelativeLayout)v.findViewById(IdRes.thumbnailLayout);
                cardView = (CardView)v.findViewById(IdRes.moduleCard);
                ratingBar = (RatingBar)v.findViewById(IdRes.moduleRatingBar);

                v.setOnClickListener(this);


            }

            @Override
            public void onClick(View v)
            {
                // getAdapterPosition returns NO_POSITION while the adapter's data is changing; a
                // tap at such a moment is ignored.
                int position = getAdapterPosition();
                if(position != RecyclerView.NO_POSITION)
                    openModuleDocument(visibleModules.get(position));
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // Every position gets its own view type, so a holder is only ever reused for the same
            // position. The bookmark listener below relies on the position captured at bind time.
            return position;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,int position)
        {
            ModuleViewHolder moduleHolder = (ModuleViewHolder)holder;



            moduleHolder.subtitleText.setVisibility(View.GONE);
            moduleHolder.titleText.setText(visibleModules.get(position).getModule_name());
            moduleHolder.descriptionText.setText(visibleModules.get(position).getModule_desc());


            moduleHolder.percentText.setVisibility(View.VISIBLE);
            moduleHolder.progressBar.setMax(100);

            // The created line and any non-zero percentage appear only for modules that have a
            // page count. A module with a completed date other than "0" shows 100 % whatever its
            // pages read.
            if(pageCounts.get(visibleModules.get(position).getMid())!=null)
            {
                moduleHolder.createdText.setText("Created on " + AppUtils.formatDueDate(visibleModules.get(position).getCreated_date()));

                if(!visibleModules.get(position).getCompleted_date().equals("0"))
                {

                    moduleHolder.percentText.setText("100 % completed");
                    moduleHolder.progressBar.setProgress(100);
                }

                else
                {
                    if(pagesRead.get(visibleModules.get(position).getMid())!=null)
                    {
                        // The page count must parse to a non-zero int, and integer division
                        // truncates: 3 of 8 pages read gives 300 / 8 = 37 %.
                        int percentage = (pagesRead.get(visibleModules.get(position).getMid())*100) / Integer.parseInt(pageCounts.get(visibleModules.get(position).getMid()));

                        moduleHolder.percentText.setText(String.valueOf(percentage) + " % completed");
                        moduleHolder.progressBar.setProgress(percentage);
                    }
                    else
                    {
                        moduleHolder.percentText.setText("0 % completed");
                        moduleHolder.progressBar.setProgress(0);
                    }
                }

            }

            else
            {
                moduleHolder.percentText.setText("0 % completed");
                moduleHolder.progressBar.setProgress(0);

            }

            moduleHolder.initialsText.setVisibility(View.GONE);

            // The initial is computed but its view stays hidden. An empty module name makes
            // substring throw, and the empty catch then skips the thumbnail step as well.
            try{

                moduleHolder.initialsText.setText(visibleModules.get(position).getModule_name().substring(0,1).toUpperCase());

                // A null or empty image address shows the placeholder drawable instead of loading
                // the image through Glide.
                if(visibleModules.get(position).getModule_image()!=null  &&
                        !visibleModules.get(position).getModule_image().equals("") )
                {
                    Glide.with(context).load(visibleModules.get(position).getModule_image()).into(moduleHolder.thumbnail);
                    moduleHolder.thumbnail.setVisibility(View.VISIBLE);

                }

                else
                    moduleHolder.thumbnail.setImageResource(DrawableRes.modulePlaceholder);
            }
            catch (Exception e)
            {

            }


            DisplayMetrics metrics = new DisplayMetrics ();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width =metrics.widthPixels ;

            // width/3 is integer division done before widening. For example, 1080 px gives 360, a
            // 360 / 1.77777778 = 202 px high thumbnail, and a frame 1080 / 3.2 = 337 px wide.
            double one  = width/3;

            double doubleWidth = width;
            // Thumbnail is a third of the screen wide with a 16:9 height
            moduleHolder.thumbnail.getLayoutParams().height =(int) (one/1.77777778);

            moduleHolder.thumbLayout.requestLayout();

            moduleHolder.thumbLayout.getLayoutParams().width =(int) (doubleWidth/3.2);


            // The numeric rating is always hidden. Only the bar can show, and only when the
            // module's feedback flag is "1".
            moduleHolder.ratingText.setVisibility(View.GONE);
            if(visibleModules.get(position).getModule_feedback().equals("1"))
            {

                moduleHolder.ratingBar.setVisibility(View.VISIBLE);
            }
            else
            {

                moduleHolder.ratingBar.setVisibility(View.GONE);
            }


            // A stored rating fills both views, and DecimalFormat "0.#" keeps at most one decimal:
            // 3.0 shows "3" and 4.56 shows "4.6". A module with no stored rating shows 0.
            if(ratings.get(visibleModules.get(position).getMid())!=null)
            {
                moduleHolder.ratingBar.setRating(Float.parseFloat(ratings.get(visibleModules.get(position).getMid())));
                DecimalFormat format = new DecimalFormat("0.#");

                moduleHolder.ratingText.setText(format.format(Float.parseFloat(ratings.get(visibleModules.get(position).getMid()))));
            }
            else
            {

                moduleHolder.ratingText.setText("0");

                moduleHolder.ratingBar.setRating(0);

            }








            // The icon follows the static bookmarks map, not a fresh database read.
            if(bookmarks.get(visibleModules.get(position).getMid())!=null)
            {

                moduleHolder.bookmarkButton.setImageResource(DrawableRes.bookmarkOn);
            }
            else
            {
                moduleHolder.bookmarkButton.setImageResource(DrawableRes.bookmarkOff);
            }

            moduleHolder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {


                    // The toggle updates memory and the database together. Removing deletes the
                    // module's type "1" pins; adding inserts one and stores the id as both key and
                    // value. Later binds of any row see the change.
                    if(bookmarks.get(visibleModules.get(position).getMid())!=null)
                    {
                        moduleHolder.bookmarkButton.setImageResource(DrawableRes.bookmarkOff);
                        bookmarks.remove(visibleModules.get(position).getMid());

                        database.deletePinsByEntity(visibleModules.get(position).getMid(),"1");
                    }
                    else
                    {

                        moduleHolder.bookmarkButton.setImageResource(DrawableRes.bookmarkOn);
                        database.insertPinWithoutForm(visibleModules.get(position).getMid(),"1");
                        bookmarks.put(visibleModules.get(position).getMid(),visibleModules.get(position).getMid());

                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored because every position uses the same row layout; each holder
            // looks up its views once, in its constructor.
            View v = LayoutInflater.from(parent.getContext()).inflate(PrimaryResourceIds.moduleItemLayout,null);
            ModuleViewHolder holder = new ModuleViewHolder(v);
            return  holder;
        }

        public class ModuleFilter extends Filter
        {

            /**
             * Android's Filter calls this on a worker thread. It reads only sourceItems, which
             * nothing changes after the adapter is built.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Builds a new list from the modules this adapter was created with, that is the
                // current tab; publishResults then puts it into the adapter's item list.
                ArrayList<ModulesDataBean> filtered = new ArrayList<>();
                FilterResults results = new FilterResults();
                // An empty query lists every module of the tab
                if(constraint.length()==0)
                {
                    for(int i=0;i< sourceItems.size();i++)
                    {

                        filtered.add(sourceItems.get(i));

                    }
                }
                else {
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    // Splitting on single spaces means "geo  map" yields an empty word, and every
                    // name contains "", so that word matches any module. A query of only spaces
                    // trims to "" and matches every module of the tab.
                    String[] multipleConstraints = filterPattern.split(" ");

                    // The word loop always runs at least once, because splitting a trimmed string
                    // yields at least one element, so this flag is reassigned for every module.
                    // Example: "geo map" matches a module named "Geo basics" tagged "map", since
                    // each word is found in one of the two fields.
                    boolean conditionApplies = false;

                // Every search word must appear in the module name or its tags
                for(ModulesDataBean Module : sourceItems)
                {

                        for(int i=0;i<multipleConstraints.length;i++)
                        {

                            if(Module.getModule_name().toLowerCase().contains(multipleConstraints[i])
                              || Module.getModule_tags().toLowerCase().contains(multipleConstraints[i]))
                            {
                                    conditionApplies=true;
                            }
                            else
                            {
                                conditionApplies=false;
                                break;
                            }

                        }

                        if(conditionApplies==true)
                        {
                            filtered.add(Module);
                        }
                    }
                }

                // The new list goes into results and is applied on the main thread.
                results.count = filtered.size();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {

                // Clearing and refilling items in place keeps the same list object that the
                // activity's visibleModules points to, so the new rows show without another
                // assignment.
                items.clear();
                items.addAll((ArrayList<ModulesDataBean>) results.values);
                notifyDataSetChanged();
            }
        }

    }


}
