/*
 * Drives the accounts screens end to end under Robolectric, against an AppServer that
 * AccountsTestData.start() seeds and that each test gets new. Each test reaches a screen the way
 * the app does, through Home's drawer, the add button or a row click. It takes the Intent that
 * screen started via shadowOf and builds the next activity from it, so the extras passed between
 * screens are checked on the way. Background work such as syncs, list loads and uploads is awaited
 * by polling with waitFor or by idling the main looper. Results are checked in two places: the
 * rows in LocalDatabase and the requests the server recorded under each upload path.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.LaunchTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;

/** Accounts: the synced list and its search, an account's details and profile, adding an account. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The server the app talks to during one test; it is created with its data in setUp and
     * stopped in tearDown, so no test sees another's requests.
     */
    private AppServer server;
    /**
     * Handle used only to read back what the screens stored; it is built after start() has filled
     * the database.
     */
    private LocalDatabase db;

    @Before
    public void setUp() throws Exception {
        // start() also signs in and waits until three accounts, two profile fields and one field
        // value are stored, so every test begins with a synced list.
        server = AccountsTestData.start();
        db = new LocalDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a server left from one test cannot answer the next
        // test's requests.
        server.stop();
    }

    @Test
    public void listShowsSyncedAccountsAndSearchesThemByName() throws Exception {
        AccountsNewActivity screen = accounts();
        ListView list = screen.findViewById(R.id.listView);
        // The adapter is set only once the list has loaded, hence the null check before getCount;
        // 3 is the number of accounts start() syncs.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.searchEditText)).setText("north");
        // Of the three names only "North Store" contains "north", so one row is left.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // an account sync that ends now reloads the list, which keeps the search
        ListAdapter filtered = list.getAdapter();
        // This action and category are what the account sync's result broadcast carries; sending
        // them by hand makes the screen reload without another sync running.
        screen.sendBroadcast(new Intent("garmevo.garvezo.intent.action.DATA_PROCESS_ACCOUNT_DATA_RESPONSE_VALUE")
                .addCategory(Intent.CATEGORY_DEFAULT));
        // Waiting for a different adapter object proves a reload happened; a wait on the count
        // alone would pass at once on the old filtered adapter.
        waitFor(() -> list.getAdapter() != filtered && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row the adapter would show, so its text views can be read without the
        // ListView laying out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("North Store", ((TextView) row.findViewById(R.id.accountName)).getText().toString());
        assertEquals("Store Group", ((TextView) row.findViewById(R.id.accountMasterName)).getText().toString());

        // The click should start the details screen with North Store's guid, a1.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountDetailsActivityParallaxView.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("guid"));
    }

    @Test
    public void detailsShowTheAccountAndTheProfileEditIsStoredAndUploaded() throws Exception {
        AccountsNewActivity screen = accounts();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("south");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // "south" leaves only South Depot (a2), so the row at index 0 is that account.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Building the details activity from the Intent the list started checks that the guid
        // extra alone lets it load the account.
        AccountDetailsActivityParallaxView details = Robolectric.buildActivity(AccountDetailsActivityParallaxView.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Lets view updates posted to the main looper run before the texts are read.
        ShadowLooper.idleMainLooper();
        assertEquals("South Depot", ((TextView) details.findViewById(R.id.account_name)).getText().toString());
        assertEquals("Depot Group", ((TextView) details.findViewById(R.id.master_account_value)).getText().toString());
        assertEquals("Harbour Lane 2", ((TextView) details.findViewById(R.id.address)).getText().toString());
        // These four values are the name, master account, street and contact that
        // AccountsTestData.account built for a2.
        assertEquals("555102", ((TextView) details.findViewById(R.id.account_contact)).getText().toString());

        details.findViewById(R.id.button_profile).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AccountProfileActivity.class.getName(), next.getComponent().getClassName());

        // the profile shows the stored value of North Store; South Depot's owner is typed in
        AccountProfileActivity northProfile = Robolectric.buildActivity(AccountProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountProfileActivity.class).putExtra("guid", "a1")).setup().get();
        assertEquals("Marie Curie", northProfile.fieldEditors.get(0).getText().toString());
        AccountProfileActivity profile = Robolectric.buildActivity(AccountProfileActivity.class, next).setup().get();
        // One text editor and one spinner follow from the two profile fields: Owner is plain text
        // and Size has options.
        assertEquals(1, profile.fieldEditors.size());
        assertEquals(1, profile.spinners.size());
        profile.fieldEditors.get(0).setText("Pierre Curie");
        // Spinner index 2 is the entry that the upload below reports as option id 6.
        profile.spinners.get(0).setSelection(2);
        // Runs main-thread work delayed by up to two seconds before the save click.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        profile.findViewById(R.id.saveButton).performClick();

        // Two rows for a2, one per profile field, show that both the typed text and the chosen
        // option were saved.
        List<AccountProfileFieldDataBean> stored = db.getProfileFieldData("a2");
        assertEquals(2, stored.size());
        // The upload runs in the background, so the test polls the server's record of that path
        // until a request arrives.
        waitFor(() -> !server.received("accounts_field_data/upload").isEmpty());
        JSONObject sent = server.received("accounts_field_data/upload").get(0).getJSONObject("data");
        assertEquals("a2", sent.getString("guid"));
        assertEquals("Pierre Curie", sent.getString("Owner"));
        assertEquals("6", sent.getString("Size"));
        // The profile screen closes itself once the save is done.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void theDoneTabAndItsSearchShowOnlyTheAccountsMatchingDoneReports() throws Exception {
        // the form "Store visit", with one submission made for North Store, and the account form "Shelf check"
        ReportsTestData.load(ReportsTestData.DAY1);
        ContentValues accountForm = new ContentValues();
        accountForm.put("rid", 9);
        accountForm.put("nid", 6);
        accountForm.put("title", "Shelf check");
        accountForm.put("gid", "3");
        accountForm.put("points_form", "0");
        accountForm.put("status", 1);
        accountForm.put("customer_form", 1);
        ((SQLiteOpenHelper) LocalDatabase.dbHelper).getWritableDatabase().insert("report_list_table", null, accountForm);
        // The update has no where clause, so every row in form_submission_table gets cust_guid a1,
        // which ties the DAY1 submission to North Store.
        ContentValues north = new ContentValues();
        north.put("cust_guid", "a1");
        ((SQLiteOpenHelper) LocalDatabase.dbHelper).getWritableDatabase().update("form_submission_table", north, null, null);
        // The accounts screen is opened and its three rows awaited before either details screen is
        // built.
        ListView accounts = accounts().findViewById(R.id.listView);
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 3);

        // South Depot has done nothing: its done tab shows no row, not the to-do form
        AccountDetailsActivityParallaxView south = details("a2");
        androidx.recyclerview.widget.RecyclerView southRows = south.findViewById(R.id.recyclerView);
        // The list holds one row before the tab switch, so the empty done list below comes from
        // the filter and not from an empty adapter.
        assertEquals(1, southRows.getAdapter().getItemCount());
        south.findViewById(R.id.done_button).performClick();
        assertEquals(0, southRows.getAdapter().getItemCount());
        // The android.R.id.empty view is expected to be visible whenever the filtered list has no
        // rows.
        assertEquals(View.VISIBLE, south.findViewById(android.R.id.empty).getVisibility());

        // North Store's done form stays while the search matches it, and goes when it does not
        AccountDetailsActivityParallaxView details = details("a1");
        // details("a1") builds a new activity, separate from the South Depot one above.
        details.findViewById(R.id.done_button).performClick();
        androidx.recyclerview.widget.RecyclerView rows = details.findViewById(R.id.recyclerView);
        ((EditText) details.findViewById(R.id.search_field)).setText("store");
        // "store" still finds the form titled "Store visit", so the search is expected to ignore
        // case.
        assertEquals(1, rows.getAdapter().getItemCount());
        ((EditText) details.findViewById(R.id.search_field)).setText("audit");
        // "audit" matches no title, so the list empties and the empty view shows again.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, details.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void addedAccountWithSearchedAddressIsStoredAndUploaded() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on in the shadow LocationManager before the add screen is
        // built, so location is available when it starts.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AddAccountsActivity screen = addAccount();
        ((EditText) screen.findViewById(R.id.account_name)).setText("West Outlet");
        ((EditText) screen.findViewById(R.id.customer_id)).setText("C-a4");
        ((EditText) screen.findViewById(R.id.contact)).setText("555104");

        // the address search asks the Places stand-in and lists what it holds
        AutoCompleteTextView search = screen.findViewById(R.id.place_search);
        // Typing starts the address search; the wait below expects the adapter it sets to hold the
        // one seeded place.
        search.setText("market");
        waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
        ListAdapter predictions = search.getAdapter();
        // Each prediction is a HashMap whose description and reference entries come from the
        // server's place entry.
        HashMap<?, ?> place = (HashMap<?, ?>) predictions.getItem(0);
        assertEquals("12 Market Street, Pune", place.get("description"));
        assertEquals("p1", place.get("reference"));
        ((EditText) screen.findViewById(R.id.address_one)).setText(String.valueOf(place.get("description")));

        // Runs delayed main-thread work before submitting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.findViewById(R.id.submit_button).performClick();

        AccountsDetailsBean stored = null;
        // An empty guid lists every stored account; the loop keeps the last one named West Outlet,
        // and stored stays null if none matches.
        for (AccountsDetailsBean account : db.getAccountDetails("")) {
            stored = account.getAccount_name().equals("West Outlet") ? account : stored;
        }
        assertNotNull(stored);
        assertEquals("12 Market Street, Pune", stored.getAccount_address_one());
        // Two separate requests are awaited, the account and its address, each recorded under its
        // own path.
        waitFor(() -> !server.received("add_accounts/upload").isEmpty() && !server.received("add_accounts/address").isEmpty());
        JSONObject account = server.received("add_accounts/upload").get(0).getJSONObject("data");
        assertEquals("West Outlet", account.getString("account_name"));
        assertEquals("C-a4", account.getString("customer_id"));
        JSONObject address = server.received("add_accounts/address").get(0).getJSONObject("data");
        // The address request carries the guid the app gave the account locally, which links it to
        // the stored row.
        assertEquals(stored.getGuid(), address.getString("guid"));
        assertEquals("12 Market Street, Pune", address.getString("street"));
        assertTrue(screen.isFinishing());

        // the next account sync (the accounts screen's refresh) serves the account with the address and its address id
        waitFor(() -> db.getAccountAddressUploads().isEmpty());
        // Counting broadcasts first lets the wait below detect the one this sync sends rather than
        // earlier ones.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        // The sync is called directly with the session's Cookie and token, as start() does.
        HashMap<String, String> session = utils.AppUtils.getSessionHeaders(screen);
        new app.modules.AccountSyncer().syncAccounts(screen, session.get("Cookie"), session.get("token"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > broadcasts);
        AccountsDetailsBean synced = db.getAccountDetails(stored.getGuid()).get(0);
        assertEquals("12 Market Street, Pune", synced.getAccount_address_one());
        // The address id "1" can only come from the server's copy, so it shows the sync wrote the
        // server's data over the local row.
        assertEquals("1", synced.getAccount_address_id());
    }

    @Test
    public void selectingAnAccountOpensTheAccountBoundForm() throws Exception {
        // One report with nid 5 and rid 7 whose customer_form and code_form are '1'; the checks
        // below follow these ids through each screen.
        db.saveReportList(utils.JsonUtils.parseReportList("[{rid:7,rdid:3,nid:5,title:'Store visit',gid:'1',status:1,"
                + "customer_form:'1',code_form:'1',volume:'0',revenue:'0',comment:'0',discount:'0',barcode:'0',rules:''}]"), "0");
        // Home's forms list: a customer form goes through account selection first
        HomePageActivity home = LaunchTestData.home();
        androidx.recyclerview.widget.RecyclerView forms = home.findViewById(R.id.reports_list);
        waitFor(() -> forms.getAdapter() != null && forms.getAdapter().getItemCount() == 1);
        // The RecyclerView has no children until it is measured and laid out, so it gets a fixed
        // size before getChildAt(0).
        forms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        forms.layout(0, 0, 1080, 1920);
        forms.getChildAt(0).findViewById(R.id.reportRow).performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        // At this step the selection screen receives only the form's nid.
        assertEquals("5", select.getStringExtra("nid"));
        AccountSelectActivity screen = Robolectric.buildActivity(AccountSelectActivity.class, select).setup().get();
        ListView list = screen.findViewById(R.id.account_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // East Market's position is found by guid a3 rather than by assuming an order; it stays -1
        // if the account is missing.
        int east = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            east = ((AccountsDetailsBean) list.getAdapter().getItem(i)).getGuid().equals("a3") ? i : east;
        }
        list.performItemClick(list.getAdapter().getView(east, null, list), east, east);

        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(SalesCaptureFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("5", form.getStringExtra("nid"));
        assertEquals("7", form.getStringExtra("rid"));
        assertEquals("a3", form.getStringExtra("cust_guid"));
        // code is read as an int extra with -1 as the default, so a missing extra fails the check.
        assertEquals(1, form.getIntExtra("code", -1));
    }

    @Test
    public void accountWithoutNameIsNotSaved() throws Exception {
        AddAccountsActivity screen = addAccount();
        // Lets startup work finish before the field is filled, so it cannot overwrite the typed
        // value.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((EditText) screen.findViewById(R.id.customer_id)).setText("C-a5");
        // Clearing messages already shown means the text check at the end can only find one
        // produced by this click.
        LaunchTestData.clearMessages(screen.findViewById(R.id.root_layout));
        screen.findViewById(R.id.submit_button).performClick();
        ShadowLooper.idleMainLooper();

        // Still the three synced accounts, so the nameless account was not stored.
        assertEquals(3, db.getAccountDetails("").size());
        // The button stays enabled and the screen stays open, so the user can correct the form and
        // submit again.
        assertTrue(screen.findViewById(R.id.submit_button).isEnabled());
        assertFalse(screen.isFinishing());
        // Searches the whole window's view tree for the required-name message.
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.account_name_required)));
    }

    @Test
    public void queuedAccountDeleteReachesTheServerAndLeavesTheQueue() throws Exception {
        // no screen of the app writes this queue yet; the row stands for a deletion the outbox would hold
        ContentValues queued = new ContentValues();
        // The row is written directly, with guid a2 inside json_data's data object, which the
        // server later receives unchanged.
        queued.put("sid", 2);
        queued.put("acc_name", "South Depot");
        queued.put("json_data", new JSONObject().put("data", new JSONObject().put("guid", "a2")).toString());
        queued.put("upload_time", "0");
        ((SQLiteOpenHelper) LocalDatabase.dbHelper).getWritableDatabase().insert("account_delete_table", null, queued);
        // Confirms LocalDatabase reads the row as queued before any upload runs.
        assertEquals(1, db.getDeletedAccounts().size());

        // the start queues the outbox upload; it runs as the job scheduler would run it
        LaunchTestData.home();
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scans all pending jobs for one whose service is ConnectionPushDataToSever; the |= keeps
        // the flag true once a match is found.
        boolean queuedUpload = false;
        for (android.app.job.JobInfo job : jobs.getAllPendingJobs()) {
            queuedUpload |= job.getService().getClassName().equals(ConnectionPushDataToSever.class.getName());
        }
        assertTrue(queuedUpload);
        // onHandleWork is called directly on a created service, so the upload runs on the test
        // thread instead of waiting for the scheduler.
        Robolectric.buildService(ConnectionPushDataToSever.class).create().get()
                .onHandleWork(new Intent(RuntimeEnvironment.getApplication(), ConnectionPushDataToSever.class));
        ShadowLooper.idleMainLooper();

        assertEquals("a2", server.received("account_delete/upload").get(0).getJSONObject("data").getString("guid"));
        // The row leaves the queue once the upload has reached the server.
        assertTrue(db.getDeletedAccounts().isEmpty());
    }

    /** The accounts screen, opened from Home's drawer after LauncherActivity. */
    private static AccountsNewActivity accounts() {
        // Home is reached through the launcher; the drawer item labelled with the accounts string
        // yields the Intent that opens the screen.
        HomePageActivity home = LaunchTestData.home();
        Intent open = LaunchTestData.drawer(home, home.getString(R.string.accounts));
        return Robolectric.buildActivity(AccountsNewActivity.class, open).setup().get();
    }

    /** The account's details, as a row of the accounts list opens them. */
    private static AccountDetailsActivityParallaxView details(String guid) {
        // The guid extra is all the details screen is given, as when a list row opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountDetailsActivityParallaxView.class).putExtra("guid", guid);
        AccountDetailsActivityParallaxView details = Robolectric.buildActivity(AccountDetailsActivityParallaxView.class, open).setup().get();
        // Lets the details screen's posted loading work finish before callers read its views.
        ShadowLooper.idleMainLooper();
        return details;
    }

    /** The add screen, opened by the accounts screen's add button. */
    private static AddAccountsActivity addAccount() {
        AccountsNewActivity accounts = accounts();
        // The add button's started Intent is used to build the add screen, so its extras are the
        // ones the app passes.
        accounts.findViewById(R.id.addButton).performClick();
        AddAccountsActivity screen = Robolectric.buildActivity(AddAccountsActivity.class, shadowOf(accounts).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Depth-first search of the view tree: true when this view or any descendant is a TextView
     * whose text equals text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
