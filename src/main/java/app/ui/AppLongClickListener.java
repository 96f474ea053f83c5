/*
 * Handles long presses on app cards: the card's tag holds a row id, which must parse as an
 * integer; that row is deleted through the apps content provider, then the activity reloads its
 * data and a new adapter replaces the list's old one.
 */
package app.ui;

import android.view.View;

import com.draritro.brightnessscheduler.R;
import com.draritro.brightnessscheduler.activities.MainActivity;
import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import handlers.AppItemListener;
import adapter.AppsAdapter;

/**
 * Deletes the long-pressed app entry and rebuilds the app list.
 */
public final class AppLongClickListener implements View.OnLongClickListener {

    public final MainActivity mainActivity;

    public AppLongClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Long presses on any other view change nothing but are still reported as consumed.
        if (view.getId() == R.id.cardTop) {
            int id = Integer.valueOf(view.getTag().toString());
            mainActivity.getContentResolver().delete(DBAppsContentProvider.CONTENT_URI, "_id=" + id, null);

            mainActivity.refreshList();
            mainActivity.appsAdapter = new AppsAdapter(mainActivity, mainActivity.installedApps, mainActivity.installedApps.size(), new AppItemListener(mainActivity), mainActivity.configuredList);
            mainActivity.allAppsView.setAdapter(mainActivity.appsAdapter);
        }
        return true;
    }
}
