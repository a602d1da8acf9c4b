/*
 * Turns an incoming broadcast into a high-priority notification. Its text is the intent's msg
 * extra, and a tap opens an activity class named in a string resource, with type and bottom_pos
 * extras. On Android O and later, channel "22" is created before posting. The notification always
 * uses id 1, so a later alarm replaces one still shown.
 */
package garmevo.infogeonlib.Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.res.DrawableRes;
import app.res.ResourceIds;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;
    String channelName="Leap Channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same message is used as the collapsed text and as the expanded big text.
        String msg = intent.getStringExtra("msg");

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);




        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(DrawableRes.notificationIcon)
                .setContentTitle(context.getResources().getString(ResourceIds.notificationTitle))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setSound(alarmSound);
        notBuilder.setAutoCancel(true);
        notBuilder.build();

        Intent leadIntent = null;
        try {
            // The target activity class is resolved by name at runtime from a string resource.
            leadIntent = new Intent(context,Class.forName(context.getString
                    (ResourceIds.leadActivityClass)));
            leadIntent.putExtra("type","Lead");
            leadIntent.putExtra("bottom_pos",3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the target activity is already in the task, the activities above it are cleared and
        // the existing instance receives this intent instead of a new copy being started.
        leadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_IMMUTABLE; an explicit mutability flag is required from Android
        // 12.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,leadIntent, PendingIntent.FLAG_IMMUTABLE);

        notBuilder.setContentIntent(pIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset settings the user changed,
            // so repeating this on every alarm keeps the user's choices.
            NotificationChannel mChannel = new NotificationChannel("22", channelName, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{0, 100});
            notBuilder.setChannelId("22");
            notificationManager.createNotificationChannel(mChannel);
        }

        Notification notification = notBuilder.build();
        // The fixed id 1 means each alarm updates the same notification slot.
        notificationManager.notify(1, notification);
    }
}
