/*
 * Runs LocalDatabase under Robolectric against a real SQLite file, so schema, upgrade and
 * read/write behaviour are checked through the same static helper the class uses. Before each test
 * the helper's singleton and LocalDatabase.dbHelper are cleared by reflection and a new
 * LocalDatabase is built. After each test the helper is closed. Upgrade tests hand-build an older
 * file, stamp an old version on it and reopen it; the test expects version 28 once the open
 * succeeds. Round-trip tests build beans by reflection with every setter defaulted, write them
 * with LocalDatabase's save methods and read them back through its getters, checking row counts,
 * ordering and filters.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.GarriLiaDataBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.NotificationDataBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android SQLite classes and the application context that LocalDatabase
 * is constructed with.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * Reassigned by tests that rebuild the database file, so later calls in those tests go to the
     * reopened database.
     */
    private LocalDatabase db;

    @Before
    public void openFreshDatabase() throws Exception {
        // The reset has to come before construction; otherwise the new LocalDatabase would meet
        // the helper left over from an earlier open.
        resetHelper();
        db = new LocalDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Closes through the static field rather than through db, because the upgrade tests
        // replace the helper during the test.
        LocalDatabase.dbHelper.close();
    }

    private static void resetHelper() throws Exception {
        // getDeclaredField also finds the non-public static singleton field, and setAccessible
        // lets it be written.
        Field instance = LocalDatabase.AppDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field the first argument is ignored, so this sets the singleton itself to
        // null.
        instance.set(null, null);
        // Both references are cleared, so the next LocalDatabase construction starts with no
        // helper at all.
        LocalDatabase.dbHelper = null;
    }

    /** Fills every setter with "0" (or 0), then sets the given name/value pairs. */
    private static <T> T bean(T bean, String... pairs) throws Exception {
        // getMethods covers public inherited setters too. Their order is unspecified, but each
        // one-argument setter is called once with its zero default.
        for (Method m : bean.getClass().getMethods()) {
            // The one-parameter test skips setters of other arity, because value() can only
            // produce a single argument.
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
                m.invoke(bean, value(m.getParameterTypes()[0], "0"));
            }
        }
        // Pairs are read two at a time as name then value. An odd count throws
        // ArrayIndexOutOfBoundsException at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            for (Method m : bean.getClass().getMethods()) {
                // The name is the case-sensitive suffix after "set", for example "Mid" matches
                // setMid. A name that matches no setter is silently ignored.
                if (m.getName().equals("set" + pairs[i]) && m.getParameterTypes().length == 1) {
                    // Overwrites the zero default set by the first loop.
                    m.invoke(bean, value(m.getParameterTypes()[0], pairs[i + 1]));
                }
            }
        }
        return bean;
    }

    private static Object value(Class<?> type, String text) {
        // Non-numeric text for a numeric setter throws NumberFormatException here, so numeric
        // pairs must hold digits.
        if (type == int.class || type == Integer.class) return Integer.valueOf(text);
        if (type == long.class || type == Long.class) return Long.valueOf(text);
        if (type == float.class || type == Float.class) return Float.valueOf(text);
        // Boolean.valueOf gives true only for "true" in any case, so the "0" default becomes
        // false.
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
        // Any other parameter type receives null. A primitive setter of another type, such as
        // double, would make invoke throw IllegalArgumentException, and object-typed fields stay
        // null.
        return type == String.class ? text : null;
    }

    private Set<String> tables() {
        Set<String> names = new HashSet<>();
        // sqlite_master lists every table in the file, so callers only check that expected names
        // are present, never that the sets are equal.
        Cursor c = LocalDatabase.dbHelper.getReadableDatabase().rawQuery("select name from sqlite_master where type='table'", null);
        while (c.moveToNext()) names.add(c.getString(0));
        // The cursor is closed before returning so no open cursor is left on the shared helper.
        c.close();
        return names;
    }

    @Test
    public void freshDatabaseHasEveryTable() {
        // Every table the current schema is expected to hold after a fresh create.
        List<String> expected = Arrays.asList("report_list_table", "user_group", "pulse_check_question",
                "pulse_check_upload_respond", "pulse_check_answer_download", "pulse_check_response_overview",
                "pulse_check_question_assigned_download", "formFieldTable", "formFieldKeyValueTable",
                "webform_upload_json_table", "form_submission_table", "form_submission_data_table", "accounts",
                "profile_field_table", "account_upload_json_table", "account_address_upload_table", "taxonomy_table",
                "account_profile_upload_table", "account_delete_table", "code_search_header_table",
                "code_search_values_table", "form_submission_code_table", "form_submit_file_table",
                "form_submit_draft_table", "form_field_points_table", "form_submitted_field_points_table",
                "channel_data_table", "module_data_table", "module_documents_table", "my_pins_table",
                "mod_rating_table", "content_pending_table", "my_notifications", "html_score_info",
                "quiz_header_table", "quiz_questions_table", "quiz_options_table", "chat_table", "chat_keys_table",
                "leads_table", "lead_config_table", "lead_attribute_field_table", "lead_field_data_table",
                "lead_upload_json_table", "lead_action_table", "quiz_poll_questions_table", "quiz_poll_options_table",
                "poll_result_info", "leaderboard_data_table", "profile_field_data_table", "instant_alerts_table",
                "alert_data_table", "document_summary_table", "rewards_table", "module_document_showcase_detail_table",
                "module_showcase_submission_detail_table", "module_showcase_vote_detail_table",
                "module_showcase_winners_detail_table", "badge_detail_table", "rewards_upload_table",
                "webinar_detail_table", "all_badges_detail_table");
        Set<String> missing = new HashSet<>(expected);
        // Removing every table actually found leaves only the expected names that were not
        // created.
        missing.removeAll(tables());
        // Comparing with the empty set makes a failure print exactly the absent table names.
        assertEquals(Collections.emptySet(), missing);
        // The stored schema version a fresh database is expected to carry.
        assertEquals(28, LocalDatabase.dbHelper.getReadableDatabase().getVersion());
    }

    @Test
    public void upgradeFromVersion24LeavesWorkingTables() throws Exception {
        // Make the database look like version 24: no webinar, badge or poll tables, and modules
        // without the columns added in version 27.
        SQLiteDatabase old = LocalDatabase.dbHelper.getWritableDatabase();
        // These tables are dropped so the upgrade steps have to recreate them.
        for (String t : new String[]{"webinar_detail_table", "all_badges_detail_table", "quiz_poll_questions_table",
                "quiz_poll_options_table", "poll_result_info", "module_data_table"}) {
            old.execSQL("DROP TABLE " + t);
        }
        // Rebuilds the module table with its older column list, which has no equi_module column.
        // The saveModules and getModulesByEquiModule calls below therefore only pass if the
        // upgrade adds that column.
        old.execSQL("CREATE TABLE module_data_table( id INTEGER, mid INTEGER NOT NULL, chid INTEGER, module_name VARCHAR(255), module_desc VARCHAR(255), module_tags VARCHAR(255), module_weight INTEGER DEFAULT 0, module_enddate INTEGER, nodule_created_by TEXT, module_image VARCHAR(255), module_created_on INTEGER, module_new_doc INTEGER DEFAULT 0, module_user_reminder INTEGER DEFAULT 0, module_admin_reminder INTEGER DEFAULT 0, module_cons_status INTEGER DEFAULT 0, mgr_consumption_status INTEGER DEFAULT 0, module_level_feedback INTEGER DEFAULT 0, pass_all_docs_viewed INTEGER DEFAULT 0, all_docs_viewed_points TEXT DEFAULT 0, quiz_avg_pass_percent TEXT DEFAULT 0, pass_status INTEGER DEFAULT 0, user_points TEXT DEFAULT 0, completed_date INTEGER DEFAULT 0, certification INTEGER DEFAULT 0, module_channel_status TEXT DEFAULT 0, module_status TEXT DEFAULT 0,firebase_id VARCHAR(255), chat_name VARCHAR(255), chat_status INTEGER DEFAULT 0,sub_channel_id INTEGER DEFAULT 0,sub_channel_name VARCHAR(255), sub_channel_chid INTEGER DEFAULT 0,module_id VARCHAR(255), author_name VARCHAR(255), mod_reference VARCHAR(255), mod_score VARCHAR(255), mod_critical VARCHAR(255), badge_enable INTEGER DEFAULT 0, badge_time VARCHAR(255), badge_image VARCHAR(255), badge_id INTEGER, badge_title VARCHAR(255), themes VARCHAR(255), PRIMARY KEY ( mid, chid) );");
        // Stamping 24 makes the next open treat the file as version 24, which must be upgraded to
        // 28.
        old.setVersion(24);
        // Close comes before reset so the old connection is released before a new helper reopens
        // the same file.
        LocalDatabase.dbHelper.close();
        resetHelper();
        db = new LocalDatabase(RuntimeEnvironment.getApplication());

        // Checks that the tables dropped above were recreated by the upgrade.
        assertTrue(tables().containsAll(Arrays.asList("webinar_detail_table", "all_badges_detail_table",
                "quiz_poll_questions_table", "poll_result_info")));
        ArrayList<ModulesDataBean> modules = new ArrayList<>();
        // Equi_module "9" is written into the upgraded table; reading it back by that value proves
        // the column exists and holds data.
        modules.add(bean(new ModulesDataBean(), "Mid", "7", "Chid", "1", "Module_name", "Safety", "Equi_module", "9"));
        db.saveModules(modules);
        assertEquals("Safety", db.getModulesByEquiModule("9").get(0).getModule_name());
        ArrayList<WebinarDataBean> webinars = new ArrayList<>();
        webinars.add(bean(new WebinarDataBean(), "Webinar_id", "3", "Webinar_mid", "7", "Meeting_title", "Kick-off"));
        db.upsertWebinars(webinars);
        // The argument "7" matches the saved webinar's Webinar_mid, not its Webinar_id 3. The test
        // expects exactly one row to change.
        assertEquals(1, db.setWebinarRegistered("7", 1));
        // The stored version is checked last, after the data calls succeeded on the upgraded file.
        assertEquals(28, LocalDatabase.dbHelper.getReadableDatabase().getVersion());
    }

    /** Replaces the database file with a version 5 one that holds only these tables; returns its path. */
    private static String version5Database(String... tables) throws Exception {
        // The path is taken from the open helper so the replacement file lands exactly where the
        // helper will look for it.
        String path = LocalDatabase.dbHelper.getReadableDatabase().getPath();
        LocalDatabase.dbHelper.close();
        // Deletes the current file so the rebuilt one holds only the listed tables.
        RuntimeEnvironment.getApplication().deleteDatabase(path);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        for (String t : tables) {
            // Each table gets a single id column; the upgrade steps must cope with that minimal
            // shape.
            old.execSQL("CREATE TABLE " + t + "(id INTEGER)");
        }
        // Version 5 makes the next open run every step from 5 up to the current version.
        old.setVersion(5);
        old.close();
        // The helper is left null, so the caller's next LocalDatabase construction reopens this
        // file and upgrades it.
        resetHelper();
        return path;
    }

    @Test
    public void upgradeFromVersion5RunsEveryLaterStep() throws Exception {
        // A version 5 database: only the tables that the later steps alter without creating them.
        version5Database("report_list_table", "form_submission_table", "webform_upload_json_table",
                "form_submit_draft_table", "form_submission_code_table");
        // Constructing here opens the version 5 file and drives the whole upgrade chain.
        db = new LocalDatabase(RuntimeEnvironment.getApplication());

        // the module table made by step 5 takes the later steps' columns, and the last steps ran
        assertTrue(tables().containsAll(Arrays.asList("chat_table", "webinar_detail_table", "poll_result_info")));
        ArrayList<ModulesDataBean> modules = new ArrayList<>();
        // Writing and reading by Equi_module checks that the module table built during the upgrade
        // received that column.
        modules.add(bean(new ModulesDataBean(), "Mid", "7", "Chid", "1", "Module_name", "Safety", "Equi_module", "9"));
        db.saveModules(modules);
        assertEquals("Safety", db.getModulesByEquiModule("9").get(0).getModule_name());
    }

    @Test
    public void anUpgradeStepThatFailsKeepsTheOldVersion() throws Exception {
        // a version 5 database that lacks a table a later step alters: the upgrade is undone and tried again on the next open
        String path = version5Database("report_list_table");
        try {
            // The exception may come from construction or from the first query; the try covers
            // both.
            new LocalDatabase(RuntimeEnvironment.getApplication()).getModules("");
            // fail throws AssertionError, which is not a RuntimeException, so the catch below
            // cannot swallow it.
            fail("the upgrade reported success");
        } catch (RuntimeException expected) {
            // the failing ALTER is thrown on
        }
        LocalDatabase.dbHelper.close();
        // The file is opened directly and read-only, bypassing the helper, so reading the version
        // cannot start another upgrade.
        SQLiteDatabase reopened = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // A stored version of 5 shows the failed upgrade left the version stamp unchanged.
        assertEquals(5, reopened.getVersion());
        reopened.close();
    }

    @Test
    public void inactiveModulesStayOutOfEveryModuleList() throws Exception {
        // Channel 4 is inserted so the modules below have a channel row to join to.
        db.insertChannels(Arrays.asList(bean(new garmevo.infogeonlib.POJO.ContentListDataBean(), "Chid", "4", "Channel_name", "Sales")));
        db.saveModules(Arrays.asList(
                bean(new ModulesDataBean(), "Mid", "1", "Chid", "4", "Module_name", "Onboarding", "Themes", "Safety"),
                bean(new ModulesDataBean(), "Mid", "2", "Chid", "4", "Module_name", "Retired", "Themes", "Safety", "Module_m_status", "1")));
        // the module's own status and its channel's status land in their own columns
        Cursor row = LocalDatabase.dbHelper.getReadableDatabase().rawQuery("select module_status, module_channel_status from module_data_table where mid = 2", null);
        // moveToFirst returns false when no row matches, and the getString calls would then throw.
        row.moveToFirst();
        assertEquals("1", row.getString(0));
        // The channel status stays at the "0" the bean helper defaulted, showing the module status
        // did not spill into it.
        assertEquals("0", row.getString(1));
        row.close();
        // an unpassed module shows only while active, whatever channel or theme lists it
        assertEquals(1, db.getModules("4").size());
        assertEquals(1, db.getModules("").size());
        assertEquals(1, db.getModules(false).size());
        assertEquals(1, db.getModulesByTheme("Safety").size());
    }

    @Test
    public void limitedPinsListTheNewestPins() throws Exception {
        db.insertChannels(Arrays.asList(bean(new garmevo.infogeonlib.POJO.ContentListDataBean(), "Chid", "4", "Channel_name", "Sales"),
                bean(new garmevo.infogeonlib.POJO.ContentListDataBean(), "Chid", "5", "Channel_name", "Service")));
        // One pin goes to channel 4 and then one to channel 5, so the channel 5 pin is the later
        // insert.
        db.insertPinWithoutForm("4", "0");
        db.insertPinWithoutForm("5", "0");
        assertEquals(2, db.getMyPins("").size());
        // The argument "1" limits the list to a single pin, and an empty string returns both.
        assertEquals(1, db.getMyPins("1").size());
        // The single pin returned is the later insert, from channel 5, named "Service".
        assertEquals("Service", db.getMyPins("1").get(0).getChannel_name());
    }

    @Test
    public void modulesAndDocumentsRoundTrip() throws Exception {
        List<ModulesDataBean> modules = Arrays.asList(
                bean(new ModulesDataBean(), "Mid", "1", "Chid", "4", "Module_name", "Onboarding", "Module_weight", "2"),
                bean(new ModulesDataBean(), "Mid", "2", "Chid", "4", "Module_name", "Pricing", "Module_weight", "1"));
        // Onboarding has weight 2 and Pricing weight 1, both in channel 4.
        db.saveModules(modules);
        ArrayList<ModulesDataBean> read = db.getModules("4");
        assertEquals(2, read.size());
        // Pricing comes first, so getModules orders by weight ascending rather than by mid or
        // insert order.
        assertEquals("Pricing", read.get(0).getModule_name());
        assertEquals("Onboarding", db.getModuleById("1").get(0).getModule_name());

        List<ModuleDocumentsDataBean> docs = Arrays.asList(
                bean(new ModuleDocumentsDataBean(), "Mdid", "11", "Mid", "1", "Docid", "101", "Doc_name", "Intro.pdf", "Doc_type", "pdf", "Html_pass_perc", "0"),
                bean(new ModuleDocumentsDataBean(), "Mdid", "12", "Mid", "1", "Docid", "102", "Doc_name", "Quiz", "Doc_type", "quiz", "Html_pass_perc", "0"));
        db.saveModuleDocuments(docs);
        ArrayList<ModuleDocumentsDataBean> readDocs = db.getModuleDocuments("1");
        assertEquals(2, readDocs.size());
        // The documents come back in Mdid order 11 then 12, which is also their insert order.
        assertEquals("Intro.pdf", readDocs.get(0).getDoc_name());
        assertEquals("quiz", readDocs.get(1).getDoc_type());
        // getDocumentCounts maps a module id to its document count as text: mid "1" has 2
        // documents.
        assertEquals("2", db.getDocumentCounts().get("1"));
    }

    @Test
    public void leadsRoundTripAndResaveReplaces() throws Exception {
        ArrayList<LeadsBean> leads = new ArrayList<>();
        leads.add(bean(new LeadsBean(), "LeadName", "Ann", "Lead_guid", "g1", "LeadMobile", "555"));
        leads.add(bean(new LeadsBean(), "LeadName", "Bob", "Lead_guid", "g2"));
        db.saveLeads(leads);
        leads.set(0, bean(new LeadsBean(), "LeadName", "Ann B", "Lead_guid", "g1", "LeadMobile", "556"));
        // Re-saves only g1 with changed name and mobile.
        db.saveLeads(new ArrayList<>(leads.subList(0, 1)));
        ArrayList<LeadsBean> read = db.getLeads();
        // Still two rows: the resave replaced the g1 row by guid, kept g2 and added no duplicate.
        assertEquals(2, read.size());
        assertEquals("Ann B", read.get(0).getLeadName());
        assertEquals("556", read.get(0).getLeadMobile());
        assertEquals("Bob", read.get(1).getLeadName());
    }

    @Test
    public void accountsAndProfileFieldsRoundTrip() throws Exception {
        db.saveAccounts(Arrays.asList(
                bean(new AccountsDetailsBean(), "Account_name", "Acme", "Guid", "a1", "Account_city", "Pune"),
                bean(new AccountsDetailsBean(), "Account_name", "Bolt", "Guid", "a2")), new ArrayList<String>());
        // An empty guid returns every account, and a guid such as "a1" narrows the list to that
        // account.
        List<AccountsDetailsBean> accounts = db.getAccountDetails("");
        assertEquals(2, accounts.size());
        assertEquals("Pune", db.getAccountDetails("a1").get(0).getAccount_city());

        db.replaceProfileFields(Arrays.asList(
                bean(new AccounProfileFieldBean(), "Profile_field_id", "1", "Profile_field_name", "Size", "Profile_field_weight", "2", "Profile_value_id", "10", "Profile_value", "Large"),
                bean(new AccounProfileFieldBean(), "Profile_field_id", "2", "Profile_field_name", "Region", "Profile_field_weight", "1", "Profile_value_id", "20", "Profile_value", "West")), null);
        List<AccounProfileFieldBean> fields = db.getProfileFields("byField");
        assertEquals(2, fields.size());
        // "Region" has weight 1 and comes before "Size" with weight 2, so "byField" sorts by field
        // weight.
        assertEquals("Region", fields.get(0).getProfile_field_name());

        db.saveAccountProfileFields(Arrays.asList(
                bean(new AccountProfileFieldDataBean(), "Field_id", "1", "Field_guid", "a1", "Field_value", "Large"),
                bean(new AccountProfileFieldDataBean(), "Field_id", "2", "Field_guid", "a1", "Field_value", "West")));
        // Both values were saved under guid a1 and come back in field id order, 1 then 2.
        List<AccountProfileFieldDataBean> data = db.getProfileFieldData("a1");
        assertEquals(2, data.size());
        assertEquals("West", data.get(1).getField_value());
    }

    @Test
    public void formSubmissionAndDraftsRoundTrip() throws Exception {
        WebformReportBean report = bean(new WebformReportBean(), "Nid", "5", "Rid", "2", "Rdid", "3", "Cust_guid", "a1");
        long sid = db.saveWebformSubmission(Arrays.asList(
                bean(new WebformReportDataBean(), "FieldId", "1", "FieldType", "text", "FieldValue", "hello"),
                bean(new WebformReportDataBean(), "FieldId", "2", "FieldType", "number", "FieldValue", "42")), report);
        // The returned id is positive only when the submission row was inserted; it keys the field
        // rows read next.
        assertTrue(sid > 0);
        // The second argument is an empty string.
        List<WebformReportDataBean> fields = db.getWebformReportData(String.valueOf(sid), "");
        assertEquals(2, fields.size());
        assertEquals("42", fields.get(1).getFieldValue());

        db.insertFormDraft("5", "Visit", "2", "{\"a\":1}", "0", "Acme", "a1", "0", 0);
        db.insertFormDraft("6", "Audit", "2", "{\"b\":2}", "0", "Bolt", "a2", "0", 0);
        ArrayList<WebformDraftFormBean> drafts = db.getDraftForms();
        assertEquals(2, drafts.size());
        // Drafts come back in insert order, so the second draft, "Audit", is at index 1.
        assertEquals("Audit", drafts.get(1).getTitle());
    }

    @Test
    public void quizAndPollQuestionsRoundTrip() throws Exception {
        db.saveQuizQuestions(Arrays.asList(
                bean(new QuizQuestionListBean(), "Ques_id", "1", "Quiz_id", "9", "Ques_text", "2+2?", "Ques_weight", "1"),
                bean(new QuizQuestionListBean(), "Ques_id", "2", "Quiz_id", "9", "Ques_text", "3+3?", "Ques_weight", "2")));
        ArrayList<QuizQuestionListBean> questions = db.getQuizQuestions("9");
        assertEquals(2, questions.size());
        // Questions of quiz 9 come back by weight, 1 then 2, which here is also the insert order.
        assertEquals("3+3?", questions.get(1).getQues_text());

        db.saveQuizPollQuestions(Arrays.asList(
                bean(new QuizPollQuestionListBean(), "Pqid", "1", "Pid", "4", "Poll_question", "Best day?", "Poll_request_type", "Poll"),
                bean(new QuizPollQuestionListBean(), "Pqid", "2", "Pid", "4", "Poll_question", "Best time?", "Poll_request_type", "Poll")));
        ArrayList<QuizPollQuestionListBean> polls = db.getQuizPollQuestions("4");
        assertEquals(2, polls.size());
        assertEquals("Best time?", polls.get(1).getPoll_question());
    }

    @Test
    public void notificationsAndAlertsRoundTrip() throws Exception {
        db.saveNotification("1", "module", "New module");
        db.saveNotification("2", "form", "Form due");
        // Reuses id "1" with the same type, which replaces the first message instead of adding a
        // third row.
        db.saveNotification("1", "module", "Module updated");
        ArrayList<NotificationDataBean> notes = db.getNotificationsNewestFirst("");
        assertEquals(2, notes.size());
        Set<String> messages = new HashSet<>();
        // Messages are compared as a set, so this test does not check the newest-first order.
        for (NotificationDataBean n : notes) messages.add(n.getMessage());
        assertEquals(new HashSet<>(Arrays.asList("Module updated", "Form due")), messages);

        ArrayList<GarriLiaDataBean> alerts = new ArrayList<>();
        alerts.add(bean(new GarriLiaDataBean(), "FirebaseId", "f1", "ChatId", "c1", "Message", "Hi"));
        alerts.add(bean(new GarriLiaDataBean(), "FirebaseId", "f1", "ChatId", "c2", "Message", "Bye"));
        db.saveInstantAlerts(alerts);
        assertEquals(2, db.getInstantAlerts("f1", "").size());
        // Deleting by chat c1 under firebase id f1 removes exactly one of the two alerts.
        assertEquals(1, db.deleteByKeys("c1", "f1"));
        assertEquals(1, db.getInstantAlerts("f1", "").size());
    }

    @Test
    public void readsOnEmptyTablesGiveEmptyLists() {
        // Each read on empty tables must return an empty list, not null, so isEmpty cannot throw.
        assertTrue(db.getLeads().isEmpty());
        assertTrue(db.getModules("").isEmpty());
        assertTrue(db.getModuleDocuments("1").isEmpty());
        assertTrue(db.getDraftForms().isEmpty());
        assertTrue(db.getQuizQuestions("1").isEmpty());
        assertTrue(db.getNotificationsNewestFirst("").isEmpty());
        assertTrue(db.getAccountDetails("").isEmpty());
    }
}
