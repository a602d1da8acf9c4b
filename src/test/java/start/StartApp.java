package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import appserver.AppServer;
import garmevo.infogeonlib.Activity.LauncherActivity;
import garmevo.infogeonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README "Start"), not a test: runs the app from LauncherActivity under Robolectric with the
 * server stand-in holding stubs/server/data, and prints each screen it reaches and the texts it shows: onboarding
 * and login on a first start, then Home after signing in, then Home again on a second start that is logged in.
 * Normal test runs leave it out; `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppServer server = new AppServer(new File("stubs/server/data")).start();
        try {
            Activity screen = show(Robolectric.setupActivity(LauncherActivity.class));
            screen = show(next(screen));
            screen.findViewById(R.id.login_button).performClick();
            screen = show(next(screen));
            ((TextView) screen.findViewById(R.id.usernameField)).setText(System.getProperty("start.user", "demo.user"));
            ((TextView) screen.findViewById(R.id.passwordField)).setText(System.getProperty("start.password", "demo1234"));
            screen.findViewById(R.id.loginButton).performClick();
            show(next(screen));
            System.out.println("-- second start, logged in");
            show(next(show(Robolectric.setupActivity(LauncherActivity.class))));
        } finally {
            server.stop();
        }
    }

    /** Runs the screen's delays and background work until it starts the next screen, and opens that one. */
    private static Activity next(Activity screen) throws Exception {
        for (int i = 0; i < 400 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(screen.getClass().getSimpleName() + " opened no other screen");
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity show(Activity screen) {
        for (int i = 0; i < 40; i++) {
            idle();
        }
        Set<String> texts = new LinkedHashSet<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        return screen;
    }

    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void idle() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
