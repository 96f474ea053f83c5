/*
 * Hands SchedulingService to the JobScheduler under job id 1, so the system starts it once any
 * network is connected.
 */
package helpers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.draritro.brightnessscheduler.SchedulingService;

public final class SchedulingJob {

    /**
     * Schedules SchedulingService, which sets the hourly alarm, for when a network is there.
     */
    public static void schedule(Context context) {
        // Scheduling again with id 1 replaces the pending job rather than adding a second one.
        JobInfo job = new JobInfo.Builder(1, new ComponentName(context, SchedulingService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }
}
