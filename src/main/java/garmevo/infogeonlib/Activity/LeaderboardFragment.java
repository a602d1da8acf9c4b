/*
 * Shows a ranked leaderboard for the group id held in ProfileActivityTab.allGroupId, switching
 * between the MTD and QTD rankings. onCreateView builds the views, preferences, local store,
 * spinner and a broadcast receiver. onResume then reads the cached JSON for the group: with no
 * cache it fetches over HTTP with LeaderboardFetchTask, and with a cache it shows that at once and
 * enqueues DownloadLeaderBoardService. Each path ends in loadLeaderboard, which parses the JSON,
 * pushes score, rank and update time to ProfileActivityTab's static setters, and rebuilds the
 * RecyclerView with a fresh LeaderboardAdapter. The leaders list is shared by these paths, so each
 * caller clears it before loading.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.modules.SpacingItemDecoration;
import utils.AppUtils;
import utils.JsonUtils;
import app.database.LocalDatabase;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.LeaderboardBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardFragment extends Fragment {

    /**
     * Opened in onCreateView; onResume and DataReceiver read "uid" from it.
     */
    private SharedPreferences prefs;
    /**
     * Rows for the current render. loadLeaderboard only appends to it, so every caller clears it
     * first; without that, a reload would list each leader twice.
     */
    private ArrayList<LeaderboardBean> leaders = new ArrayList<LeaderboardBean>();
    LocalDatabase dataStore;
    /**
     * score and rank are filled by loadLeaderboard from the chosen ranking. leaderboardJson keeps
     * the last full payload, so the period dialog can re-render without a network call.
     */
    String score, uid, rank, leaderboardJson;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    LeaderboardAdapter adapter;
    /**
     * Bound to the main looper, so the delayed loads it posts touch views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    DataReceiver updateReceiver;
    RelativeLayout headerLayout;
    CustomFontTextView periodLabel;
    CustomFontTextView emptyView;

    //1-MTD, 0-QTD
    static int period = 1;

    /**
     * Opens a full-size dialog anchored to the bottom, with the dim behind it switched off.
     * Picking MTD or QTD stores the period, re-renders from the in-memory leaderboardJson, updates
     * the header label and closes the dialog; cancel only closes it.
     */
    private void showPeriodDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        windowParams.gravity = Gravity.BOTTOM;
        // Clears only the dim bit and leaves the other window flags as they were.
        windowParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        dialog.setContentView(R.layout.bsi_ls_period_layout);
        dialog.setCancelable(true);

        final LinearLayout mtdLayout = dialog.findViewById(R.id.bsi_header_mtd_layout);
        final LinearLayout qtdLayout = dialog.findViewById(R.id.bsi_header_qtd_layout);

        final TextView mtdText = (CustomFontTextView) dialog.findViewById(R.id.bsi_header_mtd);
        final TextView qtdText = (CustomFontTextView) dialog.findViewById(R.id.bsi_header_qtd);

        mtdText.setText("MTD");
        mtdText.setGravity(Gravity.CENTER_HORIZONTAL);
        qtdText.setText("QTD");
        qtdText.setGravity(Gravity.CENTER_HORIZONTAL);

        final LinearLayout cancelLayout = dialog.findViewById(R.id.bsi_cancel_layout);
        final View cancelView = (View) dialog.findViewById(R.id.bsi_ls_cancel_view);
        cancelLayout.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);

        mtdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaders.clear();
                // The field is static, so the choice outlives this fragment instance; onCreateView
                // restores the label from it.
                period = 1;
                loadLeaderboard(leaderboardJson, period);
                periodLabel.setText("MTD");
                dialog.dismiss();
            }
        });

        qtdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaders.clear();
                period = 0;
                loadLeaderboard(leaderboardJson, period);
                periodLabel.setText("QTD");
                dialog.dismiss();
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is keyed by group id, the same key LeaderboardFetchTask writes after a 200
        // response.
        leaderboardJson = dataStore.getValueByKey(ProfileActivityTab.allGroupId);
        uid = prefs.getString("uid", "");
        // Only an empty value counts as no cache. The fetch task then runs if the network is up;
        // otherwise an alert is shown and the list stays empty.
        if (leaderboardJson.equals("")) {
            leaders.clear();
            if (AppUtils.isNetworkAvailable(getActivity()))
                new LeaderboardFetchTask().execute();
            else
                AppUtils.showAlert(getActivity(), getResources().getString(R.string.sync_port_down_title), getString(R.string.sync_port_down_message));
        } else {
            leaders.clear();
            // The 100 ms delay queues the render on the main thread after onResume returns.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLeaderboard(leaderboardJson, period);
                }
            }, 100);
            // Even with a cache shown, a background refresh is queued, and DataReceiver re-renders
            // when a Success broadcast arrives. An IllegalStateException from enqueuing is
            // swallowed, so the cached view stays as it is.
            try {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), DownloadLeaderBoardService.class);
                    intent.putExtra("gid", ProfileActivityTab.allGroupId);
                    DownloadLeaderBoardService.enqueue(getActivity(), intent);
                }
            } catch (IllegalStateException isse) {
            }
        }

        // Set again on each resume, replacing the previous listener.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPeriodDialog();
            }
        });
    }

    /**
     * Downloads the group's leaderboard, with the spinner shown from onPreExecute until
     * onPostExecute. Only a 200 status writes the body to the local store and to leaderboardJson,
     * and only then is a render posted.
     */
    private class LeaderboardFetchTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays "" if the request throws, so onPostExecute sees no 200 and renders nothing.
         */
        String status = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            String leaderboardUrl = "https://apps.company.example/infocapture/user_leaderboard_data/" + ProfileActivityTab.allGroupId;
            HttpGet request = new HttpGet(leaderboardUrl);

            try {
                // The CSRF token and cookie come from the stored session, and both are sent as
                // headers on the GET.
                HashMap<String, String> ret = AppUtils.getSessionHeaders(getActivity());
                String token = ret.get("token");
                String cookie = ret.get("Cookie");

                request.setHeader("X-CSRF-Token", token);
                request.setHeader("Cookie", cookie);

                HttpResponse response = client.execute(request);

                int resp_status = response.getStatusLine().getStatusCode();
                // Trimmed before caching, so the stored text is the same text that gets parsed.
                responseBody = (EntityUtils.toString(response.getEntity())).trim();
                status = String.valueOf(resp_status);

                // The status is compared as text: 200 becomes "200" and matches, while 304 or 500
                // skip caching and the body is not used.
                if (status.equalsIgnoreCase("200")) {
                    dataStore.upsertKeyValue(ProfileActivityTab.allGroupId, responseBody);
                    leaderboardJson = responseBody;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed on every outcome, failures included, before the status is checked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.equalsIgnoreCase("200")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the period held in the static period, as later reloads do.
                        loadLeaderboard(responseBody, period);
                    }
                }, 100);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    /**
     * Payload layout as read here: "leaderboard" holds two rankings under keys "1" and "2", each
     * with "leaders", "score" and "rank", and a top-level "leaderboard_updated" holds seconds. Any
     * exception outside the date block is caught and printed, and the steps after the failing one
     * do not run.
     */
    public void loadLeaderboard(String data, int period) {
        try {
            String leaderboard = JsonUtils.getValue(data, "leaderboard");
            String ldrBrdMtd = JsonUtils.getValue(leaderboard, "1");
            String ldrBrdQtd = JsonUtils.getValue(leaderboard, "2");

            StringBuilder strBuilder = new StringBuilder();
            try {
                // A separate try, so a missing or bad timestamp skips only the status text and not
                // the list.
                JSONObject lastUpdatedObj = new JSONObject(data);
                long updatedLng = lastUpdatedObj.getLong("leaderboard_updated");
                // Seconds times 1000 gives the milliseconds Date expects; the 1000L keeps the
                // product in long.
                Date date = new Date(updatedLng * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mm a", Locale.ENGLISH);
                System.out.println(sdf.format(date));
                String formatted = sdf.format(date);
                // The pattern gives 17 characters: indexes 0–7 hold dd/MM/yy, index 8 is a space,
                // and 9–16 hold hh:mm a. The space is replaced with " at ".
                String time = formatted.substring(0, 8) + " at " + formatted.substring(9, 17);
                ProfileActivityTab.setStatusText(strBuilder.append("Last Updated: ").append(time).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject jRankings = null;

            // Period 1 reads the ranking under key "1", and period 0 reads the one under key "2".
            if (period == 1)
                jRankings = new JSONObject(ldrBrdMtd);
            else if (period == 0)
                jRankings = new JSONObject(ldrBrdQtd);

            final JSONArray jLeaders = (JSONArray) jRankings.get("leaders");
            score = String.valueOf(jRankings.get("score"));
            rank = "" + jRankings.get("rank");

            // The empty label replaces the list when the chosen ranking has no leaders; the loop
            // below then adds nothing.
            if (jLeaders.length() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < jLeaders.length(); i++) {
                final LeaderboardBean currLeaderBean = new LeaderboardBean();
                final JSONObject json_data = (JSONObject) jLeaders.get(i);

                // uid, names, email, role and picture are cast to String, so each must be a JSON
                // string; another type throws and ends the load. The score goes through
                // String.valueOf, so either a number or a numeric string parses.
                currLeaderBean.setUid(Integer.parseInt((String) json_data.get("uid")));
                currLeaderBean.setFirst_name((String) json_data.get("first_name"));
                currLeaderBean.setLast_name((String) json_data.get("last_name"));
                currLeaderBean.setEmail_id((String) json_data.get("email_id"));
                currLeaderBean.setRole((String) json_data.get("role"));
                currLeaderBean.setScore(Float.parseFloat(String.valueOf(json_data
                        .get("score"))));
                currLeaderBean.setPicture((String) json_data.get("picture"));
                leaders.add(currLeaderBean);
            }

            new ProfileActivityTab();
            // Score and rank come from the chosen ranking's own fields, not from the leaders list.
            ProfileActivityTab.setPointsText(getResources().getString(R.string.score_text) + ": " + score);
            new ProfileActivityTab();
            ProfileActivityTab.setHeaderNames(ProfileActivityTab.groupFilterName);

            if (rank.equals(getResources().getString(R.string.norank))) {
                new ProfileActivityTab();
                ProfileActivityTab.updateRankBadge(getResources().getString(R.string.norank));
            } else {
                new ProfileActivityTab();
                ProfileActivityTab.updateRankBadge(rank);
            }

            // A new adapter is built on each load. It copies leaders, so clearing leaders later
            // does not change the rows shown.
            adapter = new LeaderboardAdapter(getActivity(), R.layout.bsi_ls_row, leaders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.addItemDecoration(new SpacingItemDecoration(0));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Every field used from onResume onward is created here.
        View view = inflater.inflate(R.layout.bsi_ls_tab_layout, container, false);

        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        headerLayout.requestFocus();

        recyclerView = (RecyclerView) view.findViewById(R.id.leaderRecycler);
        periodLabel = view.findViewById(R.id.ls_period_label);
        // Reflects the static period, which may have been set by an earlier instance.
        periodLabel.setText(period == 1 ? "MTD" : "QTD");
        emptyView = view.findViewById(R.id.bsi_no_leaderboard_label);

        // prefs and dataStore are created here and read by onResume(). They must exist before that runs.
        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        dataStore = new LocalDatabase(getActivity());

        // A non-cancelable, indeterminate spinner, shown only while LeaderboardFetchTask runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.leaderboard_syncmessage));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Registered on the activity and paired with the unregister in onDestroyView. From Android
        // 13 the exported flag is passed explicitly, as that API level requires.
        updateReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_LEADERBBOARD_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(updateReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            getActivity().registerReceiver(updateReceiver, filter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateReceiver != null)
            getActivity().unregisterReceiver(updateReceiver);
    }

    public static Fragment newInstance() {
        return new LeaderboardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Compared case-insensitively with each leader's picture to choose between a bundled drawable
     * and a Glide load.
     */
    String defaultPictureUrl = "https://apps.company.example/sites/all/themes/metronic/assets/images/users/no-image.jpg";

    /**
     * Binds leader rows: a name with capitalised initials, a whole-number score, a medal or rank
     * number, an alternating background and an avatar.
     */
    public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<LeaderboardBean> items = new ArrayList<LeaderboardBean>();
        Context context;
        int layoutResId;

        public LeaderboardAdapter(Context context, int layoutResId, ArrayList<LeaderboardBean> data) {
            items.addAll(data);
            this.context = context;
            this.layoutResId = layoutResId;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows and the item count come from the adapter's own copy in items, so clearing or
            // refilling the fragment's leaders list does not change what is bound.
            LeaderboardViewHolder viewHolder = (LeaderboardViewHolder) holder;

            final LeaderboardBean user = items.get(position);
            String fname = "";
            String lname = "";

            // Only the first character is uppercased, so "anna" becomes "Anna". A null or empty
            // last name leaves lname empty, and the shown name ends in a space.
            fname = user.getFirst_name().substring(0, 1).toUpperCase()
                    + user.getFirst_name().substring(1);

            if(user.getLast_name() != null && user.getLast_name().length() > 0)
                lname = user.getLast_name().substring(0, 1).toUpperCase()
                        + user.getLast_name().substring(1);

            viewHolder.nameView.setText(fname + " " + lname);

            // The cast truncates, so a score of 12.7 shows as 12.
            int score = (int) user.getScore();

            viewHolder.scoreView.setText(getResources().getString(R.string.score_text) + ": " + score);
            // Positions 0–2 show the gold, silver and bronze medal images. From position 3 on, the
            // rank text is position plus one, so position 3 shows "4".
            if(position > 2) {
                viewHolder.rankView.setVisibility(View.VISIBLE);
                viewHolder.medalView.setVisibility(View.GONE);
                viewHolder.rankView.setText("" + (position + 1));
            }
            else{
                viewHolder.medalView.setVisibility(View.VISIBLE);
                viewHolder.rankView.setVisibility(View.GONE);
                if(position == 0)
                    viewHolder.medalView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_gold_medal));
                else if(position == 1)
                    viewHolder.medalView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_silver_medal));
                else if(position == 2)
                    viewHolder.medalView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_bronze_medal));
            }

            // Even positions are teal and odd ones white, so the first row is teal.
            if (position % 2 == 0) {
                viewHolder.rowLayout.setBackgroundColor(getResources().getColor(R.color.teal));
            } else {
                viewHolder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // With the default picture, positions 0–4 each get their own bundled drawable; other
            // positions match no case in the switch.
            if (user.getPicture().equalsIgnoreCase(defaultPictureUrl)) {
                switch (position) {
                    case 0:
                        viewHolder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_default_medal));
                        break;
                    case 1:
                        viewHolder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_cup));
                        break;
                    case 2:
                        viewHolder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_rosette));
                        break;
                    case 3:
                        viewHolder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_ribbon));
                        break;
                    case 4:
                        viewHolder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.bsi_certificate));
                        break;
                }
            } else {
                // the default medal drawable is handed to the request as well
                Glide.with(getActivity())
                        .load(user.getPicture())
                        .placeholder(R.drawable.bsi_default_medal)
                        .into(viewHolder.avatarView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bsi_ls_row_v2, null);

            return new LeaderboardViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the row's views once per inflated row. It registers itself as the click listener,
         * and its onClick does nothing.
         */
        private class LeaderboardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameView, scoreView, rankView, subtitleView;
            LinearLayout rowLayout;
            ImageView medalView;
            CircleImageView avatarView;

            public LeaderboardViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.name);
                subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
                scoreView = (TextView) itemView.findViewById(R.id.score);
                rankView = (TextView) itemView.findViewById(R.id.rank);
                rowLayout = (LinearLayout) itemView.findViewById(R.id.listRowLayout);
                medalView = (ImageView) itemView.findViewById(R.id.medal_badge);
                avatarView = (CircleImageView) itemView.findViewById(R.id.ls_avatar);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
            }
        }
    }

    /**
     * Re-renders only when the broadcast carries Success 1; a missing extra reads as 0 and is
     * ignored. It re-reads the cache under the group id, clears leaders and loads with the current
     * period.
     */
    public class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("Success", 0);
            if (status == 1) {
                leaderboardJson = dataStore.getValueByKey(ProfileActivityTab.allGroupId);
                uid = prefs.getString("uid", "");
                leaders.clear();
                loadLeaderboard(leaderboardJson, period);
            }
        }
    }
}
