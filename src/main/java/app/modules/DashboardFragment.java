/*
 * Shows three lead counts on dashboard cards and opens lead screens when a card is tapped.
 * onCreateView computes today's window in epoch seconds and wires the card clicks. It then runs
 * three LocalDatabase counts on a background thread and posts the results to the main looper to
 * fill the text views. The counts travel through fields written by the worker and read by the
 * posted runnable, which is posted only after all three are set. The action card passes the same
 * day window to its screen.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import garmevo.infogeonlib.Activity.LeadsActionForTheDayActivity;
import garmevo.infogeonlib.Activity.MoreLeadsActivity;
import app.database.LocalDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DashboardFragment extends Fragment {

    TextView totalLeadsText, newLeadsText, actionLeadsText;
    LinearLayout totalLeadsCard, newLeadsCard, actionLeadsCard;
    LocalDatabase leadCountStore;
    int totalLeads, newLeads, actionLeads;
    String content = "";
    String reporting = "";
    private SharedPreferences prefs;
    /**
     * Bound to the main looper, so runnables posted from the worker thread update views on the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    // Returns the given date in seconds since the epoch
    private static long parseDate(String date) {
        // Parsing uses the default time zone, so the result is that day's local midnight.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yy");
        Date afterFormat = null;
        try {
            afterFormat = formatter.parse(date);
        } catch (ParseException e) {
            // On a parse failure afterFormat stays null, and the return line then throws
            // NullPointerException.
            e.printStackTrace();
        }

        // Converts milliseconds to seconds, e.g. 86400000 becomes 86400.
        return afterFormat.getTime() / 1000;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(PrimaryResourceIds.dashboardFragment, container, false);

        // Formats the current time as a date string; parseDate turns it back into a time, which
        // drops the time of day.
        String leadsDueForDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

        // startTime is today's local midnight in seconds. endTime adds 86399, so the inclusive
        // range spans 86400 seconds, e.g. start 1000 gives end 87399.
        Long startTime = parseDate(leadsDueForDate);
        // last second of the same day
        Long endTime = startTime + 86400 - 1;

        totalLeadsCard = view.findViewById(IdRes.totalLeadsCard);
        newLeadsCard = view.findViewById(IdRes.newLeadsCard);
        actionLeadsCard = view.findViewById(IdRes.actionLeadsCard);
        totalLeadsText = view.findViewById(IdRes.totalLeadsText);
        newLeadsText = view.findViewById(IdRes.newLeadsText);
        actionLeadsText = view.findViewById(IdRes.actionLeadsText);

        leadCountStore = new LocalDatabase(getActivity());

        // Reads the "content" and "reporting" strings from the private "garvezo" preferences, with
        // an empty string as the default.
        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);

        content = prefs.getString("content",  "");
        reporting = prefs.getString("reporting", "");


        totalLeadsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreLeadsActivity.class);
                // The filter extra tells MoreLeadsActivity which list to show: "totalleads" here,
                // "newleads" for the new-leads card.
                intent.putExtra("filter", "totalleads");
                startActivity(intent);
            }
        });

        newLeadsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreLeadsActivity.class);
                intent.putExtra("filter", "newleads");
                startActivity(intent);
            }
        });

        actionLeadsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LeadsActionForTheDayActivity.class);
                // Hands over the same day window used for the action count, so the screen and the
                // card cover one range.
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
            }
        });





        // The three counts run one after another off the main thread, so view updates must wait
        // for the post below.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                totalLeads = leadCountStore.countLeads();
                newLeads = leadCountStore.countRecentLeads();
                actionLeads = leadCountStore.countLeadActionsInRange(startTime, endTime);
                // Posted only after all three fields are assigned, so the text views receive that
                // run's values together.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        totalLeadsText.setText(String.valueOf(totalLeads));
                        newLeadsText.setText(String.valueOf(newLeads));
                        actionLeadsText.setText(String.valueOf(actionLeads));
                    }
                });
            }
        });
        thread.start();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates to the superclass; all setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }
}
