/*
 * Runs on a timer for BrightnessCheckService and shares that service's static currentPackage and
 * lastPackage. Each run reads the usage events of the last ten seconds and takes the last app
 * moved to the foreground. Only when it differs from the one handled last does the run look up its
 * row, fall back to the "default" row and write the brightness settings. It then starts
 * RefreshScreenActivity and records the package as handled.
 */
package tasks;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.draritro.brightnessscheduler.BrightnessCheckService;
import com.draritro.brightnessscheduler.activities.RefreshScreenActivity;

import java.util.ArrayList;
import java.util.TimerTask;

import data.AppPackageStore;

/**
 * Finds the app in front and, when it has changed, applies its row, or the "default" row for an
 * app without one, to the system brightness.
 */
public final class BrightnessCheckTask extends TimerTask {

    public final BrightnessCheckService service;

    public BrightnessCheckTask(BrightnessCheckService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Built before the service has a context, so the context is read here.
        Context context = service.getApplicationContext();
        UsageStatsManager usageStats = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // A 10000 ms window; with no foreground move in it, currentPackage keeps its value and the
        // run stops at the equality check below.
        UsageEvents events = usageStats.queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // Later events overwrite earlier ones, so the most recent move wins.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                BrightnessCheckService.currentPackage = event.getPackageName();
            }
        }
        if (BrightnessCheckService.currentPackage.equals(BrightnessCheckService.lastPackage)) {
            return;
        }
        ArrayList<AppPackageStore> rows = AppPackageStore.getByPackage(context, BrightnessCheckService.currentPackage);
        if (rows.isEmpty()) {
            rows = AppPackageStore.getByPackage(context, "default");
        }
        // With neither an app row nor a default row the settings stay as they are, but the refresh
        // still starts and the package is still recorded.
        if (!rows.isEmpty()) {
            AppPackageStore row = rows.get(0);
            ContentResolver resolver = context.getContentResolver();
            if (row.autoBrightness == 1) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, row.brightnessLevel);
            }
        }
        // The new level shows at once through a window that takes it.
        context.startActivity(new Intent(context, RefreshScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Recorded after the work, so each app change is handled once until another app comes to
        // the front.
        BrightnessCheckService.lastPackage = BrightnessCheckService.currentPackage;
    }
}
