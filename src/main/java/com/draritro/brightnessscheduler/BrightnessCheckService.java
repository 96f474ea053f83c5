/*
 * Keeps a BrightnessCheckTask running every three seconds on a background Timer thread for as long
 * as the service lives. On Android O and later it first puts itself in the foreground with a
 * silent notification. It stops itself when the write-settings or usage-stats permission is
 * missing, or when a start command arrives while "prefIsAppEnabled" is false; onDestroy cancels
 * the timer.
 */
package com.draritro.brightnessscheduler;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Timer;

import helpers.NotificationHelper;

import tasks.BrightnessCheckTask;

import util.AppInfoHelper;

public class BrightnessCheckService extends Service {
    /**
     * Static, so every instance in the process shares these values; both start as empty strings.
     */
    public static String currentPackage = "";
    public static String lastPackage = "";
    /**
     * A TimerTask can be scheduled only once, so each service instance builds its own task.
     */
    public final BrightnessCheckTask checkTask = new BrightnessCheckTask(this);
    public Timer timer;
    public boolean isEnabled = false;

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder = new Notification.Builder(this, "com.example.brightnessscheduler.channelid")
                    .setContentTitle(getString(R.string.app_name)+" is running")
                    .setSmallIcon(R.drawable.ic_stat_brightness)
                    .setSound(null,null)
                    .setContentText("To hide this notification-long press and disable it.");

            notification = notificationBuilder.build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, the foreground start goes through NotificationHelper; on O to P the
                // service calls startForeground directly with 95564 as the notification id.
                NotificationHelper.startForeground(this, notification);
            } else {
                startForeground(95564, notification);
            }
        }

        timer = new Timer("BrightnessCheckService");
        // The first run comes 3000 ms after onCreate, then runs repeat with a fixed delay of 3000
        // ms.
        timer.schedule(checkTask, 3000, 3000);

        if(! AppInfoHelper.hasWriteSettingsPermission(getApplicationContext())) {
            stopSelf();
        }
        if(! AppInfoHelper.hasUsageStatsPermission(getApplicationContext())) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (!BrightyApp.prefs.getBoolean("prefIsAppEnabled", true)) {
            timer.cancel();
            stopSelf();
        }
        // START_STICKY has the system recreate the service after it is killed, so the preference
        // check above runs again on each restart.
        return START_STICKY;
    }
}
