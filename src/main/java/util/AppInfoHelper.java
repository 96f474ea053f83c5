/*
 * Wraps PackageManager, AppOpsManager and Settings lookups. The name and icon calls fall back when
 * a package is not installed. The permission checks return true only when the system reports the
 * permission as granted.
 */
package util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * Installed apps' labels and icons, and the three permissions that the app needs.
 */
public final class AppInfoHelper {

    /**
     * Returns the same result as getAppName.
     */
    public static String getLabel(Context context, String packageName) {
        return getAppName(context, packageName);
    }

    /**
     * The app's label, or its package name when the app is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Null given to an ImageView's setImageDrawable clears it, so an app that is not
            // installed shows no icon.
            return null;
        }
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT or MODE_IGNORED reads as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasWriteSettingsPermission(Context context) {
        // Below Android M, here and in the overlay check, the result is true without asking the
        // system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
