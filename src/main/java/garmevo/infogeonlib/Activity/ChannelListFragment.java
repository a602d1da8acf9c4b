/*
 * Shows the channels from the local database that have an active count, as a searchable list with
 * a banner carousel of up to three channels and a favorite toggle on each row. onCreateView wires
 * the views, registers ChannelReceiver and calls loadChannelsAsync, which reads the database on a
 * worker thread and posts the carousel setup and a new ChannelAdapter to the main thread. Typed
 * search text goes to the adapter's ChannelFilter, which refills visibleChannels; that list is the
 * same object as the fragment's channels field. Swipe-to-refresh starts DownloadContentService,
 * and its broadcast reaches ChannelReceiver, which reloads the list. Favorites are kept both in
 * the database and in the static favoriteChannels map that rows read when they are bound.
 */
package garmevo.infogeonlib.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import app.res.ResourceIds;
import utils.AppUtils;
import androidx.core.app.ActivityOptionsCompat;
import base.BaseActivity;
import androidx.appcompat.app.ActionBar;
import com.synnapps.carouselview.ImageListener;
import com.synnapps.carouselview.ViewListener;
import app.database.LocalDatabase;
import analytics.ErrorReporter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.synnapps.carouselview.CarouselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;


public class ChannelListFragment extends Fragment {

    /**
     * Adapter position of the row last opened through openChannelDetails; onResume rebinds just
     * that row and then resets this to -1, which means nothing is pending.
     */
    private static int pendingPosition = -1;

    ChannelAdapter adapter;
    List<ContentListDataBean> channels = new ArrayList<ContentListDataBean>();
    RecyclerViewEmptySupport recyclerView;
    EditText searchEditText;
    TextWatcher searchWatcher;
    ImageView searchButton,clearSearchButton;
    CarouselView carouselView;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    ProgressBar progressBar;

    LocalDatabase channelDatabase;
    /**
     * Static map of pinned channel ids, keyed and valued by the same chid and filled from
     * getPinnedEntityIds("0"); rows show the selected favorite icon when their chid is a key, and
     * favorite clicks update this map together with the database.
     */
    public static LinkedHashMap<String, String> favoriteChannels = new LinkedHashMap<String, String>();
    /**
     * Maps chid to its count string from getActiveModuleCounts; loadChannels keeps only channels
     * with an entry here, and each row prints the count with the count suffix.
     */
    LinkedHashMap<String, String> channelCounts = new LinkedHashMap<String, String>();
    ChannelReceiver channelReceiver;
    LinearLayout.LayoutParams firstItemParams;
    LinearLayout.LayoutParams otherItemParams;
    RelativeLayout emptyView;
    RelativeLayout snackbarAnchor;
    CustomFontTextView emptyText;
    /**
     * Three drawables indexed by carousel page, so bannerImageSetter is only valid for positions 0
     * to 2.
     */
    int[] bannerImages = new int[]{DrawableRes.bannerFirst,DrawableRes.bannerSecond,DrawableRes.bannerThird};

    /**
     * Page position maps straight to the drawable at that index in bannerImages.
     */
    ImageListener bannerImageSetter = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setImageResource(bannerImages[position]);
        }
    };

    private SharedPreferences preferences;
    private static String cookie;
    private static String token;
    static boolean pendingFlag = false;

    /**
     * Static flag that other code can set; setUserVisibleHint clears it and rebinds every row when
     * the fragment becomes visible with an adapter in place.
     */
    public static boolean needsRefresh = false;

    //Refresh layout
    SwipeRefreshLayout swipeRefresh;

    SharedPreferences.Editor prefsEditor;
    ErrorReporter tracker;

    CardView searchCard;
    AppBarLayout appBarLayout;

    ActionBar homeConfig;
    BaseActivity navigationHost;
    Toolbar toolbar;

    /**
     * Hides the soft keyboard 200 ms later through a posted runnable; any exception from posting
     * is printed and ignored.
     */
    private void hideKeyboard(){
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after the fragment has detached, when getActivity() is
                    // null and there is no system service to ask, so it returns early.
                    if(getActivity()==null){
                        return;
                    }
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                }
            },200);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the keyboard request 200 ms later on the search field, so it runs after the search
     * card has been made visible and focused in the same click handler.
     */
    private void showKeyboard(){
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(searchEditText, 0);
                }
            },200);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads counts and channels from the local database, builds a new channel list, then fills
     * the carousel and list on the main thread. Any exception during the read is printed and
     * leaves the views as they were.
     */
    private void loadChannels(){
        try {

            // Replaces the count map before filtering, so both the filter below and later row
            // binds use the fresh counts.
            channelCounts = channelDatabase.getActiveModuleCounts();

            // Two empty arguments are passed to getChannels; the result is then narrowed by the
            // count map, e.g. five stored channels of which three have a count give a loaded list
            // of three.
            List<ContentListDataBean> chList = channelDatabase.getChannels("", "");
            System.out.println("Count>>>" + chList.size());


            // A new list is built instead of changing channels in place, because the current
            // adapter still shows the old list until the delayed post swaps it.
            final List<ContentListDataBean> loaded = new ArrayList<ContentListDataBean>();
            for (int i = 0; i < chList.size(); i++) {
                if (channelCounts.get(chList.get(i).getChid()) != null) {
                    loaded.add(chList.get(i));
                }

            }
            System.out.println("Count channel new>>>" + loaded.size());

            // Views may be touched only on the main thread, so this method, which runs on a worker
            // thread, hands both view updates to mainHandler.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    channels = loaded;
                    // Only a non-empty list changes the empty text, so an empty search result
                    // reads as no match, while an empty database keeps the text from the layout.
                    if (channels.size() > 0) {
                        emptyText.setText("No match found.");
                    }

                    DisplayMetrics metrics = new DisplayMetrics();
                    if (getActivity() != null) {
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        double screenWidth = metrics.widthPixels;
                        // The carousel height is the screen width divided by about 1.78, e.g. 1080
                        // px wide gives a height of 607 px.
                        double sWidth = screenWidth / 1.77777778;
                        carouselView.requestLayout();
                        carouselView.getLayoutParams().height = (int) sWidth;
                        carouselView.setViewListener(bannerViewProvider);
                        // The page count is capped at three and never exceeds the list size, since
                        // bannerViewProvider reads channels.get(position) for each page; 2
                        // channels give 2 pages, 10 give 3.
                        if (channels.size() > 2) {
                            carouselView.setPageCount(3);
                        } else {
                            carouselView.setPageCount(channels.size());
                        }

                    }

                }
            });

            // Runs 1000 ms after the carousel post, on the same main queue. Until then adapter
            // still holds the previous instance, or null on first load, so the search watcher's
            // filter call fails and is swallowed; the new adapter applies the query below.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The old adapter is detached before the new one is built, so the RecyclerView
                    // stops binding from a list that is about to be replaced.
                    recyclerView.setAdapter(null);

                    // The adapter copies channels into allChannels, so filtering always restarts
                    // from the full loaded list; the current search text is reapplied so a reload
                    // keeps the active query.
                    if (channels != null && getActivity() != null) {
                        adapter = new ChannelAdapter(getActivity(), LayoutRes.channelListItem, channels);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.getFilter().filter(searchEditText.getText().toString());
                    }

                    // Hands the empty layout to RecyclerViewEmptySupport; visibility is then also
                    // set here by hand from the loaded size.
                    recyclerView.setEmptyView(emptyView);

                    if (channels.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        carouselView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        carouselView.setVisibility(View.GONE);
                    }

                    // The search field is hidden when nothing was loaded, since a search would
                    // have nothing to match.
                    if (channels.size() == 0) {
                        searchEditText.setVisibility(View.GONE);
                    } else {
                        searchEditText.setVisibility(View.VISIBLE);
                    }

                    progressBar.setVisibility(View.GONE);
                }
            },1000);

            //Add search listener
            searchEditText.removeTextChangedListener(searchWatcher);
            // The previous watcher is removed first, because each reload runs this method again
            // and would otherwise stack one more watcher that filters on every keystroke.
            searchEditText.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // The carousel shows only while the query is empty, so search results
                        // start at the top of the list.
                        if (s.toString().isEmpty()) {
                            carouselView.setVisibility(View.VISIBLE);
                        } else {
                            carouselView.setVisibility(View.GONE);
                        }


                        // On first load adapter is still null here until the delayed post runs;
                        // the exception that causes is swallowed by the catch below.
                        adapter.getFilter().filter(s);
                    } catch (Exception e) {
                        //If any exception occurs
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner is shown on the calling thread before the worker starts; the delayed post in
     * loadChannels hides it once the list is set.
     */
    private void loadChannelsAsync(){

        progressBar.setVisibility(View.VISIBLE);

        // A plain thread is started for each call, so two quick reloads can run at once; each
        // posts its own view updates and the later posts win.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadChannels();
            }
        }).start();

    }

    //Listener for carousel
    ViewListener bannerViewProvider = new ViewListener() {
        // Inflates one banner per page from the first channels in the list. It returns null when
        // getActivity() is null.
        @Override
        public View setViewForPosition(final int position) {

            View view = null;
            if(getActivity() != null) {
                view = getActivity().getLayoutInflater().inflate(LayoutRes.channelBannerItem, null);
                final ImageView banner = (ImageView) view.findViewById(IdRes.bannerImage);
                TextView channelName = (CustomFontTextView) view.findViewById(IdRes.channelName);
                TextView channelDesc = (CustomFontTextView) view.findViewById(IdRes.channelDesc);
                TextView channelCount = (CustomFontTextView) view.findViewById(IdRes.channelCount);
                // An empty image URL falls back to the placeholder without calling Glide; a null
                // URL is not checked here.
                if (!channels.get(position).getChannel_image().equals("")) {
                    Glide.with(getActivity()).load(channels.get(position).getChannel_image()).placeholder(DrawableRes.channelPlaceholder).into(banner);
                } else {
                    banner.setImageResource(DrawableRes.channelPlaceholder);
                }

                channelName.setText(channels.get(position).getChannel_name());
                channelDesc.setText(channels.get(position).getChannel_desc());
                // Shows the page number out of the page count, e.g. the second of three pages
                // reads "2/3".
                channelCount.setText(String.valueOf(position+1)+"/"+String.valueOf(carouselView.getPageCount()));

                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                double screenWidth = metrics.widthPixels;
                // Same width-to-height rule as the carousel, so the banner fills the carousel
                // height.
                double itemWidth = screenWidth / 1.77777778;
                banner.requestLayout();
                banner.getLayoutParams().height = (int) itemWidth;

                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChannelDetailsActivity.class);
                        intent.putExtra("chid", channels.get(position).getChid());
                        intent.putExtra("channel_name", channels.get(position).getChannel_name());
                        intent.putExtra("channel_desc", channels.get(position).getChannel_desc());
                        // Passes the banner under the shared element name "channelImage", so the
                        // details screen can animate from this image; the row click in
                        // openChannelDetails starts the same activity without this transition.
                        ActivityOptionsCompat sharedElementOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), banner, "channelImage");
                        startActivity(intent, sharedElementOptions.toBundle());
                    }
                });
            }

            return view;
        }
    };

    /**
     * Forwards each SearchView text change to the adapter filter, swallowing the exception if no
     * adapter exists yet.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String text) {
            try {
                adapter.getFilter().filter(text);
            } catch (Exception e) {
            }
            // Returning false in both callbacks leaves the SearchView's own handling of the event
            // in place.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String text) {
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(LayoutRes.channelListFragment,container,false);

        toolbar = (Toolbar)rootView.findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(ResourceIds.channelsTitle));
        toolbar.setNavigationIcon(DrawableRes.navigationIcon);
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarTitle));

        // Casts the host to HomePageActivity here and below, so this fragment works only inside
        // that activity, which must also be a NavigationDrawerActivity and a BaseActivity.
        homeConfig = ((HomePageActivity)getActivity()).getSupportActionBar();
        toolbar.setNavigationIcon(DrawableRes.navigationIcon);
        emptyView = (RelativeLayout)rootView.findViewById(IdRes.emptyView);

        // Row card params: the first row has no margin and every other row gets a top margin of 3
        // px; onBindViewHolder picks between them by position.
        firstItemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        firstItemParams.setMargins(0, 0, 0, 0);

        otherItemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        otherItemParams.setMargins(0, 3, 0, 0);

        final NavigationDrawerActivity activity = (HomePageActivity)getActivity();
        navigationHost = (BaseActivity) getActivity();
        navigationHost.setSupportActionBar(toolbar);
        navigationHost.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        navigationHost.getSupportActionBar().setHomeAsUpIndicator(DrawableRes.navigationIcon);
        final DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(IdRes.drawerLayout);
        final ListView drawerList = (ListView)getActivity().findViewById(IdRes.drawerList);
        // The drawer must be initialised before the navigation icon can open it; the click only
        // opens it when the layout has a drawer.
        activity.initDrawer(drawer,drawerList,0);
         /*implementing toolbar function*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer != null){
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        channelDatabase = new LocalDatabase(getActivity());
        // Loads the pinned ids with type "0" before any adapter exists, so the first bind already
        // shows the right favorite icons.
        favoriteChannels = channelDatabase.getPinnedEntityIds("0");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer != null){
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        emptyView = (RelativeLayout)rootView.findViewById(IdRes.emptyView);
        emptyText = (CustomFontTextView)rootView.findViewById(android.R.id.empty);
        snackbarAnchor = (RelativeLayout)rootView.findViewById(IdRes.snackbarAnchor);
        tracker = ((GoogleAnalyticsApplication)getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        preferences = getActivity().getSharedPreferences("garvezo",Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();

        // Reads the session's cookie and token into static fields from the request headers kept by
        // AppUtils.
        HashMap<String,String> headers = AppUtils.getSessionHeaders(getActivity());
        cookie = headers.get("Cookie");
        token = headers.get("token");

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(IdRes.swipeRefresh);
        swipeRefresh.setColorSchemeResources(ColorRes.refreshFirst,ColorRes.refreshSecond,ColorRes.refreshThird);


        searchCard = (CardView)rootView.findViewById(IdRes.searchCard);

        recyclerView = (RecyclerViewEmptySupport)rootView.findViewById(IdRes.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setFocusable(false);


        searchEditText = (EditText)rootView.findViewById(IdRes.searchEditText);
        clearSearchButton = (ImageView)rootView.findViewById(IdRes.clearSearchButton);

        progressBar = (ProgressBar)rootView.findViewById(IdRes.progressBar);
        searchButton = (ImageView)rootView.findViewById(IdRes.searchButton);
        appBarLayout = (AppBarLayout)rootView.findViewById(IdRes.appBarLayout);

        carouselView = (CarouselView)rootView.findViewById(IdRes.carouselView);

        // A zero alpha makes the carousel indicator stroke, page and fill colors fully
        // transparent, so no page dots are visible.
        carouselView.setStrokeColor(new Color().parseColor("#00000000"));
        carouselView.setPageColor(new Color().parseColor("#00000000"));
        carouselView.setFillColor(new Color().parseColor("#00000000"));
        // Pages advance every 6000 ms.
        carouselView.setSlideInterval(6000);

        //Register channel receiver
        IntentFilter channelFilter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_CHANNEL_RESPONSE");
        // The filter matches the channel response action with the default category, which is the
        // broadcast the download service sends after a refresh.
        channelFilter.addCategory(Intent.CATEGORY_DEFAULT);
        channelReceiver = new ChannelReceiver();
        // From Android 13 a receiver for other apps' broadcasts must declare an export flag, so
        // the call with RECEIVER_EXPORTED is used there; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(channelReceiver, channelFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(channelReceiver,channelFilter);
        }

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing the text fires the watcher, which shows the carousel and filters
                    // with an empty query, restoring every loaded channel.
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The search card opens only when some channels are shown; since channels is
                    // the adapter's visible list, after a search with no result this check also
                    // stays false.
                    if (channels.size() > 0) {

                        searchEditText.requestFocus();
                        appBarLayout.setVisibility(View.GONE);
                        searchCard.setVisibility(View.VISIBLE);
                        showKeyboard();
                    }
                } catch (Exception e) {

                }

            }
        });

        // The first load is started after the search field and views exist, because loadChannels
        // uses them.
        loadChannelsAsync();

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is cleared on the first tap and is never restored here.
                searchEditText.setHint("");
            }
        });

        //Refresh layout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Log.d("Swipe", "Refreshing Number");
                // With a network, refreshTriggered tells ChannelReceiver to stop the spinner when
                // the download's broadcast arrives; the four extras ask the service for channels,
                // modules, module documents and HTML.
                if(AppUtils.isNetworkAvailable(getActivity())) {
                    refreshTriggered = true;
                    Intent intent = new Intent(getActivity(), DownloadContentService.class);
                    intent.putExtra("channel", true);
                    intent.putExtra("module", true);
                    intent.putExtra("module_docs", true);
                    intent.putExtra("HTML", true);
                    DownloadContentService.startDownload(getActivity(),intent);
                }else{
                    // Without a network no broadcast will come, so the spinner is stopped here and
                    // a snackbar explains why.
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setRefreshing(false);

                    Snackbar.make(snackbarAnchor, getResources().getString(ResourceIds.noConnection), Snackbar.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }


    //Adapter for channel recycler view
    public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        Context context;
        /**
         * The list being shown; it is the list passed to the constructor, so publishResults
         * changes the caller's list too.
         */
        private List<ContentListDataBean> visibleChannels;
        /**
         * A private copy of the full list that every filter pass starts from, so a narrower query
         * can later widen again.
         */
        private List<ContentListDataBean> allChannels = new ArrayList<ContentListDataBean>();
        private ChannelFilter filter;
        int layoutRes;
        private boolean loadImages = true;


        public ChannelAdapter(Context context, int resource, List<ContentListDataBean> contents){
            this.allChannels.addAll(contents);
            this.visibleChannels = contents;
            this.context = context;
            this.layoutRes = resource;
        }

        @Override
        public Filter getFilter() {
            // Made once and reused, so every query for this adapter goes through the same Filter
            // instance.
            if (filter == null) {
                filter = new ChannelFilter();
            }
            return filter;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ChannelViewHolder channelViewHolder = (ChannelViewHolder)holder;
            channelViewHolder.titleText.setText(visibleChannels.get(position).getChannel_name());
            channelViewHolder.descText.setText(visibleChannels.get(position).getChannel_desc());

            // Channels without an entry in the count map show a count of 0.
            if(channelCounts.get(visibleChannels.get(position).getChid()) != null){
                channelViewHolder.countText.setText(channelCounts.get(visibleChannels.get(position).getChid()) + " " + getResources().getString(ResourceIds.countSuffix));
            }else{
                channelViewHolder.countText.setText("0" + " " + getResources().getString(ResourceIds.countSuffix));
            }

            // Cycles four backgrounds by position, e.g. position 5 gives 5 % 4 = 1 and the second
            // background.
            switch(position%4){
                case 0:
                    channelViewHolder.initialText.setBackgroundResource(DrawableRes.initialBackgroundFirst);
                    break;
                case 1:
                    channelViewHolder.initialText.setBackgroundResource(DrawableRes.initialBackgroundSecond);
                    break;
                case 2:
                    channelViewHolder.initialText.setBackgroundResource(DrawableRes.initialBackgroundThird);
                    break;

                case 3:
                    channelViewHolder.initialText.setBackgroundResource(DrawableRes.initialBackgroundFourth);
                    break;

            }
		
            try {
                // loadImages starts true and is not changed in this class, so this branch runs on
                // each bind; substring(0, 1) throws on an empty name, and the catch below then
                // skips the image sizing.
                if (loadImages) {

                    channelViewHolder.initialText.setVisibility(View.GONE);
                    // The initial letter is filled in, but the view stays hidden while images are
                    // loaded.
                    channelViewHolder.initialText.setText(visibleChannels.get(position).getChannel_name().substring(0, 1).toUpperCase());
                    if (visibleChannels.get(position).getChannel_image() != null && !visibleChannels.get(position).getChannel_image().equals("")) {
                        // Glide rounds the corners with a radius of 123 px before setting the
                        // image.
                        Glide.with(ChannelListFragment.this.getActivity()).load(visibleChannels.get(position).getChannel_image()).transform(new RoundedCorners(123)).into(channelViewHolder.channelImage);
                        channelViewHolder.channelImage.setVisibility(View.VISIBLE);
                    } else {
                        channelViewHolder.channelImage.setImageResource(DrawableRes.channelPlaceholder);
                    }

                    //Setting the image ratio

                    DisplayMetrics metrics = new DisplayMetrics();
                    ChannelListFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    double screenWidth = metrics.widthPixels;
                    // Width is screen width divided by 2.5 and height is that width divided by
                    // about 1.78, e.g. 1080 px gives a 432 by 243 px image.
                    int itemImgwidth = (int) (screenWidth / 2.5);
                    double sWidth = itemImgwidth;
                    int itemImgHeight = (int) (sWidth / 1.77777778);
                    channelViewHolder.channelImage.requestLayout();
                    channelViewHolder.channelImage.getLayoutParams().width = itemImgwidth;
                    channelViewHolder.channelImage.getLayoutParams().height = itemImgHeight;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // The icon is set from the static map on every bind, since recycled holders keep the
            // icon from the previous row.
            if(favoriteChannels.get(visibleChannels.get(position).getChid()) != null){
                channelViewHolder.favoriteButton.setImageResource(DrawableRes.favoriteSelected);
            }else{
                channelViewHolder.favoriteButton.setImageResource(DrawableRes.favoriteUnselected);
            }
            channelViewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position captured at bind time; the map and the database are
                    // changed together so later binds and later loads agree.
                    if(favoriteChannels.get(visibleChannels.get(position).getChid()) != null) {
                        //Channel is already in favorites. Removing from favorites
                        favoriteChannels.remove(visibleChannels.get(position).getChid());
                        channelDatabase.deletePinsByEntity(visibleChannels.get(position).getChid(),"0");
                        channelViewHolder.favoriteButton.setImageResource(DrawableRes.favoriteUnselected);

                    }else{
                        //Add channel to favorites
                        channelDatabase.insertPinWithoutForm(visibleChannels.get(position).getChid(),"0");

                        // The chid is both key and value, matching the map built from
                        // getPinnedEntityIds.
                        favoriteChannels.put(visibleChannels.get(position).getChid(),visibleChannels.get(position).getChid());
                        channelViewHolder.favoriteButton.setImageResource(DrawableRes.favoriteSelected);
                    }

                }
            });



            // Only the top row uses the params without a top margin.
            if(position == 0){
                channelViewHolder.itemCard.setLayoutParams(firstItemParams);
            }else{
                channelViewHolder.itemCard.setLayoutParams(otherItemParams);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Context context = parent.getContext();

            // Inflates without a parent, so the layout's own root params are not applied;
            // onBindViewHolder sets the card params instead.
            View view = LayoutInflater.from(context).inflate(LayoutRes.channelListItem, null);
            ChannelViewHolder channelViewHolder = new ChannelViewHolder(view);

            return channelViewHolder;
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, not allChannels, so a search shrinks the row count.
            return visibleChannels.size();
        }

        //Channel view holder class
        private class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleText,descText,countText,initialText;
            ImageView channelImage,favoriteButton;
            CardView itemCard;

            /**
             * The whole row is the click target; the holder is its own listener.
             */
            public ChannelViewHolder(View v) {
                super(v);
                titleText = (TextView)v.findViewById(IdRes.channelName);
                descText = (TextView)v.findViewById(IdRes.channelDesc);
                countText = (TextView)v.findViewById(IdRes.channelCount);
                channelImage = (ImageView) v.findViewById(IdRes.channelImage);
                initialText = (TextView) v.findViewById(IdRes.initialText);
                favoriteButton = (ImageView)v.findViewById(IdRes.favoriteButton);
                itemCard = (CardView)v.findViewById(IdRes.mainCard);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Opens the channel at the holder's current adapter position and records that
                // position for onResume.
                openChannelDetails(visibleChannels.get(getAdapterPosition()),getAdapterPosition(),channelImage);
            }
        }



        private class ChannelFilter  extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // performFiltering runs on the Filter's worker thread and builds a new list.
                // publishResults copies it into visibleChannels on the main thread.
                List<ContentListDataBean> filtered = new ArrayList<ContentListDataBean>();
                FilterResults result = new FilterResults();
                // An empty query copies every channel; a query of only spaces trims to an empty
                // term, which every name contains, so it also matches all.
                if(constraint.length() == 0) {

                    filtered.addAll(allChannels);
                } else {
                    // Terms are split on single spaces and all must match; e.g. "News Live" gives
                    // "news" and "live", and a channel named "Daily News" tagged "live" passes
                    // because each term is in the name or the tags.
                    String[] filterStrings = constraint.toString().toLowerCase().trim().split(" ");
                    boolean matched = false;
                    for(ContentListDataBean object : allChannels) {
                        matched = false;
                        for(int i=0; i<filterStrings.length; i++){
                            // A term that is in neither the name nor the tags rejects the channel
                            // at once.
                            if (!object.getChannel_name().toLowerCase().contains(filterStrings[i]) && !object.getChannel_tags().toLowerCase().contains(filterStrings[i])) {
                                matched = false;
                                break;
                            }
                            // Set after each term that matched, so it stays true only if the loop
                            // ends without a break.
                            matched = true;
                        }

                        if (matched == true) {
                            filtered.add(object);
                        }

                    }
                }


                // The filtered list goes back as the result values and is read by publishResults.
                result.values = filtered;
                result.count = filtered.size();

                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Refills the shared list in place instead of replacing it, so the fragment's
                // channels field follows the filter result.
                visibleChannels.clear();
                visibleChannels.addAll((List<ContentListDataBean>) results.values);
                ChannelAdapter.this.notifyDataSetChanged();
            }
        }

    }

    private void openChannelDetails(ContentListDataBean channel, int position, ImageView channelImage){
        try{

            // Writes the static field through this; onResume uses it to rebind this row when the
            // user comes back.
            this.pendingPosition = position;

            // Carries the channel id, name and description as extras, the same three the banner
            // click sends.
            Intent intent = new Intent(getActivity(), ChannelDetailsActivity.class);
            intent.putExtra("chid", channel.getChid());
            intent.putExtra("channel_name", channel.getChannel_name());
            intent.putExtra("channel_desc", channel.getChannel_desc());
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reached by the channel response broadcast that the download service sends after a refresh.
     */
    public class ChannelReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast reloads from the database, including ones this fragment did not ask
            // for.
            loadChannelsAsync();

            // Only a refresh started by the swipe gesture has a spinner to stop; the flag is
            // cleared in every case.
            if(refreshTriggered){
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
            }

            refreshTriggered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds just the opened row, e.g. so its favorite icon reflects a change made on the
        // details screen.
        if(adapter != null && pendingPosition != -1){
            adapter.notifyItemChanged(pendingPosition);
            pendingPosition = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The spinner is stopped when leaving the screen; refreshTriggered stays set, so a
            // later broadcast still resets it.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreateView, so each view creation registers one
        // receiver and its destruction removes it.
        getActivity().unregisterReceiver(channelReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible with needsRefresh set rebinds rows; the flag is cleared first
        // so it fires once.
        if(isVisibleToUser){
            //Reload list view
            try {
                if (adapter != null && needsRefresh) {
                    needsRefresh = false;
                    adapter.notifyDataSetChanged();
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Set by the swipe handler before starting the download and read then cleared by
     * ChannelReceiver.
     */
    private boolean refreshTriggered = false;
}
