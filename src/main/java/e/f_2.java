package e;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.draritro.brightnessscheduler.R;

public final class f_2 {

    /**
     * Creates the channel that BrightnessCheckService posts its notification to.
     */
    public static void a(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.example.brightnessscheduler.channelid",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
