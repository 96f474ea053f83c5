/*
 * Dialog button handler whose behaviour is fixed by the action code given at construction, not by
 * which button was pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.draritro.brightnessscheduler.BrightyApp;
import com.draritro.brightnessscheduler.activities.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            // Action 0 opens this app's notification settings page, with the new-task flag set on
            // the intent.
            case 0:
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                activity.startActivity(intent);
                return;
            // Any other code stores the startupshow flag as true through a synchronous commit.
            default:
                BrightyApp.prefs.edit().putBoolean("startupshow", true).commit();
                return;
        }
    }
}
