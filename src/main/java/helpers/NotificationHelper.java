package helpers;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class NotificationHelper {

    /**
     * The foreground start from API 29 on, with the types that the manifest gives the service.
     */
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(95564, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
