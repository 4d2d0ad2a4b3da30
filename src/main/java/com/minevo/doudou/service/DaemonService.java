/*
 * Runs a foreground service whose low-importance notification names the current room and reopens
 * AVRoomActivity for it. The room lives in a static field that start() sets and stop() clears.
 * keepAlive() and onStartCommand both read that field, and the service stops itself when started
 * with no room. start() must be called with a room before keepAlive() has any effect.
 */
package com.minevo.doudou.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

/**
 * Keeps the app in the foreground while the user is in a room, with a notification naming the
 * room that leads back to it.
 */
public class DaemonService extends Service {
    /**
     * Shared by the static entry points and the running service; null means no room.
     */
    private static RoomInfo roomInfo;

    public static void start(Context context, RoomInfo room) {
        roomInfo = room;
        // A null room only clears the stored room; a running service keeps going until stop() or
        // its next start.
        if (room != null) keepAlive(context);
    }

    /** Starts or refreshes the service for the room last started with. */
    public static void keepAlive(Context context) {
        if (roomInfo == null) return;
        Intent intent = new Intent(context, DaemonService.class);
        // From Android O a background start must use startForegroundService, after which the
        // service must call startForeground soon; onStartCommand does this when a room is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
        else context.startService(intent);
    }

    public static void stop(Context context) {
        roomInfo = null;
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read once into a local so the whole notification uses one room even if the field
        // changes.
        RoomInfo room = roomInfo;
        if (room == null) {
            stopSelf();
            // With no room, the service stops and asks not to be restarted.
            return START_NOT_STICKY;
        }
        // The channel id is the package name with "1" appended. Creating a channel that already
        // exists does not make a second one.
        String channelId = getPackageName() + "1";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "房间通知", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Intent open = new Intent(this, AVRoomActivity.class).putExtra("ROOM_UID", room.getUid()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, channelId) : new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.app_logo)
                .setContentTitle("正在房间中")
                .setContentText(room.getTitle())
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Each start posts under the same notification id, so a refresh replaces the notice
        // instead of adding a second one.
        startForeground(10087, builder.build());
        // START_STICKY asks the system to restart the service after it is killed. In a new process
        // the static room is null, so that restart stops itself.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
