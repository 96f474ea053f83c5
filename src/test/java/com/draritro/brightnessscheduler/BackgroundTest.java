/*
 * Robolectric tests of the background side: BrightnessCheckService and its check task, the two
 * broadcast receivers, the scheduling job and the refresh screen. setUp clears the service's
 * static package fields, grants all three permissions and stores one row that gives
 * com.example.reader manual brightness 77. Each test then drives one component directly. It reads
 * the result back from Settings.System, the shadowed AlarmManager and JobScheduler, or the
 * activities and services the application was asked to start.
 */
package com.draritro.brightnessscheduler;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.draritro.brightnessscheduler.activities.RefreshScreenActivity;
import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Shared application from the fixture; settings, content rows, usage events and started
     * intents are all written and read through it.
     */
    private final Application app = AppFixture.context();

    @Before
    public void setUp() {
        // These fields are static and outlive a single test, so they are reset here; a package
        // left over from an earlier test could otherwise make the reader look as if it had already
        // been handled.
        BrightnessCheckService.currentPackage = "";
        BrightnessCheckService.lastPackage = "";
        AppFixture.permissions(true, true, true);
        ContentValues values = new ContentValues();
        values.put("_domainname", "com.example.reader");
        values.put("_isautobrightness", 0);
        values.put("_brightnesslevel", 77);
        // Reader row: auto brightness off and level 77, the value the tests below expect to find
        // in SCREEN_BRIGHTNESS.
        app.getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values);
    }

    /**
     * Records a MOVE_TO_FOREGROUND event one second in the past, so a query of recent usage events
     * up to now includes it and sees packageName as the app in front.
     */
    private void bringToFront(String packageName) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /**
     * Falls back to -1 for a setting never written, so an unset value never equals an expected
     * level such as 77.
     */
    private int setting(String name) {
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    @Test
    public void theServicePostsItsNotificationAndItsTimerAppliesTheAppInFront() throws Exception {
        // The event is added before the service exists, so its first timed check already finds the
        // reader in front.
        bringToFront("com.example.reader");
        BrightnessCheckService service = Robolectric.buildService(BrightnessCheckService.class).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(95564, shadowOf(service).getLastForegroundNotificationId());
        // The check runs on a timer, not on the test thread, so this polls every 50 ms, at most
        // 100 times (5 s), until 77 appears; the assertion below fails if it never does.
        for (int i = 0; i < 100 && setting(Settings.System.SCREEN_BRIGHTNESS) != 77; i++) {
            Thread.sleep(50);
        }
        service.onDestroy();
        assertEquals(77, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void theTaskAppliesTheRowOfTheAppInFrontOrTheDefaultRow() {
        // The service is built here only to reach its checkTask and is destroyed before any usage
        // event exists, so the explicit run() calls below are the steps this test drives.
        BrightnessCheckService service = Robolectric.buildService(BrightnessCheckService.class).create().get();
        service.onDestroy();
        bringToFront("com.example.reader");
        service.checkTask.run();
        assertEquals(77, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Applying a row also starts RefreshScreenActivity.
        assertEquals(RefreshScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The same app still in front: nothing is applied again.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 5);
        // Brightness was overwritten to 5 just before; if the task applied the row again it would
        // read 77 here.
        service.checkTask.run();
        assertEquals(5, setting(Settings.System.SCREEN_BRIGHTNESS));

        // An app with no row of its own falls back to the default row, which the assertion shows
        // switches automatic mode on.
        bringToFront("com.example.unlisted");
        service.checkTask.run();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals("com.example.unlisted", BrightnessCheckService.lastPackage);
    }

    @Test
    public void theServiceStopsItselfWithoutAPermissionOrWhenTheAppIsOff() {
        // The three flags are usage access, write settings and overlay, in that order, so this
        // case lacks write settings and the next lacks usage access.
        AppFixture.permissions(true, false, true);
        ServiceController<BrightnessCheckService> noSettings = Robolectric.buildService(BrightnessCheckService.class).create();
        assertTrue(shadowOf(noSettings.get()).isStoppedBySelf());
        noSettings.destroy();

        AppFixture.permissions(false, true, true);
        ServiceController<BrightnessCheckService> noUsage = Robolectric.buildService(BrightnessCheckService.class).create();
        assertTrue(shadowOf(noUsage.get()).isStoppedBySelf());
        noUsage.destroy();

        AppFixture.permissions(true, true, true);
        ServiceController<BrightnessCheckService> off = Robolectric.buildService(BrightnessCheckService.class).create();
        assertFalse(shadowOf(off.get()).isStoppedBySelf());
        // With every permission present the service keeps running; turning the enabled preference
        // off must make the next start command stop it.
        BrightyApp.prefs.edit().putBoolean("prefIsAppEnabled", false).commit();
        off.startCommand(0, 1);
        assertTrue(shadowOf(off.get()).isStoppedBySelf());
        off.destroy();
    }

    @Test
    public void aBroadcastToServiceReceiverStartsTheService() {
        // The action and the from extra must both be carried unchanged into the intent that starts
        // the service.
        Intent broadcast = new Intent("com.draritro.brightnessscheduler.ServiceReceiver.SERVICEACTION").putExtra("from", "alarm");
        new ServiceReceiver().onReceive(app, broadcast);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BrightnessCheckService.class.getName(), started.getComponent().getClassName());
        assertEquals(broadcast.getAction(), started.getAction());
        assertEquals("alarm", started.getStringExtra("from"));
    }

    @Test
    public void aNetworkUpdateSetsTheAlarmAndSchedulesTheJob() {
        // Read before the broadcast; Robolectric's clock only moves when the test advances it, so
        // the alarm must land exactly 10000 ms after this value.
        long now = SystemClock.elapsedRealtime();
        new NetworkUpdatesReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(now + 10000, alarm.getTriggerAtMs());
        assertEquals(ServiceReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The first pending job must be the one that runs SchedulingService.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(SchedulingService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void theJobSetsTheHourlyAlarm() {
        // Called with null parameters; returning false tells the JobScheduler that no work goes on
        // after the method returns.
        assertFalse(Robolectric.buildService(SchedulingService.class).create().get().onStartJob(null));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(ServiceReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theRefreshScreenTakesTheSystemBrightnessAndFinishes() throws Exception {
        // 51 of the 0 to 255 range is 51 / 255 = 0.2, the window brightness the activity is
        // expected to copy.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        RefreshScreenActivity activity = Robolectric.buildActivity(RefreshScreenActivity.class).setup().get();
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // Finishing comes after a delay, so this polls every 10 ms for up to one second.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }
}
