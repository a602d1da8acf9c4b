/*
 * Drives Home's navigation drawer under Robolectric. open stores a signed-in session and feature
 * flags in the "garvezo" preferences and launches Home through LaunchTestData. tap clicks a drawer
 * row by position and returns the activity that click started. The tests check the rows shown for
 * a flag string, the screen each row opens, logout clearing the session, an unsent lead blocking
 * logout, and the Digital Id card. Each test calls BrowseTestData.fresh first, so data left by
 * earlier tests does not reach the drawer or the outbox.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import app.modules.DrawerMenuItem;
import garmevo.infogeonlib.POJO.AccountPendingBean;

/** The navigation drawer: its items follow the stored flags, each opens its screen, logout signs out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * This is the preferences file the app reads its session and flags from; every helper reads
     * and writes it through this method.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
    }

    /** Home's drawer, as LauncherActivity opens Home for a signed-in user with these flags ("111": content, forms and leads). */
    private static NavigationDrawerActivity open(String flags) {
        // commit writes synchronously, so these values are stored before LaunchTestData.home
        // starts the activity that reads them.
        prefs().edit().putString("values", flags).putString("role", "").putString("Cookie", "SESS1=abc")
                .putString("token", "t1").putString("first_name", "Alice").putString("last_name", "Smith")
                .putString("email_id", "alice@example.com").commit();
        return LaunchTestData.home();
    }

    private static Intent tap(NavigationDrawerActivity screen, int position) {
        ListView list = screen.findViewById(R.id.drawerList);
        // The position is passed as both the position and the item id, and no row view is passed.
        list.performItemClick(null, position, position);
        // Advances the main looper 400 ms so that work the click posts with a delay has run;
        // getNextStartedActivity returns null if nothing was started.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void itemsFollowTheFlagsAndEachOpensItsScreen() {
        BrowseTestData.fresh();
        NavigationDrawerActivity screen = open("111");
        ListView list = screen.findViewById(R.id.drawerList);
        // Home, five sections, Language, Profile, then Erac, Digital Id, Privacy policy and Logout
        assertEquals(12, list.getAdapter().getCount());
        // Positions count from Home at 0: the five sections take 1 to 5, Language 6, Profile 7,
        // Erac 8 and Digital Id 9.
        assertEquals("Digital Id", ((DrawerMenuItem) list.getAdapter().getItem(9)).getTitle());
        assertEquals("Alice Smith", ((TextView) screen.findViewById(R.id.userName)).getText().toString());
        assertEquals("App Ver:1.0", ((TextView) screen.findViewById(R.id.appVersion)).getText().toString());

        assertEquals(ChangeLanguageActivity.class.getName(), tap(screen, 6).getComponent().getClassName());
        assertEquals(ProfileActivityTab.class.getName(), tap(screen, 7).getComponent().getClassName());
        assertEquals(DigitalIdActivity.class.getName(), tap(screen, 9).getComponent().getClassName());
        // The Privacy policy row carries the page address in the url extra of the intent it
        // starts.
        Intent privacy = tap(screen, 10);
        assertEquals(PrivacyandTerms.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://apps.company.example/privacy_policy", privacy.getStringExtra("url"));
        // Row 0 reopens HomePageActivity with the boolean extra "one" set to true.
        Intent home = tap(screen, 0);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("one", false));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        // nothing pending in the outbox: the database is kept in statics that outlive other tests
        BrowseTestData.fresh();
        // flags "101": the rows after Profile are Erac, Digital Id, Privacy policy, Logout
        NavigationDrawerActivity screen = open("101");
        // drawer returns null because Logout starts no activity at once; it shows a confirmation
        // dialog instead.
        assertEquals(null, LaunchTestData.drawer(screen, "Logout"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming runs the sign-out, and idling the looper lets its posted work finish before
        // the started intent and the preferences are checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(prefs().contains("Cookie"));
        assertFalse(prefs().contains("already_login"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnsentLeadKeepsTheUserSignedInAndPointsToTheOutbox() {
        BrowseTestData.fresh();
        // A lead whose upload_status is "0" counts as unsent; saving it in the database is what
        // makes logout warn instead of signing out.
        AccountPendingBean lead = new AccountPendingBean();
        lead.setAcc_name("Ada Lovelace");
        lead.setJson("{\"guid\":\"lg1\",\"name\":\"Ada Lovelace\"}");
        lead.setTime("1700000000");
        lead.setUpload_status("0");
        lead.setGuid("lg1");
        BrowseTestData.db().saveAccountPending(lead);

        NavigationDrawerActivity screen = open("111");
        // With flags "111" the drawer has 12 rows (0 to 11), so row 11 is Logout; it starts
        // nothing and shows a warning.
        assertEquals(null, tap(screen, 11));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // The warning's positive button leads to the outbox, while the Cookie stays stored and
        // Home keeps running.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(OutBoxListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().contains("Cookie"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void digitalIdShowsTheStoredProfile() {
        BrowseTestData.fresh();
        // open writes the same first and last names and does not touch the vendor or tech ID keys,
        // so all four values stored here survive it.
        prefs().edit().putString("first_name", "Alice").putString("last_name", "Smith")
                .putString("Primary Vendor Name", "Acme Field Services").putString("Tech ID", "T-4711").commit();
        NavigationDrawerActivity home = open("111");
        Intent open = LaunchTestData.drawer(home, "Digital Id");
        assertEquals(DigitalIdActivity.class.getName(), open.getComponent().getClassName());
        // The card is built from the intent the drawer produced, so it starts with whatever extras
        // Home put there.
        DigitalIdActivity card = Robolectric.buildActivity(DigitalIdActivity.class, open).setup().get();
        assertEquals("Alice Smith", ((TextView) card.findViewById(R.id.name_text)).getText().toString());
        assertEquals("Acme Field Services", ((TextView) card.findViewById(R.id.vendor_text)).getText().toString());
        assertEquals("T-4711", ((TextView) card.findViewById(R.id.tech_id_text)).getText().toString());
    }
}
