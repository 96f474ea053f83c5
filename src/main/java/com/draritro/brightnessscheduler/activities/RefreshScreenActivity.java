/*
 * Opens a full-screen, titleless activity whose window brightness is set from the system
 * brightness setting, then starts a DelayedFinishThread with the activity.
 */
package com.draritro.brightnessscheduler.activities;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.draritro.brightnessscheduler.R;

import app.ui.DelayedFinishThread;

public class RefreshScreenActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The value and the mask are both FLAG_FULLSCREEN, so only that one window flag is changed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.refresh_activity);

        // change brightness ---------start
        float brightness = 0;
        try {
            // The 0 to 255 setting is scaled to the window's 0 to 1 range, so 128 becomes about
            // 0.502. If the setting is missing, the value stays 0, the dimmest window level.
            brightness = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Settings.SettingNotFoundException e) {

        }
        float brightnessNew = brightness;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A negative window brightness is normalised to -1, the value that makes the window follow
        // the system brightness.
        if (brightnessNew < 0) {
            brightnessNew = -1;
        }
        lp.screenBrightness = brightnessNew;
        // Window attribute changes take effect only when the params are passed back through
        // setAttributes.
        getWindow().setAttributes(
                lp);
        // change brightness ---------end
        DelayedFinishThread t = new DelayedFinishThread(this);
        t.start();
    }
}
