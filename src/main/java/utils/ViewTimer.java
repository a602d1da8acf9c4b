package utils;

import android.os.SystemClock;

/**
 * Counts how long a screen has been in view, in milliseconds: start() begins at zero, pause()
 * stops the count while the screen is hidden and resume() goes on from where it stopped.
 */
public class ViewTimer {
    private long elapsed;
    private long runningSince;
    private boolean running;

    public void start() {
        elapsed = 0;
        runningSince = SystemClock.elapsedRealtime();
        running = true;
    }

    public void pause() {
        if (running) {
            elapsed += SystemClock.elapsedRealtime() - runningSince;
            running = false;
        }
    }

    public void resume() {
        if (!running) {
            runningSince = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public long getElapsedTime() {
        return running ? elapsed + SystemClock.elapsedRealtime() - runningSince : elapsed;
    }
}
