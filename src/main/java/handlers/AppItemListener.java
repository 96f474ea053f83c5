/*
 * Handles a tap on an installed app. It looks up the app's row by the package name held in the tag
 * and inserts one when none exists. It then opens ConfigureBrightnessActivity with the row id.
 * Repeated taps reuse the lowest-id row, so taps here add at most one row per app.
 */
package handlers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.draritro.brightnessscheduler.activities.ConfigureBrightnessActivity;
import com.draritro.brightnessscheduler.activities.MainActivity;
import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import java.util.ArrayList;

import data.AppPackageStore;
import util.AppInfoHelper;

/**
 * A tapped installed app gets its row, set as the default row is, unless it has one, and its
 * popup opens.
 */
public final class AppItemListener implements View.OnClickListener {

    public final MainActivity activity;

    public AppItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The item's tag is the app's package name.
        String packageName = view.getTag().toString();
        ArrayList<AppPackageStore> rows = AppPackageStore.getByPackage(activity, packageName);
        int id;
        if (rows.isEmpty()) {
            // New rows get the values AppRowsTest expects of the default row: auto flag 1, level
            // 200.
            ContentValues values = new ContentValues();
            values.put("_domainname", packageName);
            values.put("_appname", AppInfoHelper.getAppName(activity, packageName));
            values.put("_isautobrightness", 1);
            values.put("_brightnesslevel", 200);
            // parseId reads the new row id from the end of the URI that the provider returns.
            id = (int) ContentUris.parseId(activity.getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values));
        } else {
            id = rows.get(0).id;
        }
        Intent intent = new Intent(activity, ConfigureBrightnessActivity.class);
        intent.putExtra("_id", id);
        activity.startActivity(intent);
    }
}
