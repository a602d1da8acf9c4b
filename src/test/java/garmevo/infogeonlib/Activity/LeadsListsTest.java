/*
 * Checks the screens reached from the Leads tab, each test starting on Home with a new test
 * server. It covers the tab's counts, completion circle and short lists; the more-leads screen for
 * each filter extra, and its search; the actions-for-the-day screen for today's bounds; and a
 * lead's recommended content, including a stored document opened through a content URI. A
 * RecyclerView makes no row views until it is laid out, so name and the tests lay lists out by
 * hand before reading rows. rows reads the plain ViewGroup lists on the tab.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import appserver.AppServer;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.R;

/** The Leads tab, the more-leads pages and their search, the actions-for-the-day screen, and a lead's recommended content. */
@RunWith(RobolectricTestRunner.class)
public class LeadsListsTest {

    /**
     * Test server from LeadsTestData.start, one per test, stopped in tearDown.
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
     * measure(0, 0) and a 1080×4000 layout make the RecyclerView bind rows; the tall height keeps
     * lower positions bound, since findViewHolderForAdapterPosition returns null for rows that
     * were not laid out.
     */
    private static String name(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lead_name)).getText().toString();
    }

    @Test
    public void moreLeadsPagesFilterAndSearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the Leads tab shows three of the four leads; its "+1 more" row opens them all
        Intent all = LeadsTestData.tap(LeadsTestData.leadsTab(), R.id.total_more);
        assertEquals(MoreLeadsActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("totalleads", all.getStringExtra("filter"));
        MoreLeadsActivity total = Robolectric.buildActivity(MoreLeadsActivity.class, all).setup().get();
        RecyclerView list = total.findViewById(R.id.leads_recycler);
        assertEquals(4, list.getAdapter().getItemCount());

        ((EditText) total.findViewById(R.id.search_edit_text)).setText("hopper");
        // The filtered list is not in place at once, so this idles the main looper every 100 ms,
        // for up to about 5 s, until one row is left.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Grace Hopper", name(list, 0));

        // Here the filter extras are passed directly instead of tapping the tab's rows;
        // duefortheweek lists two leads.
        MoreLeadsActivity week = Robolectric.buildActivity(MoreLeadsActivity.class,
                new Intent(app, MoreLeadsActivity.class).putExtra("filter", "duefortheweek")).setup().get();
        RecyclerView weekList = week.findViewById(R.id.leads_recycler);
        assertEquals(2, weekList.getAdapter().getItemCount());
        MoreLeadsActivity day = Robolectric.buildActivity(MoreLeadsActivity.class,
                new Intent(app, MoreLeadsActivity.class).putExtra("filter", "duefortheday")).setup().get();
        RecyclerView dayList = day.findViewById(R.id.leads_recycler);
        assertEquals("Ada Lovelace", name(dayList, 0));
        // A row click starts the details screen with the lead's local id as a string extra, the
        // same id LeadsDetailsTest.localId finds.
        dayList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(day).getNextStartedActivity();
        assertEquals(LeadDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(LeadsDetailsTest.localId("Ada Lovelace"), opened.getStringExtra("leadId"));
    }

    @Test
    public void leadNamedWithTwoSpacesShowsItsInitialsInTheNewLeads() throws Exception {
        // added on the Leads tab's add screen with two spaces between the names
        AddNewLead add = Robolectric.buildActivity(AddNewLead.class, LeadsTestData.tap(LeadsTestData.leadsTab(), R.id.add_lead)).setup().get();
        ((EditText) add.findViewById(R.id.namTxt)).setText("Marie  Curie");
        ((EditText) add.findViewById(R.id.emailTxt)).setText("marie@example.com");
        ((Spinner) add.findViewById(R.id.spn4)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spn5)).setSelection(1);
        // The name has two spaces between its words; the assertion below expects initials built
        // from the two words, MC, not from the empty word between them.
        add.findViewById(R.id.requiredMarkTxt).performClick();

        MoreLeadsActivity recent = Robolectric.buildActivity(MoreLeadsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreLeadsActivity.class).putExtra("filter", "newleads")).setup().get();
        RecyclerView list = recent.findViewById(R.id.leads_recycler);
        // The four seeded leads plus the one just saved all count as new leads.
        assertEquals(5, list.getAdapter().getItemCount());
        // The test does not rely on the row order, so it checks each of the five rows for the new
        // lead's name.
        for (int i = 0; i < 5; i++) {
            if (name(list, i).equals("Marie  Curie")) {
                assertEquals("MC", ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lead_initials)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no row for the new lead");
    }

    @Test
    public void actionsForTheDayListTodaysFollowUps() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Today's local midnight in epoch seconds: the tapped row must send it as startTime and
        // 86399 seconds later (24×3600−1, i.e. 23:59:59) as endTime.
        long start = day.getTimeInMillis() / 1000;
        // the Leads tab's due-today row opens the day's actions
        Intent intent = LeadsTestData.tap(LeadsTestData.leadsTab(), R.id.due_today_row);
        assertEquals(LeadsActionForTheDayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(start, intent.getLongExtra("startTime", 0));
        assertEquals(start + 86399, intent.getLongExtra("endTime", 0));
        LeadsActionForTheDayActivity screen = Robolectric.buildActivity(LeadsActionForTheDayActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Laid out by hand so that row 0 is bound before its text is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Only one follow-up falls between the two bounds: Ada's.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ada Lovelace", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameText)).getText().toString());
    }

    @Test
    public void leadsTabShowsCountsCompletionAndLists() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LeadsDashboardFragment tab = LeadsTestData.leadsTab();
        HomePageActivity home = (HomePageActivity) tab.getActivity();
        View view = tab.getView();
        // four leads this month, two of them in the won stage: the circle shows 50%
        assertEquals("4", ((TextView) view.findViewById(R.id.total_leads_count)).getText().toString());
        assertEquals("4", ((TextView) view.findViewById(R.id.new_leads_count)).getText().toString());
        assertEquals("50%", ((TextView) view.findViewById(R.id.completion_percent)).getText().toString());
        ViewGroup.LayoutParams fill = view.findViewById(R.id.progress_fill).getLayoutParams();
        // The fill's height is its width scaled by the percent with integer division: at 50%, a
        // width of 200 gives a height of 100.
        assertEquals(fill.width * 50 / 100, fill.height);
        assertEquals("1", ((TextView) view.findViewById(R.id.due_today_count)).getText().toString());
        // due today: Ada; due this week: Ada and Alan; without an action: the other three
        assertEquals("Ada Lovelace", rows(view, R.id.due_today_list));
        assertEquals("Ada Lovelace,Alan Turing", rows(view, R.id.due_week_list));
        assertEquals("Alan Turing,Grace Hopper,Linus Pauling", rows(view, R.id.unattended_list));
        // The total list shows three of the four leads; the fourth is only counted in the "+1
        // more" text.
        assertEquals(3, ((ViewGroup) view.findViewById(R.id.total_list)).getChildCount());
        assertEquals("+1 more", ((TextView) view.findViewById(R.id.total_more_text)).getText().toString());
        // four new leads are more than the tab shows: the new-leads row opens the full list
        view.findViewById(R.id.new_leads_row).performClick();
        // Idled so that the start from the row's click is recorded before the intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals("newleads", shadowOf(home).getNextStartedActivity().getStringExtra("filter"));

        // filtering by the "Won" stage keeps its id on HomePageActivity and lists the two won leads
        view.findViewById(R.id.filter_button).performClick();
        // The filter button shows a Dialog, unlike the details popups, so it is taken from
        // ShadowDialog.
        Dialog filter = ShadowDialog.getLatestDialog();
        ViewGroup stages = filter.findViewById(R.id.deal_stage_list);
        // Two stages are configured; the loop leaves only the box labelled Won checked and clears
        // the other.
        assertEquals(2, stages.getChildCount());
        for (int i = 0; i < stages.getChildCount(); i++) {
            CheckBox box = stages.getChildAt(i).findViewById(R.id.config_checkbox);
            box.setChecked(box.getText().toString().equals("Won"));
        }
        filter.findViewById(R.id.filter_apply).performClick();
        // The chosen stage ids are kept in a static field of HomePageActivity; its toString shows
        // the one Won id, 32.
        assertEquals("[32]", HomePageActivity.thirdValues.toString());
        assertEquals("Grace Hopper,Linus Pauling", rows(view, R.id.total_list));
        assertEquals("2", ((TextView) view.findViewById(R.id.total_leads_count)).getText().toString());
    }

    /**
     * Joins the lead_name texts of the list's direct children with commas in child order; an empty
     * list gives an empty string.
     */
    private static String rows(View view, int listId) {
        ViewGroup list = view.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.lead_name)).getText());
        }
        return out.toString();
    }

    /** The recommended content of Ada's lead, whose product is a solar panel, with module 41's documents stored. */
    private static LeadRecomContentActivity recommended(ModuleDocumentsDataBean... docs) throws Exception {
        // Document rows show their channel and module names, so channel 1 "Sales" and module 41
        // "Solar basics" in it are stored before the documents.
        BrowseTestData.db().insertChannels(Arrays.asList(BrowseTestData.channel("1", "Sales")));
        ModulesDataBean module = BrowseTestData.module("41", "1", "Solar basics");
        BrowseTestData.db().saveModules(Arrays.asList(module));
        BrowseTestData.db().saveModuleDocuments(Arrays.asList(docs), new HashMap<String, String>());

        LeadDetailsActivity details = LeadsTestData.details(LeadsTestData.leadsTab(), R.id.due_today_list, "Ada Lovelace");
        details.findViewById(R.id.recomLayout).performClick();
        Intent recom = shadowOf(details).getNextStartedActivity();
        // The details screen passes the lead's product name as the search text for recommended
        // content.
        assertEquals("Solar panel", recom.getStringExtra("search_data"));
        LeadRecomContentActivity screen = Robolectric.buildActivity(LeadRecomContentActivity.class, recom).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The screen sets an adapter only once its search is done, so this polls every 100 ms, for
        // up to about 5 s, idling the main looper each time.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    @Test
    public void recommendedContentForTheLeadsProductOpensItsDocument() throws Exception {
        ModuleDocumentsDataBean guide = ModulePageTest.doc("502", "pdf", "Solar panel guide", "0");
        // Marks the guide as a document customers may be given; the price list stays unmarked and
        // is left out of the list.
        guide.setCustomer_share_doc("1");
        LeadRecomContentActivity screen = recommended(guide, ModulePageTest.doc("503", "pdf", "Solar panel price list", "0"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // a "PDF" header and the one document shared with customers
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("PDF", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameText)).getText().toString());
        assertEquals("Solar panel guide", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.titleText)).getText().toString());
        // The description is the channel name, a space, a newline, then the module name.
        assertEquals("Sales \nSolar basics", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.descText)).getText().toString());

        // This document opens in UrlWebviewActivity with its server URL plus the module, document
        // and file ids as extras.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UrlWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://apps.example/sites/default/files/502.pdf", opened.getStringExtra("url"));
        assertEquals("41", opened.getStringExtra("mid"));
        assertEquals("502", opened.getStringExtra("mdid"));
        assertEquals("9502", opened.getStringExtra("file_fid"));
    }

    @Test
    public void aDownloadedRecommendedDocumentOpensInAViewerThatMayReadIt() throws Exception {
        ModuleDocumentsDataBean brochure = ModulePageTest.doc("504", "word", "Solar panel brochure", "1");
        brochure.setCustomer_share_doc("1");
        // The file is written where the app looks for this document, under its external files
        // folder, before the screen opens so the click finds it.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir("Garmevo/") + "/Files/7504.docx");
        org.apache.commons.io.FileUtils.writeStringToFile(file, "brochure-bytes", "UTF-8");
        // Makes FileProvider build its folder roots anew, so this test's external folder, where
        // the file was written, is one it serves.
        LaunchTestData.forgetSharedFolders();
        LeadRecomContentActivity screen = recommended(brochure);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Row 0 is the type header, so row 1 is the brochure.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the read-permission bit is compared, so other flags on the intent may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading through the content resolver shows that the URI given to the viewer maps back to
        // the file written above.
        assertEquals("brochure-bytes", org.apache.commons.io.IOUtils.toString(
                RuntimeEnvironment.getApplication().getContentResolver().openInputStream(opened.getData()), "UTF-8"));
    }
}
