/*
 * Runs the main screen. It shows the configured apps in a horizontal list and all installed apps
 * in a vertical list with a letter side bar, plus a switch that starts or stops
 * BrightnessCheckService and a navigation drawer. onCreate builds the views, reads the configured
 * rows from AppPackageStore, hands the full list to LoadAppsTask, advances a rating-prompt counter
 * and checks the notification settings. Each onResume reloads the configured rows. If usage-stats,
 * write-settings or overlay permission is missing, it opens PermissionActivity. Otherwise it syncs
 * the service and may show a one-time note or open the editor for the "default" row.
 * BrightyApp.prefs holds the enable flag, the theme and the one-shot markers.
 */
package com.draritro.brightnessscheduler.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnessscheduler.BrightnessCheckService;
import com.draritro.brightnessscheduler.BrightyApp;
import com.draritro.brightnessscheduler.R;
import com.draritro.brightnessscheduler.widgets.WaveSideBarView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppLongClickListener;
import app.ui.DialogClickListener;
import app.ui.HeaderAnimationRunnable;
import app.ui.LetterScrollListener;
import app.ui.LoadAppsTask;
import app.ui.PopupClickListener;
import app.ui.ScrollHideListener;

import adapter.AppListAdapter;
import adapter.AppsAdapter;

import data.AppPackageStore;

import helpers.NotificationHelper;

import model.AppEntry;

import util.AppInfoHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    public static final int FLAG = 0;

    /**
     * Built with the looper of the thread that constructs the activity. scheduleHeaderAnimation
     * clears every pending message before posting, so each call leaves only its own runnable
     * queued.
     */
    public final Handler handler = new Handler();
    /**
     * The header animation waits 8000 ms, that is 8 seconds, after each schedule.
     */
    public final int delayMillis = 8000;
    public RecyclerView enabledAppsView;
    public RecyclerView allAppsView;
    public WaveSideBarView sideBarView;
    public LinearLayoutManager allAppsLayoutManager;
    public LinearLayoutManager enabledLayoutManager;
    public TextView emptyView;
    public DrawerLayout drawerLayout;
    public TextView headerText;
    public TextView headerText2;
    public FrameLayout headerContainer;
    public SwitchCompat appEnableSwitch;
    /**
     * Holds the rows from AppPackageStore.getAll. refreshList replaces it on every onResume, and
     * its size decides whether the header, the enabled list and the animation appear.
     */
    public List configuredList;
    public List allAppsList;
    public List<AppEntry> installedApps;
    public int leftOffset;
    public int cardWidth;
    public long animationDuration;

    public AppsAdapter appsAdapter;
    public String hintText = "Tap on app to edit";
    public int scrollDistance = 0;

    /**
     * Starts true, which matches the side bar being set to GONE in onCreate.
     */
    public boolean sideBarHidden = true;

    @Override
    public final void onBackPressed() {
        // Back closes the drawers while the one at the start edge is open. Otherwise the activity
        // handles back normally.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chkAppEnable: {
                // commit writes the flag synchronously. updateService reads this same key back to
                // choose between starting and stopping the service.
                BrightyApp.prefs.edit().putBoolean("prefIsAppEnabled", appEnableSwitch.isChecked()).commit();
                updateService();
                break;
            }
            case R.id.imgLeftDrawerMenu: {
                // The menu button needs a drawer at the left edge. A layout without one fails
                // here instead of silently doing nothing: openDrawer throws IllegalArgumentException.
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, so that the
        // inflated views pick it up.
        if (BrightyApp.prefs.getBoolean("key_dark_theme", false)) {
            setTheme(R.style.DarkTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // install the toolbar as the support action bar
        // The toolbar becomes the action bar. A theme whose window decor already supplies an
        // action bar is rejected, so the theme must turn windowActionBar off.
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        headerContainer = (FrameLayout) findViewById(R.id.viewContainerHeader);
        headerContainer.setVisibility(View.GONE);

        // label animation settings
        Resources res = getResources();
        animationDuration = res.getInteger(R.integer.labels_animation_duration);
        leftOffset = res.getDimensionPixelSize(R.dimen.left_offset);
        cardWidth = res.getDimensionPixelSize(R.dimen.card_width);

        headerText = (TextView) findViewById(R.id.txtContainerHeader);
        headerText2 = (TextView) findViewById(R.id.txtContainerHeader2);
        // The first label sits at the left offset. The second starts one card width to the right
        // and fully transparent.
        headerText.setX(leftOffset);
        headerText2.setX(cardWidth);
        headerText2.setAlpha(0);

        sideBarView = (WaveSideBarView) findViewById(R.id.side_view);


        ImageView imgLeftDrawerMenu = (ImageView) findViewById(R.id.imgLeftDrawerMenu);


        imgLeftDrawerMenu.setOnClickListener(this);

        appEnableSwitch = (SwitchCompat) findViewById(R.id.chkAppEnable);
        appEnableSwitch.setOnClickListener(this);
        // The default of true matches updateService, so a fresh install counts as enabled.
        appEnableSwitch.setChecked(BrightyApp.prefs.getBoolean("prefIsAppEnabled", true));

        emptyView = (TextView) findViewById(R.id.txtEmptyView);
        emptyView.setVisibility(View.VISIBLE);


        enabledAppsView = (RecyclerView) findViewById(R.id.recyclerViewEnabledApps);
        enabledLayoutManager = new LinearLayoutManager(this);
        enabledLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        enabledAppsView.setLayoutManager(enabledLayoutManager);

        allAppsView = (RecyclerView) findViewById(R.id.recyclerViewAllApps);
        allAppsLayoutManager = new LinearLayoutManager(this);
        allAppsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        allAppsView.setLayoutManager(allAppsLayoutManager);


        // The side bar starts hidden, in line with sideBarHidden.
        sideBarView.setVisibility(View.GONE);

        sideBarView.setOnTouchLetterChangeListener(new LetterScrollListener(this));


        allAppsView.addOnScrollListener(new ScrollHideListener(this));


        // configuredList is still null at this point, so this call only clears the handler. The
        // animation is posted later, when refreshList finds rows.
        scheduleHeaderAnimation();

        // Configured rows are read right away, while loading the installed apps is handed to
        // LoadAppsTask with this activity.
        configuredList = AppPackageStore.getAll(this);
        LoadAppsTask loadAppsTask = new LoadAppsTask(this);
        loadAppsTask.execute("");

        NotificationHelper.createChannel(getApplicationContext());


        // The counter cycles from 0 to 4 on each onCreate until isRateclicked is set. When it
        // reads 0, 1 or 2 it stores one more. When it reads 3 it stores 4 and opens the rating
        // popup. When it reads 4 it resets to 0. So the popup opens on the 4th, 9th, 14th and so
        // on creation.
        if (!BrightyApp.prefs.getBoolean("isRateclicked", false)) {
            int InitalCountForRateApp = BrightyApp.prefs.getInt("countofratingask", 0);
            if (InitalCountForRateApp >= 4) {
                BrightyApp.prefs.edit().putInt("countofratingask", 0).commit();
            } else {
                BrightyApp.prefs.edit().putInt("countofratingask", InitalCountForRateApp + 1).commit();


                if (InitalCountForRateApp == 3) {

                    if (!BrightyApp.prefs.getBoolean("isRateclicked", false)) {
                        Intent intent = new Intent(this, RatingPopupActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            }
        }

        //Push Notification alert ask ---------start
        boolean notificationsOff = false;
        // From API 26 on, notifications count as off when the app-wide switch is off or when any
        // of this app's channels, including the one just created, is set to IMPORTANCE_NONE. Below
        // API 26, only the app-wide switch is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager.areNotificationsEnabled()) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                for (NotificationChannel channel : channels) {
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        notificationsOff = true;
                        break;
                    }
                }
            } else {
                notificationsOff = true;
            }
        } else {
            notificationsOff = !NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
        if (notificationsOff) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Allow Push Notification");
            builder.setMessage("Push notification is off,\nEnable push notification for app to see the app notification.");
            DialogClickListener dialogClickListener = new DialogClickListener(this, 0);
            builder.setPositiveButton(android.R.string.yes, dialogClickListener);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.create().show();
        }
        //Push Notification alert ask ---------end

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is refreshed first, so it is current even when PermissionActivity opens on top.
        refreshList();
        // The three permissions are checked in order, and any missing one opens the same
        // PermissionActivity. Because onResume runs again when that screen closes, this repeats
        // until all three are held. Only then does the service sync and the rest run.
        Intent i = new Intent(this, PermissionActivity.class);
        if (!AppInfoHelper.hasUsageStatsPermission(this)) {
            startActivity(i);
        } else if (!AppInfoHelper.hasWriteSettingsPermission(this)) {
            startActivity(i);
        } else if (!AppInfoHelper.hasOverlayPermission(this)) {
            startActivity(i);
        }
        else {
            updateService();
            // The flag is stored right after the dialog shows, so the note appears once, whether
            // or not it is confirmed.
            if (!BrightyApp.prefs.getBoolean("startupshow", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Note");


                builder.setMessage("If you face any problem with the app, please try options given in app setting,\n" +
                        "\nIf problem persist, please email us using Send Suggestion in left menu," +
                        "\n" +
                        "\nWe shall fix it or refund you.");
                DialogClickListener dialogClickListener = new DialogClickListener(this, 1);
                builder.setPositiveButton(android.R.string.yes, dialogClickListener);
                builder.setIcon(R.mipmap.ic_launcher);

                builder.create().show();
                BrightyApp.prefs.edit().putBoolean("startupshow", true).commit();
            }

            // This needs tipShown to be false and at least one configured row. The editor opens on
            // the first "default" row. If there is none, a default row is inserted and the query
            // runs again. If that query still comes back empty, nothing opens.
            if (!BrightyApp.prefs.getBoolean("tipShown", false) && configuredList != null && configuredList.size() > 0) {
                ArrayList<AppPackageStore> lstAppPackageStorelist = AppPackageStore.getByPackage(this, "default");
                if (lstAppPackageStorelist.size() > 0) {
                    Intent editPInt = new Intent(this, ConfigureBrightnessActivity.class);
                    editPInt.putExtra("_id", lstAppPackageStorelist.get(0).id);
                    startActivity(editPInt);
                } else {
                    BrightyApp.insertDefaultRow(this);
                    ArrayList<AppPackageStore> lstAppPackageStorelistFinal = AppPackageStore.getByPackage(this, "default");
                    if (lstAppPackageStorelistFinal.size() > 0) {
                        Intent editPInt = new Intent(this, ConfigureBrightnessActivity.class);
                        editPInt.putExtra("_id", lstAppPackageStorelistFinal.get(0).id);
                        startActivity(editPInt);
                    }
                }
            }
        }
    }

    /**
     * Uses the same default of true as the switch. An unset preference therefore starts the
     * service.
     */
    public final void updateService() {
        if (BrightyApp.prefs.getBoolean("prefIsAppEnabled", true)) {
            startService(new Intent(this, BrightnessCheckService.class));
        } else {
            stopService(new Intent(this, BrightnessCheckService.class));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Every call drops everything queued on the handler. A new HeaderAnimationRunnable is posted
     * only when configured rows exist, so an empty list leaves nothing scheduled.
     */
    public final void scheduleHeaderAnimation() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (configuredList != null && configuredList.size() > 0) {
            handler.postDelayed(new HeaderAnimationRunnable(this), delayMillis);
        }
    }

    /**
     * Reloads the rows and swaps the view state. With rows, the empty text hides and a new
     * AppListAdapter shows them. With none, the list and header hide and the empty text shows.
     * Either way the header animation is rescheduled.
     */
    public final void refreshList() {
        configuredList = AppPackageStore.getAll(this);

        if (configuredList.size() > 0 && enabledAppsView != null) {
            emptyView.setVisibility(View.GONE);
            enabledAppsView.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);

            AppListAdapter adapter = new AppListAdapter(configuredList, configuredList.size(), new PopupClickListener(this), this, new AppLongClickListener(this));
            enabledAppsView.setAdapter(adapter);
        } else {
            enabledAppsView.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        scheduleHeaderAnimation();
    }

    /**
     * Every item only closes the drawers. Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawers();
        return true;
    }
}
