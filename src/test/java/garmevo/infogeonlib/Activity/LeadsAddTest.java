/*
 * Runs the lead add screen end to end against a test server that each test starts anew. Home's
 * Leads tab opens AddNewLead, the test fills the fixed and the configured fields, and it taps
 * save. The test then checks the lead row in the local database, the body posted to
 * lead_info/upload, and that the pending queue empties. A second test saves with only a name and
 * expects a toast asking for the stage, with no row added. setUp has to run before any screen is
 * built, and tearDown stops the server so the next test can start its own.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.R;

/** Adding a lead with the configured fields: stored, queued and sent to lead_info. */
@RunWith(RobolectricTestRunner.class)
public class LeadsAddTest {

    /**
     * Server from LeadsTestData.start; received(path) lists the JSON bodies posted to that path,
     * oldest first.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LeadsTestData.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The add screen, as the add button on Home's Leads tab opens it. */
    private static AddNewLead addLead() {
        LeadsDashboardFragment tab = LeadsTestData.leadsTab();
        // A hidden or clipped add button fails here, because performClick alone would still work
        // on a view the user cannot see.
        LaunchTestData.assertOnScreen(tab.getView().findViewById(R.id.add_lead));
        Intent next = LeadsTestData.tap(tab, R.id.add_lead);
        assertEquals(AddNewLead.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddNewLead.class, next).setup().get();
    }

    @Test
    public void newLeadWithConfiguredFieldsIsStoredAndUploaded() throws Exception {
        AddNewLead screen = addLead();
        // the configured fields follow the fixed ones: "Budget" as text, "Size" as a picker
        LinearLayout fields = screen.findViewById(R.id.mainLinear);
        // Configured fields are appended after the fixed ones, so the last two rows of mainLinear
        // are Budget and Size; child 1 of each row is the input the test fills.
        EditText budget = (EditText) ((LinearLayout) fields.getChildAt(fields.getChildCount() - 2)).getChildAt(1);
        Spinner size = (Spinner) ((LinearLayout) fields.getChildAt(fields.getChildCount() - 1)).getChildAt(1);
        ((EditText) screen.findViewById(R.id.namTxt)).setText("Marie Curie");
        ((EditText) screen.findViewById(R.id.emailTxt)).setText("marie@example.com");
        budget.setText("5000");
        // Position 2 of the Size picker is what the upload below should carry as attribute "2"
        // with value "6".
        size.setSelection(2);
        ((Spinner) screen.findViewById(R.id.spn4)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spn5)).setSelection(1);
        // requiredMarkTxt acts as the save button: the click validates, stores the lead and queues
        // it for upload.
        screen.findViewById(R.id.requiredMarkTxt).performClick();

        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        LeadsBean stored = null;
        for (LeadsBean lead : db.getLeads()) {
            // Keeps the last lead with this exact name; if none matches, stored stays null and the
            // next line fails with a NullPointerException rather than an assertion.
            stored = lead.getLeadName().equals("Marie Curie") ? lead : stored;
        }
        assertEquals("Marie Curie", stored.getLeadName());
        assertEquals(31, stored.getLeadDealStage());
        // The upload runs off the main thread, so this polls the server every 100 ms, up to about
        // 10 s, before reading the first body.
        for (int i = 0; i < 100 && server.received("lead_info/upload").isEmpty(); i++) {
            Thread.sleep(100);
        }
        JSONObject sent = server.received("lead_info/upload").get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("Marie Curie", sent.getJSONObject("header").getString("lead_name"));
        assertEquals(11, sent.getJSONObject("header").getInt("lead_product"));
        assertEquals("5000", sent.getJSONObject("attributes").getString("1"));
        assertEquals("6", sent.getJSONObject("attributes").getString("2"));
        // The pending queue clears only after the server's reply is handled on the main looper, so
        // the looper is idled on each pass, for up to about 5 s.
        for (int i = 0; i < 50 && !db.getPendingLeads().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // the stand-in's answer marks the upload done
        assertTrue(db.getPendingLeads().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leadWithoutStageIsNotSaved() {
        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        int leads = db.getLeads().size();
        AddNewLead screen = addLead();
        ((EditText) screen.findViewById(R.id.namTxt)).setText("Marie Curie");
        screen.findViewById(R.id.requiredMarkTxt).performClick();

        // Only a name is filled in, so the save is refused with the provide_stage toast, and the
        // lead count stays the one read before the screen opened.
        assertEquals(screen.getString(R.string.provide_stage), ShadowToast.getTextOfLatestToast());
        assertEquals(leads, db.getLeads().size());
    }
}
