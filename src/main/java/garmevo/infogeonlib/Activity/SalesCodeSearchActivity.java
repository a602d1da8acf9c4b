/*
 * Shows a searchable, paged list of code records kept in a local database and, when the network is
 * up, refreshes that database from the server and then reloads the list. onCreate wires the views
 * and listeners, shows stored rows through loadResultsInBackground, and starts syncCodeHeader and
 * syncCodeValues; a successful values pull triggers the same reload. The list state lives in
 * results, pageIndex, searchQuery and lastValueId, which the scroll, search and clear handlers and
 * the adapter read and change. results is keyed by list position and is shared by reference with
 * SearchResultsAdapter. Tapping a row returns that row's value id to the caller along with the
 * caller's "pos" extra.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.LocalDatabase;
import network.ApiService;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.res.SecondaryResourceIds;

import utils.AppUtils;
import utils.JsonUtils;
import base.BaseActivity;
import androidx.appcompat.app.ActionBar;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SalesCodeSearchActivity extends BaseActivity {

    /**
     * Session cookie and token taken from AppUtils.getSessionHeaders. They are static so the
     * AsyncTask bodies can pass them to ApiService, and each onCreate overwrites them.
     */
    private static String cookieHeader;
    private static String authToken;
    String fontFileName = "";
    Typeface typeface;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SearchResultsAdapter adapter;
    /**
     * Shallow clone of the first unfiltered page built by loadResults. The clear button restores
     * results from a fresh clone of it, so paging or searching into results leaves this copy
     * unchanged.
     */
    LinkedHashMap<Integer, LinkedHashMap<String, String>> allPagesCache;
    ActionBar actionBar;
    SharedPreferences.Editor prefsEditor;
    RelativeLayout snackbarAnchor;
    EditText searchEditText;
    CardView searchCard;
    TextView searchButton;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    ProgressBar progressBar;
    NestedScrollView scrollView;
    RelativeLayout emptyView;
    Toolbar toolbar;
    LinkedHashMap<String, String> columnNames;
    /**
     * Rows currently shown, keyed by list position from 0. The adapter looks rows up by that key,
     * so every page merged in must use keys equal to its list positions.
     */
    LinkedHashMap<Integer, LinkedHashMap<String, String>> results = new LinkedHashMap<>();
    LocalDatabase localDb;
    /**
     * -1 is the value of Activity.RESULT_OK, which is the code sent back when a row is chosen.
     */
    int resultCode = -1;
    /**
     * The caller's "pos" extra, or -1 when it is absent. A row tap closes the screen only when
     * this is not -1.
     */
    int callerPosition = -1;
    SwipeRefreshLayout refreshLayout;
    ErrorReporter errorReporter;
    private SharedPreferences prefs;
    ImageView clearButton;
    /**
     * Number of pages already held in results, which is also the page number fetched next. With
     * pageSize 100, the scroll handler loads more only while results holds at least 100 ×
     * pageIndex rows.
     */
    int pageIndex = 1;
    int pageSize = 100;
    int initialPage = 0;
    boolean searchEnabled = true;
    String searchQuery = "";
    /**
     * Paging cursor passed to searchCodesPaged. It holds the first-column value of the row the
     * adapter bound most recently, and a new search resets it to "0".
     */
    String lastValueId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.codeSearchLayout);

        toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle("Code Search");

        actionBar = getSupportActionBar();

        pageIndex = 1;
        initialPage = 0;
        emptyView = findViewById(IdRes.emptyLayout);
        snackbarAnchor = findViewById(IdRes.mainLayout);


        setSupportActionBar(toolbar);
        // Read again after setSupportActionBar so that actionBar refers to the toolbar-backed bar
        // that onOptionsItemSelected hides.
        actionBar = getSupportActionBar();
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        errorReporter = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        HashMap<String, String> connectionHeaders = AppUtils.getSessionHeaders(this);
        cookieHeader = connectionHeaders.get("Cookie");
        authToken = connectionHeaders.get("token");


        // Kept only to be echoed back in the result Intent and to decide whether a row tap
        // finishes the screen.
        callerPosition = getIntent().getIntExtra("pos", -1);

        searchCard = findViewById(IdRes.searchCard);
        searchEditText = findViewById(IdRes.searchEditText);
        clearButton = findViewById(IdRes.clearSearchImage);
        searchButton = findViewById(IdRes.searchButton);
        progressBar = findViewById(IdRes.progressBar);
        refreshLayout = findViewById(IdRes.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(
                ColorRes.refreshColorStart,
                ColorRes.refreshColorMiddle,
                ColorRes.refreshColorEnd

        );
        fontFileName = getResources().getString(ResourceIds.fontFileName);
        // One typeface is created here and applied to every label and value cell the adapter
        // builds.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFileName);
        prefs = this.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        recyclerView = findViewById(IdRes.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the outer NestedScrollView does the scrolling, and that is
        // what the paging listener below watches.
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        scrollView = findViewById(IdRes.nestedScrollView);


        localDb = new LocalDatabase(this);
        // A stored time other than "0" means a values pull was saved before, so stored rows are
        // shown at once without waiting for the network.
        if (!prefs.getString("code_values_pulled_time", "0").equals("0")) {
            loadResultsInBackground();
        }


        // Both syncs start together. When the values pull returns data, syncCodeValues reloads the
        // list; otherwise it hides the progress bar shown here.
        if (AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            syncCodeHeader();
            syncCodeValues();
        }

        //adding scroll listener
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // The last child holds the content. The bottom is reached when scrollY is at least
                // that child's height minus the viewport height, and only a downward move counts.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        //code to fetch more data for endless scrolling
                        if (results.size() >= (pageSize * pageIndex)) {
                            progressBar.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            // The posted query runs on the main thread after 100 ms. New rows are
                            // announced from position pageIndex × pageSize, for example 100 for
                            // the second page. That matches the result keys because the check
                            // above lets paging continue only when every earlier page was full.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LinkedHashMap<Integer, LinkedHashMap<String, String>> nextPageData;
                                    nextPageData = localDb.searchCodesPaged(pageIndex, pageSize, columnNames.size(), searchQuery, lastValueId);
                                    results.putAll(nextPageData);
                                    adapter.notifyItemRangeInserted(pageIndex * pageSize, nextPageData.size());
                                    pageIndex++;
                                    progressBar.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                }
                            }, 100);

                        }
                    }
                }
            }
        });


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    getSupportActionBar().show();
                    progressBar.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // pageIndex 1 records that one page is loaded, matching the single
                            // page held in allPagesCache.
                            pageIndex = 1;
                            searchQuery = "";
                            // The adapter is detached before results is emptied because its item
                            // count reads results directly.
                            recyclerView.setAdapter(null);
                            results.clear();
                            // A new clone is taken each time so that later paging into results
                            // cannot grow allPagesCache.
                            results = (LinkedHashMap<Integer, LinkedHashMap<String, String>>) allPagesCache.clone();
                            // The adapter binds rows from results and also takes its item count
                            // from results, so both hold the same positions.
                            adapter = new SearchResultsAdapter(SalesCodeSearchActivity.this,
                                    PrimaryResourceIds.codeRowLayout, results, columnNames);
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            if (results.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                } catch (Exception ignored) {
                }


            }
        });


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Search opens only when rows are loaded. It hides the action bar, shows the
                // search card, focuses the field and raises the keyboard.
                if (results.size() > 0) {
                    searchEditText.requestFocus();
                    getSupportActionBar().hide();
                    searchCard.setVisibility(View.VISIBLE);
                    showKeyboard();
                }

                return true;
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable(SalesCodeSearchActivity.this)) {
                    // The spinner is cleared in syncCodeValues.onPostExecute, whatever the pull
                    // returned.
                    refreshLayout.setRefreshing(true);
                    syncCodeHeader();
                    syncCodeValues();
                } else {
                    refreshLayout.setRefreshing(false);
                    Snackbar.make(
                            snackbarAnchor,
                            "Please turn on your Wi-Fi or Mobile Data to continue.",
                            Snackbar.LENGTH_LONG
                    ).show();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank query does nothing and leaves the current list on screen.
                String query = searchEditText.getText().toString().trim();

                if (!query.isEmpty()) {
                    searchQuery = query;
                    // A new search starts at page 0 with cursor "0". After the first page is
                    // shown, pageIndex becomes 1, which keeps it in step with the scroll handler's
                    // page count.
                    pageIndex = 0;
                    lastValueId = "0";

                    progressBar.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    hideKeyboard();
                    // The first page is read on a worker thread. results and the views change only
                    // inside the runnable posted to the main thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final LinkedHashMap<Integer, LinkedHashMap<String, String>> nextPageData =
                                    localDb.searchCodesPaged(pageIndex, pageSize, columnNames.size(), searchQuery, lastValueId);


                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // results is emptied and refilled in place, so the map object
                                    // stays the same one the activity and a new adapter share.
                                    results.clear();

                                    results.putAll(nextPageData);

                                    if (results.size() > 0) {

                                        emptyView.setVisibility(View.GONE);
                                        adapter = new SearchResultsAdapter(SalesCodeSearchActivity.this,
                                                PrimaryResourceIds.codeRowLayout, results, columnNames);
                                        recyclerView.setAdapter(adapter);
                                        pageIndex++;
                                        scrollView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        // With no match the scroll view stays hidden and the empty
                                        // view shows instead. pageIndex stays 0.
                                        emptyView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }, 100);
                        }
                    });

                    thread.start();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done on the soft keyboard runs the same path as the search button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }


    /**
     * Pulls column headers changed since the stored code_header_pulled_time and upserts them. The
     * network call runs in doInBackground and the database write runs in onPostExecute on the main
     * thread.
     */
    private void syncCodeHeader() {
        new AsyncTask<Void, Void, String>() {
            // The stamp is taken when the task is built, before the request, and stored only after
            // a successful save, so the next pull asks for changes from that moment.
            final String pull_started_time = AppUtils.getCurrentTimestamp();

            @Override
            protected String doInBackground(Void... params) {
                String pullResult = "";
                try {
                    String response = ApiService.pullCodeAttribute(cookieHeader, authToken,
                            prefs.getString("code_header_pulled_time", "0"));

                    // ApiService.lastStatusCode is a static read after the call. Any status other
                    // than "200" leaves pullResult empty.
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        pullResult = response;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
                return pullResult;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // An empty body or the literal "null" saves nothing and keeps the old stamp,
                    // so the next pull repeats from the earlier time.
                    if (!(result.isEmpty() || result.trim().equalsIgnoreCase("null"))) {

                        long saved = localDb.upsertCodeSearchHeaders(JsonUtils.parseCodeHeaders(result));
                        System.out.println("code header updated" + saved);

                        prefsEditor.putString("code_header_pulled_time", pull_started_time).commit();
                    }
                } catch (Exception e) {
                    errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Unlike syncCodeHeader, parsing, saving and the timestamp update all happen in
     * doInBackground. onPostExecute only decides whether to reload the list and stops the refresh
     * spinner.
     */
    private void syncCodeValues() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String pullResult = "";

                try {
                    // The stamp is taken just before the request, so rows changed while the
                    // request is in flight are asked for again on the next pull.
                    String pull_started_time = AppUtils.getCurrentTimestamp();
                    String response = ApiService.pullCodeAttributeValue(cookieHeader, authToken,
                            prefs.getString("code_values_pulled_time", "0"));

                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        return pullResult;
                    }
                    pullResult = response;
                    if (!(pullResult.isEmpty() || pullResult.trim().equalsIgnoreCase("null"))) {
                        long saved = localDb.saveCodeSearchValues(JsonUtils.parseCodeValues(pullResult));
                        prefsEditor.putString("code_values_pulled_time", pull_started_time).commit();
                        System.out.println("code values updated" + saved);
                    }
                    return pullResult;

                } catch (Exception e) {
                    e.printStackTrace();
                    errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
                return pullResult;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // The list reloads only for status "200" and a body longer than 20 characters.
                    // A shorter body or a failed call just hides the progress bar.
                    if (!((ApiService.lastStatusCode.equalsIgnoreCase("200")) && (result.length() > 20))) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        loadResultsInBackground();
                    }
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Runs on the worker thread started by loadResultsInBackground. It reads the column headers
     * and the first pageSize unfiltered rows (page 0, empty query, cursor "0"), keeps a clone in
     * allPagesCache for the clear button, and then posts to the main thread to swap in results and
     * build a new adapter.
     */
    private void loadResults() {
        try {

            columnNames = localDb.getCodeSearchHeaders();
            final LinkedHashMap<Integer, LinkedHashMap<String, String>> loaded = localDb.searchCodesPaged(0, pageSize, columnNames.size(), "", "0");
            allPagesCache = (LinkedHashMap<Integer, LinkedHashMap<String, String>>) loaded.clone();
            System.out.println("main size" + loaded.size());
            mainHandler.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     try {
                                         // results is reassigned inside the main-thread runnable,
                                         // the same thread on which the scroll, search and clear
                                         // handlers read it.
                                         results = loaded;
                                         if (results != null && columnNames != null) {
                                             adapter = new SearchResultsAdapter(SalesCodeSearchActivity.this,
                                                     PrimaryResourceIds.codeRowLayout, results, columnNames);
                                             recyclerView.setAdapter(adapter);
                                             if (results.size() > 0) {
                                                 emptyView.setVisibility(View.GONE);
                                             } else {
                                                 emptyView.setVisibility(View.VISIBLE);

                                             }
                                         }
                                     } catch (Exception e) {
                                         e.printStackTrace();

                                     }
                                     // The progress bar is hidden even when building the adapter
                                     // failed.
                                     progressBar.setVisibility(View.GONE);
                                 }
                             }

            );

        } catch (Exception ignored) {
        }
    }

    private void loadResultsInBackground() {
        // The progress bar is shown on the calling thread before the worker starts, because
        // loadResults touches views only through mainHandler.
        progressBar.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadResults();
            }
        });
        thread.start();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == IdRes.actionSearch) {
            // Same steps as the toolbar menu handler, but without its check that rows are loaded.
            searchEditText.requestFocus();
            actionBar.hide();
            searchCard.setVisibility(View.VISIBLE);
            showKeyboard();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(SecondaryResourceIds.codeSearchMenu, menu);
        return true;
    }


    private void hideKeyboard() {
        try {
            // The 200 ms delay goes through the edit text's message queue, so hiding happens after
            // the view changes made in the same handler.
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showKeyboard() {
        try {
            // showSoftInput acts on a focused, visible view, so the delay lets the search card
            // appear and the field take focus first.
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEditText, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each record as a two-column table of label and value, with one TableRow for each entry
     * in columnLabels, in map order.
     */
    public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        public LinkedHashMap<Integer, LinkedHashMap<String, String>> dataPages = new LinkedHashMap<>();
        /**
         * The cells' weight of 1 splits each row evenly between label and value.
         */
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        TableRow.LayoutParams cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);

        private LinkedHashMap<Integer, LinkedHashMap<String, String>> originalPages;
        private LinkedHashMap<String, String> columnLabels;


        public SearchResultsAdapter(Context context, int primaryResourceId, LinkedHashMap<Integer, LinkedHashMap<String, String>> allPages, LinkedHashMap<String, String> columnLables) {
            // dataPages and originalPages both end up referring to the passed map rather than a
            // copy, so later changes to the activity's results appear here.
            this.dataPages = allPages;
            this.originalPages = new LinkedHashMap<Integer, LinkedHashMap<String, String>>();
            this.originalPages = allPages;
            this.columnLabels = columnLables;
            this.context = context;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResultViewHolder viewHolder = (ResultViewHolder) holder;

            // Rows are looked up by position as the map key. A missing key gives a null mRow;
            // mRow.get below then throws inside the inner try, and the value cell is left with an
            // empty hint.
            LinkedHashMap<String, String> mRow = dataPages.get(position);
            try {

                Iterator<String> keyIterator = columnLabels.keySet().iterator();
                // i counts columns from 1, so i - 1 == 0 picks the first key of columnLabels.
                // Because every bind overwrites lastValueId, it ends up holding the first-column
                // value of the last row bound.
                int i = 0;
                while (keyIterator.hasNext()) {

                    String key = keyIterator.next();

                    TableRow row = new TableRow(context);
                    row.setLayoutParams(this.rowParams);
                    i++;
                    TextView label = new TextView(context);
                    label.setPadding(5, 5, 5, 5);
                    label.setText(columnLabels.get(key));
                    label.setLayoutParams(this.cellParams);
                    label.setTypeface(typeface);
                    label.setBackgroundResource(DrawableRes.cellBackground);
                    row.addView(label);

                    TextView value = new TextView(context);
                    try {
                        if (mRow.get(key) != null) {
                            value.setText(mRow.get(key));

                            // the first column's value is remembered for paging
                            if (i - 1 == 0) {
                                lastValueId = mRow.get(key);
                            }
                        } else {
                            value.setHint("");
                        }
                    } catch (Exception e) {
                        value.setHint("");
                    }
                    value.setLayoutParams(this.cellParams);
                    value.setPadding(5, 5, 5, 5);
                    value.setBackgroundResource(DrawableRes.cellBackground);
                    value.setTypeface(typeface);
                    row.addView(value);

                    // Each column becomes its own TableRow added to the holder's table, so a row
                    // with three labels produces three table rows.
                    viewHolder.tableLayout.addView(row);

                }

            } catch (Exception e) {
                e.printStackTrace();
                errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
            } catch (OutOfMemoryError ee) {
                ee.printStackTrace();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout root's layout_ attributes are not
            // resolved against the RecyclerView.
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(PrimaryResourceIds.codeRowLayout, null, false);

            return new ResultViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder created for one position is never
            // handed to another.
            return position;
        }

        private class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout rowContainer;
            TableLayout tableLayout;


            public ResultViewHolder(View itemView) {
                super(itemView);
                rowContainer = itemView.findViewById(IdRes.rowContainer);
                tableLayout = itemView.findViewById(IdRes.tableLayout);
                // The listener is set on the item root, so onClick acts only when that root
                // carries the rowContainer id.
                itemView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                if (v.getId() == IdRes.rowContainer) {
                    try {
                        int position = getAdapterPosition();
                        // NO_POSITION is returned while the adapter is being changed, and the tap
                        // is then ignored.
                        if (adapter != null && position != RecyclerView.NO_POSITION) {
                            LinkedHashMap<String, String> rowData = results.get(position);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("pos", callerPosition);
                            // The row's value under key "1" goes back as "valueId" together with
                            // the caller's pos, using RESULT_OK.
                            returnIntent.putExtra("valueId", rowData.get("1"));
                            setResult(resultCode, returnIntent);
                            // Without a caller position the result is set but the screen stays
                            // open.
                            if (callerPosition != -1) {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while building the result closes the screen with whatever
                        // result was already set.
                        finish();
                    }
                }
            }
        }
    }
}
