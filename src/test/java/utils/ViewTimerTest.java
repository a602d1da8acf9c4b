/*
 * Checks that ViewTimer counts only the time between start or resume and pause, on Robolectric's
 * controlled clock.
 */
package utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewTimerTest {

    @Test
    public void countsOnlyTheTimeInView() {
        ViewTimer timer = new ViewTimer();
        timer.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        timer.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        assertEquals(5_000, timer.getElapsedTime());
        // A second pause and a second resume change nothing: 5 s running, 60 s paused, then 2 s
        // more give 7000 ms, and start resets the count to 0.
        timer.pause();
        timer.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        timer.resume();
        assertEquals(7_000, timer.getElapsedTime());
        timer.start();
        assertEquals(0, timer.getElapsedTime());
    }
}
