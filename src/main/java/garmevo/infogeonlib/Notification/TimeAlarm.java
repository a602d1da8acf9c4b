/*
 * A broadcast receiver that, on each broadcast, stores today's 9:00 AM timestamp under
 * alarm_timestamp in the garvezo preferences file. LocalService compares against this value, so
 * once this receiver has run, LocalService posts no reminders for the rest of that day.
 */
package garmevo.infogeonlib.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Calendar;

public class TimeAlarm extends BroadcastReceiver {
    SharedPreferences preferences;
    Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);

        // Stores today's 9:00 AM timestamp as the last alarm time.

        Calendar calendar = Calendar.getInstance();
        // Starts from the current time, so only the date part survives the fields set below. For
        // example, any time during one day produces the same key.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0000);
        long time = calendar.getTimeInMillis();
        String timestamp = String.valueOf(time);

        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so the key is saved before onReceive returns.
        editor.putString("alarm_timestamp", timestamp).commit();
    }
}
