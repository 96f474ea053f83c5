/*
 * Each broadcast it receives arms a wakeup alarm that signals ServiceReceiver ten seconds later,
 * then calls SchedulingJob.schedule.
 */
package com.draritro.brightnessscheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import helpers.SchedulingJob;

public class NetworkUpdatesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieve Alarm Manager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Calculate Intent start time
        long startUpTime = SystemClock.elapsedRealtime() + 10 * 1000;

        // Schedule a broadcast to ServiceReceiver in 10 seconds
        Intent serviceIntent = new Intent(context, ServiceReceiver.class);
        serviceIntent.setAction("com.draritro.brightnessscheduler.ServiceReceiver.SERVICEACTION");
        // Request code 61 with FLAG_CANCEL_CURRENT cancels any pending intent left by an earlier
        // broadcast, so only the newest alarm delivers.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 61, serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The elapsed-realtime clock ignores wall-clock changes, and the wakeup type fires even
        // when the device sleeps.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, startUpTime, pendingIntent);

        SchedulingJob.schedule(context);
    }
}
