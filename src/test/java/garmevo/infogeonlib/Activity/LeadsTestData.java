package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import garmevo.infogeonlib.R;

/**
 * The leads the stand-in holds for the leads tests: four leads in two stages ("Open" 31, "Won" 32),
 * product "Solar panel" (11), a text field "Budget" and an option field "Size", and a reminder for
 * today on the first lead. load() signs alice in and pulls it all with DownloadLeadService.
 */
class LeadsTestData {

    static final long NOW = System.currentTimeMillis() / 1000L;

    static AppServer start() throws Exception {
        BrowseTestData.fresh();
        AppServer server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("lead_configs", config(11, "Solar panel", 1, 1))
                .put("lead_configs", config(31, "Open", 3, 1))
                .put("lead_configs", config(32, "Won", 3, 3))
                .put("lead_fields", new JSONObject("{id:'1',att_name:'Budget',is_options:'0',status:'0',weight:'1'}"))
                .put("lead_fields", new JSONObject("{id:'2',att_name:'Size',is_options:'1',status:'0',weight:'2',"
                        + "values:[{op_id:'5',op_value:'Small'},{op_id:'6',op_value:'Large'}]}"))
                // due in 10 hours, due in 3 days, both open; two won leads with no due date
                .put("leads", lead(1, "Ada Lovelace", "ada@example.com", 31, NOW + 36000, "g1"))
                .put("leads", lead(2, "Alan Turing", "alan@example.com", 31, NOW + 3 * 86400, "g2"))
                .put("leads", lead(3, "Grace Hopper", "grace@example.com", 32, 0, "g3"))
                .put("leads", lead(4, "Linus Pauling", "linus@example.com", 32, 0, "g4"))
                .put("lead_actions", new JSONObject().put("lead_act_name", "Reminder").put("lead_act_text", "Call Ada")
                        .put("lead_act_type", "5").put("lead_act_setvalue", String.valueOf(NOW + 60))
                        .put("lead_guid", "g1").put("lead_act_created", String.valueOf(NOW - 3600)))
                .start();
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").commit();
        Robolectric.buildService(DownloadLeadService.class).create().get()
                .onHandleWork(new Intent(RuntimeEnvironment.getApplication(), DownloadLeadService.class));
        return server;
    }

    private static JSONObject config(int id, String name, int type, int defaultType) throws Exception {
        return new JSONObject().put("lead_configid", id).put("lead_config_type", type).put("lead_default_type", defaultType)
                .put("lead_config_weight", id).put("lead_config_name", name).put("lead_config_desc", "")
                .put("lead_config_created_on", NOW).put("lead_config_updated_on", NOW).put("lead_config_status", 0);
    }

    private static JSONObject lead(int id, String name, String email, int stage, long due, String guid) throws Exception {
        return new JSONObject().put("lead_cid", id).put("lead_c_name", name).put("lead_c_email_id", email)
                .put("lead_c_mobile", "55500" + id).put("lead_c_city", "Pune").put("lead_c_pin", "411001")
                .put("lead_c_lat", "").put("lead_c_lng", "").put("lead_mid", id).put("lead_c_notes", "")
                .put("lead_c_created_on", NOW).put("lead_c_updated_on", NOW).put("lead_c_assigned_type", 0)
                .put("lead_c_assigned_account", "").put("lead_c_created_by", "12").put("lead_c_stage", stage)
                .put("lead_c_product", 11).put("lead_c_program", 0).put("lead_c_source", 0).put("lead_c_status", 0)
                .put("lead_m_guid", guid).put("lead_c_closure", String.valueOf(due)).put("created_by", "alice")
                .put("lead_c_closed", "0");
    }

    /**
     * The Leads tab as the app reaches it: "values" flags leads alone ("001"), LauncherActivity
     * starts Home for the stored session, and Home's second bottom tab, Leads, is tapped.
     */
    static LeadsDashboardFragment leadsTab() {
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("values", "001").commit();
        HomePageActivity home = LaunchTestData.home();
        View leads = ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1);
        assertEquals(home.getString(R.string.tab_leads), ((TextView) leads).getText().toString());
        leads.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof LeadsDashboardFragment) {
                return (LeadsDashboardFragment) page;
            }
        }
        throw new AssertionError("no Leads tab");
    }

    /** Taps the view with this id on the Leads tab and returns the intent it started. */
    static Intent tap(LeadsDashboardFragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    /** The details screen the Leads tab opens when the row of this lead in the list with this id is tapped. */
    static LeadDetailsActivity details(LeadsDashboardFragment tab, int listId, String name) {
        ViewGroup list = tab.getView().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.lead_name)).getText().toString().equals(name)) {
                row.performClick();
                Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
                assertEquals(LeadDetailsActivity.class.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(LeadDetailsActivity.class, next).setup().get();
            }
        }
        throw new AssertionError("no row " + name);
    }
}
