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

import app.res.DrawableRes;
import app.res.ResourceIds;

/**
 * Posts a notification whose text is the "msg" extra. Tapping it opens the lead screen, whose
 * class name is read from a string resource.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;
    String channelName="Leap Channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);




        w.j_2.e_2 notBuilder = new w.j_2.e_2(context)
                .u(DrawableRes.notificationIcon)
                .k(context.getResources().getString(ResourceIds.notificationTitle))
                .w(new w.j_2.c_2().h(msg))
                .j(msg)
                .v(alarmSound);
        notBuilder.f(true);
        notBuilder.b();

        Intent leadIntent = null;
        try {
            // If the class cannot be resolved, leadIntent stays null and the setFlags call below
            // throws.
            leadIntent = new Intent(context,Class.forName(context.getString
                    (ResourceIds.leadActivityClass)));
            leadIntent.putExtra("type","Lead");
            leadIntent.putExtra("bottom_pos",3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        leadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,leadIntent, 0);

        notBuilder.i(pIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to the builder below. Recreating an existing
            // channel does not change its importance or other settings.
            NotificationChannel mChannel = new NotificationChannel("22", channelName, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100});
            notBuilder.g("22");
            notificationManager.createNotificationChannel(mChannel);
        }

        Notification notification = notBuilder.b();
        // The fixed id 1 means each alarm replaces the previous notification.
        notificationManager.notify(1, notification);
    }
}
