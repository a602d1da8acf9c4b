/*
 * Exercises the webform screen end to end. setUp turns fifteen field definitions into the webform
 * components an AppServer serves for node 5, signs in, and stores the matching report row and one
 * points rule in LocalDatabase. open launches Home, taps the form's row, confirms any dialog that
 * is showing, and builds OnDemandFromBranchActivity from the started intent, waiting until page
 * one has rows. page, titles, input, fillPageOne and next then read and drive the rows of
 * form_container by index. The tests cover page one's fields, branching, required fields, drafts
 * saved on pause, upload with points, a daily limit and the once-a-day Forms tab dialog.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.R;

/**
 * The webform screen: a form of two pages held by the server stand-in, where the answer to
 * "Visit type" (field 13) decides whether page two asks field 14; number field 3 scores 4 points
 * from 10 on.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFillTest {

    /**
     * Each row holds id, name, type, required flag and extra JSON; setUp also uses the id as the
     * weight, so the fields sort by id. Ids 1 to 13 make up page one, and 14 and 15 follow the
     * branch.
     */
    private static final String[][] FIELDS = {
            {"1", "Name", "textfield", "1", "{}"}, {"2", "Notes", "textarea", "0", "{}"},
            {"3", "Quantity", "number", "1", "{}"}, {"4", "Email", "email", "0", "{}"},
            {"5", "Visit date", "date", "0", "{}"}, {"6", "Visit time", "time", "0", "{}"},
            {"7", "Products", "select", "0", "{multiple:'true',aslist:'false',items:'1|Tea\\n2|Coffee'}"},
            {"8", "Check the shelf", "markup", "0", "{}"}, {"9", "Shelf photo", "photo", "0", "{private:0}"},
            {"10", "Voice note", "voice", "0", "{}"}, {"11", "Video", "video", "0", "{}"},
            {"12", "Barcode", "barcode", "0", "{}"},
            {"13", "Visit type", "select", "1", "{multiple:'false',aslist:'true',items:'1|New\\n2|Repeat'}"},
            {"14", "Reason for repeat", "textfield", "0", "{}"}, {"15", "Comments", "textfield", "0", "{}"}};

    private AppServer server;
    private LocalDatabase db;
    private ReportListBean report;

    @Before
    public void setUp() throws Exception {
        BrowseTestData.fresh();
        JSONObject components = new JSONObject();
        // Builds the components object keyed by field id, in the shape the server returns under
        // webform for node 5.
        for (String[] f : FIELDS) {
            components.put(f[0], new JSONObject().put("name", f[1]).put("type", f[2]).put("value", f[1])
                    .put("required", f[3]).put("weight", f[0]).put("extra", new JSONObject(f[4])));
        }
        // a uid that as text sorts after today's time in seconds: a count that took it for a date would find nothing
        server = new AppServer()
                .put("users", new JSONObject("{uid:'95',username:'alice',password:'secret1'}"))
                .put("nodes", new JSONObject().put("nid", "5").put("webform", new JSONObject().put("components", components)))
                .start();
        // signIn returns a preferences editor, so uid 95 is written in the same commit as the
        // session.
        LaunchTestData.signIn("alice", "secret1").putString("uid", "95").commit();

        db = new LocalDatabase(RuntimeEnvironment.getApplication());
        report = new ReportListBean();
        report.setNid(5);
        report.setRid(1);
        report.setRdid(1);
        report.setTitle("Store visit");
        report.setGid("5");
        report.setStatus(1);
        // The branching sends answer 1 of field 13 to field 15 and answer 2 to field 14;
        // submissions '0' is what the other tests submit under, and the last test raises it to
        // '2'.
        report.setRules("{submissions:'0',branching:{'13':{'1':'15','2':'14'}}}");
        report.setPoints_leaderboard(1);
        report.setDetails("");
        report.setStartDate("");
        report.setDueDateType("");
        report.setDueDateDetails("");
        report.setDueDate("");
        report.setPeriodicType("");
        // on demand: Home lists it among its forms
        report.setOccurrenceType("0");
        report.setIs_customer_form("0");
        report.setCode("0");
        report.setVolume("0");
        report.setRevenue("0");
        report.setComment("0");
        report.setDiscount("0");
        report.setPoints_form("0");
        report.setBarcode("0");
        db.saveReportList(Collections.singletonList(report), "0");
        // The points rule for number field 3 reads ">=" "10" worth 4 points: a quantity of 12
        // earns 4, and 7 earns 0.
        FormFieldPointsBean rule = new FormFieldPointsBean();
        rule.setNid(5);
        rule.setCid(3);
        rule.setRules_id(1);
        rule.setForm_type("number");
        rule.setRules_operator(">=");
        rule.setRules_info("10");
        rule.setRange_from("");
        rule.setRange_to("");
        rule.setPoints(4);
        db.insertFormFieldPoints(Collections.singletonList(rule));
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Opens the form from its row among Home's forms after LauncherActivity (confirming, where the app asks
     * first); the screen fetches it from the stand-in into the database, then shows page one.
     */
    private ActivityController<OnDemandFromBranchActivity> open() throws Exception {
        HomePageActivity home = LaunchTestData.home();
        RecyclerView forms = home.findViewById(R.id.reports_list);
        // Home fills its forms adapter after launch, so the test waits until exactly the one
        // stored report is listed.
        LaunchTestData.waitFor(() -> forms.getAdapter() != null && forms.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) depends on this call.
        FormsListTest.layOut(forms);
        assertEquals("Store visit", ((TextView) forms.getChildAt(0).findViewById(R.id.reportTitle)).getText().toString());
        forms.getChildAt(0).findViewById(R.id.reportRow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation is accepted only when one is showing, because getLatestDialog can
        // return a dialog left from an earlier step.
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.dialogConfirm).performClick();
        }
        Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        ActivityController<OnDemandFromBranchActivity> controller = Robolectric.buildActivity(OnDemandFromBranchActivity.class, intent).setup();
        // The screen loads the form into the database in the background; page one exists once the
        // container has children.
        LaunchTestData.waitFor(() -> page(controller).getChildCount() > 0);
        return controller;
    }

    private static LinearLayout page(ActivityController<OnDemandFromBranchActivity> controller) {
        return controller.get().findViewById(R.id.form_container);
    }

    private static List<String> titles(ActivityController<OnDemandFromBranchActivity> controller) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < page(controller).getChildCount(); i++) {
            ViewGroup row = (ViewGroup) page(controller).getChildAt(i);
            // A row's first child may be hidden; when it is GONE the title is child 1, otherwise
            // child 0.
            TextView title = (TextView) row.getChildAt(row.getChildAt(0).getVisibility() == View.GONE ? 1 : 0);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View input(ActivityController<OnDemandFromBranchActivity> controller, int row) {
        // Child 1 of a row is its input; rows follow page order, so row 0 is Name, 2 Quantity, 6
        // Products and 12 Visit type.
        return ((ViewGroup) page(controller).getChildAt(row)).getChildAt(1);
    }

    /** Fills page one's required fields, picks a visit type (1 New, 2 Repeat) and goes on. */
    private static void fillPageOne(ActivityController<OnDemandFromBranchActivity> controller, String quantity, int visitType) {
        ((EditText) input(controller, 0)).setText("Alice");
        ((EditText) input(controller, 2)).setText(quantity);
        ((Spinner) input(controller, 12)).setSelection(visitType);
        // Spinner position 0 is an extra entry, so 1 selects New and 2 selects Repeat, which is
        // why the first test counts 3 entries.
        next(controller);
    }

    private static void next(ActivityController<OnDemandFromBranchActivity> controller) {
        // clear_button moves to the next page, and on the last page it leads to submission; idling
        // the looper lets the new page be built.
        controller.get().findViewById(R.id.clear_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensFormSyncedFromServerWithEveryFieldKindOnPageOne() throws Exception {
        ActivityController<OnDemandFromBranchActivity> controller = open();

        // All 15 fields of node 5 are stored, but page one shows 13, because fields 14 and 15 come
        // after the branch.
        assertEquals(15, db.getFormFields("5", "").size());
        assertEquals(java.util.Arrays.asList("Name *", "Notes", "Quantity *", "Email", "Visit date", "Visit time", "Products",
                "Check the shelf", "Shelf photo", "Voice note", "Video", "Barcode", "Visit type *"), titles(controller));
        // Products is multiple-select and not a list, so it shows as text reading "Tea", the label
        // after "1|" in its items.
        assertEquals("Tea", ((TextView) input(controller, 6)).getText().toString());
        // Visit type is a list, so it is a spinner: two items plus the extra entry make 3.
        assertEquals(3, ((Spinner) input(controller, 12)).getCount());
    }

    @Test
    public void visitTypeRuleSkipsOrShowsTheReasonPage() throws Exception {
        ActivityController<OnDemandFromBranchActivity> controller = open();
        // Quantity 12 with New: answer 1 jumps to field 15, so page two holds only Comments.
        fillPageOne(controller, "12", 1);
        assertEquals(Collections.singletonList("Comments"), titles(controller));

        // A second form is opened in the same test; Repeat (answer 2) sends the page to field 14,
        // followed by 15.
        ActivityController<OnDemandFromBranchActivity> repeat = open();
        fillPageOne(repeat, "12", 2);
        assertEquals(java.util.Arrays.asList("Reason for repeat", "Comments"), titles(repeat));
    }

    @Test
    public void emptyRequiredFieldStopsThePage() throws Exception {
        ActivityController<OnDemandFromBranchActivity> controller = open();
        ((EditText) input(controller, 2)).setText("12");
        ((Spinner) input(controller, 12)).setSelection(1);
        // Clears earlier messages so that the snackbar text found below comes from this attempt.
        LaunchTestData.clearMessages(controller.get().findViewById(android.R.id.content));
        next(controller);

        // Still 13 rows: the page did not advance, because the required Name field is empty.
        assertEquals(13, page(controller).getChildCount());
        // The text is looked up through the decor view by Material's snackbar_text id; it names
        // the missing field followed by " \n".
        TextView message = controller.get().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Name is mandatory. \n", message.getText().toString());
    }

    @Test
    public void leavingTheFormSavesADraftOfTheAnswers() throws Exception {
        ActivityController<OnDemandFromBranchActivity> controller = open();
        fillPageOne(controller, "12", 1);
        // The draft save is not finished when pause returns, so the test waits until getDraftForms
        // returns a row.
        controller.pause();

        LaunchTestData.waitFor(() -> !db.getDraftForms("").isEmpty());
        List<WebformDraftFormBean> drafts = db.getDraftForms("");
        // The newest draft is last in the list; its JSON maps field ids to answers, e.g. "13" to
        // "1" for New.
        JSONObject draft = new JSONObject(drafts.get(drafts.size() - 1).getFullJson());
        assertEquals("Alice", draft.getString("1"));
        assertEquals("12", draft.getString("3"));
        assertEquals("1", draft.getString("13"));
    }

    @Test
    public void textChangedAfterGoingBackAPageIsWhatTheDraftKeeps() throws Exception {
        ActivityController<OnDemandFromBranchActivity> controller = open();
        fillPageOne(controller, "12", 1);
        // Going back to page one and editing Name checks that the draft keeps the current text,
        // not the text shown when the page was left.
        controller.get().findViewById(R.id.previous_button).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) input(controller, 0)).setText("Bob");
        controller.pause();

        LaunchTestData.waitFor(() -> !db.getDraftForms("").isEmpty());
        List<WebformDraftFormBean> drafts = db.getDraftForms("");
        assertEquals("Bob", new JSONObject(drafts.get(drafts.size() - 1).getFullJson()).getString("1"));
    }

    /** Submits with the given quantity and returns the points dialog's text. */
    private String submit(String quantity) throws Exception {
        ActivityController<OnDemandFromBranchActivity> controller = open();
        fillPageOne(controller, quantity, 1);
        ((EditText) input(controller, 0)).setText("Fine");
        next(controller);
        // A platform AlertDialog asks for confirmation; its positive button submits, and the
        // dialog that follows holds points_text.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog points = ShadowDialog.getLatestDialog();
        return ((TextView) points.findViewById(R.id.points_text)).getText().toString();
    }

    @Test
    public void submitStoresQueuesUploadsAndCountsPoints() throws Exception {
        // Submissions are counted first so the check at the end can expect exactly one more.
        int stored = db.getFormSubmissions("", "5", "0", "").size();
        assertEquals("You have scored 4 points for submitting this form.", submit("12"));

        // Waits until the server has received one upload at infoform_upload/retrieve and no
        // webform is left pending in the database.
        LaunchTestData.waitFor(() -> server.received("infoform_upload/retrieve").size() == 1 && db.countPendingWebforms() == 0);
        // The upload nests the answers under data.data as arrays keyed by field id, and
        // points_data lists the points earned: 4 for quantity 12.
        JSONObject sent = server.received("infoform_upload/retrieve").get(0).getJSONObject("data");
        assertEquals("5", sent.getString("nid"));
        assertEquals("Alice", sent.getJSONObject("data").getJSONArray("1").getString(0));
        assertEquals("Fine", sent.getJSONObject("data").getJSONArray("15").getString(0));
        JSONArray points = sent.getJSONArray("points_data");
        assertEquals(4, points.getJSONObject(0).getInt("point"));
        assertEquals(stored + 1, db.getFormSubmissions("", "5", "0", "").size());
    }

    @Test
    public void quantityOutsideTheRuleRangeScoresNothing() throws Exception {
        // 7 fails the >= 10 rule, so the dialog reports 0 points.
        assertEquals("You have scored 0 points for submitting this form.", submit("7"));
    }

    @Test
    public void ruleOfTwoADayStopsTheThirdSubmissionOfTheDay() throws Exception {
        // submissions '2' allows two submissions a day; the report is saved again so that the
        // screen reads the new rule.
        report.setRules("{submissions:'2',branching:{'13':{'1':'15','2':'14'}}}");
        db.saveReportList(Collections.singletonList(report), "0");
        submit("12");
        submit("12");

        // The third opening shows the limit toast and finishes the screen straight away.
        ActivityController<OnDemandFromBranchActivity> third = open();
        assertEquals("You can submit this form only 2 times per day.", ShadowToast.getTextOfLatestToast());
        assertTrue(third.get().isFinishing());
    }

    /** Taps "Store visit" on the list of Home's Forms tab (all three features on); the dialog it shows. */
    private static Dialog formsTabDialog() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        HomePageActivity home = LaunchTestData.home();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        // Child 2 of bottom_navigation opens the Forms tab; the test waits until its report_list
        // exists and lists the one form.
        LaunchTestData.waitFor(() -> home.findViewById(R.id.report_list) != null
                && ((RecyclerView) home.findViewById(R.id.report_list)).getAdapter().getItemCount() == 1);
        RecyclerView forms = home.findViewById(R.id.report_list);
        FormsListTest.layOut(forms);
        // The click goes to the row view itself, and the latest dialog is returned for the caller
        // to inspect.
        forms.getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void onceADayFormShowsTheSubmittedDialogOnTheFormsTabAfterTodaysSubmission() throws Exception {
        // With submission_lifetime 1 and no submission yet today, the dialog still offers
        // button_confirm.
        report.setSubmission_lifetime(1);
        db.saveReportList(Collections.singletonList(report), "0");
        assertNotNull(formsTabDialog().findViewById(R.id.button_confirm));

        submit("12");
        // After today's submission the dialog has no button_confirm, and the text beside
        // button_cancel says the form was already submitted.
        Dialog submitted = formsTabDialog();
        assertNull(submitted.findViewById(R.id.button_confirm));
        assertEquals("This form has already been submitted.", ((TextView) ((ViewGroup) submitted.findViewById(R.id.button_cancel).getParent()).getChildAt(0)).getText().toString());
    }
}
