/*
 * Posts a foreground notification each time the service is started. It first makes sure the
 * notification channel exists on Android 8.0 and later. The notification's text is the intent's
 * "inputExtra" string, and tapping it reopens OnDemandFromBranchActivity. Nothing can bind to the
 * service.
 */
package garmevo.infogeonlib.Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import garmevo.infogeonlib.R;

/**
 * Keeps the app in the foreground while a form's voice field records: started with the text to
 * show ("inputExtra") when recording starts, stopped when it stops.
 */
public class VoiceForegroundService extends Service {

    /**
     * Used both when creating the channel and when building the notification, so the notification
     * lands on the channel made here.
     */
    private static final String CHANNEL_ID = "voice_recording";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is tolerated; the content text is then null and only the title shows.
        String input = intent == null ? null : intent.getStringExtra("inputExtra");
        // Channels exist only from API 26; creating one again with the same id updates it rather
        // than adding a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.recording), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // SINGLE_TOP reuses an instance already on top instead of stacking another; FLAG_IMMUTABLE
        // is required for PendingIntents from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, OnDemandFromBranchActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.recording))
                .setContentText(input)
                .setSmallIcon(R.drawable.ic_voice)
                .setContentIntent(pendingIntent)
                .build();
        // With the fixed id 1, each repeated start replaces the same notification rather than
        // adding one.
        startForeground(1, notification);
        // If the process is killed, the system does not recreate the service with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers only start and stop it.
        return null;
    }
}
