/*
 * Posts a notification that opens LauncherActivity when tapped, through one shared instance per
 * process. getInstance creates the instance on its first call with that context; showNotification
 * builds the notification on a fixed channel id and posts it.
 */
package app.modules;

import garmevo.infogeonlib.Activity.LauncherActivity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.res.TertiaryResourceIds;

public class NotificationHelper {

    private static NotificationHelper instance;
    private Context context;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot both see null and create two instances; the context from
     * the first call is kept and later ones are ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void showNotification(String title, String message) {
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context, "fitbit_learn_channel")
                .setSmallIcon(TertiaryResourceIds.notificationIcon)
                .setContentTitle(title)
                .setContentText(message);

        Intent intent = new Intent(context, LauncherActivity.class);

        // Immutable because Android 12 and later require each PendingIntent to declare its
        // mutability.
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                flags
        );

        localBuilder.setContentIntent(pendingIntent);

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            // The fixed id 1 makes each call replace the notification already shown instead of
            // adding another.
            manager.notify(1, localBuilder.build());
        }
    }
}
