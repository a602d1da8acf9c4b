package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.modules.DrawerMenuItem;
import network.ApiService;

/**
 * The app as it starts: LauncherActivity routes the session a test stored to Home, and the
 * drawer there opens the screen a job starts on.
 */
class LaunchTestData {

    /** Home, as LauncherActivity starts it for the stored session (signed in, first sync done unless stored otherwise). */
    static HomePageActivity home() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("already_login", true).putBoolean("is_first_time", prefs.getBoolean("is_first_time", false)).commit();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        skipSplash();
        Intent next = next(launcher);
        ShadowDialog.reset(); // the launcher's Play services dialog: Robolectric has no Play services
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens Home itself started are not the one the test opens
        }
        return home;
    }

    /** The intent the drawer item with this title starts. */
    static Intent drawer(NavigationDrawerActivity screen, String title) {
        ListView list = screen.findViewById(R.id.drawerList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DrawerMenuItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Signs the user in at the server stand-in and puts the session (cookie, token) as the app stores it; the caller adds to it and commits. */
    static SharedPreferences.Editor signIn(String user, String password) throws Exception {
        JSONObject login = new JSONObject(ApiService.login(user, password, "https://apps.company.example/infocapture/user/login"));
        return RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("Cookie", login.getString("session_name") + "=" + login.getString("sessid"))
                .putString("token", login.getString("token"));
    }

    /** Interrupts the launcher's 3 s splash sleep: its thread then routes at once, as its finally block does. */
    static void skipSplash() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(LauncherActivity.class.getName() + "$")) {
                    thread.interrupt();
                    break;
                }
            }
        }
    }

    /** Runs the main looper, letting background work go on, until the activity starts its next screen. */
    static Intent next(Activity activity) {
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the content sync Home queues on a start after the first (DownloadContentService, as the job scheduler would) until the condition holds. */
    static void contentSync(Callable<Boolean> done) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DownloadContentService.class).create().get().onHandleWork(new Intent(app, DownloadContentService.class)
                .putExtra("channel", true).putExtra("module", true).putExtra("module_docs", true).putExtra("HTML", true));
        waitFor(done);
    }

    /**
     * Material keeps the bar message on show for the whole run (one from an earlier test stays) and holds a message
     * that waits behind it only weakly, so a collection can drop it: show one here and close it, and the screen's
     * next message shows at once.
     */
    static void clearMessages(View view) {
        Snackbar shown = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        shown.show();
        ShadowLooper.idleMainLooper();
        shown.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks that the user sees the view to tap or type in: shown, with a height, and wholly inside the window at
     * Robolectric's default screen. A window that awaits layout (a tap changed what is shown) is laid out here at
     * the display's size, as its next frame would be.
     */
    static void assertOnScreen(View view) {
        View window = view.getRootView();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        if (window.isLayoutRequested() || window.getHeight() == 0) {
            window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        }
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no height", view.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(name + " lies outside the window", view.getGlobalVisibleRect(seen));
        assertTrue(name + " is cut to " + seen + " (" + view.getWidth() + "x" + view.getHeight() + ") in the "
                        + screen.widthPixels + "x" + screen.heightPixels + " window",
                seen.height() == view.getHeight() && seen.width() > 0
                        && new Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(seen));
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    /** FileProvider keeps the folders of the first test that used it, and each test has folders of its own. */
    static void forgetSharedFolders() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
