package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import base.BaseActivity;
import app.database.LocalDatabase;
import app.modules.SpacingItemDecoration;
import permissions.PermissionHelper;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import resources.LayoutRes;
import resources.MenuRes;
import app.res.ResourceIds;
import resources.StringRes;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Expects a "guid" string extra naming the account, and every query and every launched screen
 * receives it.
 */
public class AccountDetailsActivityParallaxView extends BaseActivity {

    /**
     * Set in onCreate from the application's app tracker. The catch blocks of the loading methods
     * send non-fatal error reports through it.
     */
    ErrorReporter tracker;

    // When true, the to-do list is reloaded on the next resume.
    public static boolean reloadPending = true;

    /**
     * Filled in onCreate from getPinnedEntityIds with the argument "2".
     */
    public LinkedHashMap<String, String> secondaryLookup = new LinkedHashMap<>();

    /**
     * Pinned report nids, stored as strings and used as both key and value. A key counts as pinned
     * when get returns non-null. ReportAdapter keeps this map and the database in step when a pin
     * is toggled.
     */
    public LinkedHashMap<String, String> pinnedNids = new LinkedHashMap<>();
    /**
     * Replaced on each resume by loadAccountDetails. Every reader uses only element 0, so an empty
     * result makes get(0) throw, and the loading methods catch and report that.
     */
    List<AccountsDetailsBean> accountDetails = new ArrayList<>();
    /**
     * Maps a group id to its display name. ReportAdapter looks up the parsed gid of each report
     * here, and ReportListAdapter receives the same map.
     */
    HashMap<Integer, String> groupNames;
    /**
     * onResume posts its loading work here, so that work runs as a later message on the UI thread,
     * not inside the resume call.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Source list for the to-do tab and for to-do searches. It is null until the first loadReports
     * runs.
     */
    List<ReportListBean> reports;
    TextView nameText, initialText, masterNameText, addressText, contactText;
    ImageView infoButton, profileButton, expandButton;

    CustomFontTextView toDoTab, doneTab;
    RecyclerView recyclerView;
    View toDoIndicator, doneIndicator;
    AppBarLayout appBarLayout;
    CardView searchCard;
    EditText searchField;
    ImageView clearSearchButton;
    LinearLayout detailsPanel, contactPanel, extraPanel;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    LocalDatabase repository;
    /**
     * Header rows for the done tab, each carrying its submissions as sub-items. loadGroupedReports
     * clears and refills this list in place, and done-tab searches filter it.
     */
    List<ReportListAdapter.ReportListItem> groupedRows = new ArrayList<>();
    /**
     * Toggled by the expand button; true while the details panel is open.
     */
    private boolean panelExpanded = false;
    /**
     * True while the to-do tab is active. Each tab handler reloads only when it switches away from
     * the other tab, so tapping the active tab does nothing.
     */
    private boolean toDoMode = true;
    /**
     * Keyed by the header's position in groupedRows when it was built, holding the submissions
     * shown under that header.
     */
    LinkedHashMap<Integer, List<WebformReportBean>> webformsByIndex;
    /**
     * Keyed the same way as webformsByIndex, holding the summary bean of each header.
     */
    LinkedHashMap<Integer, WebformReportBean> reportBeansByIndex;
    /**
     * accountGuid comes from the "guid" extra, and cookie and authToken come from the session
     * headers in onCreate.
     */
    private String accountGuid, cookie, authToken;
    Intent intent;

    /**
     * Uses the upper-cased first character of the account name as the avatar letter, so "acme"
     * shows "A". An empty name makes substring(0, 1) throw, and the catch reports it without
     * making the initial visible.
     */
    private void showInitial() {

        try {
            initialText.setText(accountDetails.get(0).getAccount_name().substring(0, 1).toUpperCase());
            initialText.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Builds a description from the current thread's name and the exception, marked
            // non-fatal so the screen keeps running.
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null)
                    .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }

    /**
     * Posts the hide request to run 200 ms later on the UI thread with the field's window token.
     * By then the clear-button handler has already hidden the search card.
     */
    private void hideKeyboard() {

        try {
            searchField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so changes made on the information or profile screens show up when the
     * user returns.
     */
    private void loadAccountDetails() {
        try {

            accountDetails = repository.getAccountDetails(accountGuid);
            nameText.setText(accountDetails.get(0).getAccount_name());
            masterNameText.setText(accountDetails.get(0).getAccount_master_name());
            addressText.setText(accountDetails.get(0).getAccount_address_one());
            contactText.setText(accountDetails.get(0).getAccount_contact());

            // The call icon and the dial listener are attached only when the contact string is
            // non-empty.
            if (!accountDetails.get(0).getAccount_contact().isEmpty()) {

                contactText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_call, 0, 0, 0);
                contactText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialAccountContact();
                    }
                });
            }

            // The title and the initial are set last, so an exception thrown by any earlier line
            // in this try skips both.
            collapsingToolbar.setTitle(accountDetails.get(0).getAccount_name());
            showInitial();

        } catch (Exception e) {
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null)
                    .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }

    /**
     * Places the call directly when CALL_PHONE is granted. Otherwise it asks for the permission,
     * and onRequestPermissionsResult makes the call once it is granted. A contact of "5551234"
     * becomes the URI "tel:5551234".
     */
    private void dialAccountContact() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the code that onRequestPermissionsResult checks before it
            // dials.
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

        } else {

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + accountDetails.get(0).getAccount_contact()));
            startActivity(intent);
        }
    }

    // Builds one header row per report, with its submitted entries as sub-items.
    private void loadGroupedReports() {
        try {

            // Cleared in place rather than replaced, so the field keeps pointing at the same list
            // object.
            if (groupedRows != null) {
                groupedRows.clear();
            }

            // Top-level submissions for this account, fetched with the filter arguments shown.
            // Each row's rid names the report it belongs to.
            List<WebformReportBean> rootReports = repository.getWebformSubmissions("", "0", "0", accountGuid);

            // Both index maps are rebuilt on every load, so their keys match the new order of
            // groupedRows.
            webformsByIndex = new LinkedHashMap<>();
            reportBeansByIndex = new LinkedHashMap<>();

            // groupIndex advances only when a header is added, so the keys run 0..n-1 without
            // gaps. With three parents where the second has no report definition, the keys are 0
            // and 1.
            int groupIndex = 0;

            for (WebformReportBean parent : rootReports) {

                WebformReportBean reportBean = new WebformReportBean();
                try {
                    int rid = parent.getRid();
                    // Looks up the report definition for this rid. Parents with no matching
                    // definition add no header.
                    List<ReportListBean> reportList = repository.getReports("0", String.valueOf(rid), "1", "");
                    if (reportList.size() > 0) {
                        // All submissions of this report for the account. Their count becomes
                        // NoReports on the header.
                        List<WebformReportBean> reportItems = repository.getWebformSubmissions(String.valueOf(parent.getRid()), "0", "", accountGuid);
                        parent.getRid();

                        // The header bean combines the definition's title and gid with the
                        // parent's ids, periodic type and gps.
                        reportBean.setReportName(reportList.get(0).getTitle());
                        reportBean.setPeriodicType(parent.getPeriodicType());
                        reportBean.setRid(parent.getRid());
                        reportBean.setNid(parent.getNid());
                        reportBean.setRdid(parent.getRdid());
                        reportBean.setGps(parent.getGps());
                        reportBean.setGid(reportList.get(0).getGid());
                        reportBean.setNoReports(reportItems.size());

                        // View type 0 marks a header row for ReportListAdapter, and type 1 marks a
                        // sub-item.
                        ReportListAdapter.ReportListItem header =
                                new ReportListAdapter.ReportListItem(0, reportBean);

                        reportBeansByIndex.put(groupIndex, reportBean);
                        webformsByIndex.put(groupIndex, reportItems);
                        header.subItems = new ArrayList<>();

                        for (int i = 0; i < reportItems.size(); i++) {
                            // Each submission takes its parent's report name, so a sub-item row
                            // carries the same name as its header.
                            reportItems.get(i).setReportName(reportBean.getReportName());
                            header.subItems.add(
                                    new ReportListAdapter.ReportListItem(1, reportItems.get(i))
                            );
                        }

                        groupedRows.add(header);
                        groupIndex++;
                    }
                } catch (Exception ignored) {

                }
            }


            TextView empty = (CustomFontTextView) findViewById(android.R.id.empty);
            // The adapter is set before the empty-view check, so the list always shows the current
            // groupedRows, even when it is empty.
            recyclerView.setAdapter(new ReportListAdapter(this, groupedRows, accountGuid, groupNames));
            if (groupedRows.size() > 0) {
                empty.setVisibility(TextView.GONE);

            } else {
                // With nothing to show, nested scrolling is turned off and the placeholder shows
                // the "no done reports" text.
                recyclerView.setNestedScrollingEnabled(false);
                empty.setVisibility(TextView.VISIBLE);
                empty.setText(getResources().getString(StringRes.no_done_reports));

            }
        } catch (Exception e) {
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null)
                    .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }

    /**
     * Fetches the full report list with an empty filter and shows it with ReportAdapter. The
     * placeholder shows when the list is empty.
     */
    @SuppressLint("SetTextI18n")
    private void loadReports() {
        try {

            // Clearing the old list also empties it inside the adapter that still shows it, until
            // the new adapter is set below.
            if (reports != null) {
                reports.clear();
            }
            reports = repository.getReportList("");

            recyclerView.setAdapter(new ReportAdapter(this, LayoutRes.grid_item_places, reports));

            TextView empty = (CustomFontTextView) findViewById(android.R.id.empty);
            if (reports.size() > 0) {
                empty.setVisibility(TextView.GONE);

            } else {
                recyclerView.setNestedScrollingEnabled(false);
                empty.setVisibility(TextView.VISIBLE);
                empty.setText(getResources().getString(StringRes.no_reports));
            }

        } catch (Exception e) {
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null)
                    .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }

    /**
     * The target activity depends only on whether the code equals "0": "0" opens
     * OnDemandFromBranchActivity and any other code opens SalesCaptureFormActivity. The
     * "branching" rule check leads to the same class in both cases.
     */
    private void openReportForm(ReportListBean report) {
        try {
            Intent intent;

            if (report.getCode().equals("0") && report.getRules().contains("branching")) {
                intent = new Intent(this, OnDemandFromBranchActivity.class);

            } else {

                if (report.getCode().equals("0")) {
                    intent = new Intent(this, OnDemandFromBranchActivity.class);

                } else {

                    if (report.getCode().equals("1") && report.getRules().contains("branching")) {
                        intent = new Intent(this, SalesCaptureFormActivity.class);

                    } else
                        intent = new Intent(this, SalesCaptureFormActivity.class);

                }

            }

            // Ids and title are passed as strings. The numeric flags below are parsed from the
            // bean's string fields.
            intent.putExtra("nid", String.valueOf(report.getNid()));
            intent.putExtra("rid", String.valueOf(report.getRid()));
            intent.putExtra("rdid", String.valueOf(report.getRdid()));
            intent.putExtra("title", String.valueOf(report.getTitle()));
            intent.putExtra("gps", String.valueOf(report.getGps()));
            intent.putExtra("duedate", AppUtils.getDueDate());
            intent.putExtra("cust_guid", accountGuid);
            // A non-numeric field throws NumberFormatException here; for example, volume "" fails
            // Float.parseFloat. The catch below then swallows it, and no form opens.
            intent.putExtra("code", Integer.parseInt(report.getCode()));
            intent.putExtra("volume", Float.parseFloat(report.getVolume()));
            intent.putExtra("revenue", Integer.parseInt(report.getRevenue()));
            intent.putExtra("comment", Integer.parseInt(report.getComment()));
            intent.putExtra("discount", Float.parseFloat(report.getDiscount()));
            intent.putExtra("barcode", Integer.parseInt(report.getBarcode()));
            // Every form opened from this screen gets occurrence type 3.
            intent.putExtra("occurrence_type", 3);
            // The account name comes from the first account row loaded on resume.
            intent.putExtra("account_name", accountDetails.get(0).getAccount_name());

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the soft keyboard for the search field 200 ms later, after the search menu action has
     * requested focus and swapped the layout.
     */
    private void showKeyboard() {
        try {
            searchField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .showSoftInput(searchField, 0);
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void done_button_clicked(View v) {
        if (toDoMode) {
            loadGroupedReports();
            toDoMode = false;
            toDoTab.setBackgroundResource(DrawableRes.tab_unselected);
            doneTab.setBackgroundResource(DrawableRes.tab_selected);
            // Padding is set again after the background change because setting a background
            // drawable can replace a view's padding with the drawable's own.
            toDoTab.setPadding(20, 8, 20, 8);
            doneTab.setPadding(20, 8, 20, 8);
            toDoIndicator.setBackgroundColor(getResources().getColor(ColorRes.default_background));
            doneIndicator.setBackgroundColor(getResources().getColor(ColorRes.indicator_selected));

        }
    }

    /**
     * Narrows the active tab's list by case-insensitive substring, so "stock" matches "Daily Stock
     * Count". An empty query restores the whole list. In the done tab only header report names are
     * matched, and a header keeps all its sub-items. Each call sets a new adapter. Any exception
     * is swallowed, leaving the current adapter in place.
     */
    public void filterReports(String query) {
        // The same placeholder view that the load methods use, cast to TextView here.
        TextView empty = (TextView) findViewById(android.R.id.empty);

        try {
            if (toDoMode) {

                List<ReportListBean> filteredReports = new ArrayList<>();

                if (!query.equals("")) {

                    for (int i = 0; i < reports.size(); i++) {
                        if (reports.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {

                            filteredReports.add(reports.get(i));
                        }
                    }

                } else {
                    filteredReports.addAll(reports);
                }

                recyclerView.setAdapter(new ReportAdapter(this, LayoutRes.grid_item_places, filteredReports));

                if (filteredReports.size() > 0) {
                    findViewById(android.R.id.empty).setVisibility(View.GONE);

                } else {
                    recyclerView.setNestedScrollingEnabled(false);
                    empty.setText(getResources().getString(StringRes.no_matching_reports));
                    findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                }

            } else {

                List<ReportListAdapter.ReportListItem> filteredReports = new ArrayList<>();

                if (!query.equals("")) {
                    for (int i = 0; i < groupedRows.size(); i++) {
                        if (groupedRows.get(i).report.getReportName().toLowerCase().contains(query.toLowerCase())) {
                            filteredReports.add(groupedRows.get(i));
                        }
                    }

                } else {
                    filteredReports.addAll(groupedRows);
                }

                recyclerView.setAdapter(new ReportListAdapter(this, filteredReports, accountGuid, groupNames));
                if (filteredReports.size() > 0) {
                    findViewById(android.R.id.empty).setVisibility(View.GONE);

                } else {
                    recyclerView.setNestedScrollingEnabled(false);
                    empty.setText(getResources().getString(StringRes.no_matching_reports));
                    findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom back transition is applied after super.onBackPressed has started finishing
        // the activity.
        overridePendingTransition(AnimRes.back_enter, AnimRes.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.account_detail_parallax);
        // The static flag can outlive an instance, so it is set again here to make the first
        // resume of this screen load the to-do list.
        reloadPending = true;

        toolbar = findViewById(ResourceIds.toolbar);
        repository = new LocalDatabase(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar was called just above, so the action bar exists for the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        // The "Cookie" and "token" entries of the session headers. A missing key leaves the field
        // null.
        HashMap<String, String> headers = AppUtils.getSessionHeaders(this);
        cookie = headers.get("Cookie");
        authToken = headers.get("token");

        nameText = (TextView) findViewById(ResourceIds.account_name);
        contactText = (TextView) findViewById(ResourceIds.account_contact);
        masterNameText = (TextView) findViewById(ResourceIds.master_account_value);
        addressText = (TextView) findViewById(ResourceIds.address);
        initialText = (TextView) findViewById(ResourceIds.icon);
        infoButton = (ImageView) findViewById(ResourceIds.button_info);
        profileButton = (ImageView) findViewById(ResourceIds.button_profile);
        detailsPanel = (LinearLayout) findViewById(ResourceIds.details_panel);
        contactPanel = (LinearLayout) findViewById(ResourceIds.contact_details);
        extraPanel = (LinearLayout) findViewById(ResourceIds.extra_details);
        initialText = (TextView) findViewById(ResourceIds.icon);
        expandButton = (ImageView) findViewById(ResourceIds.button_expand);
        appBarLayout = (AppBarLayout) findViewById(ResourceIds.app_bar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(ResourceIds.collapsing_toolbar);
        toDoTab = (CustomFontTextView) findViewById(ResourceIds.todo_button);
        doneTab = (CustomFontTextView) findViewById(ResourceIds.done_button);

        collapsingToolbar.setExpandedTitleColor(getResources().getColor(ColorRes.default_background));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(ColorRes.title_text));

        ImageView backbutton = (ImageView) findViewById(ResourceIds.back_btn);

        // Vertical list with a spacing decoration of 5. Its adapter is set only once reports load.
        recyclerView = findViewById(ResourceIds.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        searchCard = (CardView) findViewById(ResourceIds.search_card);
        searchField = (EditText) findViewById(ResourceIds.search_field);
        clearSearchButton = (ImageView) findViewById(ResourceIds.search_clear_button);
        appBarLayout = (AppBarLayout) findViewById(ResourceIds.app_bar);

        intent = getIntent();
        accountGuid = intent.getStringExtra("guid");
        // Group names and pins are read once per creation. After that, ReportAdapter keeps
        // pinnedNids in step with the database as pins are toggled.
        groupNames = repository.getUserGroupNames();
        pinnedNids = repository.getMyPins("3", accountGuid);
        secondaryLookup = repository.getPinnedEntityIds("2");

        toDoIndicator = findViewById(ResourceIds.todo_indicator);
        doneIndicator = findViewById(ResourceIds.done_indicator);

        // Expanding the details panel locks the list and the app bar until it is collapsed again.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips first, so the branch below applies the new state.
                panelExpanded = !panelExpanded;

                Animation rotate = AnimationUtils.loadAnimation(AccountDetailsActivityParallaxView.this, AnimRes.rotate);
                expandButton.startAnimation(rotate);

                if (panelExpanded) {
                    contactPanel.setVisibility(View.VISIBLE);
                    extraPanel.setVisibility(View.VISIBLE);
                    detailsPanel.setVisibility(View.VISIBLE);
                    detailsPanel.setBackgroundResource(ColorRes.panel_overlay);
                    expandButton.setImageResource(DrawableRes.ic_collapse);
                    // Disables every descendant of the list and the app bar and stops nested
                    // scrolling, so the list cannot move the collapsing bar while the panel is
                    // open.
                    setEnabledRecursive(recyclerView, false);
                    setEnabledRecursive(appBarLayout, false);
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    // Collapsing hides only the contact and extra panels; detailsPanel stays
                    // visible with its default background.
                    detailsPanel.setBackgroundResource(ColorRes.default_background);
                    expandButton.setImageResource(DrawableRes.ic_expand);
                    contactPanel.setVisibility(View.GONE);
                    extraPanel.setVisibility(View.GONE);
                    setEnabledRecursive(recyclerView, true);
                    setEnabledRecursive(appBarLayout, true);
                    recyclerView.setNestedScrollingEnabled(true);
                }
            }
        });

        infoButton.setImageResource(DrawableRes.ic_info);
        profileButton.setImageResource(DrawableRes.ic_profile);

        // Opens the same information screen as the action_info menu item, passing the account
        // guid.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AccountDetailsActivityParallaxView.this, AccountInformationActivity.class);
                i.putExtra("guid", accountGuid);
                startActivity(i);
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(AccountDetailsActivityParallaxView.this, AccountProfileActivity.class);
                i.putExtra("guid", accountGuid);
                startActivity(i);
            }
        });

        // Matches the to-do tab styling applied below.
        toDoMode = true;

        toDoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                to_do_button_clicked(v);
            }
        });

        doneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done_button_clicked(v);
            }
        });

        // Setting the text to "" fires the TextWatcher, so filterReports("") restores the full
        // list. The handler then hides the keyboard and shows the app bar and toolbars again,
        // while expandButton stays hidden.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchField.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    expandButton.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    collapsingToolbar.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        });

        // Starting tab styles. The indicator colours change only when a tab is switched.
        toDoTab.setBackgroundResource(DrawableRes.tab_selected);
        doneTab.setBackgroundResource(DrawableRes.tab_unselected);
        toDoTab.setPadding(20, 8, 20, 8);
        doneTab.setPadding(20, 8, 20, 8);

        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the hint when the field is tapped.
                searchField.setHint("");
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                               }

                                               @Override
                                               public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                   try {
                                                       // Filters on every keystroke, with the full text as
                                                       // the query.
                                                       filterReports(charSequence.toString());
                                                   } catch (Exception e) {

                                                   }
                                               }

                                               @Override
                                               public void afterTextChanged(Editable editable) {

                                               }
                                           }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (item.getItemId() == ResourceIds.action_info) {
            Intent i = new Intent(AccountDetailsActivityParallaxView.this, AccountInformationActivity.class);
            i.putExtra("guid", accountGuid);
            startActivity(i);
            return true;

        } else if (item.getItemId() == ResourceIds.action_search) {

            try {
                // Collapses and hides the app bar and both toolbars, shows the search card with
                // focus, then raises the keyboard after a delay.
                appBarLayout.setExpanded(false);
                searchField.requestFocus();
                appBarLayout.setVisibility(View.GONE);
                searchCard.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                collapsingToolbar.setVisibility(View.GONE);
                showKeyboard();

            } catch (Exception ignored) {

            }

            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length != 0) {

            if (requestCode == 1) {
                // Only one permission was requested, so the first result decides.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + accountDetails.get(0).getAccount_contact()));

                    // The call starts only if the permission check passes again at this point.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Account details reload on every resume. The to-do list reloads only while reloadPending
        // is true, and the flag is then cleared, so returning from a form keeps the current list
        // unless the public flag has been set again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadAccountDetails();
                if (reloadPending) {
                    loadReports();
                    reloadPending = false;
                }
            }
        });
    }

    /**
     * Acts only when leaving the done tab; it mirrors done_button_clicked.
     */
    public void to_do_button_clicked(View v) {

        if (!toDoMode) {
            loadReports();
            toDoMode = true;
            toDoTab.setBackgroundResource(DrawableRes.tab_selected);
            doneTab.setBackgroundResource(DrawableRes.tab_unselected);
            toDoTab.setPadding(20, 8, 20, 8);
            doneTab.setPadding(20, 8, 20, 8);
            toDoIndicator.setBackgroundColor(getResources().getColor(ColorRes.indicator_selected));
            doneIndicator.setBackgroundColor(getResources().getColor(ColorRes.default_background));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.main, menu);
        return true;
    }

    // Enables or disables a view and all of its descendants.
    private static void setEnabledRecursive(View root, boolean enabled) {
        // Depth-first: the root is set first, then each child subtree in index order.
        root.setEnabled(enabled);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Non-static, so it reads groupNames, pinnedNids, repository and accountGuid from the
     * enclosing activity.
     */
    public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int layoutResId;
        Context context;
        private List<ReportListBean> reports;

        public ReportAdapter(Context mContext, int layoutResId, List<ReportListBean> reports) {
            // Keeps the caller's list by reference, so clearing that list elsewhere changes what
            // this adapter reports.
            this.reports = reports;
            this.context = mContext;
            this.layoutResId = layoutResId;
        }

        @Override
        @SuppressLint("RecyclerView")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only creates ReportViewHolder.
            ReportViewHolder quakeHolder = (ReportViewHolder) holder;
            quakeHolder.titleText.setText(reports.get(position).getTitle());

            // A gid of the string "null" means no group. Otherwise it is parsed and looked up, so
            // gid "4" with groupNames {4: "North"} shows "North". An unknown id shows "", and a
            // non-numeric gid throws NumberFormatException.
            if (!reports.get(position).getGid().equals("null") && groupNames.get(Integer.parseInt(reports.get(position).getGid())) != null) {
                quakeHolder.gidText.setText(groupNames.get(Integer.parseInt(reports.get(position).getGid())));
            } else {
                quakeHolder.gidText.setText("");
            }

            // Non-zero points show as the value followed by the points label, such as "10 points".
            // "0" uses INVISIBLE, so the row keeps the space.
            if (!reports.get(position).getPoints_form().equals("0")) {

                quakeHolder.pointsText.setVisibility(View.VISIBLE);
                quakeHolder.pointsText.setText(reports.get(position).getPoints_form() + " " + getResources().getString(StringRes.points));

            } else {
                quakeHolder.pointsText.setVisibility(View.INVISIBLE);
            }

            if (position == 0) {
                quakeHolder.pointsPanel.setVisibility(View.GONE);

            } else {
                quakeHolder.pointsPanel.setVisibility(View.GONE);
            }

            // The pin icon depends on whether the report's nid is a key in pinnedNids.
            if (pinnedNids.get(String.valueOf(reports.get(position).getNid())) != null) {
                quakeHolder.favoriteButton.setImageResource(DrawableRes.ic_pinned);
            } else {
                quakeHolder.favoriteButton.setImageResource(DrawableRes.ic_unpinned);
            }

            // Toggles the pinned state both in memory and in the local database.
            quakeHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unpinning removes the map entry and the database pin; pinning inserts the
                    // database pin, then the map entry. The icon changes at once without rebinding
                    // the row.
                    if (pinnedNids.get(String.valueOf(reports.get(position).getNid())) != null) {
                        quakeHolder.favoriteButton.setImageResource(DrawableRes.ic_unpinned);
                        pinnedNids.remove(String.valueOf(reports.get(position).getNid()));
                        repository.deletePin(String.valueOf(reports.get(position).getNid()), "3", accountGuid);

                    } else {
                        quakeHolder.favoriteButton.setImageResource(DrawableRes.ic_pinned);
                        repository.insertPinWithForm(String.valueOf(reports.get(position).getNid()), "3", accountGuid);
                        pinnedNids.put(String.valueOf(reports.get(position).getNid()), String.valueOf(reports.get(position).getNid()));
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the list's layout manager supplies the row's layout
            // params.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.grid_item_places, null);
            ReportViewHolder viewHolder = new ReportViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }

        /**
         * The whole row is the click target for opening a report.
         */
        private class ReportViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            TextView titleText, gidText, pointsText;
            LinearLayout pointsPanel;
            ImageView favoriteButton;

            public ReportViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(ResourceIds.title);
                gidText = (TextView) itemView.findViewById(ResourceIds.gidtext);
                pointsPanel = (LinearLayout) this.itemView.findViewById(ResourceIds.points_panel);
                pointsText = (TextView) itemView.findViewById(ResourceIds.points_text);
                favoriteButton = (ImageView) itemView.findViewById(ResourceIds.favorite_button);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION means the row has no adapter position right now, so the click is
                // ignored.
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Date d = Calendar.getInstance().getTime();
                // Formats today as day-month-year with two-digit day and month, which is the form
                // passed to getPeriodEnd.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String today = df.format(d);

                // The period bounds from AppUtils are turned into strings for the count query.
                String startDate = String.valueOf(AppUtils.getPeriodStart("0"));
                String endDate = String.valueOf(AppUtils.getPeriodEnd(today));

                // Counts this report's submissions inside the period, using the other filter
                // arguments shown.
                int submittedCount = repository.countSubmissions("0", String.valueOf(reports.get(position).getNid()), startDate, endDate, 0);

                // For reports in state 1, a dialog is shown before the form opens.
                if (repository.getReportPoints(reports.get(position).getNid(), true) == 1) {
                    // When something was already submitted, an information dialog with only an OK
                    // button shows, and the form does not open.
                    if (submittedCount > 0) {

                        final Dialog dialog = new Dialog(AccountDetailsActivityParallaxView.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(LayoutRes.dialog_periodic_report_posted);
                        // A transparent window background lets the dialog layout's own background
                        // show at its edges.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(true);
                        dialog.show();

                        TextView okBtn = (TextView) dialog.findViewById(ResourceIds.ok_btn);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    } else {

                        final Dialog dialog = new Dialog(AccountDetailsActivityParallaxView.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(LayoutRes.dialog_confirm_report_posted);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(true);
                        dialog.show();

                        TextView yesBtn = (TextView) dialog.findViewById(ResourceIds.yes_btn);
                        // In the confirm layout, the ok_btn id is the cancel button.
                        TextView cancelBtn = (TextView) dialog.findViewById(ResourceIds.ok_btn);

                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                                // The dialog is dismissed first, then the form opens for the
                                // report that was tapped.
                                openReportForm(reports.get(position));
                            }
                        });

                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    // Reports whose points value is not 1 open their form straight away.
                    openReportForm(reports.get(position));
                }
            }
        }
    }
}
