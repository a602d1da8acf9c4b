/*
 * Covers the screens that lead into forms: the full forms list, the drafts list, the sales code
 * search and the submitted report list, plus two syncs run at start. setUp serves one user and a
 * code attribute with two values from an AppServer, then signs in. Tests save forms, fields,
 * drafts and submissions straight into LocalDatabase, open screens from Home or its drawer, and
 * follow each tap's intent by building the target activity with Robolectric. waitFor,
 * afterQueuedTasks and layOut bridge background work and the missing layout pass in tests;
 * FormFillTest uses layOut as well.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.R;

/**
 * The forms lists: three forms (an on-demand one, a sales capture one with branching rules and an
 * account-bound one), drafts of a periodic form (one of them expired), the code search fed by the
 * server stand-in, and the list of submitted on-demand reports.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    private AppServer server;
    private LocalDatabase db;

    @Before
    public void setUp() throws Exception {
        BrowseTestData.fresh();
        // One code attribute (pid 2, Colour) with two values under head_id 2, A100 Red and B200
        // Blue, feeds the code search.
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("code_attributes", new JSONObject("{pid:'2',att_name:'Colour',weight:'1',status:'0',is_option:'0',type:'text'}"))
                .put("code_attribute_values", new JSONObject("{pid:'1',code:'A100',status:'0',head_id:'2',value:'Red'}"))
                .put("code_attribute_values", new JSONObject("{pid:'2',code:'B200',status:'0',head_id:'2',value:'Blue'}"))
                .start();
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").commit();
        db = new LocalDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 100 times, each round running 100 ms of main-looper time and sleeping 100 ms of
     * real time, about 10 s in all; on timeout it returns silently and leaves the next assertion
     * to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // A last idle runs whatever the finished work posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the background tasks queued so far (AsyncTask's serial queue) have run, then runs what they posted. */
    private static void afterQueuedTasks() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
        // every task queued before it.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Waits at most 60 s, and the result of await is ignored.
        done.await(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a report with fixed defaults; the tests pass occurrenceType "0" for on-demand forms
     * and "1" for the periodic one, code "1" for the form that opens the sales screen, and
     * customer "1" for the account-bound form.
     */
    private static ReportListBean form(int nid, int rid, String title, String occurrenceType, String code, String rules, String customer) {
        ReportListBean report = new ReportListBean();
        report.setNid(nid);
        report.setRid(rid);
        report.setRdid(0);
        report.setTitle(title);
        report.setGid("0");
        report.setStatus(1);
        report.setRules(rules);
        report.setDetails("");
        report.setStartDate("0");
        report.setDueDateType("");
        report.setDueDateDetails("");
        report.setDueDate("0");
        report.setPeriodicType("");
        report.setOccurrenceType(occurrenceType);
        report.setIs_customer_form(customer);
        report.setCode(code);
        report.setVolume("1");
        report.setRevenue("1");
        report.setComment("0");
        report.setDiscount("0");
        report.setPoints_form("0");
        report.setBarcode("0");
        return report;
    }

    private void saveThreeForms() {
        // Three on-demand forms: a plain one (nid 5), one with code 1 and branching rules (nid 6),
        // and an account-bound one (nid 7).
        db.saveReportList(Arrays.asList(
                form(5, 1, "Store visit", "0", "0", "{submissions:'0'}", "0"),
                form(6, 2, "Sales order", "0", "1", "{submissions:'0',branching:{}}", "0"),
                form(7, 3, "Account review", "0", "0", "{submissions:'0'}", "1")), "0");
    }

    /** Text fields of these names, in this order, as the fields of form nid in the database. */
    private void saveFields(int nid, String... names) {
        List<garmevo.infogeonlib.POJO.WebformBean> fields = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            garmevo.infogeonlib.POJO.WebformBean field = new garmevo.infogeonlib.POJO.WebformBean();
            field.setNodeId(nid);
            // Field ids and weights count from 1 in argument order, so answers keyed "1" and "2"
            // land in the first two rows.
            field.setFieldId(i + 1);
            field.setFieldName(names[i]);
            field.setFieldType("textfield");
            field.setDefaultValue("");
            field.setWeight(i + 1);
            field.setIsMultipleSelect(false);
            field.setAsList(false);
            fields.add(field);
        }
        db.saveFormFields(fields);
    }

    /** The form screen the intent starts, its first page built; its container of field rows. */
    private static ViewGroup formPage(Intent opened) {
        // setup runs the activity through resume, and the extra idle runs the work the screen
        // posted while building its first page.
        OnDemandFromBranchActivity form = Robolectric.buildActivity(OnDemandFromBranchActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return form.findViewById(R.id.form_container);
    }

    static void layOut(View view) {
        // Uses an exact 1080 by 1920 size; without a measure and layout pass, RecyclerView and
        // ListView create no child rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row of the list whose title reads the given text. */
    private static View row(RecyclerView list, String title) {
        return row(list, R.id.titletext, title);
    }

    /** The row of the list whose text of the given id reads the given text. */
    private static View row(RecyclerView list, int id, String title) {
        layOut(list);
        // Only laid-out children are searched, so a row below the 1920-pixel height is not found
        // and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Home after LauncherActivity (all three features on), its home tab's forms shown. */
    private static HomePageActivity home() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        HomePageActivity home = LaunchTestData.home();
        // Home sets the adapter after launch, so waiting for it means the forms list is ready to
        // read.
        waitFor(() -> home.<RecyclerView>findViewById(R.id.reports_list).getAdapter() != null);
        return home;
    }

    /** The full forms list, opened by the "See all" of Home's forms (shown from four forms on). */
    private static FormFullListActivity formList() throws Exception {
        HomePageActivity home = home();
        View seeAll = home.findViewById(R.id.reports_see_all);
        // See all must be visible, otherwise the test fails here before clicking it.
        assertEquals(View.VISIBLE, seeAll.getVisibility());
        seeAll.performClick();
        return Robolectric.buildActivity(FormFullListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The screen Home's drawer item with this title opens. */
    private static <T extends Activity> T drawer(Class<T> screen, int title) throws Exception {
        HomePageActivity home = home();
        // The drawer item is found by its title resource, so the lookup follows the app's own
        // labels.
        return Robolectric.buildActivity(screen, LaunchTestData.drawer(home, home.getString(title))).setup().get();
    }

    @Test
    public void formListShowsTheFormsAndOpensEachOnItsScreen() throws Exception {
        saveThreeForms();
        // two more on-demand forms: from four forms not bound to an account on, Home offers "See all"
        db.saveReportList(Arrays.asList(form(9, 5, "Price check", "0", "0", "{submissions:'0'}", "0"),
                form(10, 6, "Shelf count", "0", "0", "{submissions:'0'}", "0")), "1");
        Activity screen = formList();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        layOut(list);
        // All five saved forms are listed, the account-bound one included.
        assertEquals(5, list.getAdapter().getItemCount());

        row(list, "Store visit").performClick();
        // getNextStartedActivity consumes the intent it returns, so each tap's intent is read
        // straight after the tap.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnDemandFromBranchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("nid"));
        assertEquals("Store visit", opened.getStringExtra("title"));
        // a form without branching rules shows each of its fields once
        saveFields(5, "Shop", "Visitor", "Met with");
        assertEquals(3, formPage(opened).getChildCount());

        row(list, "Sales order").performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SalesCaptureFormActivity.class.getName(), opened.getComponent().getClassName());
        // The sales screen gets the report's code as an int extra, 1 here.
        assertEquals(1, opened.getIntExtra("code", -1));

        // the account-bound form asks for the account first
        row(list, "Account review").performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountSelectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("nid"));
    }

    @Test
    public void draftListOpensADraftAndDeletesTheExpiredOne() throws Exception {
        // The current draft is due an hour ago in epoch seconds, and the second one a week earlier
        // still (7 * 86400 s).
        long due = System.currentTimeMillis() / 1000L - 3600;
        ReportListBean periodic = form(8, 4, "Weekly check", "1", "0", "{submissions:'0'}", "0");
        periodic.setDueDate(String.valueOf(due));
        db.saveReportList(Collections.singletonList(periodic), "0");
        saveFields(8, "Progress", "Notes");
        String answers = new JSONObject().put("1", "Half done").put("2", "Shelf 4 empty").toString();
        // insertFormDraft returns the new row id, which the opened intent must carry as draft_id.
        long current = db.insertFormDraft("8", "Weekly check", "2", answers, String.valueOf(due), "", "0", "0", 0);
        // This draft, with the older due date, is the expired one the list is expected to delete.
        db.insertFormDraft("8", "Weekly check", "2", answers, String.valueOf(due - 7 * 86400), "", "0", "0", 0);

        DraftFormListActivity drafts = drawer(DraftFormListActivity.class, R.string.drafts);
        ListView list = drafts.findViewById(R.id.listViewId);
        layOut(list);

        // Only one draft remains in the database once the list opens, so the expired one was
        // deleted, not just hidden.
        assertEquals(1, db.getDraftForms().size());
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        Intent opened = shadowOf(drafts).getNextStartedActivity();
        assertEquals(OnDemandFromBranchActivity.class.getName(), opened.getComponent().getClassName());
        // draft_id is an int extra, so the long id is cast for the comparison; the expected
        // occurrence_type 2 matches the "2" passed to insertFormDraft.
        assertEquals((int) current, opened.getIntExtra("draft_id", 0));
        assertEquals(String.valueOf(due), opened.getStringExtra("duedate"));
        assertEquals(2, opened.getIntExtra("occurrence_type", 0));
        // the form opens with the draft's answers in their fields
        ViewGroup page = formPage(opened);
        // Child 1 of each row is its EditText, filled from the draft answers keyed "1" and "2".
        assertEquals("Half done", ((EditText) ((ViewGroup) page.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Shelf 4 empty", ((EditText) ((ViewGroup) page.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    @Test
    public void codeSearchFindsACodeByPartOfAValueAndReturnsIt() throws Exception {
        saveThreeForms();
        // Home's "Sales order" row opens the sales form; its first code line's search button opens the search
        HomePageActivity home = home();
        // Home's Sales order row is matched by its reportTitle text, and the click goes to its
        // reportRow view.
        row(home.findViewById(R.id.reports_list), R.id.reportTitle, "Sales order").findViewById(R.id.reportRow).performClick();
        SalesCaptureFormActivity form = Robolectric.buildActivity(SalesCaptureFormActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.code_search_button).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        ActivityController<SalesCodeSearchActivity> controller = Robolectric.buildActivity(SalesCodeSearchActivity.class, intent).setup();
        SalesCodeSearchActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // the screen's own code pull queues behind the start's background tasks (its code sync too): the list is searched once it has reloaded
        afterQueuedTasks();
        // Requiring both codes and a hidden progress bar means the screen's own load has finished,
        // not just that the list was filled once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.searchEditText)).setText("Blu");
        // Searching "Blu" matches part of the value Blue, leaving one code, B200.
        screen.findViewById(R.id.searchButton).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        layOut(list);
        list.getChildAt(0).performClick();
        // Picking a row returns RESULT_OK with the code in valueId and pos 0, the first code line
        // whose button opened the search.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("B200", shadowOf(screen).getResultIntent().getStringExtra("valueId"));
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("pos", -1));
    }

    @Test
    public void submittedReportListGroupsSubmissionsByFormAndOpensOne() throws Exception {
        saveThreeForms();
        List<Long> sids = new ArrayList<>();
        // Saves two submissions of node 5 with one text answer each; saveWebformSubmission returns
        // each new sid.
        for (String name : new String[]{"Alice", "Bob"}) {
            WebformReportBean submission = new WebformReportBean();
            submission.setNid(5);
            submission.setRid(1);
            submission.setRdid(0);
            submission.setDueDateTime("0");
            submission.setCust_guid("0");
            WebformReportDataBean answer = new WebformReportDataBean();
            answer.setFieldId(1);
            answer.setFieldType("textfield");
            answer.setFieldValue(name);
            sids.add(db.saveWebformSubmission(Collections.singletonList(answer), submission));
        }

        ActivityController<OnDemandSubmittedReportList> controller = Robolectric.buildActivity(OnDemandSubmittedReportList.class).setup();
        ExpandableListView list = controller.get().findViewById(R.id.report_list);
        // Both submissions share nid 5, so they form one group with two children.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // Once group 0 is expanded it sits at flat position 0 and its first child at 1; the click
        // uses that position and its item id.
        list.expandGroup(0);
        layOut(list);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ReportDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("nid"));
        // The sid extra is a string and must equal one of the two saved ids, no matter which.
        assertEquals(true, sids.contains(Long.valueOf(opened.getStringExtra("sid"))));
    }

    @Test
    public void formPointsSyncShowsTheUsersPointsPerForm() throws Exception {
        // the stand-in holds the points of "Store visit": field 11 earns 3 for "New", 1 for "Repeat"
        server.put("form_points", new JSONObject("{ptsid:1,rid:1,nid:5,cid:11,type:'select',option_id:1,rules_id:1,"
                + "rules_operator:'=',rules_info:'New',range_from:'',range_to:'',points:'3'}"));
        server.put("form_points", new JSONObject("{ptsid:2,rid:1,nid:5,cid:11,type:'select',option_id:2,rules_id:2,"
                + "rules_operator:'=',rules_info:'Repeat',range_from:'',range_to:'',points:'1'}"));
        saveThreeForms();
        garmevo.infogeonlib.POJO.WebformBean field = new garmevo.infogeonlib.POJO.WebformBean();
        field.setNodeId(5);
        field.setFieldId(11);
        field.setFieldName("Visit type");
        field.setFieldType("select");
        field.setDefaultValue("");
        field.setIsMultipleSelect(false);
        field.setAsList(false);
        db.saveFormFields(Collections.singletonList(field));
        // the user's submission answered "Repeat" and earned 1 point
        WebformReportBean submission = new WebformReportBean();
        submission.setNid(5);
        submission.setRid(1);
        submission.setDueDateTime("0");
        submission.setCust_guid("0");
        WebformReportDataBean answer = new WebformReportDataBean();
        answer.setFieldId(11);
        answer.setFieldType("select");
        answer.setFieldValue("Repeat");
        garmevo.infogeonlib.POJO.FormFieldPointsBean earned = new garmevo.infogeonlib.POJO.FormFieldPointsBean();
        // The earned-points row links to the new submission by its sid, cast from the long id,
        // with rules_id 2, the Repeat rule worth 1.
        earned.setSid((int) db.saveWebformSubmission(Collections.singletonList(answer), submission));
        earned.setNid(5);
        earned.setCid(11);
        earned.setRules_id(2);
        earned.setPoints(1);
        db.insertSubmittedFieldPoints(Collections.singletonList(earned));

        // the start (Home after LauncherActivity) runs the points sync; the form's summary opens from the reports tab
        ReportListFragment2 reportsTab = ReportsTestData.reportsTab();
        // Waits until getFormFieldPoints for node 5 returns one entry before opening the summary.
        waitFor(() -> db.getFormFieldPoints("5").size() == 1);
        Activity summary = ReportsTestData.summary(reportsTab);
        RecyclerView reports = summary.findViewById(R.id.reportList);
        layOut(reports);
        // The summary shows earned over possible points: 1 for the Repeat answer against 3.0,
        // which equals the New rule's points, not the two rules' sum of 4.
        assertEquals("1/3.0", ((TextView) reports.getChildAt(0).findViewById(R.id.textSecondary)).getText().toString());
    }

    @Test
    public void formRulesSyncStoresTheRulesTheServerHolds() throws Exception {
        saveThreeForms();
        // The server holds rules for node 5 only.
        server.put("form_rules", new JSONObject().put("nid", "5").put("info_rules", "{submissions:'1',branching:{'13':{'1':'15'}}}"));
        // the sync Home's first start queues, run as the job scheduler runs it
        Robolectric.buildService(DownloadService.class).create().get().onHandleWork(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class));
        assertEquals("{submissions:'1',branching:{'13':{'1':'15'}}}", db.getReportsByNode("5").get(0).getRules());
        // Node 7 has no entry in form_rules, so it keeps the rules it was saved with.
        assertEquals("{submissions:'0'}", db.getReportsByNode("7").get(0).getRules());
    }
}
