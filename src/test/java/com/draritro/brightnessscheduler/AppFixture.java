/*
 * Test helpers around Robolectric. The application serves as context, and app-ops and settings
 * shadows fake the three permissions. The shadow package manager installs fake apps with launcher
 * activities, and the main looper's clock is advanced by hand. startedActivities drains the shadow
 * application's queue of started intents, so each intent is reported once.
 */
package com.draritro.brightnessscheduler;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import data.AppPackageStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests set up around the app: permissions, installed apps, time on the main looper.
 */
public final class AppFixture {

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Usage access, modify settings and overlay: each true grants it, false denies it.
     */
    public static void permissions(boolean usage, boolean writeSettings, boolean overlay) {
        AppOpsManager ops = context().getSystemService(AppOpsManager.class);
        int uid = Process.myUid();
        String name = context().getPackageName();
        // Usage access is denied as MODE_IGNORED, which AppInfoHelper reads as not granted; modify
        // settings is denied as MODE_ERRORED.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, name, usage ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, uid, name, writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        ShadowSettings.setCanDrawOverlays(overlay);
    }

    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        packages.installPackage(info);
        // A launcher activity named after the package plus ".Main", with a MAIN and LAUNCHER
        // filter, makes the app show up wherever launcher activities are queried.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    public static void idle(long millis) {
        // Runs main-looper tasks due within the given time and moves the fake clock that far;
        // idle(1000), for example, runs a post delayed by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The activities started since the last call, by class name.
     */
    public static List<String> startedActivities() {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // An intent without a component is listed by its action instead.
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName());
        }
        return started;
    }

    public static AppPackageStore defaultRow() {
        // Throws IndexOutOfBoundsException when no "default" row exists.
        return AppPackageStore.getByPackage(context(), "default").get(0);
    }
}
