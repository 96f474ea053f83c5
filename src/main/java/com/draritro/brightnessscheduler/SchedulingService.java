/*
 * Arms a repeating RTC_WAKEUP alarm when the job runs; each hour the alarm broadcasts the
 * SERVICEACTION intent to ServiceReceiver.
 */
package com.draritro.brightnessscheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {

        Context context = getApplicationContext();

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour changes, and seconds and milliseconds are zeroed, so the current minute is
        // kept: at 14:37:12 the start time becomes 06:37:00 today.
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long alarmstarttime = calendar.getTimeInMillis();

        Intent intentAlarm;
        intentAlarm = new Intent(context, ServiceReceiver.class);
        intentAlarm.setAction("com.example.brightnessscheduler.ServiceReceiver.SERVICEACTION");

        // Request code 31 with this action names the PendingIntent, and FLAG_CANCEL_CURRENT drops
        // any earlier one before the new one is made.
        PendingIntent brightnessCheckPendingIntent = PendingIntent.getBroadcast(context, 31,
                intentAlarm, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmstarttime,
                AlarmManager.INTERVAL_HOUR, brightnessCheckPendingIntent);
        // All work is done here, so false tells the scheduler the job is finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
