/*
 * Shows the report forms stored in the local database as a searchable, pinnable list and opens the
 * matching form screen when a row is tapped. onCreate wires the views, registers ReportReceiver
 * and calls loadReports, which reads the list and builds a new ReportAdapter. A swipe refresh
 * enqueues DownloadService work. The receiver stops the spinner and calls loadReports again when
 * the broadcast reports success. Typing in the search field runs the adapter's filter over the
 * activity's reports field. Row taps may first show a dialog based on the form's points flag and
 * today's submission count, and then call openForm.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;
import app.database.LocalDatabase;
import app.modules.SpacingItemDecoration;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import utils.AppUtils;

import garmevo.infogeonlib.R;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class FormFullListActivity extends BaseActivity {

    // Filled in onCreate from the "Cookie" and "token" entries of AppUtils.getSessionHeaders;
    // being static, the values are shared by every instance of this activity.
    private static String sessionCookie;
    private static String authToken;
    CardView searchCard;
    RecyclerView recyclerView;
    EditText searchField;
    TextWatcher searchWatcher;
    Handler handler = new Handler(Looper.getMainLooper());
    ImageView clearButton;
    ArrayList<ReportListBean> reports;
    ProgressBar progressBar;
    ReportAdapter adapter;
    ReportReceiver receiver;
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout rootLayout;
    CustomFontTextView emptyText;
    RelativeLayout emptyLayout;
    ErrorReporter tracker;
    LocalDatabase dbHelper;
    AppBarLayout appBar;
    // Pinned form ids for entity type "3", with the nid string as both key and value; a non-null
    // lookup is what marks a row's star as selected.
    public LinkedHashMap<String, String> selectedIds = new LinkedHashMap<>();
    // Group names keyed by numeric group id, loaded once in onCreate and used to label each row
    // from its gid.
    HashMap<Integer, String> groupNames;
    // Set by the ReportAdapter constructor to that adapter's own items list, so it always points
    // at the list the current adapter shows and filters in place.
    private ArrayList<ReportListBean> filteredReports;
    // Forwards each query change to the current adapter's filter; returning false leaves the
    // SearchView's default handling in place.
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                // adapter stays null until loadReports finds at least one report, so the catch
                // also absorbs a query typed before any list was built.
                adapter.getFilter().filter(newText);
            } catch (Exception e) {
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_list_data);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_reports));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected as android.R.id.home, which behaves
        // like the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new LocalDatabase(FormFullListActivity.this);
        groupNames = dbHelper.getUserGroupNames();
        // Loaded before the first loadReports so the first bind already shows the correct star for
        // each pinned form.
        selectedIds = dbHelper.getPinnedEntityIds("3");
        // DownloadService's result arrives through this action; the receiver must be registered
        // before any refresh can finish, or the spinner would keep turning.
        IntentFilter filter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_FORM_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new ReportReceiver();
        // From Android 13 the registration call takes an explicit export flag, so the newer
        // overload is used there and the older one below it.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver,filter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(receiver,filter);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyText = (CustomFontTextView) findViewById(android.R.id.empty);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        HashMap<String, String> header_params = AppUtils.getSessionHeaders(this);
        sessionCookie = header_params.get("Cookie");
        authToken = header_params.get("token");

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.ColorBlue, R.color.ColorGreen, R.color.ColorRed);
        searchCard = (CardView) findViewById(R.id.search_card);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds 5 units of spacing between rows through SpacingItemDecoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchField = (EditText) findViewById(R.id.search_field);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        progressBar = (ProgressBar) findViewById(R.id.f_progressbar_1);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        // Closing search clears the text, which also refilters back to the full list through the
        // text watcher, then restores the app bar that the search action hid.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchField.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        });
        // Called after every view field is bound, because loadReports touches recyclerView,
        // emptyText, emptyLayout and searchField.
        loadReports();
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the placeholder once the user taps the field so it doesn't sit behind the
                // typed text.
                searchField.setHint("");
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("Swipe", "Refreshing Number");
                // Pulling is disabled while the download runs so a second pull can't enqueue more
                // work; ReportReceiver enables it again when the broadcast arrives.
                swipeRefresh.setEnabled(false);
                // Without a network the spinner is stopped and pulling is enabled again at once,
                // because no broadcast would ever come to reset them.
                if (AppUtils.isNetworkAvailable(FormFullListActivity.this)) {
                    swipeRefresh.setRefreshing(true);
                    Intent workIntent = new Intent(FormFullListActivity.this, DownloadService.class);
                    DownloadService.enqueueWork(FormFullListActivity.this, workIntent);
                } else {
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setRefreshing(false);
                    Snackbar.make(rootLayout, getResources().getString(R.string.no_connectivity), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    private void hideKeyboard() {
        try {
            // The request runs 200 ms later on the UI thread, after the visibility and focus
            // changes made just before the call have taken effect.
            searchField.postDelayed(new Runnable() {
                @Override
                public void run () {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyboard() {
        try {
            searchField.postDelayed(new Runnable() {
                @Override
                public void run () {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchField, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the receiver touches this activity's
        // views, so it must not outlive it.
        if (receiver != null)
            unregisterReceiver(receiver);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.search_action) {
            // Search opens only when the last load found reports; with an empty list the tap is
            // consumed and nothing changes.
            if (reports.size() > 0) {
                searchField.requestFocus();
                appBar.setVisibility(View.GONE);
                searchCard.setVisibility(View.VISIBLE);
                showKeyboard();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu_1, menu);
        return true;
    }


    // Handles the form-response broadcast sent after a swipe refresh and reloads the list from the
    // database when the download succeeded.
    public class ReportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("all form list data fragemnt called>>>");
            // The spinner is reset on every broadcast, success or not, so a failed download still
            // unlocks pulling.
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            // A missing "Success" extra reads as 0, so only an explicit 1 triggers a reload.
            if (intent.getIntExtra("Success", 0) == 1) {
                try {
                    loadReports();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openForm(ReportListBean report) {
        try {
            // Customer forms first go to account selection with just the nid; every other extra
            // below applies only to non-customer forms.
            if (report.getIs_customer_form().equals("1")) {
                Intent i = new Intent(FormFullListActivity.this, AccountSelectActivity.class);
                i.putExtra("nid", String.valueOf(report.getNid()));
                startActivity(i);
            } else {
                String formData = dbHelper.getReportRules(String.valueOf(report.getNid()));
                Intent i;
                // The target depends only on code: "0" opens OnDemandFromBranchActivity and any
                // other code opens SalesCaptureFormActivity, whatever the rules contain.
                if (report.getCode().equals("0") && formData.contains("branching")) {
                    i = new Intent(FormFullListActivity.this, OnDemandFromBranchActivity.class);
                } else if (report.getCode().equals("0")) {
                    i = new Intent(FormFullListActivity.this, OnDemandFromBranchActivity.class);
                } else if (report.getCode().equals("1") && formData.contains("branching")) {
                    i = new Intent(FormFullListActivity.this, SalesCaptureFormActivity.class);
                } else {
                    i = new Intent(FormFullListActivity.this, SalesCaptureFormActivity.class);
                }
                i.putExtra("nid", String.valueOf(report.getNid()));
                i.putExtra("rid", String.valueOf(report.getRid()));
                i.putExtra("rdid", String.valueOf(report.getRdid()));
                i.putExtra("title", String.valueOf(report.getTitle()));
                i.putExtra("gps", String.valueOf(report.getGps()));
                i.putExtra("duedate", AppUtils.getDueDate());
                i.putExtra("cust_guid", "0");
                // Numeric extras are parsed from the bean's strings, e.g. code "1" gives 1 and
                // volume "2.5" gives 2.5f; a non-numeric value throws, the catch below reports it
                // and no screen opens.
                i.putExtra("code", Integer.parseInt(report.getCode()));
                i.putExtra("volume", Float.parseFloat(report.getVolume()));
                i.putExtra("revenue", Integer.parseInt(report.getRevenue()));
                i.putExtra("comment", Integer.parseInt(report.getComment()));
                i.putExtra("discount", Float.parseFloat(report.getDiscount()));
                i.putExtra("occurrence_type", 1);
                i.putExtra("account_name", "");
                i.putExtra("barcode", Integer.parseInt(report.getBarcode()));
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are sent as non-fatal error reports built from the current thread name and
            // the exception.
            tracker.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null)
                            .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false).build());
        }

    }

    public void loadReports() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            // Reloads the full list each time, replacing reports, which performFiltering also
            // reads as its source.
            reports = dbHelper.getReportList("0", "", "", "");
            // On an empty result the old adapter is left in place but the list is hidden, and only
            // the empty layout shows.
            if (reports.size() == 0) {
                emptyText.setText(getResources().getString(R.string.empty_report_all));
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // A fresh adapter copies the reports, so any filter left on the previous adapter
                // is dropped and the whole list shows again.
                adapter = new ReportAdapter(FormFullListActivity.this, R.layout.row_full_list_1, reports);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                // The previous watcher is removed first because loadReports runs again after every
                // successful refresh; otherwise each reload would add another watcher filtering an
                // older adapter.
                searchField.removeTextChangedListener(searchWatcher);
                searchField.addTextChangedListener(searchWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        adapter.getFilter().filter(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            tracker.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null)
                            .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false).build());
        }
    }

    // Shows report rows from its own items list, which filteredReports also points at, and filters
    // that list in place by title.
    public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        private ArrayList<ReportListBean> items = new ArrayList<>();
        int rowLayout;
        Context context;
        private ReportFilter filter;

        public ReportAdapter(Context context, int rowLayout, ArrayList<ReportListBean> items) {
            this.items.addAll(items);
            this.context = context;
            this.rowLayout = rowLayout;
            // Both names now refer to one list, so publishResults refilling items is what
            // getItemCount and onBindViewHolder see.
            filteredReports = this.items;
        }

        public class ReportFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matches are gathered into a new list from reports, and filteredReports is only
                // changed on the UI thread in publishResults.
                final ArrayList<ReportListBean> matched = new ArrayList<>();
                System.out.println("Count search " + constraint.toString());
                System.out.println("Count list size " + reports.size());
                final FilterResults results = new FilterResults();
                // An empty query returns every report. A query of only spaces, e.g. "   ", has
                // length 3 but trims to "", and every title contains "", so it also matches all.
                if (constraint.length() == 0) {
                    matched.addAll(reports);
                } else {
                    // Matching ignores case and outer spaces: "  Visit " becomes "visit" and
                    // matches a title such as "Store Visit Report".
                    final String filterPattern = constraint.toString().toLowerCase().trim();
                    for (final ReportListBean report : reports) {
                        System.out.println("Count search item" + report.getTitle());
                        if (report.getTitle().toLowerCase().contains(filterPattern)) {
                            matched.add(report);
                        }
                    }
                }
                results.values = matched;
                results.count = matched.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Runs on the UI thread: this adapter's list is refilled from the results, then
                // redrawn.
                items.clear();
                // results.values always holds the ArrayList built in performFiltering, so the cast
                // holds.
                items.addAll((ArrayList<ReportListBean>) results.values);
                notifyDataSetChanged();
            }
        }

        @Override
        public Filter getFilter() {
            // One Filter is kept per adapter, so a newer query can replace a request that is still
            // waiting to run.
            if (filter == null) {
                filter = new ReportFilter();
            }
            return filter;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            ReportViewHolder holder = (ReportViewHolder) viewHolder;
            holder.titleText.setText(filteredReports.get(i).getTitle());
            // A gid of the string "null" or one missing from groupNames leaves the group label
            // blank; any other value must parse as an int.
            if (!filteredReports.get(i).getGid().equals("null") && groupNames.get(Integer.parseInt(filteredReports.get(i).getGid())) != null)
                holder.groupText.setText(groupNames.get(Integer.parseInt(filteredReports.get(i).getGid())));
            else holder.groupText.setText("");
            // Forms worth 0 points hide the label with INVISIBLE, so the row keeps its layout
            // space; e.g. "10" shows "10" followed by the points string.
            if (!filteredReports.get(i).getPoints_form().equals("0")) {
                holder.pointsText.setVisibility(View.VISIBLE);
                holder.pointsText.setText(filteredReports.get(i).getPoints_form() + " " + getResources().getString(R.string.points));
            } else {
                holder.pointsText.setVisibility(View.INVISIBLE);
            }

            // Views are recycled, so the star is set in both branches to avoid showing a previous
            // row's state.
            if (selectedIds.get(String.valueOf(filteredReports.get(i).getNid())) != null)
                holder.checkIcon.setImageResource(R.drawable.ic_starselect_1);
            else
                holder.checkIcon.setImageResource(R.drawable.ic_star_1);
            // The listener uses the position i captured at bind time.
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap updates the in-memory map and the database together, so a later
                    // bind and a later load of pinned ids agree.
                    if (selectedIds.get(String.valueOf(filteredReports.get(i).getNid())) != null) {
                        holder.checkIcon.setImageResource(R.drawable.ic_star_1);
                        selectedIds.remove(String.valueOf(filteredReports.get(i).getNid()));
                        dbHelper.deletePinsByEntity(String.valueOf(filteredReports.get(i).getNid()), "3");
                    } else {
                        holder.checkIcon.setImageResource(R.drawable.ic_starselect_1);
                        // Adds the pin row for entity type "3" with a third argument of "0", then
                        // records the nid in selectedIds.
                        dbHelper.insertPinWithForm(String.valueOf(filteredReports.get(i).getNid()), "3", "0");
                        selectedIds.put(String.valueOf(filteredReports.get(i).getNid()), String.valueOf(filteredReports.get(i).getNid()));
                    }
                }
            });


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view;
            // Always inflates row_full_list_1; the rowLayout passed to the constructor is not used
            // here.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_full_list_1, null);
            ReportViewHolder viewHolder = new ReportViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so after a search only matching rows exist as positions.
            return filteredReports.size();
        }

        private class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;
            TextView groupText;
            LinearLayout container;
            TextView pointsText;
            ImageView checkIcon;

            public ReportViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.titletext);
                groupText = (TextView) itemView.findViewById(R.id.gname);
                container = (LinearLayout) itemView.findViewById(R.id.container);
                pointsText = (TextView) itemView.findViewById(R.id.points);
                checkIcon = (ImageView) itemView.findViewById(R.id.img_star);
                itemView.setOnClickListener(this);
            }

            /**
             * Decides whether a tap opens the form directly or shows a dialog first, using
             * getReportPoints for this nid and today's submission count.
             */
            @Override
            public void onClick(View v) {
                Date currentTime = Calendar.getInstance().getTime();
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String currentDate = sdf.format(currentTime);
                String created_date = String.valueOf(AppUtils.parseDate(currentDate));
                // Responses are counted for this form from the start of today, taken from the
                // device clock in day-month-year form.
                int i = dbHelper.countSubmissions("0", String.valueOf(filteredReports.get(getAdapterPosition()).getNid()), created_date, created_date, 0);

                // When the points flag is 1 and today's count is, say, 2, only the info dialog
                // shows and the form stays closed; with a count of 0 a confirm dialog offers to
                // open it; with any other flag the form opens at once.
                if (dbHelper.getReportPoints(filteredReports.get(getAdapterPosition()).getNid(), true) == 1) {
                    if (i > 0) {
                        //show100p
                        final Dialog dialog = new Dialog(FormFullListActivity.this);
                        // The no-title feature has to be requested before setContentView, or the
                        // dialog throws when the content is already set.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_100p);
                        // A transparent window background lets the layout's own shape show,
                        // without the default dialog frame.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(true);
                        dialog.show();

                        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_time_cancel1);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        final Dialog dialog = new Dialog(FormFullListActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_time_1);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(true);
                        dialog.show();

                        TextView btnOpen = (TextView) dialog.findViewById(R.id.btn_time_open1);
                        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_time_cancel1);
                        // Opening reads the holder's position again when tapped, so it uses the
                        // row's current place in the filtered list.
                        btnOpen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                openForm(filteredReports.get(getAdapterPosition()));
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else openForm(filteredReports.get(getAdapterPosition()));
            }
        }
    }

}
