package garmevo.infogeonlib.Activity;

import android.util.Log;
import android.view.MenuItem;

/**
 * Writes the options-menu item a screen was asked to handle to the log.
 */
final class MenuItemLogger {

    private MenuItemLogger() {
    }

    static void log(MenuItem item) {
        Log.d("MenuItem", item.getItemId() + " " + item.getTitle());
    }
}
