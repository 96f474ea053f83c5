/*
 * Forwards each broadcast to BrightnessCheckService with its action and extras, as a
 * foreground-service start on O and later, where the service must then call startForeground.
 */
package com.draritro.brightnessscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class ServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, BrightnessCheckService.class);
        myIntent.setAction(intent.getAction());

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            myIntent.putExtras(bundle);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, myIntent);
        } else {
            context.startService(myIntent);
        }
    }
}
