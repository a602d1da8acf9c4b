/*
 * Builds the report fixtures that the report-screen tests share, and drives the app's screens to
 * reach them. load resets the database, saves the group, the "Store visit" form, its two fields
 * and the points rule for field 11, then saves one submission per date, rewrites its
 * submitted_date and returns the new sids in date order. reportsTab walks from Home through the
 * bottom navigation and the second forms tab to the reports page. summary opens the first listed
 * form's summary from there, and fieldGraph and submission go one page further, so all of them
 * need load to have run first. waitFor is the polling loop that the screens' loader threads need.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.LocalDatabase;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;

/**
 * The reports data: form "Store visit" (rid 7, nid 5, group 3 "North") with the fields "Visit type"
 * (11, which carries points) and "Comments" (12), and four submissions made through the app, two
 * on each of two dates, DAY1 (three days ago) and DAY2 (four days ago), each answering both fields
 * and scoring 2 or 3 points on field 11.
 */
class ReportsTestData {

    /**
     * Epoch seconds, computed once when the class is first loaded, so every test in the same run
     * sees the same NOW and the same two dates below.
     */
    static final long NOW = System.currentTimeMillis() / 1000L;
    /**
     * 3 × 86400 = 259200 seconds before NOW; DAY2 is 345600 seconds before, so DAY2 is the older
     * of the two dates.
     */
    static final long DAY1 = NOW - 3 * 86400L;
    static final long DAY2 = NOW - 4 * 86400L;
    /**
     * Field 11 answers are taken as ANSWERS[i % 4]: submissions 0, 2 and 3 answer "New" and
     * submission 1 answers "Repeat"; a fifth submission would wrap around to "New" again.
     */
    static final String[] ANSWERS = {"New", "Repeat", "New", "New"};

    /**
     * Opens a new LocalDatabase on the Robolectric application on each call; tests read back what
     * load wrote through it.
     */
    static LocalDatabase db() {
        return new LocalDatabase(RuntimeEnvironment.getApplication());
    }

    /** The form, its fields and points rule, the group; then the submissions dated dates[i]. */
    static List<Long> load(long... dates) {
        // a fresh database for each test: the helper is kept in two statics
        BrowseTestData.fresh();
        LocalDatabase db = db();
        UserGroupBean group = new UserGroupBean();
        group.setGid(3);
        group.setGroupName("North");
        // Group id 3 matches the gid "3" that report() writes, so the form belongs to the group
        // named "North"; the second list is passed empty.
        db.saveUserGroups(Collections.singletonList(group), new ArrayList<Integer>());
        // rid 7 gives the title "Store visit", and occurrence type "0" makes the periodic type "0"
        // rather than "Weekly".
        db.saveReportList(Collections.singletonList(report(7, 0, 5, "0", "", "")), "0");
        // Both fields hang on node 5, the report's nid; field 11 is a select and field 12 is free
        // text.
        db.saveFormFields(Arrays.asList(field(11, "Visit type", "select"), field(12, "Comments", "textfield")));
        // The rule row uses sid 0, apart from any real submission sid, and awards 3 points when
        // field 11 equals "New".
        db.insertFormFieldPoints(Collections.singletonList(points(0, 11, 3)));
        List<Long> sids = new ArrayList<>();
        for (int i = 0; i < dates.length; i++) {
            WebformReportBean submission = new WebformReportBean();
            submission.setNid(5);
            submission.setRid(7);
            submission.setCust_guid("0");
            submission.setDueDateTime("0");
            // saveWebformSubmission returns the new row's sid; the comment answer is "ok " plus
            // the index, so submission 2 answers "ok 2" and each row can be told apart.
            long sid = db.saveWebformSubmission(Arrays.asList(answer(11, "select", ANSWERS[i % 4]), answer(12, "textfield", "ok " + i)), submission);
            // Points per submission come from 2 + i % 2, so submissions 0, 1, 2 and 3 score 2, 3,
            // 2 and 3; the sid is narrowed to int for the bean.
            db.insertSubmittedFieldPoints(Collections.singletonList(points((int) sid, 11, 2 + i % 2)));
            // The date is written afterwards, straight into form_submission_table through the
            // static helper and keyed by sid, so the row carries dates[i] whatever date the save
            // itself stored; the value is epoch seconds as a string.
            ContentValues date = new ContentValues();
            date.put("submitted_date", String.valueOf(dates[i]));
            ((SQLiteOpenHelper) LocalDatabase.dbHelper).getWritableDatabase().update("form_submission_table", date, "sid=?", new String[]{String.valueOf(sid)});
            sids.add(sid);
        }
        // The sids come back in the order of the dates given; with no dates, the group, form,
        // fields and rule are still saved and the list is empty.
        return sids;
    }

    /**
     * Builds a form row of group "3" with status 1; any rid but 7 is titled "Weekly audit", and
     * occurrence type "1" makes the periodic type "Weekly". The start and due dates are passed
     * through untouched.
     */
    static ReportListBean report(int rid, int rdid, int nid, String occurrenceType, String startDate, String dueDate) {
        ReportListBean report = new ReportListBean();
        report.setRid(rid);
        report.setRdid(rdid);
        report.setNid(nid);
        report.setTitle(rid == 7 ? "Store visit" : "Weekly audit");
        report.setGid("3");
        report.setStatus(1);
        report.setOccurrenceType(occurrenceType);
        report.setStartDate(startDate);
        report.setDueDate(dueDate);
        report.setPeriodicType(occurrenceType.equals("1") ? "Weekly" : "0");
        report.setDetails("");
        report.setDueDateType("");
        report.setDueDateDetails("");
        report.setRules("");
        report.setIs_customer_form("0");
        report.setCode("0");
        report.setVolume("0");
        report.setRevenue("0");
        report.setComment("0");
        report.setDiscount("0");
        report.setPoints_form("0");
        report.setBarcode("0");
        return report;
    }

    /**
     * A field of node 5 whose weight equals its id, so field 11 weighs less than field 12; it is
     * neither multi-select nor shown as a list.
     */
    private static WebformBean field(int id, String name, String type) {
        WebformBean field = new WebformBean();
        field.setNodeId(5);
        field.setFieldId(id);
        field.setFieldName(name);
        field.setFieldType(type);
        field.setDefaultValue("");
        field.setWeight(id);
        field.setIsMultipleSelect(false);
        field.setAsList(false);
        return field;
    }

    /**
     * One answer row; its submission is set by saveWebformSubmission, which takes the answers
     * together with the submission bean.
     */
    private static WebformReportDataBean answer(int fieldId, String type, String value) {
        WebformReportDataBean answer = new WebformReportDataBean();
        answer.setFieldId(fieldId);
        answer.setFieldType(type);
        answer.setFieldValue(value);
        return answer;
    }

    /**
     * A points row of node 5 and report 7 for field cid, with a single rule: a select whose value
     * equals "New". The same builder serves both the rule (sid 0) and each submission's score.
     */
    private static FormFieldPointsBean points(int sid, int cid, float points) {
        FormFieldPointsBean bean = new FormFieldPointsBean();
        bean.setSid(sid);
        bean.setNid(5);
        bean.setRid(7);
        bean.setCid(cid);
        bean.setRules_id(1);
        bean.setForm_type("select");
        bean.setRules_operator("=");
        bean.setRules_info("New");
        bean.setRange_from("");
        bean.setRange_to("");
        bean.setPoints(points);
        return bean;
    }

    /** Runs the main looper until done, giving the screens' loader threads time to post. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; the loop stops early once done holds
        // but never fails by itself, so a timeout only shows in the caller's assertions.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more pass runs anything posted between the last check and the return.
        ShadowLooper.idleMainLooper();
    }

    /** Home's reporting tab on its reports page, as Home shows it after LauncherActivity (all three features on). */
    static ReportListFragment2 reportsTab() {
        // The flag string is stored before LaunchTestData.home() builds Home, so it is already in
        // place when Home starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        HomePageActivity home = LaunchTestData.home();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        // Runs what the navigation click posted, so the forms screen exists before the search
        // below.
        ShadowLooper.idleMainLooper();
        // Keeps the last FormsFragment in the manager's list; if there is none, forms stays null
        // and the tab lookup below fails with a NullPointerException.
        FormsFragment forms = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            forms = fragment instanceof FormsFragment ? (FormsFragment) fragment : forms;
        }
        ((TabLayout) forms.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Lets the tab switch settle so that the reports page fragment is attached.
        ShadowLooper.idleMainLooper();
        // The reports page is a child of the forms fragment, so it is looked up in that fragment's
        // child manager; the first ReportListFragment2 found is returned.
        for (Fragment fragment : forms.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ReportListFragment2) {
                return (ReportListFragment2) fragment;
            }
        }
        throw new AssertionError("no reports page");
    }

    /** The summary of "Store visit", opened from its row on the reports tab. */
    static ReportFormOverallSummaryActivity summary() {
        return summary(reportsTab());
    }

    /** The summary of the first form the reports tab lists, opened from its row. */
    static ReportFormOverallSummaryActivity summary(ReportListFragment2 tab) {
        // The row is created and bound by hand at adapter position 0 with view type 0 instead of
        // being laid out, so "first" means the adapter's first item.
        RecyclerView list = tab.getView().findViewById(R.id.idReportRecycler);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // getNextStartedActivity returns the intent the click started and removes it, so a second
        // call would see the next one.
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ReportFormOverallSummaryActivity.class.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume using the row's intent.
        return Robolectric.buildActivity(ReportFormOverallSummaryActivity.class, next).setup().get();
    }

    /** The summary's responses page: the intent its row for the given field starts. */
    static Intent fieldGraph(String field) throws InterruptedException {
        ReportFormOverallSummaryActivity summary = summary();
        // Page 2 of the summary's pager is the responses page; its field rows are filled later,
        // hence the wait for field_container.
        summary.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(2);
        waitFor(() -> summary.findViewById(R.id.field_container) != null);
        ViewGroup fields = summary.findViewById(R.id.field_container);
        // Rows are matched on the exact text of field_name_text; the intent returned is whatever
        // the tapped row started, which is null if the row starts nothing.
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (((android.widget.TextView) fields.getChildAt(i).findViewById(R.id.field_name_text)).getText().toString().equals(field)) {
                fields.getChildAt(i).performClick();
                return shadowOf(summary).getNextStartedActivity();
            }
        }
        throw new AssertionError("no field " + field);
    }

    /** The summary's reports page: the intent its row for the given submission starts. */
    static Intent submission(long sid) throws InterruptedException {
        ReportFormOverallSummaryActivity summary = summary();
        // Page 1 of the pager is the reports page.
        summary.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = summary.findViewById(R.id.reportList);
        // Measuring and laying out at a fixed 1000 × 4000 px makes the list create its rows
        // without a window; rows beyond that height are never created and so never clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // Each row is tapped in turn and its started intent read at once, so every tap is checked
        // against the sid extra, which is compared as a string.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            Intent next = shadowOf(summary).getNextStartedActivity();
            if (next != null && String.valueOf(sid).equals(next.getStringExtra("sid"))) {
                return next;
            }
        }
        throw new AssertionError("no submission " + sid);
    }
}
