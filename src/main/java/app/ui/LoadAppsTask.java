/*
 * Loads launchable apps and shows them in the main activity's list. onPreExecute shows a progress
 * dialog. doInBackground asks the package manager for launcher activities, builds an AppEntry for
 * each one, sorts the entries, and reads the configured package list into the activity.
 * onPostExecute dismisses the dialog and sets a new adapter over that data. The returned string is
 * always empty.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.draritro.brightnessscheduler.activities.MainActivity;

import handlers.AppItemListener;
import adapter.AppsAdapter;
import data.AppPackageStore;
import model.AppEntry;
import util.AppInfoHelper;
import sorting.AppListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoadAppsTask extends AsyncTask<String, String, String> {
    public ProgressDialog progressDialog;
    public final MainActivity activity;
    public final String result = "";

    public LoadAppsTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final String doInBackground(String... params) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        MainActivity mainActivity = this.activity;
        // Each launcher activity gives one entry, so an app with several launcher activities
        // appears more than once.
        List<ResolveInfo> queryIntentActivities = mainActivity.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList appList = new ArrayList();
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            AppEntry installedApp = new AppEntry();
            installedApp.packageName = activityInfo.applicationInfo.packageName;
            installedApp.label = AppInfoHelper.getLabel(mainActivity, installedApp.packageName);
            appList.add(installedApp);
        }
        // installedApps and appList are the same list, so the sort below also orders installedApps.
        mainActivity.installedApps = appList;
        Collections.sort(appList, new AppListComparator(1, mainActivity));
        mainActivity.configuredList = AppPackageStore.getAll(mainActivity);
        return this.result;
    }

    @Override
    public final void onPostExecute(String str) {
        // progressDialog is set by onPreExecute, which runs first on the UI thread, so it is
        // non-null here.
        this.progressDialog.dismiss();
        MainActivity mainActivity = this.activity;
        // Runs on the UI thread after doInBackground has filled installedApps and configuredList,
        // and passes the list size as the adapter's item count.
        AppsAdapter adapter = new AppsAdapter(mainActivity, mainActivity.installedApps, mainActivity.installedApps.size(), new AppItemListener(mainActivity), mainActivity.configuredList);
        mainActivity.appsAdapter = adapter;
        mainActivity.allAppsView.setAdapter(adapter);
    }

    @Override
    public final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "Please wait", "Loading all apps...");
    }

    @Override
    public final void onProgressUpdate(String... values) {
    }
}
