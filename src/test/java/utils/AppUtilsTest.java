/*
 * Checks how AppUtils converts form dates, times and durations. It also covers the device key, the
 * network check against the active network set on Robolectric's connectivity shadow, the session
 * headers read from the garvezo preferences, and the cleanup of stored JSON text.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formDatesAndTimesBecomeSecondsAndMalformedOnesZero() {
        // Dates are day-month-year with dashes: 05-03-2024 is 5 March 2024, 19787 days after the
        // epoch, and 19787 × 86400 = 1709596800 seconds. Year-first text and null give 0.
        assertEquals(1709596800L, AppUtils.parseDate("05-03-2024"));
        assertEquals(0L, AppUtils.parseDate("2024-03-05"));
        assertEquals(0L, AppUtils.parseDate(null));
        // 09:30 gives 9 × 3600 + 30 × 60 = 34200 seconds; text that is not hours and minutes gives
        // 0.
        assertEquals(9 * 3600 + 30 * 60, AppUtils.parseTime("09:30"));
        assertEquals(0L, AppUtils.parseTime("soon"));
    }

    @Test
    public void timesAreShownInTheirFormats() {
        // Durations are in milliseconds: 65 000 ms is 1:05, and 3 661 000 ms (one hour, one
        // minute, one second) gains an hour field as 1:01:01.
        assertEquals("1:05", AppUtils.formatDuration(65_000));
        assertEquals("1:01:01", AppUtils.formatDuration(3_661_000));
        // A year-month-day date with unpadded parts is shown as Mar 5, 2024, while text that does
        // not parse as such comes back unchanged.
        assertEquals("Mar 5, 2024", AppUtils.formatDate(context, "2024-3-5"));
        assertEquals("31 Feb", AppUtils.formatDate(context, "31 Feb"));
        // A timestamp that does not parse gives empty text rather than its input.
        assertEquals("", AppUtils.formatTimestamp("not a time"));
    }

    @Test
    public void deviceKeyIsMadeOnceAndThenKept() {
        // A second call returns the same key, so the first one is kept.
        String key = AppUtils.getDeviceKey();
        assertFalse(key.isEmpty());
        assertEquals(key, AppUtils.getDeviceKey());
        assertFalse(AppUtils.generateDeviceId(context).isEmpty());
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected WiFi counts as available; a disconnected network or no active network does
        // not.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppUtils.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppUtils.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(context));
    }

    @Test
    public void sessionHeadersCarryTheStoredLogin() {
        // commit writes at once, so getSessionHeaders reads both values, which it copies under the
        // same names.
        context.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("Cookie", "SESS1=abc").putString("token", "t0k").commit();
        HashMap<String, String> headers = AppUtils.getSessionHeaders(context);
        assertEquals("SESS1=abc", headers.get("Cookie"));
        assertEquals("t0k", headers.get("token"));
    }

    @Test
    public void storedJsonTextIsUnescapedAndUnquoted() {
        // cleanJson removes the outer quotes and backslash escapes from JSON stored as a string;
        // formatJson leaves compact JSON as it was given.
        assertEquals("{\"a\":\"b\"}", AppUtils.formatJson(AppUtils.cleanJson("\"{\\\"a\\\":\\\"b\\\"}\"")));
        assertEquals("{\"a\":1}", AppUtils.formatJson("{\"a\":1}"));
    }
}
