/*
 * Dashboard screen showing three counts from the local database and three tappable tiles that open
 * other screens. onCreateView inflates the layout, finds the tiles and count labels, opens
 * LocalDatabase, reads the "content" preference and wires the tile clicks; onResume, which runs
 * after onCreateView, reloads the counts each time the fragment returns to the foreground.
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
import garmevo.infogeonlib.Activity.AccountsNewActivity;
import garmevo.infogeonlib.Activity.HomePageActivity;
import garmevo.infogeonlib.Activity.OutBoxListActivity;
import app.database.LocalDatabase;

public class DashboardFragment2 extends Fragment {

    LinearLayout homeLayout, outboxLayout, accountsLayout;

    TextView accountCountView, outboxCountView, pendingCountView;

    /**
     * Held only between the query and the label update in onResume.
     */
    int accountCount, outboxCount, pendingCount;

    LocalDatabase database;
    private SharedPreferences prefs;
    /**
     * Read once in onCreateView, so a later change to the preference shows only when the view is
     * recreated.
     */
    String contentType = "";

    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResume() {

        // The database and labels used below are set in onCreateView, which the fragment lifecycle
        // runs before the first onResume.
        super.onResume();

        // Load all counts from the database
        accountCount = database.countAccounts();
        // Re-querying on each resume keeps the numbers current after the user comes back from the
        // accounts or outbox screens.
        outboxCount = database.countPendingWebforms();
        pendingCount = database.countPendingCriticalModules();

        // Update the TextViews with new counts
        accountCountView.setText(String.valueOf(accountCount));
        outboxCountView.setText(String.valueOf(outboxCount));
        pendingCountView.setText(String.valueOf(pendingCount));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dashboard = inflater.inflate(PrimaryResourceIds.dashboardFragment, container, false);

        accountsLayout = (LinearLayout) dashboard.findViewById(IdRes.accountsLayout);
        outboxLayout = (LinearLayout) dashboard.findViewById(IdRes.outboxLayout);
        homeLayout = (LinearLayout) dashboard.findViewById(IdRes.homeLayout);

        accountCountView = (TextView) dashboard.findViewById(IdRes.accountCountText);
        outboxCountView = (TextView) dashboard.findViewById(IdRes.outboxCountText);
        pendingCountView = (TextView) dashboard.findViewById(IdRes.pendingCountText);

        database = new LocalDatabase(getActivity());

        // Same preference file that AccountSyncer and ProfileFieldSyncer read and write.
        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);

        // Empty when the preference was never written, which leaves the home tile without a
        // bottom_pos extra.
        contentType = prefs.getString("content", "");

        // Click listener for home layout
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Redirect to HomePageActivity
                Intent intent = new Intent(getActivity(), HomePageActivity.class);

                // Pass different bottom navigation positions
                // based on content type
                if (contentType.equals("0"))
                    intent.putExtra("bottom_pos", 1);
                else if (contentType.equals("1"))
                    intent.putExtra("bottom_pos", 2);

                // bottom_pos is 1 for content "0", 2 for "1", and absent for any other value,
                // including the empty default.
                startActivity(intent);
            }
        });

        // Click listener for accounts layout
        accountsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open AccountsNewActivity
                Intent intent = new Intent(getActivity(), AccountsNewActivity.class);

                startActivity(intent);
            }
        });

        // Click listener for outbox layout
        outboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open OutBoxListActivity
                Intent intent = new Intent(getActivity(), OutBoxListActivity.class);

                startActivity(intent);
            }
        });

        return dashboard;
    }

}
