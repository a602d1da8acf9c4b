/*
 * Checks the live training list and a module page's webinar registration against a local
 * AppServer. The server holds a user and webinars, a content sync copies the webinars into
 * LocalDatabase, and the screens read them from there. Each test stores modules, starts the
 * server, signs in and waits for the sync before it opens a screen.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.database.LocalDatabase;
import app.res.IdRes;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;

@RunWith(RobolectricTestRunner.class)
public class BrowseWebinarTest {

    /**
     * Assigned by each test and stopped by stopServer after it.
     */
    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A webinar as the server sends it: every field text but is_registered, a number. */
    private static JSONObject webinar(String id, String mid, String title, int registered) throws Exception {
        // created_on reuses the id, so a higher id counts as newer in the list. The start date is
        // now plus three days (3 × 86400 seconds), in Unix seconds.
        JSONObject webinar = new JSONObject().put("id", id).put("mid", mid).put("meeting_title", title).put("created_on", id)
                .put("meeting_start_date", String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400)).put("is_registered", registered);
        // Every listed field gets an empty string, so all fields but is_registered are text, as
        // the doc comment says.
        for (String field : new String[]{"meeting_desc", "meeting_presenters", "meeting_zone", "meeting_end_date", "call_details",
                "participants_count", "reg_close_date", "reg_zone", "updated_on", "created_by", "status"}) {
            webinar.put(field, "");
        }
        return webinar;
    }

    @Test
    public void listsWebinarsOfKnownModulesAndStoresRegistration() throws Exception {
        // Resets the static database helper so rows from an earlier test are gone; unlike store,
        // no channels are inserted here.
        BrowseTestData.fresh();
        LocalDatabase db = new LocalDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.saveModules(Arrays.asList(module("11", "1", "Safety"), module("12", "1", "Sales"), module("21", "2", "Service")));
        // Webinar 3 belongs to module 99, which is never stored. The sync wait below is for that
        // very webinar, so it is saved, and the list must drop it by itself.
        server = new AppServer().put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("webinars", webinar("1", "11", "Safety live", 1)).put("webinars", webinar("2", "21", "Service live", 0))
                .put("webinars", webinar("3", "99", "Orphan live", 0)).start();
        // signIn hands back a preferences editor, so the uid is added to the same commit before
        // the sync runs.
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").commit();
        // the content sync an earlier start queued brings the webinars in; Home then offers its live learning tile
        LaunchTestData.contentSync(() -> !db.getWebinarsByMid("99").isEmpty());
        // The live tile on Home yields the intent, and open checks that the intent targets
        // LiveTrainingListActivity before building it.
        LiveTrainingListActivity activity = BrowseTestData.open(LiveTrainingListActivity.class,
                BrowseTestData.tile(garmevo.infogeonlib.R.string.learning_live));
        RecyclerView list = activity.findViewById(IdRes.webinar_list);
        // Zero specs measure with UNSPECIFIED, and layout then binds the rows so getChildAt
        // returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // Three webinars are stored but only two are counted; the orphan of module 99 is not
        // shown.
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first: the open one, then the registered one; the webinar of no module is left out
        assertEquals("Service live", ((TextView) list.getChildAt(0).findViewById(IdRes.webinar_title)).getText().toString());
        TextView openState = list.getChildAt(0).findViewById(IdRes.webinar_register);
        assertEquals("Register", openState.getText().toString());
        assertEquals("Registered", ((TextView) list.getChildAt(1).findViewById(IdRes.webinar_register)).getText().toString());

        // No looper idle follows the click, so the registration is written before performClick
        // returns.
        openState.performClick();
        assertEquals(1, db.getWebinarsByMid("21").get(0).getIs_registered());
        // The orphan's stored flag is unchanged, so the click touched only webinar 2's row.
        assertEquals(0, db.getWebinarsByMid("99").get(0).getIs_registered());
    }

    @Test
    public void registrationOnTheModulePageIsKeptAfterTheNextContentSync() throws Exception {
        ModulePageTest.store();
        LocalDatabase db = BrowseTestData.db();
        // The registration close date is one day (86400 s) after now, ahead of the start three
        // days out; meeting_desc is the text the page shows.
        server = new AppServer().put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("webinars", webinar("7", "41", "Driving live", 0).put("reg_close_date", String.valueOf(System.currentTimeMillis() / 1000 + 86400))
                        .put("meeting_desc", "Night driving")).start();
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").commit();
        // Waits until webinar 7 of module 41 is stored.
        LaunchTestData.contentSync(() -> !db.getWebinarsByMid("41").isEmpty());
        // a scored drill gives the page its points total, which has a label of its own
        HTMLScoreInfoDataBean drill = new HTMLScoreInfoDataBean();
        drill.setDocid("9504");
        drill.setMid("41");
        drill.setScore("8");
        drill.setTaken_date("1");
        drill.setDocStatus("0");
        // Written straight into the local database, so the page finds a score of 8 for module 41
        // without a sync.
        db.saveHtmlScores(Arrays.asList(drill));
        // the module page offers its webinar; the register button asks first, and yes registers at the server
        ModuleDocumentShowcaseActivity page = ModulePageTest.showcase();
        TextView points = page.findViewById(IdRes.descriptionLabel);
        // waitFor polls until the label reads 8, so the page has loaded before the assertions that
        // follow.
        LaunchTestData.waitFor(() -> points.getText().toString().equals("8"));
        assertEquals("8", points.getText().toString());
        assertEquals("Night driving", ((TextView) page.findViewById(IdRes.webinarDescLabel)).getText().toString());
        assertTrue(page.findViewById(IdRes.registerButton).isShown());
        page.findViewById(IdRes.registerButton).performClick();
        // The latest dialog is the confirmation that the register tap opened.
        ShadowDialog.getLatestDialog().findViewById(IdRes.confirm_yes).performClick();
        // The label changes right after yes, with no idle in between.
        assertEquals("Registered", ((TextView) page.findViewById(IdRes.registerButton)).getText().toString());

        // the next content sync (which brings a new webinar) serves it registered, so the registration stays
        server.put("webinars", webinar("8", "99", "Later live", 0));
        // Module 99 is not stored, yet its webinar is saved, so its arrival marks the end of this
        // second sync.
        LaunchTestData.contentSync(() -> !db.getWebinarsByMid("99").isEmpty());
        // This reads 1 even though the webinar was put on the server with is_registered 0.
        assertEquals(1, db.getWebinarsByMid("41").get(0).getIs_registered());
    }
}
