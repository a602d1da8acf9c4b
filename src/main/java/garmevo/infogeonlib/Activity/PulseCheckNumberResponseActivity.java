/*
 * Reads the stored answers to one numeric pulse-check question, keyed by the "guid" intent extra,
 * and shows them in a ListView with a header row first and a sum row last. onCreate finds the
 * views and calls loadResponses, which fills the shared rows list. Only then is the inner adapter
 * built on that same list, so the first draw already has every row. The adapter highlights
 * positions 0 and last, so it depends on that header-first, sum-last order. If loading throws, the
 * error is reported as non-fatal and the screen keeps whatever rows were added before the failure.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.database.LocalDatabase;
import res.R;

import garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean;
import garmevo.infogeonlib.POJO.PulseCheckResponseViewBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import utils.AppUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

/**
 * Shows the responses to a pulse-check question with a number answer type.
 */

public class PulseCheckNumberResponseActivity extends BaseActivity {

    /**
     * Local store that is queried by the guid for both the answer rows and the overview counts.
     */
    LocalDatabase pulseCheckService;
    ListView responseList;
    // Rows shown in the list: header, user responses and sum.
    List<PulseCheckResponseViewBean> rows;
    TextView questionView, totalUsersView, responsesCountView;
    Intent intent;
    /**
     * Static, so one value is shared by every instance of this screen; each onCreate overwrites it
     * from the intent extra.
     */
    private static String guid = "";

    /**
     * Parsed numeric answers, collected in the same order as the answer rows in rows.
     */
    List<Double> responseValues;

    ErrorReporter tracker;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves the screen with a slide-right animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pulse_check_number_response);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        pulseCheckService = new LocalDatabase(this);
        getSupportActionBar().setTitle("Review");

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication)this.getApplication();
        // Used by the catch block in loadResponses to report loading errors as non-fatal events.
        tracker = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        /*
        * Change status bar background color.
        */
        AppUtils.setStatusBarColor(this, getResources()
                .getColor(R.color.navy_blue));

        intent = getIntent();
        // Must be set before loadResponses runs, because both database queries are keyed on it.
        guid = intent.getStringExtra("guid");
        questionView = (TextView)findViewById(R.id.question_text);
        totalUsersView = (TextView)findViewById(R.id.total_users_text);
        responsesCountView = (TextView)findViewById(R.id.responses_count_text);
        questionView.setText(intent.getStringExtra("question"));
        responseList = (ListView) findViewById(R.id.response_list);
        rows = new ArrayList<PulseCheckResponseViewBean>();
        // Runs before the adapter is created, so the list already holds the header, the answers
        // and the sum when it is first drawn.
        loadResponses();
        PulseCheckNumberResponseActivity.ResponseAdapter list = new PulseCheckNumberResponseActivity.ResponseAdapter(this, R.layout
                .item_pulse_check_response, rows);
        responseList.setAdapter(list);
        // The empty view only appears if loading failed before the header row was added, for
        // example when getPulseCheckAnswers throws.
        responseList.setEmptyView(findViewById(android.R.id.empty));
    }

    /**
     * Populate response data from the local database to display later in a ListView.
     */
    private void loadResponses() {
        try {
            responseValues = new ArrayList<Double>();
            double sum = 0.0;
            List<PulseCheckOverviewResponseBean> reviewData;
            List<PulseCheckResponseViewBean> responses;
            // Answers are fetched before any row is added; if this call throws, rows stays empty.
            responses = pulseCheckService.getPulseCheckAnswers(guid);
            // Add a header row.
            for (int index = 0; index < 1; ++index) {
                PulseCheckResponseViewBean myResponse = new PulseCheckResponseViewBean();
                myResponse.setUserName(getResources().getString(R.string.response_header_name));
                myResponse.setUserResponse(getString(R.string.response_header_value));
                rows.add(myResponse);
            }

            for(PulseCheckResponseViewBean row : responses) {
                // Each answer must parse as a double after trimming, so " 4.5 " becomes 4.5. A
                // non-numeric answer throws NumberFormatException, which ends the loop, and
                // neither the later answers nor the sum row are added.
                responseValues.add(Double.parseDouble(row.getUserResponse().trim()));
                rows.add(row);
                // Example: answers "2" and "3.5" give a sum of 5.5, shown as "5.5"; with no
                // answers the sum row shows "0.0".
                sum += Double.parseDouble(row.getUserResponse().trim());
            }
            // Add an extra response entry to display the sum of all responses
            PulseCheckResponseViewBean sumResponse = new PulseCheckResponseViewBean();
            sumResponse.setUserName(getResources().getString(R.string.response_sum_label));
            sumResponse.setUserResponse(String.valueOf(sum));
            // Added last so that the adapter's last-position check highlights it.
            rows.add(sumResponse);
            // Fetch pulse check overview data to display number of responses and total users.
            reviewData = pulseCheckService.getPulseCheckOverviews(guid);
            // Each overview entry overwrites both labels, so only the last entry's total users is
            // shown. The response count is the number of answer rows and excludes the header and
            // sum rows; with no overview entries, the labels keep their layout text.
            for (PulseCheckOverviewResponseBean data : reviewData) {
                totalUsersView.setText(getResources().getString(R.string.total_users_label) + ": " + data.getTotalUsers());
                responsesCountView.setText(getResources().getString(R.string.responses_label) + ": " + String.valueOf
                        (responses.size()));
            }
        } catch(Exception e) {
            // The failure is reported as non-fatal and the screen stays open with the rows added
            // so far.
            e.printStackTrace();
            tracker.send(new ErrorReportBuilder()
                                    .setDescription(new ErrorInfo(this.getApplicationContext(),null).getDescription(Thread.currentThread().getName(), e))
                                    .setFatal(false).build());
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up button acts like Back, including the slide animation.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all selections count as handled.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu has no entries.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter over the activity's rows list; it relies on row 0 being the header and the last row
     * being the sum.
     */
    public class ResponseAdapter extends ArrayAdapter<PulseCheckResponseViewBean> {
        Context context;
        int layoutResource;
        private List<PulseCheckResponseViewBean> items = null;
        private int lastPosition;

        public ResponseAdapter(Context context, int layoutResource, List<PulseCheckResponseViewBean> items) {
            super(context, layoutResource, items);
            // Keeps the same list reference that ArrayAdapter counts, so get(position) in getView
            // matches the adapter's positions.
            this.items = items;
            this.context = context;
            this.layoutResource = layoutResource;
        }


        /**
         * Update pulse-check list view with responses
         * @param position
         * @param convertView Reference to list view row
         * @param parent List view parent
         * @return {@link View}
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            // A row is inflated and given a new holder only when there is no recycled view; a
            // recycled view brings back its holder through the tag.
            if (view == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.item_pulse_check_response, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Header and sum rows are highlighted
            holder.nameView.setText(items.get(position).getUserName());
            holder.responseView.setText(items.get(position).getUserResponse());
            // With only the header in the list (size 1), position 0 is also the last position, and
            // this first branch handles it.
            if(position == 0) {
                holder.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.responseView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else if(position == items.size() - 1) {
                holder.nameView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.responseView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else {
                // Restores the default colours saved by the holder, because a recycled view may
                // still carry the header or sum tint.
                holder.nameView.setTextColor(holder.nameColors);
                holder.responseView.setTextColor(holder.responseColors);
            }

            lastPosition = position;

            return view;
        }

        /**
         * Caches a row's two text views and their default text colours so recycled rows skip
         * findViewById.
         */
        private class ViewHolder {
            TextView nameView;
            TextView responseView;
            ColorStateList nameColors;
            ColorStateList responseColors;
            ViewHolder(View view) {
                nameView = (TextView)view.findViewById(R.id.user_name_text);
                responseView = (TextView)view.findViewById(R.id.user_response_text);
                // Saved at inflation, before getView tints anything, so these are the layout's own
                // colours.
                nameColors = nameView.getTextColors();
                responseColors = responseView.getTextColors();
            }
        }

    }

}
