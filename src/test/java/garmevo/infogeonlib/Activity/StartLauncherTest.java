/*
 * Robolectric tests of how LauncherActivity routes a logged-in user, with the login flag set in
 * the "garvezo" preferences before each launch. One test adds a module row to the local database
 * and opens a view link whose last path segment is that row's mid. It expects the module screen
 * with the row's id and name as extras. The other delivers a new intent during the splash and
 * checks that Home starts once and the later splash work starts nothing more.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;

import app.database.LocalDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start screen's routing: a deep link opens the linked module once logged in, a new intent opens Home once. */
@RunWith(RobolectricTestRunner.class)
public class StartLauncherTest {

    @Test
    public void deepLinkOpensTheModuleOnceLoggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes the flag synchronously, so it is stored before the activity is built and
        // reads it.
        context.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putBoolean("already_login", true).commit();
        // Constructed before LocalDatabase.dbHelper is read on the insert below.
        new LocalDatabase(context);
        ContentValues module = new ContentValues();
        // Must equal the link's last segment, 42, for the launcher to find this row and pass on
        // its name; it is stored as an integer but expected back as the string "42".
        module.put("mid", 42);
        module.put("module_name", "Safety basics");
        module.put("module_status", 0);
        module.put("module_channel_status", 0);
        module.put("module_enddate", 0);
        ((SQLiteOpenHelper) LocalDatabase.dbHelper).getWritableDatabase().insert("module_data_table", null, module);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/users_documents/42"));
        Intent opened = LaunchTestData.next(Robolectric.buildActivity(LauncherActivity.class, link).setup().get());
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("mid"));
        assertEquals("Safety basics", opened.getStringExtra("doc_name"));
    }

    @Test
    public void aNewIntentDuringTheSplashOpensHomeOnlyOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putBoolean("already_login", true).commit();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Delivered after setup() while the splash is still pending; the extra value 2 must be
        // carried into the Home intent.
        launcher.newIntent(new Intent().putExtra("bottom_pos", 2));
        Intent home = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("bottom_pos", 0));

        // the splash timer ends after the launcher has finished, and starts nothing more
        Thread.sleep(3500);
        // Idling the main looper after the wait lets any task posted by the splash timer run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
    }
}
