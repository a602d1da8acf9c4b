/*
 * Opens a lead's details screen from a row on Home's Leads tab and checks what it shows and what
 * its popups store. The note test adds an action through the add-notes popup and checks it in the
 * database under the lead's guid and in the on-screen action list. It then runs the push service
 * by hand and checks the body sent to the server. The stage tests pick a stage in the stage popup
 * and check the stored stage id and close time. They also check that saving the lead unchanged
 * from the edit screen keeps that close time.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.R;

/** A lead's details: its fields and actions; a new action is stored, queued and sent to leads_action_data. */
@RunWith(RobolectricTestRunner.class)
public class LeadsDetailsTest {

    /**
     * Test server from LeadsTestData.start, started in setUp and stopped in tearDown for each
     * test.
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

    /**
     * Returns the local id of the first lead whose name matches exactly, as a string (the form
     * getLeadById and the leadId extra use), or null when no lead has that name.
     */
    static String localId(String name) {
        for (LeadsBean lead : new LocalDatabase(RuntimeEnvironment.getApplication()).getLeads()) {
            if (lead.getLeadName().equals(name)) {
                return String.valueOf(lead.getLeadId());
            }
        }
        return null;
    }

    @Test
    public void detailsShowFieldsAndActionsAndANoteIsStoredAndUploaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Ada's row in the Leads tab's due-today list
        LeadDetailsActivity screen = LeadsTestData.details(LeadsTestData.leadsTab(), R.id.due_today_list, "Ada Lovelace");
        assertEquals("Ada Lovelace", ((TextView) screen.findViewById(R.id.leadName)).getText().toString());
        assertEquals("ada@example.com, 555001", ((TextView) screen.findViewById(R.id.leadContact)).getText().toString());
        assertEquals("Solar panel", ((TextView) screen.findViewById(R.id.leadProduct)).getText().toString());
        assertEquals("Open", ((TextView) screen.findViewById(R.id.leadStage)).getText().toString());
        assertEquals("Today", ((TextView) screen.findViewById(R.id.leadDueCount)).getText().toString());
        LinearLayout actions = screen.findViewById(R.id.leadActions);
        assertEquals("Call Ada", ((TextView) actions.getChildAt(0).findViewById(R.id.actionDesc)).getText().toString());

        screen.findViewById(R.id.addNotes).performClick();
        // Add-notes shows a PopupWindow, not a dialog, so its content view is taken from the
        // latest popup Robolectric recorded for the application.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.actionInput)).setText("Sent the price list");
        popup.findViewById(R.id.actionSubmit).performClick();

        // Actions are keyed by the lead's guid, g1 here, and the new note is read back as the
        // first action with type 7.
        LeadActionBean note = new LocalDatabase(app).getLeadActions("g1").get(0);
        assertEquals(7, note.getLead_action_type());
        assertEquals("Sent the price list", note.getLead_action_desc());
        // The list already held one action, Call Ada, so two rows show that the note was added to
        // the open screen without reloading it.
        assertEquals(2, actions.getChildCount());
        // The push service is created and its work is run directly; the next line reads the server
        // at once, so the upload must be done when onHandleWork returns.
        Robolectric.buildService(ConnectionPushDataToSever.class).create().get()
                .onHandleWork(new Intent(app, ConnectionPushDataToSever.class));
        JSONObject sent = server.received("leads_action_data/upload").get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("g1", sent.getString("lead_guid"));
        assertEquals("Sent the price list", sent.getString("lead_act_desc"));
    }

    @Test
    public void stageChangeToAClosedStageStoresTheStageAndACloseDate() {
        Context app = RuntimeEnvironment.getApplication();
        // Alan's row in the Leads tab's due-this-week list
        LeadDetailsActivity screen = LeadsTestData.details(LeadsTestData.leadsTab(), R.id.due_week_list, "Alan Turing");
        screen.findViewById(R.id.stagesLayout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the popup's view with id 4 and then submitting is the pick the assertions below
        // expect to show Won and store stage id 32.
        popup.findViewById(4).performClick();
        popup.findViewById(R.id.stageSubmit).performClick();

        assertEquals("Won", ((TextView) screen.findViewById(R.id.leadStage)).getText().toString());
        LeadsBean lead = new LocalDatabase(app).getLeadById(localId("Alan Turing"));
        assertEquals(32, lead.getLeadDealStage());
        // The close time is stored as a numeric string; any positive value passes, since the exact
        // value depends on the clock.
        assertTrue(Long.parseLong(lead.getLeadClosed()) > 0);
    }

    @Test
    public void editingAClosedLeadKeepsItsCloseDate() {
        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        LeadDetailsActivity screen = LeadsTestData.details(LeadsTestData.leadsTab(), R.id.due_week_list, "Alan Turing");
        screen.findViewById(R.id.stagesLayout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(4).performClick();
        popup.findViewById(R.id.stageSubmit).performClick();
        // Close time written by the stage change, kept so the edit-screen save can be compared
        // against it.
        String closed = db.getLeadById(localId("Alan Turing")).getLeadClosed();

        // the edit screen, saved as it opens (still "Won")
        screen.findViewById(R.id.editLead).performClick();
        // The edit button starts AddNewLead for this lead; building it from that started intent
        // gives the edit form for Alan's lead.
        AddNewLead edit = Robolectric.buildActivity(AddNewLead.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.requiredMarkTxt).performClick();
        // A second save of a lead that is already closed must leave its first close time
        // unchanged.
        assertEquals(closed, db.getLeadById(localId("Alan Turing")).getLeadClosed());
    }
}
