/*
 * Sets up the service's foreground notification: the channel it posts to, and the call that puts
 * the service in the foreground.
 */
package helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.draritro.brightnessscheduler.R;

public final class NotificationHelper {

    /**
     * Creates the channel that BrightnessCheckService posts its notification to.
     */
    public static void createChannel(Context context) {
        // Channels exist only from Android O; below it nothing is created. Low importance posts
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.example.brightnessscheduler.channelid",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * The foreground start from API 29 on, with the types that the manifest gives the service.
     */
    public static void startForeground(Service service, Notification notification) {
        // The first argument is the notification's id; this three-argument call exists only from
        // API 29, so callers must check the level first.
        service.startForeground(95564, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
