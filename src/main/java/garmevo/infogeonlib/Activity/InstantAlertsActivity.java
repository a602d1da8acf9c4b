/*
 * Lists the instant-alert discussions stored in LocalDatabase and lets the user refresh them from
 * the server and open or mute each one. refreshList reads the stored rows and either sets a new
 * GarriLiaAdapter or shows the empty message; it runs in onCreate and on every resume. A
 * swipe-to-refresh starts a background thread that calls fetchAlerts, which requests the alert
 * list with the session cookie and token, parses the JSON array into GarriLiaBean objects, then
 * posts to the main thread to save them and rebuild the list. Tapping a row opens
 * GarriLiaDetailsActivity with the alert's fields as extras, and tapping its mute icon flips and
 * stores the mute status.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.GarriLiaBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import network.ApiService;
import base.BaseActivity;
import app.database.LocalDatabase;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import res.StringRes;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstantAlertsActivity extends BaseActivity {
    Handler handler = new Handler(Looper.getMainLooper());
    List<GarriLiaBean> alerts;
    /**
     * Set once in onCreate from the session headers and read by fetchAlerts on the worker thread.
     */
    private static String cookie;
    private static String token;
    LocalDatabase dbHelper;
    GarriLiaAdapter adapter;
    RecyclerView alertList;
    CustomFontTextView emptyLayout;
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    SwipeRefreshLayout swipeRefresh;
    ErrorReporter tracker;

    ImageView headerIcon, iconView;
    EditText searchField;
    AppBarLayout appBar;
    CardView searchCard;
    RelativeLayout emptyLayoutRoot;

    /**
     * Runs on the swipe-refresh worker thread and blocks on the network call; the status code is
     * read from ApiService.lastStatusCode after the call returns.
     */
    private void fetchAlerts() {
        try {
            String message = ApiService.getGarriLiaManager(cookie, token);
            final String statusCode = ApiService.lastStatusCode;
            System.out.println("statusCode: " + statusCode);
            System.out.println("message: " + message);

            final ArrayList<GarriLiaBean> alerts = new ArrayList<>();
            // Only a "200" status is parsed; any other status leaves the stored list unchanged and
            // shows nothing.
            if (statusCode.equals("200")) {
                JSONArray jsonArr = new JSONArray(message);
                for (int i = 0; i < jsonArr.length(); i++) {
                    // JSONObject.get throws when a key is missing, and the String casts throw when
                    // a value is not a string; either case is caught below and the whole fetch is
                    // abandoned with nothing saved.
                    JSONObject jsonObj = (JSONObject) jsonArr.get(i);
                    String alertid = (String) jsonObj.get("alertid");
                    String aid = (String) jsonObj.get("aid");
                    String nid = (String) jsonObj.get("nid");
                    String discussion_token = (String) jsonObj.get("discussion_token");
                    String status = (String) jsonObj.get("status");
                    String title = (String) jsonObj.get("title");
                    String exception_time = (String) jsonObj.get("exception_time");
                    GarriLiaBean alrt = new GarriLiaBean();
                    alrt.setAlertId(alertid);
                    alrt.setAid(aid);
                    alrt.setNid(nid);
                    alrt.setDiscussion_token(discussion_token);
                    alrt.setException_time(exception_time);
                    alrt.setStatus(status);
                    alrt.setTitle(title);
                    alerts.add(alrt);
                }
                // Saving, the Toast and refreshList touch views, so they are posted to the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (alerts.size() > 0) {
                            //updating List of Alerts to Database
                            if (dbHelper.saveInstantAlerts2(alerts) > 0) {
                                Toast.makeText(InstantAlertsActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                            }
                        }
                        refreshList();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_instant_alerts);

        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(StringRes.instant_alerts));
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbar_text));

        iconView = findViewById(IdRes.icon);
        searchField = findViewById(IdRes.search_field);
        appBar = findViewById(IdRes.app_bar);
        searchCard = findViewById(IdRes.search_card);
        headerIcon = findViewById(IdRes.header_icon);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new LocalDatabase(this);
        alertList = findViewById(IdRes.alert_list);
        emptyLayoutRoot = findViewById(IdRes.empty_layout);
        emptyLayout = findViewById(android.R.id.empty);
        swipeRefresh = findViewById(IdRes.swipe_refresh);

        prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        HashMap<String, String> headers = AppUtils.getSessionHeaders(this);
        cookie = headers.get("Cookie");
        token = headers.get("token");

        alertList.setItemAnimator(new DefaultItemAnimator());
        // Vertical, top-down list of discussions.
        RecyclerView.LayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        alertList.setLayoutManager(mLayoutManager);
        // Must be set before refreshList runs below, because refreshList's catch block reports
        // through tracker.
        tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        refreshList();


        // fetchAlerts posts its list refresh before returning, and both posts go to the same
        // main-thread handler in order, so on a 200 response the list is rebuilt before the
        // spinner stops.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fetchAlerts();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    }
                }).start();

            }
        });
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one, so rows always reflect
     * the current database contents.
     */
    public void refreshList() {
        try {
            alertList.setVisibility(View.VISIBLE);
            // An empty result shows the no-alerts text and hides the list rather than setting an
            // adapter.
            alerts = dbHelper.getInstantAlerts("");
            if (alerts.size() == 0) {
                emptyLayout.setText(getString(StringRes.no_instant_alerts));
                emptyLayout.setVisibility(View.VISIBLE);
                alertList.setVisibility(View.GONE);
                emptyLayoutRoot.setVisibility(View.VISIBLE);
            } else {
                adapter = new GarriLiaAdapter(this, LayoutRes.item_instant_alert, alerts);
                alertList.setAdapter(adapter);
                alertList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                emptyLayoutRoot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tracker.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false).build());
        }
    }

    /**
     * Each row shows a title, a count line, an unviewed-count badge and a mute icon; counts come
     * from LocalDatabase keyed by the discussion token.
     */
    public class GarriLiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<GarriLiaBean> alerts;
        int layoutRes;
        Context context;


        public GarriLiaAdapter(Context context, int layout, List<GarriLiaBean> alertbeans) {
            this.alerts = alertbeans;
            this.context = context;
            layoutRes = layout;

        }

        /**
         * The row layout and the mute icon share one listener, and onClick tells them apart by
         * view id.
         */
        private class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleText, dateText;
            TextView badgeText;
            ImageView muteIcon;
            LinearLayout rowLayout;
            public AlertViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(IdRes.title_text);
                dateText = itemView.findViewById(IdRes.date_text);
                badgeText = itemView.findViewById(IdRes.badge_text);
                muteIcon = itemView.findViewById(IdRes.mute_icon);
                rowLayout = itemView.findViewById(IdRes.row_layout);
                muteIcon.setOnClickListener(this);
                rowLayout.setOnClickListener(this);
                muteIcon.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                GarriLiaBean alrt = alerts.get(getAdapterPosition());

                if(v.getId() == IdRes.row_layout) {
                    //handling item click event
                    Intent startIntent = new Intent(InstantAlertsActivity.this, GarriLiaDetailsActivity.class);
                    // Keys must match the getStringExtra keys in GarriLiaDetailsActivity; aid
                    // and nid are not read there.
                    startIntent.putExtra("alertid", alrt.getAlertId());
                    startIntent.putExtra("aid", alrt.getAid());
                    startIntent.putExtra("nid", alrt.getNid());
                    startIntent.putExtra("discussion_token", alrt.getDiscussion_token());
                    startIntent.putExtra("status", alrt.getStatus());
                    startIntent.putExtra("title", alrt.getTitle());
                    // Required by GarriLiaDetailsActivity, which calls equals on this value.
                    startIntent.putExtra("mutestatus", alrt.getMuteStatus());
                    startIntent.putExtra("exception_time", alrt.getException_time());
                    startActivity(startIntent);
                }
                else if(v.getId() == IdRes.mute_icon) {
                    // The new status goes into the list object, the icon and the database, the
                    // same store GarriLiaDetailsActivity's mute button writes to.
                    String muteStatus = alrt.getMuteStatus();
                    if (muteStatus.equals("1")) {
                        alerts.get(getAdapterPosition()).setMuteStatus("0");
                        muteIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_unmuted));
                        muteStatus = "0";
                    } else if (muteStatus.equals("0")) {
                        muteIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_muted));
                        alerts.get(getAdapterPosition()).setMuteStatus("1");
                        muteStatus = "1";
                    }
                    dbHelper.updateValue(alrt.getAlertId(), muteStatus);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            AlertViewHolder alertHolder = (AlertViewHolder) holder;
            alertHolder.titleText.setText(alerts.get(position).getTitle());
            String discpath_token = alerts.get(position).getDiscussion_token();
            // The count line uses countAlerts and the badge uses countUnviewedAlerts; for example,
            // 3 and 1 give "3" plus the suffix text with a badge "1", and a badge count of 0 hides
            // the badge.
            int unreadCount = dbHelper.countAlerts(discpath_token);

            if(unreadCount==0){
                alertHolder.dateText.setText(getResources().getString(StringRes.zero_count));
            }
            else if(unreadCount==1){
                // The branches for one and for more than one produce the same text.
                alertHolder.dateText.setText(unreadCount+" "+getString(StringRes.count_suffix));
            }
            else{
                alertHolder.dateText.setText(unreadCount+" "+getString(StringRes.count_suffix));
            }
            // Any mute value other than "1" shows the unmuted icon.
            if(alerts.get(position).getMuteStatus().equals("1")){
                alertHolder.muteIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_muted));
            }
            else{
                alertHolder.muteIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_unmuted));
            }
            int badgeCount = dbHelper.countUnviewedAlerts(discpath_token);
            if(badgeCount>0){
                alertHolder.badgeText.setText(String.valueOf(badgeCount));
                alertHolder.badgeText.setVisibility(View.VISIBLE);
            }
            else{
                alertHolder.badgeText.setVisibility(View.GONE);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row is inflated from item_instant_alert.
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_instant_alert, null);
            RecyclerView.ViewHolder holder = new AlertViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            return alerts.size();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is reread whenever the screen returns, so it picks up the viewed times and mute
        // status that GarriLiaDetailsActivity writes to the database.
        refreshList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
