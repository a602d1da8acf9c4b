/*
 * Shows the locally stored accounts in a searchable list and, on a tap, opens a capture form for
 * the report whose node id came in the "nid" extra, passing along the tapped account's guid.
 * refreshAccounts reads the accounts from the local database on a new background thread and posts
 * the view work to a main-thread handler, which builds a fresh AccountAdapter. The same reload
 * runs when the data-response broadcast arrives, and once in onResume after the add-account screen
 * was opened. Swipe-to-refresh starts several server syncs and a queued download service, using
 * the session cookie and token read in onCreate. Each row's favourite icon writes or deletes a pin
 * with the "2" argument in the database and mirrors it in the shared selectedAccounts map.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.ErrorReporter;
import base.BaseActivity;
import app.database.LocalDatabase;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.res.SecondaryResourceIds;
import app.modules.AccountFieldsLoader;
import app.modules.AccountSyncer;
import app.modules.FormPointsSync;
import app.modules.ProfileFieldSyncer;
import app.modules.UserProfileSync;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AccountSelectActivity extends BaseActivity {

    /**
     * Set by the add-account button and cleared in onResume after one reload. Because it is
     * static, its value is shared by every instance of this activity.
     */
    static boolean reloadOnResume;
    SwipeRefreshLayout swipeRefreshLayout;
    ErrorReporter tracker;
    SharedPreferences.Editor preferencesEditor;
    private SharedPreferences preferences;
    /**
     * Filled from the session headers in onCreate and passed to every sync call on
     * swipe-to-refresh. Being static, each onCreate overwrites the values for all instances.
     */
    static private String cookie;
    static private String token;
    EditText searchEditText;
    ListView accountListView;
    ImageView clearSearchButton;
    ProgressBar progressBar;
    AppBarLayout appBarLayout;
    /**
     * Replaced on the background thread in loadAccounts. Its size decides whether the search menu
     * item opens the search card and which text the empty view shows.
     */
    List<AccountsDetailsBean> accounts = new ArrayList<>();
    /**
     * Bound to the main looper so that loadAccounts, which runs on a worker thread, can post its
     * view updates back to the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps account id to the same account id, so a non-null lookup means the row is a favourite.
     * It starts empty and is refilled from getPinnedEntityIds("2") only in onResume when
     * reloadOnResume is set.
     */
    LinkedHashMap<String, String> selectedAccounts = new LinkedHashMap<>();
    private String reportNid = "";
    CardView searchCard;
    AccountAdapter accountAdapter;
    RelativeLayout rootLayout;
    DataResponseReceiver dataResponseReceiver;
    RelativeLayout emptyView;
    CustomFontTextView emptyText;

    /**
     * Submitting a query runs the adapter filter, the same path the search field's TextWatcher
     * uses on every keystroke.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String s) {
            try {
                // If no adapter exists yet, because the first load has not posted, the exception
                // lands in the empty catch and nothing is filtered.
                accountAdapter.getFilter().filter(s);
            } catch (Exception e) {
            }
            // Returning false leaves SearchView's own submit handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };
    /**
     * Created in onCreate. It is read on the worker thread in loadAccounts and on the main thread
     * by taps on rows and favourite icons.
     */
    LocalDatabase accountRepository;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the back transition after the activity starts finishing.
        overridePendingTransition(AnimRes.back_enter, AnimRes.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.primaryResourceLowerB);
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(ResourceIds.select_account_title));
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbar_title_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        accountRepository = new LocalDatabase(this);
        // Null when the extra is absent. The value is passed unchanged to getReportsByNode when a
        // row is tapped.
        reportNid = getIntent().getStringExtra("nid");

        // Any broadcast with this action reloads the list, through DataResponseReceiver.
        IntentFilter intentFilter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_ACCOUNT_DATA_RESPONSE_VALUE");

        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        dataResponseReceiver = new AccountSelectActivity.DataResponseReceiver();
        // From Android 13 (TIRAMISU) on, dynamically registered receivers must declare whether
        // they are exported. RECEIVER_EXPORTED lets broadcasts from other apps reach this one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dataResponseReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(dataResponseReceiver, intentFilter);

        }
        emptyView = (RelativeLayout) findViewById(IdRes.empty_layout);
        emptyText = (CustomFontTextView) findViewById(android.R.id.empty);
        rootLayout = (RelativeLayout) findViewById(IdRes.root_layout);
        tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // The session's "Cookie" and "token" headers are kept in the static fields below for the
        // sync calls.
        HashMap<String, String> credentials = AppUtils.getSessionHeaders(this);

        cookie = credentials.get("Cookie");
        token = credentials.get("token");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(IdRes.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(ColorRes.refresh_first,
                ColorRes.refresh_second,
                ColorRes.refresh_third);

        searchCard = (CardView) findViewById(IdRes.search_card);
        accountListView = (ListView) findViewById(IdRes.account_list);
        searchEditText = (EditText) findViewById(IdRes.search_edit_text);
        clearSearchButton = (ImageView) findViewById(IdRes.clear_search);
        progressBar = (ProgressBar) findViewById(IdRes.progress_bar);
        appBarLayout = (AppBarLayout) findViewById(IdRes.app_bar_layout);
        FloatingActionButton addAccount = (FloatingActionButton) findViewById(IdRes.add_account_fab);

        addAccount.setImageResource(DrawableRes.ic_add_account);

        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so that onResume on return reloads the pins and the list,
                // which may now include a new account.
                reloadOnResume=true;
                Intent intent = new Intent(AccountSelectActivity.this,AddAccountsActivity.class);
                startActivity(intent);
            }
        });

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to the filtered rows, so getAccountAt reads
                // displayedAccounts rather than the full list to find the tapped account.
                openAccountForm(reportNid, accountAdapter.getAccountAt(position).getGuid());
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing the text fires the TextWatcher added in loadAccounts. It filters
                    // with an empty string, which restores the full list.
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                } catch (Exception ex) {

                }
            }
        });


        // First load. The progress bar shown here stays visible until the posted UI runnable hides
        // it.
        refreshAccounts();

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is removed on the first tap and is not put back in this class.
                searchEditText.setHint("");
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Start the data synchronisation with the server.
                Log.d("Swipe", "Refreshing Number");
                // Without a network the spinner is reset at once and a snackbar is shown. With a
                // network, the five sync calls and the download job are started one after another,
                // and only the last call receives swipeRefreshLayout.
                if (AppUtils.isNetworkAvailable(AccountSelectActivity.this)) {
                    swipeRefreshLayout.setRefreshing(true);
                    new UserProfileSync().syncUserProfile(AccountSelectActivity.this, cookie, token);
                    new AccountSyncer().syncAccounts(AccountSelectActivity.this, cookie, token);
                    new ProfileFieldSyncer().syncProfileFields(AccountSelectActivity.this, cookie, token);
                    new FormPointsSync().syncFormPoints(AccountSelectActivity.this, cookie, token);
                    new AccountFieldsLoader().loadAccountProfileFields(AccountSelectActivity.this, cookie, token, swipeRefreshLayout);


                    Intent intent = new Intent(AccountSelectActivity.this, DownloadService.class);
                    DownloadService.enqueueWork(AccountSelectActivity.this, intent);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    // A duration of 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(rootLayout, getResources().getString(ResourceIds.no_connection), 0).show();
                }
            }
        });

    }


    /**
     * onReceive runs on the main thread. refreshAccounts moves the database read to a new thread,
     * so the receiver returns quickly.
     */
    public class DataResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("all account data fragemnt called>>>");

            refreshAccounts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the destroyed activity's receiver
        // would stay registered.
        unregisterReceiver(dataResponseReceiver);
    }

    /**
     * The 200 ms delay lets the search card finish hiding before the input method is asked to
     * close for the field's window.
     */
    private void hideKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm =
                            (InputMethodManager) AccountSelectActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            searchEditText.getWindowToken(),
                            0);
                }
            }, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == IdRes.search) {
            // The search card replaces the app bar only when at least one account is loaded. With
            // zero accounts the item is consumed without any effect.
            if (accounts.size() > 0) {
                searchEditText.requestFocus();
                appBarLayout.setVisibility(View.GONE);
                searchCard.setVisibility(View.VISIBLE);
                showKeyboard();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Delayed by 200 ms, like hideKeyboard, so the field is focused and visible before the input
     * method is shown for it.
     */
    private void showKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm =
                            (InputMethodManager) AccountSelectActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(
                            searchEditText,
                            0);
                }
            }, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread started by refreshAccounts. The database read happens there, and
     * everything that touches views is posted to the main-thread handler.
     */
    private void loadAccounts() {
        try {
            accounts = accountRepository.getAccountDetails("");
            System.out.println("Count>>>" + accounts.size());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With at least one stored account, the empty view can only appear after a
                    // filter matches nothing, so its text is changed to a no-match message. With
                    // zero accounts the layout's own text stays.
                    if (accounts.size() > 0) {
                        emptyText.setText("No match found.");
                    }

                    // Detaches the old adapter before a new one is built from the freshly read
                    // list.
                    accountListView.setAdapter(null);
                    if (accounts != null) {
                        accountAdapter = new AccountAdapter(AccountSelectActivity.this, PrimaryResourceIds.primaryResourceLowerA, accounts);
                        accountListView.setAdapter(accountAdapter);
                    }


                    if (accountAdapter != null && accountAdapter.getCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // From here on, ListView shows emptyView by itself whenever the adapter's
                    // count is 0, for example when a search matches no account.
                    accountListView.setEmptyView(emptyView);
                    // The watcher reads the accountAdapter field each time the text changes, so it
                    // always filters whichever adapter is current at that moment.
                    searchEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                                  int arg3) {

                            try {
                                accountAdapter.getFilter().filter(cs);

                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence arg0, int arg1,
                                                      int arg2, int arg3) {

                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                        }
                    });

                    // The search field is hidden when there is nothing to search.
                    if (accounts.size() == 0) {
                        searchEditText.setVisibility(View.GONE);
                    } else {
                        searchEditText.setVisibility(View.VISIBLE);
                    }

                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(reloadOnResume) {
            // Pins are reloaded before the list is rebuilt, so the new rows draw the current
            // favourite state.
            selectedAccounts = accountRepository.getPinnedEntityIds("2");
            refreshAccounts();
            // Reset so that later resumes, for example after returning from a form, do not reload
            // the list again.
            reloadOnResume=false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Stops a spinner left running by swipe-to-refresh when the screen goes to the
            // background, and re-enables the gesture.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
            }

        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(SecondaryResourceIds.secondaryResourceB, menu);
        return true;
    }

    /**
     * Uses the first report stored for reportNid and does nothing when there is none. Code "0"
     * with a "branching" rule opens OnDemandFromBranchActivity and code "0" alone opens
     * OnDemandFromBranchActivity. Code "1" with "branching" opens SalesCaptureFormActivity, and
     * every other case opens SalesCaptureFormActivity. Any exception, for example from the number
     * parsing below, drops the navigation without notice.
     */
    private void openAccountForm(String reportNid, String accountGuid) {
        try {
            List<ReportListBean> reports = accountRepository.getReportsByNode(reportNid);
            if (reports.size() > 0) {
                ReportListBean reportListBean = reports.get(0);
                Intent intent = null;
                if (reportListBean.getCode().equals("0") && reportListBean.getRules().contains("branching")) {
                    intent = new Intent(AccountSelectActivity.this, OnDemandFromBranchActivity.class);
                } else if (reportListBean.getCode().equals("0")) {
                    intent = new Intent(AccountSelectActivity.this, OnDemandFromBranchActivity.class);
                } else if (reportListBean.getCode().equals("1") && reportListBean.getRules().contains("branching")) {
                    intent = new Intent(AccountSelectActivity.this, SalesCaptureFormActivity.class);
                } else {
                    intent = new Intent(AccountSelectActivity.this, SalesCaptureFormActivity.class);
                }
                // Report fields are passed as strings, while code, volume, revenue, comment,
                // discount and barcode are parsed into int or float extras below.
                intent.putExtra("nid", String.valueOf(reportListBean.getNid()));
                intent.putExtra("rid", String.valueOf(reportListBean.getRid()));
                intent.putExtra("rdid", String.valueOf(reportListBean.getRdid()));
                intent.putExtra("title", String.valueOf(reportListBean.getTitle()));
                intent.putExtra("gps", String.valueOf(reportListBean.getGps()));
                // The due date is computed when the row is tapped, not when the report was stored.
                intent.putExtra("duedate", AppUtils.getDueDate());
                intent.putExtra("cust_guid", accountGuid);
                intent.putExtra("code", Integer.parseInt(reportListBean.getCode()));
                intent.putExtra("volume", Float.parseFloat(reportListBean.getVolume()));
                intent.putExtra("revenue", Integer.parseInt(reportListBean.getRevenue()));
                intent.putExtra("comment", Integer.parseInt(reportListBean.getComment()));
                intent.putExtra("discount", Float.parseFloat(reportListBean.getDiscount()));
                // These two extras are fixed values for this entry path and are the same for every
                // account.
                intent.putExtra("occurrence_type", 1);
                intent.putExtra("account_name", "");
                intent.putExtra("barcode", Integer.parseInt(reportListBean.getBarcode()));
                intent.putExtra("gps_mandatory", reportListBean.getGpsMandatory());
                intent.putExtra("revenue_mandatory", reportListBean.getRevenueMandatory());
                intent.putExtra("discount_mandatory", reportListBean.getDiscountMandatory());
                intent.putExtra("comment_mandatory", reportListBean.getCommentMandatory());
                startActivity(intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the progress bar on the calling thread, then reads the accounts on a new thread. Each
     * call starts its own thread, so overlapping calls each post a separate UI update.
     */
    private void refreshAccounts() {
        progressBar.setVisibility(View.VISIBLE);
        (new Thread(new Runnable() {
            @Override
            public void run() {
                loadAccounts();
            }
        })).start();
    }

    /**
     * Keeps a fixed copy of all accounts as the source for filtering, plus a displayed list that
     * getView and getAccountAt read by position. ArrayAdapter keeps the list handed to it, so
     * clear and add in publishResults also edit the activity's accounts list.
     */
    public class AccountAdapter extends ArrayAdapter<AccountsDetailsBean> {

        /**
         * Copied once in the constructor and never changed afterwards. Every filter pass starts
         * from this complete list.
         */
        private List<AccountsDetailsBean> allAccounts = new ArrayList<>();
        /**
         * Starts as the same list passed to ArrayAdapter. After a filter it is either a new
         * filtered list or allAccounts itself.
         */
        private List<AccountsDetailsBean> displayedAccounts;
        int layoutResId;
        Context context;
        private AccountFilter filter;

        private class ViewHolder {
            TextView nameView;
            TextView masterNameView;
            TextView addressOneView;
            TextView addressTwoView;
            ImageView selectedIcon;
            TextView initialView;

            /**
             * Looks up the row's views once per inflated row. getView stores the holder in the
             * row's tag and reuses it when the row is recycled.
             */
            ViewHolder(View view) {
                nameView = (TextView) view.findViewById(IdRes.account_name);
                masterNameView = (TextView) view.findViewById(IdRes.account_master_name);
                addressOneView = (TextView) view.findViewById(IdRes.address_one);
                addressTwoView = (TextView) view.findViewById(IdRes.address_two);
                selectedIcon = (ImageView) view.findViewById(IdRes.selected_icon);
                initialView = (TextView) view.findViewById(IdRes.initial_text);
            }
        }

        public AccountAdapter(Context context, int layoutResourceId,
                              List<AccountsDetailsBean> items) {
            super(context, layoutResourceId, items);
            allAccounts.addAll(items);
            displayedAccounts = items;
            this.context = context;
            layoutResId = layoutResourceId;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new AccountFilter();
            }
            return filter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            AccountAdapter.ViewHolder holder = null;
            if (row == null) {
                // The cast requires the adapter to be built with an Activity context, as
                // loadAccounts does.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(PrimaryResourceIds.primaryResourceLowerA, parent, false);
                holder = new AccountAdapter.ViewHolder(row);
                row.setTag(holder);
            } else {
                holder = (AccountAdapter.ViewHolder) row.getTag();
            }

            // Looked up on every bind because the holder does not cache this view.
            ImageView favoriteIcon = (ImageView) row.findViewById(IdRes.favorite_icon);
            holder.nameView.setText(displayedAccounts.get(position)
                    .getAccount_name());
            holder.masterNameView.setText(displayedAccounts.get(position)
                    .getAccount_master_name());
            holder.addressOneView.setText(displayedAccounts.get(position)
                    .getAccount_address_one());
            holder.addressTwoView.setText(displayedAccounts.get(position)
                    .getAccount_address_two());

            // Shows the name's first character in upper case, for example "acme" becomes "A". An
            // empty or null name throws here, and the three lines after it are skipped for that
            // row.
            try {
                holder.initialView.setText(displayedAccounts.get(position)
                        .getAccount_name().substring(0, 1).toUpperCase());
                holder.selectedIcon.setVisibility(View.GONE);
                holder.selectedIcon.setImageResource(DrawableRes.account_placeholder);
                holder.initialView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }

            // The favourite state comes from selectedAccounts, keyed by the account id of the
            // displayed row.
            if (selectedAccounts.get(displayedAccounts.get(position).getAccount_id()) != null) {
                favoriteIcon.setImageResource(DrawableRes.ic_favorite_selected);
            } else {
                favoriteIcon.setImageResource(DrawableRes.ic_favorite_unselected);
            }

            // A new listener is set on every bind, so a recycled row's icon always acts on the
            // position it currently shows. A click either removes the pin from the map and the
            // database or adds it to both, then swaps the icon.
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedAccounts.get(displayedAccounts.get(position).getAccount_id()) != null) {
                        selectedAccounts.remove(displayedAccounts.get(position).getAccount_id());
                        accountRepository.deletePinsByEntity(displayedAccounts.get(position).getAccount_id(), "2");
                        favoriteIcon.setImageResource(DrawableRes.ic_favorite_unselected);
                    } else {
                        // The database pin is written before the map entry, so the icon and the
                        // map change only after the insert call returns.
                        accountRepository.insertPinWithoutForm(displayedAccounts.get(position).getAccount_id(), "2");
                        selectedAccounts.put(displayedAccounts.get(position).getAccount_id(), displayedAccounts.get(position).getAccount_id());
                        favoriteIcon.setImageResource(DrawableRes.ic_favorite_selected);
                    }
                }
            });
            return row;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row, including rows with missing data, accepts taps.
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        /**
         * Indexes the filtered list, matching the positions the ListView reports after a search.
         */
        public AccountsDetailsBean getAccountAt(int position) {
            return displayedAccounts.get(position);
        }

        private class AccountFilter extends Filter {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is either the filtered list or allAccounts itself. From here on,
                // rows read from it.
                displayedAccounts = (List<AccountsDetailsBean>) results.values;
                notifyDataSetChanged();
                // getCount comes from ArrayAdapter's own list, while rows read displayedAccounts.
                // Refilling the former from the latter keeps both the same length, for example
                // three rows after a search matches three accounts.
                clear();
                int count = displayedAccounts.size();
                for (int i = 0; i < count; i++) {
                    AccountsDetailsBean link = displayedAccounts.get(i);
                    add(link);
                }
                // Invalidation makes the ListView rebuild its rows, and its empty view appears
                // when the refilled count is 0.
                notifyDataSetInvalidated();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this method on its own worker thread. Matching is case-insensitive
                // because the query and both names are lowercased.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();

                List<AccountsDetailsBean> acccounts = allAccounts;

                int count = acccounts.size();
                final List<AccountsDetailsBean> filteredList = new ArrayList<AccountsDetailsBean>(count);

                // An empty query skips matching and returns the complete list. Any non-empty query
                // runs the word match over every account.
                if (filterString != null && filterString.length() > 0) {
                    boolean contains = false;

                    for (int i = 0; i < count; i++) {
                        // The query is trimmed and split on single spaces. For "Acme North" the
                        // words are "acme" and "north", so an account named "Acme Stores" with
                        // master name "South" is dropped, because only "north" decides.
                        String[] words = constraint.toString().toLowerCase().trim().split(" ");
                        String accountName = acccounts.get(i).getAccount_name();
                        String accountMasterName = acccounts.get(i).getAccount_master_name();

                        contains = false;
                        // Each word overwrites the result, so the last word decides the match.
                        for (int j = 0; j < words.length; j++) {
                            contains = accountName.toLowerCase().contains(words[j])
                                    || accountMasterName.toLowerCase().contains(words[j]);
                        }

                        if (contains) {
                            filteredList.add(acccounts.get(i));
                        }
                    }

                    results.values = filteredList;
                    results.count = filteredList.size();
                } else {
                    // An empty query returns allAccounts itself rather than a copy, and
                    // publishResults then uses that same list as displayedAccounts.
                    synchronized (this) {
                        results.values = allAccounts;
                        results.count = allAccounts.size();
                    }
                }
                return results;
            }
        }
    }
}
