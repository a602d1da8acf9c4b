/*
 * Robolectric tests of ModuleDocumentShowcaseActivity, the module page. store writes module 41 of
 * channel 1 and seven document rows into LocalDatabase. showcase reaches the page as a user would,
 * through Home's modules tile and the list of new modules, while open builds it straight from an
 * mid extra. rows lays out the document RecyclerView so its children exist, and text reads one
 * row's TextView. The tests cover the page's titles, the player each document kind starts,
 * feedback, like and pin, downloads, back navigation and an unknown module.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.database.LocalDatabase;
import app.res.IdRes;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;

/** The module page: a module of a section and six documents of five kinds in the local database. */
@RunWith(RobolectricTestRunner.class)
public class ModulePageTest {

    /**
     * Epoch seconds as a string, the form the beans' date fields take, computed once when the
     * class loads.
     */
    static final String NOW = String.valueOf(System.currentTimeMillis() / 1000);

    static LocalDatabase db() {
        return new LocalDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Uses reflection to set every String field declared by the bean's own class to "0". Fields of
     * other types and fields inherited from a superclass are left as they are, and callers then
     * overwrite the fields they need.
     */
    static <T> T zeroed(T bean) throws Exception {
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                field.set(bean, "0");
            }
        }
        return bean;
    }

    static ModuleDocumentsDataBean doc(String mdid, String type, String name, String download) throws Exception {
        ModuleDocumentsDataBean doc = zeroed(new ModuleDocumentsDataBean());
        doc.setMdid(mdid);
        doc.setMid("41");
        // A section row gets entity type section and its own name as section_name. Every other
        // kind is entity type doc with an empty section_name.
        doc.setEntity_type(type.equals("section") ? "section" : "doc");
        doc.setEntity_id(mdid);
        // The weight copies the mdid, so the seven rows carry increasing weights from 501 to 507.
        doc.setMd_weight(mdid);
        // Ids derived from the mdid, e.g. 502 gives docid 9502 and doc_file 7502, keep every row
        // distinct.
        doc.setDocid("9" + mdid);
        doc.setDoc_type(type);
        doc.setDoc_name(name);
        doc.setSection_name(type.equals("section") ? name : "");
        doc.setDoc_file("7" + mdid);
        doc.setFilename(name + "." + type);
        // The uri ends in mdid.type, e.g. 506.mp4, which is the path the player test expects for
        // the video row.
        doc.setUri("https://apps.example/sites/default/files/" + mdid + "." + type);
        doc.setDoc_link("https://apps.example/policy");
        doc.setDoc_desc(name + " notes");
        // download becomes the allow-download flag; only 507 passes "1", and that row is the one
        // checked for the Download label.
        doc.setAllow_download_flag(download);
        doc.setCreated_on(NOW);
        return doc;
    }

    /** Module 41 with a section and a pdf, link, html5, scorm, mp4 and a downloadable pdf. */
    static void store() throws Exception {
        // Clears state left by earlier tests before anything is inserted.
        BrowseTestData.fresh();
        ModulesDataBean module = zeroed(new ModulesDataBean());
        module.setMid("41");
        module.setChid("1");
        module.setModule_name("Safe driving");
        module.setModule_desc("Rules of the road");
        module.setModule_image("");
        module.setModule_feedback("1");
        module.setCreated_date(NOW);
        // Channel 1 is stored so the module's chid of 1 names an existing channel.
        db().insertChannels(Arrays.asList(BrowseTestData.channel("1", "Sales")));
        db().saveModules(Arrays.asList(module));
        db().saveModuleDocuments(Arrays.asList(doc("501", "section", "Basics", "0"), doc("502", "pdf", "Guide", "0"),
                doc("503", "link", "Policy", "0"), doc("504", "html5", "Drill", "0"), doc("505", "scorm", "Course", "0"),
                doc("506", "mp4", "Intro", "0"), doc("507", "pdf", "Checklist", "1")), new HashMap<String, String>());
    }

    /**
     * Builds the page from an mid extra alone, without the Home route, then idles the main looper
     * two seconds so posted work runs.
     */
    static ModuleDocumentShowcaseActivity open(String mid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleDocumentShowcaseActivity.class).putExtra("mid", mid);
        ModuleDocumentShowcaseActivity activity = Robolectric.buildActivity(ModuleDocumentShowcaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The module page as the app opens it: Home's Modules tile, then the module's row in the list of new modules. */
    static ModuleDocumentShowcaseActivity showcase() throws Exception {
        // Opens the screen behind Home's learning modules tile through the shared browse helpers.
        ModuleTopListActivity top = BrowseTestData.open(ModuleTopListActivity.class, BrowseTestData.tile(garmevo.infogeonlib.R.string.learning_modules));
        RecyclerView list = top.findViewById(resources.Ids.recyclerViewId);
        // texts joins the titles in the list, so a lone "Safe driving" means module 41 is the only
        // row.
        assertEquals("Safe driving", BrowseTestData.texts(list, resources.Ids.titleViewId));
        list.getChildAt(0).performClick();
        // The row click is only recorded, so the intent is checked to target the module page
        // before the page is built from it.
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), intent.getComponent().getClassName());
        ModuleDocumentShowcaseActivity activity = Robolectric.buildActivity(ModuleDocumentShowcaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The row views of the document list, laid out. */
    static RecyclerView rows(ModuleDocumentShowcaseActivity activity) {
        RecyclerView list = activity.findViewById(IdRes.showcaseRecycler);
        // Rows exist as child views only after a measure and layout pass; 1000 by 8000 px fits all
        // seven.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    /**
     * Reads the text of the view with this id in the given laid-out row. It fails with an
     * exception if that row has no such TextView.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void opensModuleWithItsDocumentsBySection() throws Exception {
        store();
        ModuleDocumentShowcaseActivity activity = showcase();
        assertEquals("Safe driving", ((TextView) activity.findViewById(IdRes.titleText)).getText().toString());
        assertEquals("Rules of the road", ((TextView) activity.findViewById(IdRes.moduleDescriptionText)).getText().toString());
        RecyclerView list = rows(activity);
        // Seven children: one section row and six documents.
        assertEquals(7, list.getChildCount());
        assertEquals("Basics", text(list, 0, IdRes.sectionDocumentName));
        assertEquals("Guide", text(list, 1, IdRes.documentTitle));
        assertEquals("Checklist", text(list, 6, IdRes.documentTitle));
        // Row 6 is 507, the only document whose download flag is "1".
        assertEquals("Download", text(list, 6, IdRes.downloadLabel));
    }

    @Test
    public void eachKindOfDocumentOpensItsPlayer() throws Exception {
        store();
        ModuleDocumentShowcaseActivity activity = showcase();
        RecyclerView list = rows(activity);
        // Expected players in the order rows 1 to 5 hold them: pdf, link, html5, scorm, mp4.
        Class<?>[] players = {PDFWebviewActivity.class, UrlLinkWebviewActivity.class, HTML5StreamingActivity.class,
                ScormStreamingActivity.class, VideoPlayerActivity.class};
        Intent started = null;
        // Row 0 is the section header and row 6 the second pdf, so only rows 1 to 5 are clicked.
        for (int row = 1; row <= 5; row++) {
            list.getChildAt(row).findViewById(IdRes.sectionClickLayout).performClick();
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(players[row - 1].getName(), started.getComponent().getClassName());
            assertEquals("41", started.getStringExtra("mid"));
        }
        // After the loop, started holds the mp4 row's intent, so path, mdid and position all refer
        // to 506, which is at list index 5.
        assertEquals("https://apps.example/sites/default/files/506.mp4", started.getStringExtra("path"));
        assertEquals("506", started.getStringExtra("mdid"));
        assertEquals(5, started.getIntExtra("position", -1));
    }

    @Test
    public void ratingIsStoredAndQueuedForUpload() throws Exception {
        store();
        // "Give feedback" is offered only once the module is done
        assertFalse(showcase().findViewById(IdRes.detailCard).isShown());
        // Progress for module 41 is changed before a fresh page is opened, so that page reads it.
        db().updateModuleProgress("0", "1", "41", "0");
        ModuleDocumentShowcaseActivity activity = open("41");
        // the content sync's broadcast runs the completion check
        Robolectric.buildService(DownloadContentService.class).create().get().broadcastTrainingResponse();
        // Waits for the card instead of asserting at once, since the check is run by the broadcast
        // above.
        LaunchTestData.waitFor(() -> activity.findViewById(IdRes.detailCard).isShown());
        // "Give feedback" opens the rating form, which is hidden until then
        assertFalse(activity.findViewById(IdRes.ratingBar).isShown());
        activity.findViewById(IdRes.detailCard).performClick();
        assertTrue(activity.findViewById(IdRes.feedbackEditText).isShown());
        ((RatingBar) activity.findViewById(IdRes.ratingBar)).setRating(4f);
        ((CustomFontEditTextView) activity.findViewById(IdRes.feedbackEditText)).setText("Clear and short");
        activity.findViewById(IdRes.actionButton).performClick();
        // The rating is stored as the first pending entry under "0" for module 41. Its JSON holds
        // the 4 stars as a number and the typed text.
        JSONObject feedback = new JSONObject(db().getPendingContent("0", "41").get(0).getJson());
        assertEquals(4.0, feedback.getDouble("rating"), 0);
        assertEquals("Clear and short", feedback.getString("feedback"));
        assertEquals("Thank you for submitting.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prerequisiteNotDoneLocksTheItemsAndItsCardOpensIt() throws Exception {
        BrowseTestData.fresh();
        // Module 43 requires 42, which is stored below but never completed.
        ModulesDataBean rescue = PlayersTestData.module("43", "Rope rescue");
        rescue.setPre_req_module("42");
        ModuleDocumentsDataBean steps = doc("601", "pdf", "Rescue steps", "0");
        steps.setMid("43");
        PlayersTestData.store(rescue, steps);
        // Storing 42 lets the page show its name as the prerequisite.
        db().saveModules(Arrays.asList(PlayersTestData.module("42", "Knots basics")));
        ModuleDocumentShowcaseActivity activity = PlayersTestData.modulePage("Rope rescue");
        assertEquals("Knots basics", ((TextView) activity.findViewById(IdRes.attemptLabel)).getText().toString());
        // A null result, together with the unlock toast, shows the document stayed closed.
        assertEquals(null, PlayersTestData.openDocument(activity, "Rescue steps"));
        assertEquals("Finish the pre-requisite module to unlock this module.", ShadowToast.getTextOfLatestToast());
        // The prerequisite card opens module 42's page, passing its id in the mid extra.
        activity.findViewById(IdRes.certificateLayout).performClick();
        Intent knots = shadowOf(activity).getNextStartedActivity();
        assertEquals("42", knots.getStringExtra("mid"));
        ModuleDocumentShowcaseActivity prerequisite = Robolectric.buildActivity(ModuleDocumentShowcaseActivity.class, knots).setup().get();
        assertEquals("Knots basics", ((TextView) prerequisite.findViewById(IdRes.titleText)).getText().toString());
        // a module with no links shows neither card
        assertFalse(prerequisite.findViewById(IdRes.certificateLayout).isShown());
        assertFalse(prerequisite.findViewById(IdRes.ratingLayout).isShown());
    }

    @Test
    public void likeAndPinAreStoredLocally() throws Exception {
        store();
        ModuleDocumentShowcaseActivity activity = showcase();
        RecyclerView list = rows(activity);
        list.getChildAt(1).findViewById(IdRes.searchLayout).performClick();
        // The click on row 1, Guide, marks document index 1 as liked and queues a pending "2"
        // entry for 41 whose liked field is "1".
        assertEquals(1, db().getModuleDocuments("41").get(1).getDoc_liked());
        assertEquals("1", new JSONObject(db().getPendingContent("2", "41").get(0).getJson()).getString("liked"));
        activity.findViewById(IdRes.iconImage).performClick();
        // Module 41 then appears among the ids getPinnedEntityIds returns for "1".
        assertTrue(db().getPinnedEntityIds("1").containsKey("41"));
    }

    @Test
    public void documentNotDownloadedStartsItsDownload() throws Exception {
        store();
        ModuleDocumentShowcaseActivity activity = showcase();
        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // the jobs the start queued come first
        int queued = jobs.getAllPendingJobs().size();
        rows(activity).getChildAt(6).findViewById(IdRes.commentLayout).performClick();
        // Exactly one more job is pending, and the new one is read at index queued, after those
        // the start had queued.
        assertEquals(queued + 1, jobs.getAllPendingJobs().size());
        assertEquals(9, jobs.getAllPendingJobs().get(queued).getId());
    }

    @Test
    public void backFromTheModulePageClosesIt() throws Exception {
        store();
        ModuleTopListActivity top = BrowseTestData.open(ModuleTopListActivity.class, BrowseTestData.tile(garmevo.infogeonlib.R.string.learning_modules));
        ((RecyclerView) top.findViewById(resources.Ids.recyclerViewId)).getChildAt(0).performClick();
        ActivityController<ModuleDocumentShowcaseActivity> page = Robolectric.buildActivity(ModuleDocumentShowcaseActivity.class, shadowOf(top).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Back finishes the page; the controller then drives pause, stop and destroy to show the
        // page tears down without error.
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void unknownModuleShowsMessageAndCloses() {
        // Nothing is stored in this test, so mid 999 has no module row.
        ModuleDocumentShowcaseActivity activity = open("999");
        assertEquals("Not able get the module information. Please refresh and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
