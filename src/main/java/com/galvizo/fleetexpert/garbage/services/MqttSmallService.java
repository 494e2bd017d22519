/*
 * Foreground service whose job is to keep one MqttHelper alive in Static. On each start command it
 * checks whether a helper exists. Only when none does is the service moved to the foreground and a
 * helper created; later starts change nothing. START_STICKY asks the system to restart the service
 * after killing it, and a fresh process then finds no helper and builds one again.
 */
package com.galvizo.fleetexpert.garbage.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.util.Static;

public class MqttSmallService extends Service {
    private static String TAG = "MqttSmallService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "MqttSmallService onStartCommand");
        if ( Static.getMqttHelper() == null ) {
            // From Android 8 a foreground notification needs a channel, so one is created; older
            // versions accept a bare Notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startMyOwnForeground();
            }
            else {
                startForeground(1, new Notification());
            }
            // Created after startForeground, so the service is already foreground while the
            // connection is set up.
            Static.setMqttHelper(new MqttHelper());
        }
        return START_STICKY;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(){
        Log.d(TAG, "MqttSmallService startMyOwnForeground");
        String NOTIFICATION_CHANNEL_ID = "com.galvizo.fleetexpert.garbage";
        String channelName = "Serviço background MQTT";
        String content = "Serviços do " + MyApp.getContext().getString(R.string.app_name) + " rodando em background.";
        // IMPORTANCE_NONE keeps the channel from making sound or showing its ongoing notification
        // in the shade.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyApp.getContext(), NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setLargeIcon(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.ic_launcher))
                .setContentTitle(content)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
        // Uses id 1, the same id as the pre-Android 8 branch.
        startForeground(1, notification);
    }
}
