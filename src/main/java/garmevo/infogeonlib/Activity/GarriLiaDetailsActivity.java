/*
 * Shows the message history of one instant-alert discussion, grouped into one section per calendar
 * day, and keeps it in step with Firebase. onCreate reads the intent extras, marks the locally
 * stored alerts of the discussion as viewed, groups them by day and attaches a value listener at
 * InstantAlerts/<discussion token>/<stored uid>. Each Firebase snapshot rebuilds the shared
 * alerts, alertsByDate, dates and groups collections, saves and reloads them through
 * LocalDatabase, and sends a broadcast. This activity's own AlertReceiver catches that broadcast
 * and either attaches the adapter for the first time or refreshes every group. The mute button
 * flips the discussion's mute status between "1" and "0" and stores it under the alert id.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.POJO.GarriLiaDataBean;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import base.BaseActivity;
import app.database.LocalDatabase;
import garrilia.ui.AlertAdapter;
import garrilia.ui.AlertGroupItem;
import garrilia.ui.AlertItemHolder;
import garrilia.AlertListeners;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import res.StringRes;
import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GarriLiaDetailsActivity extends BaseActivity {

    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Filled from intent extras in onCreate; getStringExtra returns null for a missing key, so
     * "mutestatus" must be supplied or the equals calls on muteStatus throw.
     */
    String alertId = "", title = "", discussionToken = "", status = "", muteStatus = "", exceptionTime = "";
    ProgressDialog progressDialog;
    private FirebaseAuth auth;
    private AlertAdapter adapter;
    /**
     * The same list object is given to every AlertAdapter built here and is cleared and refilled
     * in place by onDataChange rather than replaced.
     */
    List<AlertGroupItem> groups = new ArrayList<>();
    Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    String userId = "";
    DatabaseReference chatRef;
    ArrayList<GarriLiaDataBean> alerts = new ArrayList<>();
    HashMap<String, ArrayList<GarriLiaDataBean>> alertsByDate = new HashMap<>();
    ArrayList<String> dates = new ArrayList<>();
    /**
     * 1 means no local alerts existed at start, so no adapter is attached yet; AlertReceiver
     * attaches one on the first broadcast and sets this back to 0.
     */
    int needsAdapterInit = 0;
    TextView exceptionTimeText;
    RelativeLayout emptyLayout;
    static String lastChatId = "";
    LocalDatabase dbHelper;
    FirebaseStorage storage;
    StorageReference storageRef;
    private String firebaseId = "";
    ImageView muteButton;
    AlertReceiver receiver;

    /**
     * Takes seconds, not milliseconds, and returns a day-level string that is used as the grouping
     * key, so alerts on the same day in the device's time zone land in one group.
     */
    private String formatDate(long time_seconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time_seconds * 1000L);
        return DateFormat.format("dd MMMM yyyy", cal).toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the back-transition animations replace the default
        // exit animation.
        overridePendingTransition(AnimRes.back_enter, AnimRes.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_instant_alert_details);
        muteButton = findViewById(IdRes.mute_button);
        Intent intent = getIntent();
        // Extra keys must match the ones InstantAlertsActivity puts when it opens this screen.
        title = intent.getStringExtra("title");
        discussionToken = intent.getStringExtra("discussion_token");
        status = intent.getStringExtra("status");
        alertId = intent.getStringExtra("alertid");
        muteStatus = intent.getStringExtra("mutestatus");
        exceptionTime = intent.getStringExtra("exception_time");

        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbar_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        auth = FirebaseAuth.getInstance();
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
        // The discussion token is both the Firebase child key and the key for the local alert
        // rows.
        firebaseId = discussionToken;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(StringRes.loading));
        recyclerView = findViewById(IdRes.alert_messages_list);
        exceptionTimeText = findViewById(IdRes.exception_time_text);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference instantAlertsRef = database.getReference("InstantAlerts");
        prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new LocalDatabase(this);
        emptyLayout = findViewById(IdRes.empty_layout);
        userId = prefs.getString("uid", "");
        // Firebase path is InstantAlerts/<discussion token>/<stored uid>; the uid comes from the
        // "garvezo" preferences.
        chatRef = instantAlertsRef.child(firebaseId).child(userId);

        // Only the muted icon is set here; for any other value the layout's default icon stays.
        if (muteStatus.equals("1")) {
            muteButton.setImageDrawable(getResources().getDrawable(DrawableRes.ic_muted));
        }


        // Every stored alert of this discussion gets the current time in milliseconds as its
        // viewed time and is written back before the list is built.
        ArrayList<GarriLiaDataBean> alrts = dbHelper.getInstantAlerts(firebaseId, "");
        for (int l = 0; l < alrts.size(); l++) {
            alrts.get(l).setViewedTime("" + System.currentTimeMillis());
        }
        dbHelper.saveInstantAlerts(alrts);

        // With nothing stored yet, the loading dialog stays up and the adapter is not attached;
        // onDataChange dismisses the dialog and the broadcast it sends attaches the adapter.
        if (alrts.size() == 0) {
            progressDialog.show();
            needsAdapterInit = 1;
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The exception time is shown only when local alerts exist and the extra is non-empty; it
        // is parsed as seconds, so a non-numeric value throws NumberFormatException.
        if ((alrts.size() > 0) && (exceptionTime != null && !exceptionTime.equals(""))) {
            lastChatId = alrts.get(alrts.size() - 1).getChatId();
            Date date = new Date(Long.parseLong(exceptionTime) * 1000);// * 1000 is to convert seconds to milliseconds
            Long currentSeconds = AppUtils.getCurrentTimeInSeconds();

            long alertSeconds = Long.parseLong(exceptionTime);
            currentSeconds.longValue();

            // Renders a 12-hour clock time with AM/PM marker, in the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a"); // the format of your date
            String formattedDate = sdf.format(date);
            exceptionTimeText.setText(getString(StringRes.exception_time_prefix) + formattedDate);
            exceptionTimeText.setVisibility(View.VISIBLE);
        }


        //Preparing Alerts and Dates for AlertGroupItem list
        for (int i = 0; i < alrts.size(); i++) {
            // Stored times are seconds as strings; dates keeps first-seen order, so groups follow
            // the order in which getInstantAlerts returns alerts.
            String date = formatDate(Long.parseLong(alrts.get(i).getTime()));
            if (alertsByDate.containsKey(date)) {
                ArrayList<GarriLiaDataBean> bncs = alertsByDate.get(date);
                bncs.add(alrts.get(i));
                alertsByDate.put(date, bncs);
            } else {
                ArrayList<GarriLiaDataBean> bncs = new ArrayList<>();
                bncs.add(alrts.get(i));
                alertsByDate.put(date, bncs);
            }
            if (!dates.contains(date))
                dates.add(date);
        }

        // Each new date is added to both alertsByDate and dates, so the map size equals the dates
        // list size and dates.get(i) stays in range.
        for (int i = 0; i < alertsByDate.size(); i++) {
            ArrayList<GarriLiaDataBean> alrts1 = alertsByDate.get(dates.get(i));
            groups.add(new AlertGroupItem(dates.get(i), alrts1));
        }

        //Listening for alert changes and setting up the adapter
        chatRef.addValueEventListener(valueListener);
        // Built even when not attached yet, because onSaveInstanceState and onRestoreInstanceState
        // call it unconditionally.
        adapter = new AlertAdapter(this, groups);
        adapter.setOnAlertClickListener(new AlertListeners.OnAlertClickListener() {
            @Override
            public void onAlertClick(int position) {

            }

            @Override
            public void onAlertLongClick(int position) {

            }
        });

        // When local alerts existed, the adapter is attached now; scrolling and the layout manager
        // are posted so they run after onCreate returns.
        if (needsAdapterInit == 0) {
            recyclerView.setAdapter(adapter);
            int size = groups.size();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.scrollTo(groups.size() - 1);

                    LinearLayoutManager layoutManager =
                            new LinearLayoutManager(GarriLiaDetailsActivity.this);

                    // Stacking from the end keeps the latest day group at the bottom of the
                    // screen.
                    layoutManager.setStackFromEnd(true);
                    recyclerView.setLayoutManager(layoutManager);
                }
            });
        }

        setupMuteButton();


        // The action is the same one onDataChange broadcasts, so every Firebase update reaches
        // AlertReceiver; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_INSTANT_ALERT_RESPONSE");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new AlertReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime-registered receiver must declare whether it is exported.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

    }

    /**
     * Firebase calls onDataChange once with the current data after the listener is added and again
     * after every change under chatRef, on the main thread.
     */
    ValueEventListener valueListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            //Preparing Alerts list
            alerts.clear();
            alertsByDate.clear();
            groups.clear();
            dates.clear();

            for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                try {

                    String chatId = snapshot1.getKey();
                    // Each child is a map with message, time, type and uid. A child that is not a
                    // map, or lacks a message, is skipped through the catch; the other alerts are
                    // still saved.
                    String message = (String) ((Map) snapshot1.getValue()).get("message");

                    // time and uid may be stored as a number or as a string; the bean gets the
                    // decimal form of a number or the string as stored, and a missing value leaves
                    // it unset.
                    String time = "0";
                    long alertTime = 0L;
                    if (((Map) snapshot1.getValue()).get("time") instanceof Long) {
                        alertTime = (Long) ((Map) snapshot1.getValue()).get("time");
                    } else if (((Map) snapshot1.getValue()).get("time") instanceof String) {
                        time = (String) ((Map) snapshot1.getValue()).get("time");
                    }
                    String type = (String) ((Map) snapshot1.getValue()).get("type");

                    String uid = "0";
                    long alertUid = 0L;
                    if (((Map) snapshot1.getValue()).get("uid") instanceof Long) {
                        alertUid = (Long) ((Map) snapshot1.getValue()).get("uid");
                    } else if (((Map) snapshot1.getValue()).get("uid") instanceof String) {
                        uid = (String) ((Map) snapshot1.getValue()).get("uid");
                    }

                    GarriLiaDataBean alrt = new GarriLiaDataBean();
                    alrt.setFirebaseId(firebaseId);
                    alrt.setChatId(chatId);
                    // Turns literal backslash-n sequences in the stored message into real line
                    // breaks.
                    alrt.setMessage(message.replace("\\n", "\n"));
                    if (((Map) snapshot1.getValue()).get("time") instanceof Long) {
                        alrt.setTime(String.valueOf(alertTime));
                    } else if (((Map) snapshot1.getValue()).get("time") instanceof String) {
                        alrt.setTime(time);
                    }
                    alrt.setType(type);
                    if (((Map) snapshot1.getValue()).get("uid") instanceof Long) {
                        alrt.setUid(String.valueOf(alertUid));
                    } else if (((Map) snapshot1.getValue()).get("uid") instanceof String) {
                        alrt.setUid(uid);
                    }
                    alerts.add(alrt);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Groups are built from what getInstantAlerts returns after the save, not directly
            // from the snapshot list.
            dbHelper.saveInstantAlerts(alerts);
            ArrayList<GarriLiaDataBean> alrts = dbHelper.getInstantAlerts(firebaseId, "");
            //Preparing Alerts and Dates for AlertGroupItem list
            for (int i = 0; i < alrts.size(); i++) {
                long alertTime = Long.parseLong(alrts.get(i).getTime());
                String date = formatDate(alertTime);

                if (alertsByDate.containsKey(date)) {
                    ArrayList<GarriLiaDataBean> bncs = alertsByDate.get(date);
                    bncs.add(alrts.get(i));
                    alertsByDate.put(date, bncs);
                } else {
                    ArrayList<GarriLiaDataBean> bncs = new ArrayList<>();
                    bncs.add(alrts.get(i));
                    alertsByDate.put(date, bncs);
                }
                if (!dates.contains(date))
                    dates.add(date);
            }
            for (int i = 0; i < alertsByDate.size(); i++) {
                ArrayList<GarriLiaDataBean> alrts1 = alertsByDate.get(dates.get(i));
                groups.add(new AlertGroupItem(dates.get(i), alrts1));
            }
            // Sent only after groups has been rebuilt, so AlertReceiver attaches or refreshes
            // against the new contents.
            Intent intent = new Intent();
            intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_INSTANT_ALERT_RESPONSE");
            sendBroadcast(intent);
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.dismiss();
            }
            // With no dated alerts left, the empty view replaces the list; otherwise the list is
            // shown again.
            if (alertsByDate.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(GarriLiaDetailsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the receiver and the Firebase listener are detached here so neither callback
        // touches this activity's views after it is destroyed.
        unregisterReceiver(receiver);
        removeListener();
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 99 is handled here: on grant, it dials the number held in
        // AlertItemHolder.lastDialedNumber.
        if (requestCode == 99) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                AlertItemHolder.callNumber(GarriLiaDetailsActivity.this, AlertItemHolder.lastDialedNumber);

            }
        }

    }

    /**
     * The first broadcast after an empty start builds a new adapter with a plain top-down layout
     * manager; later broadcasts call refreshItem for each group index, with exceptions only
     * printed.
     */
    public class AlertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (needsAdapterInit == 1) {
                needsAdapterInit = 0;
                adapter = new AlertAdapter(context, groups);
                recyclerView.setAdapter(adapter);
                LinearLayoutManager layoutManager =
                        new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);

            } else {
                try {
                    for (int i = 0; i < groups.size(); i++) {
                        adapter.refreshItem(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // adapter is always created in onCreate, which runs before this restore.
        adapter.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        adapter.saveState(outState);
    }

    private void removeListener() {
        chatRef.removeEventListener(valueListener);
    }

    /**
     * muteStatus is written under alertId after each click; a value other than "1" or "0" is left
     * unchanged but still written.
     */
    void setupMuteButton() {
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muteStatus.equals("1")) {
                    muteStatus = "0";
                    muteButton.setImageDrawable(getResources().getDrawable(DrawableRes.ic_unmuted));
                } else if (muteStatus.equals("0")) {
                    muteStatus = "1";
                    muteButton.setImageDrawable(getResources().getDrawable(DrawableRes.ic_muted));
                }
                dbHelper.updateValue(alertId, muteStatus);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
