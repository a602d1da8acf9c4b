/*
 * Builds the forms screen: a toolbar, a two-tab ViewPager of form lists, a search bar that can
 * replace the toolbar and tabs, and pull-to-refresh. Typed search text goes to the list fragment
 * of the selected tab through its filterReports method. A refresh starts DownloadService and sets
 * refreshPending. The broadcast receiver registered in onCreateView then stops the spinner and
 * calls loadReports on the selected tab's fragment. Every handler casts the adapter's fragment by
 * tab position, so position 0 must hold an OnDemandListFragment and position 1 a
 * ReportListFragment2, matching the order in setupViewPager.
 */
package garmevo.infogeonlib.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;
import app.database.LocalDatabase;
import resources.Colors;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Strings;
import analytics.ErrorReporter;
import utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows the forms in two tabs with a search bar that filters the list of the selected tab.
 */
public class FormsFragment extends Fragment {
    CoordinatorLayout coordinatorLayout;
    /**
     * Replaced in onCreateView by the pinned entity map from the local database, so this empty map
     * is seen only before the view is created.
     */
    public LinkedHashMap<String,String> filters =new LinkedHashMap<>();
    CustomFontTextView emptyTextView,titleTextView,subtitleTextView;
    List<GroupReportListAdapter.GroupReportListItem> items=new ArrayList<>();
    HomePageActivity homeActivity;
    /**
     * Set only when this fragment starts an online refresh, so that FormResponseReceiver stops the
     * spinner only for a refresh it started.
     */
    boolean refreshPending=false;
    FormsPagerAdapter pagerAdapter;
    HashMap<Integer,String> idToNameMap;
    /**
     * Static, so the last session values read in onCreateView are shared by every instance of this
     * fragment; either is null when the header map lacks that key.
     */
    private static String cookie;
    private static String token;
    RelativeLayout contentLayout;
    ImageView clearSearchButton,searchButton;
    SwipeRefreshLayout swipeRefresh;
    SharedPreferences.Editor prefsEditor;
    ErrorReporter tracker;

    CardView searchCardView;
    EditText searchEditText;
    FormResponseReceiver formResponseReceiver;
    ViewPager viewPager;
    private SharedPreferences preferences;
    LocalDatabase formRepository;
    private boolean firstVisit = true;
    /**
     * Hides the soft keyboard after a 200 ms delay on the search field's message queue, which lets
     * the search card finish hiding first.
     */
    private void hideKeyboard(){


        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can run after the fragment has left its activity, so it
                    // returns early rather than asking a null activity for the input service.
                    if(getActivity()==null){
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }, 200);

        }catch (Exception e1){
            e1.printStackTrace();
        }
    }
    /**
     * Shows the soft keyboard after a 200 ms delay; the search button requests focus on the field
     * first, so the delayed call targets a focused, visible field.
     */
    private void showKeyboard(){
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.showSoftInput(searchEditText, 0);
                }
            }, 200);

        }catch (Exception e1){
            e1.printStackTrace();
        }
    }
    TabLayout tabLayout;
    AppBarLayout appBarLayout;
    /**
     * Adds the pages in position order: the adapter's list index follows the order of the
     * addFragment calls, not the position argument, so reordering these calls changes which cast
     * each position-based switch needs.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new FormsPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(0,new OnDemandListFragment(), getResources().getString(Strings.onDemandTabTitle));
        pagerAdapter.addFragment(1,new ReportListFragment2(), getResources().getString(Strings.reportsTabTitle));
        viewPager.setAdapter(pagerAdapter);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(Layouts.formsFragment, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(Ids.toolbar);
        toolbar.setTitle(getResources().getString(Strings.formsTitle));
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitleTextColor(getResources().getColor(Colors.toolbarTitle));
        // The host activity must be both a BaseActivity and a HomePageActivity, because both casts
        // here fail with ClassCastException otherwise.
        BaseActivity bs=(BaseActivity)getActivity();
        bs.setSupportActionBar(toolbar);
        bs.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bs.getSupportActionBar().setHomeAsUpIndicator(Drawables.menuIcon);
        homeActivity=(HomePageActivity)getActivity();
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(Ids.drawerLayout);
        ListView listView=(ListView)getActivity().findViewById(Ids.drawerList);
        homeActivity.initDrawer(drawer,listView, HomePageActivity.bottomPosition);
        formRepository = new LocalDatabase(getActivity());
        // The navigation icon opens the drawer from the start edge instead of acting as an up
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer!=null){
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        formRepository=new LocalDatabase(getActivity());
        contentLayout=(RelativeLayout)view.findViewById(Ids.contentLayout);
        emptyTextView = (CustomFontTextView) view.findViewById(android.R.id.empty);
        titleTextView=(CustomFontTextView)view.findViewById(Ids.titleText);
        subtitleTextView=(CustomFontTextView)view.findViewById(Ids.subtitleText);
        swipeRefresh=(SwipeRefreshLayout)view.findViewById(Ids.swipeRefresh);
        searchCardView=(CardView)view.findViewById(Ids.searchCard);
        searchEditText=(EditText)view.findViewById(Ids.searchEdit);
        clearSearchButton=(ImageView)view.findViewById(Ids.clearSearch);
        searchButton=(ImageView)view.findViewById(Ids.searchButton);
        appBarLayout=(AppBarLayout)view.findViewById(Ids.appBar);
        coordinatorLayout=(CoordinatorLayout)view.findViewById(Ids.coordinator);
        // Listens for the broadcast that reports processed form responses; registration uses the
        // activity, so onDestroyView must unregister this same receiver.
        IntentFilter intentFilter=new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_FORM_RESPONSE");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        formResponseReceiver = new FormResponseReceiver();
        // From API 33 a receiver registered at runtime must state whether it is exported, hence
        // the three-argument call there and the older two-argument call below it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            getActivity().registerReceiver(formResponseReceiver,
                    intentFilter, Context.RECEIVER_EXPORTED);
        }else {
            getActivity().registerReceiver(formResponseReceiver,
                    intentFilter);
        }
        tracker=((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        // This preference file name is shared with any other code that reads "garvezo".
        preferences= getActivity().getSharedPreferences("garvezo", getActivity().MODE_PRIVATE);
        prefsEditor= preferences.edit();
        HashMap<String,String> params= AppUtils.getSessionHeaders(getActivity());
        cookie=params.get("Cookie");
        token=params.get("token");
        // Group id to name lookup and pinned entities are both read synchronously from the local
        // database while the view is built.
        idToNameMap=formRepository.getUserGroupNames();
        filters=formRepository.getPinnedEntityIds("3");


        swipeRefresh=(SwipeRefreshLayout)view.findViewById(Ids.swipeRefresh);
        swipeRefresh.setColorSchemeResources(Colors.refreshPrimary,Colors.refreshSecondary,Colors.refreshTertiary);
        viewPager=(ViewPager)view.findViewById(Ids.viewPager);
        setupViewPager(viewPager);
        // Opens on the on-demand tab at position 0.
        viewPager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps the other page alive whichever one is current,
        // so getFragmentAt finds a live fragment for both tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout=(TabLayout)view.findViewById(Ids.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // On a tab change the search filter of the fragment at the tab layout's selected position
        // is reset to the empty string, so that list shows all its items again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tabItem) {

                // Read after the selection has changed, so this is the newly selected tab; the
                // switch picks the cast matching that position.
                int mLastPosition=tabLayout.getSelectedTabPosition();
                viewPager.setCurrentItem(tabItem.getPosition());
                Fragment fragment1=pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
                if(fragment1!=null){
                    switch (mLastPosition){
                        case 0:(
                                (OnDemandListFragment)fragment1).filterReports("");
                            break;
                        case 1:(
                                (ReportListFragment2)fragment1).filterReports("");
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // The tab layout's selected position is read inside the unselect callback, and the
                // fragment at that position has its filter cleared.
                int mLastPosition=tabLayout.getSelectedTabPosition();
                viewPager.setCurrentItem(tab.getPosition());
                Fragment fragment1=pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
                if(fragment1!=null){
                    switch (mLastPosition){
                        case 0:(
                                (OnDemandListFragment)fragment1).filterReports("");
                            break;
                        case 1:(
                                       (ReportListFragment2)fragment1).filterReports("");
                           break;
                    }
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Clearing the text fires onTextChanged with an empty string, which restores the full list
        // before the search card is hidden and the app bar and tabs return.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCardView.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);

                }catch(Exception e1){

                }


            }
        });
        // Swaps the app bar and tabs for the search card; focus is requested before the delayed
        // keyboard call so the keyboard attaches to the search field.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    searchEditText.requestFocus();
                    appBarLayout.setVisibility(View.GONE);
                    searchCardView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    showKeyboard();

                }catch(Exception e1){

                }


            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the hint on the first tap so the placeholder text does not stay while the
                // user types.
                searchEditText.setHint("");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    int mCurrentPosition = tabLayout.getSelectedTabPosition();
                    Fragment fragment1=pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
                    if(fragment1!=null){

                        switch (mCurrentPosition){
                            case 0:((OnDemandListFragment)fragment1).filterReports(charSequence.toString());
                                break;
                            case 1:((ReportListFragment2)fragment1).filterReports(charSequence.toString());
                                break;
                        }
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Log.d("Swipe", "Refreshing Number");
                // With a network, the spinner keeps running until FormResponseReceiver sees the
                // broadcast; without one it is stopped at once and a snackbar explains why.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    Log.d("Swipe", "Refreshing online");
                    refreshPending=true;
                        // DownloadService is started as enqueued work rather than on this thread,
                        // so onRefresh returns right away.
                        Intent intent=new Intent(getActivity(),DownloadService.class);
                        DownloadService.enqueueWork(getActivity(), intent);
                }else {
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setRefreshing(false);
                    Snackbar.make(coordinatorLayout,getResources().getString(Strings.noInternetMessage), Snackbar.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try{
                viewPager.getCurrentItem();
            }catch(Exception e1){

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Holds the tab fragments and titles in parallel lists indexed by page position, and lets the
     * outer fragment fetch the live fragment for a tab through getFragmentAt.
     */
    static class FormsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final SparseArray<WeakReference<Fragment>> weakFragments = new SparseArray<>();
        private final List<String> titles = new ArrayList<>();
        public FormsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * Appends to both lists, so titles.get(i) always names fragments.get(i); the position
         * argument is used only as the key of the weak reference map.
         */
        public void addFragment(int position,Fragment fragment, String title) {

            weakFragments.put(position, new WeakReference<>(fragment));
            fragments.add(fragment);
            titles.add(title);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        /**
         * The pager asks for this only when the child fragment manager holds no fragment for the
         * position yet.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * A fragment the child manager already holds for the position is shown in place of the
         * one added here, so the list keeps the one shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Returns null only when the stored entry is null; a position outside the list, such as
         * the -1 TabLayout reports with no tab selected, throws IndexOutOfBoundsException from
         * List.get.
         */
        public Fragment getFragmentAt(int position){
            Fragment f = fragments.get(position);
                if(f!=null){
                    return f;
                }
            return null;
        }

    }

    /**
     * Unregisters the receiver that onCreateView registered on the activity, since each new view
     * registers a fresh receiver and the old one would otherwise keep receiving broadcasts.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(formResponseReceiver!=null){
            getActivity().unregisterReceiver(formResponseReceiver);
        }


    }

    /**
     * Stops the refresh indicator and reloads the list of the selected tab when form data has been processed.
     */
    public class FormResponseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("all form data fragemnt called>>>");
            if(refreshPending){
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
            refreshPending=false;
            // Any failure in the lookup or cast is caught and printed, so a broadcast that arrives
            // while the tabs are not ready does not crash the receiver.
            try{
                Fragment fragment1=pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
               if(fragment1!=null){
                   System.out.println("all form data fragemnt not null>>>");
               // Uses the same position-to-type mapping as the search and tab handlers: 0 for the
               // on-demand list, 1 for the report list.
               switch (tabLayout.getSelectedTabPosition()){
                   case 0:((OnDemandListFragment)fragment1 ).loadReports();
                       break;
                   case 1:((ReportListFragment2)fragment1).loadReports();
                       break;
               }
               }
            }catch (Exception e){e.printStackTrace();}


        }

    }
}
