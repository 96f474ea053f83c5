/*
 * Robolectric tests of the main screen: the configured rows and installed apps lists, the
 * permission check, the enable switch, the drawer, the animated header, the letter side bar, and
 * the first-run, tip, rating and notification dialogs. setUp makes AsyncTasks run on the calling
 * thread, grants every permission and installs two apps. start() builds MainActivity and advances
 * the main looper, so each test reads lists that are already loaded. The state the tests check is
 * shared with the app through BrightyApp.prefs, the content provider and the shadowed application.
 * That application records the activities, services and dialogs started.
 */
package com.draritro.brightnessscheduler;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnessscheduler.activities.ConfigureBrightnessActivity;
import com.draritro.brightnessscheduler.activities.MainActivity;
import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import adapter.AppsAdapter;
import data.AppPackageStore;
import model.AppEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The apps load where the test runs, so that their list is there when the start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppFixture.permissions(true, true, true);
        // The labels Zeta and alpha test case-insensitive sorting: by character code 'Z' (90)
        // comes before 'a' (97), yet the expected order puts alpha first.
        AppFixture.installApp("com.example.zeta", "Zeta");
        AppFixture.installApp("com.example.alpha", "alpha");
    }

    /**
     * Holds the controller of the activity built by the latest start(), so a test can pause,
     * resume or destroy it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper by 100 ms so posted list and view updates have run before the
        // test reads the views.
        AppFixture.idle(100);
        return controller.get();
    }

    /**
     * Works only for a position that is laid out; findViewHolderForAdapterPosition returns null
     * otherwise, and the test then fails with a NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> labels(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        // Reads the adapter's apps field directly, in the order the list shows them.
        for (AppEntry app : ((AppsAdapter) activity.allAppsView.getAdapter()).apps) {
            labels.add(app.label);
        }
        return labels;
    }

    @Test
    public void listsTheConfiguredRowsOrTheEmptyViewAndTheInstalledAppsByLabel() {
        MainActivity activity = start();
        // A single card: the default row is the only stored row at start.
        assertEquals(1, activity.enabledAppsView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // The app's own package is listed too, and case-insensitive order gives alpha, Brightness
        // Scheduler, Zeta.
        assertEquals(List.of("alpha", "Brightness Scheduler", "Zeta"), labels(activity));

        // All rows are deleted, then pause and resume show that the configured list is reloaded on
        // resume and falls back to the empty view.
        AppFixture.context().getContentResolver().delete(DBAppsContentProvider.CONTENT_URI, null, null);
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.enabledAppsView.getVisibility());
    }

    @Test
    public void opensThePermissionPopupUntilEachPermissionIsGranted() {
        // Each inner array lacks exactly one of the three permissions.
        boolean[][] missingOne = {{false, true, true}, {true, false, true}, {true, true, false}};
        for (boolean[] granted : missingOne) {
            AppFixture.permissions(granted[0], granted[1], granted[2]);
            start();
            assertTrue(AppFixture.startedActivities().contains(".activities.PermissionActivity"));
            // While a permission is missing, no service may be started.
            assertNull(shadowOf(AppFixture.context()).getNextStartedService());
        }
        AppFixture.permissions(true, true, true);
        start();
        assertFalse(AppFixture.startedActivities().contains(".activities.PermissionActivity"));
        // Only with all three granted does the start also launch BrightnessCheckService.
        assertEquals(BrightnessCheckService.class.getName(), shadowOf(AppFixture.context()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theSwitchStoresTheSettingAndStartsOrStopsTheService() {
        MainActivity activity = start();
        // Drops the service start made by start(), so the reads below see only what the switch
        // does.
        shadowOf(AppFixture.context()).clearStartedServices();
        activity.appEnableSwitch.performClick();
        assertFalse(BrightyApp.prefs.getBoolean("prefIsAppEnabled", true));
        assertEquals(BrightnessCheckService.class.getName(), shadowOf(AppFixture.context()).getNextStoppedService().getComponent().getClassName());

        activity.appEnableSwitch.performClick();
        assertTrue(BrightyApp.prefs.getBoolean("prefIsAppEnabled", false));
        assertEquals(BrightnessCheckService.class.getName(), shadowOf(AppFixture.context()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tappingAnInstalledAppAddsItsRowOnceAndOpensItsPopup() {
        MainActivity activity = start();
        // The result is ignored; this comes before the tap so that the next started activity read
        // below is the one the tap opens.
        AppFixture.startedActivities();
        // Position 2 is Zeta in the order alpha, Brightness Scheduler, Zeta.
        item(activity.allAppsView, 2).performClick();
        List<AppPackageStore> rows = AppPackageStore.getByPackage(activity, "com.example.zeta");
        assertEquals(1, rows.size());
        // A newly added row starts with auto brightness on and level 200.
        assertEquals(1, rows.get(0).autoBrightness);
        assertEquals(200, rows.get(0).brightnessLevel);
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureBrightnessActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(rows.get(0).id, popup.getIntExtra("_id", -1));

        // A second tap must reuse the existing row rather than add one, and must open the popup
        // with the same id.
        item(activity.allAppsView, 2).performClick();
        assertEquals(1, AppPackageStore.getByPackage(activity, "com.example.zeta").size());
        assertEquals(rows.get(0).id, shadowOf(activity).getNextStartedActivity().getIntExtra("_id", -1));
    }

    @Test
    public void tappingACardOpensItsPopupAndALongPressDeletesItsRow() {
        MainActivity activity = start();
        AppFixture.startedActivities();
        // Card 0 of the configured list is the default row, the only one stored.
        int id = AppFixture.defaultRow().id;
        item(activity.enabledAppsView, 0).performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureBrightnessActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(id, popup.getIntExtra("_id", -1));

        // Kept to prove that the long press gives the installed apps list a new adapter instead of
        // reusing this one.
        RecyclerView.Adapter<?> apps = activity.allAppsView.getAdapter();
        item(activity.enabledAppsView, 0).performLongClick();
        assertNull(AppPackageStore.loadEntry(activity, id));
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertNotSame(apps, activity.allAppsView.getAdapter());
        // The rebuilt list still holds all three apps.
        assertEquals(3, activity.allAppsView.getAdapter().getItemCount());
    }

    @Test
    public void scrollingShowsTheSideBarAndALetterScrollsTheList() {
        // Sixty extra apps, thirty labelled Apple and thirty Mango, make the list long enough to
        // scroll and put entries under two letters far apart.
        for (int i = 10; i < 40; i++) {
            AppFixture.installApp("com.example.a" + i, "Apple " + i);
            AppFixture.installApp("com.example.m" + i, "Mango " + i);
        }
        MainActivity activity = start();
        // The side bar stays hidden until the list has been scrolled.
        assertEquals(View.GONE, activity.sideBarView.getVisibility());
        activity.allAppsView.scrollBy(0, 30);
        activity.allAppsView.scrollBy(0, 1);
        assertEquals(View.VISIBLE, activity.sideBarView.getVisibility());
        AppFixture.idle(100);

        // Touches the middle of the 13th of 26 equal slots in the bar's height; with A in slot 0
        // that slot is M, so the list should jump to the first Mango entry.
        float y = activity.sideBarView.getHeight() * 12.5f / 26;
        long now = SystemClock.uptimeMillis();
        activity.sideBarView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        AppFixture.idle(100);
        // Sorted, the labels run alpha, Apple 10 to 39, Brightness Scheduler, Mango 10 to 39,
        // Zeta, so the first visible label must be Mango 10.
        int first = activity.allAppsLayoutManager.findFirstVisibleItemPosition();
        assertEquals("Mango 10", labels(activity).get(first));
    }

    /**
     * The drawer slides as the screen is drawn: a second of frames.
     */
    private static void drawFrames(MainActivity activity) {
        // The bitmap only gives draw a target; 60 rounds of 16 ms amount to roughly one second of
        // frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            AppFixture.idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndBackClosesIt() {
        MainActivity activity = start();
        activity.findViewById(R.id.imgLeftDrawerMenu).performClick();
        drawFrames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // The first back press only closes the open drawer; the second, with the drawer shut,
        // finishes the activity.
        activity.onBackPressed();
        drawFrames(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHeaderSlidesToTheHintEightSecondsAfterARefresh() {
        MainActivity activity = start();
        // At 7 s the hint has not started to show. After 8 s plus animationDuration and a 100 ms
        // margin, it must be fully visible at leftOffset with the first header text faded out.
        AppFixture.idle(7000);
        assertEquals(0f, activity.headerText2.getAlpha(), 0f);
        AppFixture.idle(1000 + activity.animationDuration + 100);
        assertEquals(activity.hintText, activity.headerText2.getText().toString());
        assertEquals(1f, activity.headerText2.getAlpha(), 0f);
        assertEquals(activity.leftOffset, activity.headerText2.getX(), 0f);
        assertEquals(0f, activity.headerText.getAlpha(), 0f);
    }

    @Test
    public void theRatingPopupOpensOnTheFourthLaunch() {
        // Marks the first-run note and the tip as done, so they do not interfere while launches
        // are counted for the rating popup.
        BrightyApp.prefs.edit().putBoolean("startupshow", true).putBoolean("tipShown", true).commit();
        for (int launch = 1; launch <= 5; launch++) {
            start();
            assertEquals(launch == 4, AppFixture.startedActivities().contains(".activities.RatingPopupActivity"));
            // Each pass is one full launch; the activity is destroyed so the next start counts as
            // a new launch.
            controller.pause().stop().destroy();
        }
        // With a rating already clicked and the ask count at 3, a further launch must not show the
        // popup.
        BrightyApp.prefs.edit().putBoolean("isRateclicked", true).putInt("countofratingask", 3).commit();
        start();
        assertFalse(AppFixture.startedActivities().contains(".activities.RatingPopupActivity"));
    }

    @Test
    public void theNotificationsOffDialogOpensTheAppsNotificationSettings() {
        BrightyApp.prefs.edit().putBoolean("startupshow", true).commit();
        // The first-run note is marked done, so the latest dialog after start is the one about
        // notifications being off.
        shadowOf(AppFixture.context().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = start();
        AppFixture.startedActivities();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.idle(100);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void theFirstRunNoteShowsOnce() {
        start();
        List<AlertDialog> notes = notes();
        assertEquals(1, notes.size());
        assertTrue(notes.get(0).isShowing());
        // The flag is set when the note is shown, so the resume below must not show a second note.
        assertTrue(BrightyApp.prefs.getBoolean("startupshow", false));
        controller.pause().resume();
        assertEquals(1, notes().size());
    }

    private static List<AlertDialog> notes() {
        List<AlertDialog> notes = new ArrayList<>();
        // getShownDialogs lists every dialog shown during the test; only AlertDialogs count as
        // notes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                notes.add((AlertDialog) dialog);
            }
        }
        return notes;
    }

    @Test
    public void theTipOpensTheDefaultRowsPopupOnce() {
        MainActivity activity = start();
        Intent tip = null;
        // Drains all started activities and keeps the last one aimed at
        // ConfigureBrightnessActivity.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            tip = ConfigureBrightnessActivity.class.getName().equals(intent.getComponent().getClassName()) ? intent : tip;
        }
        assertEquals(AppFixture.defaultRow().id, tip.getIntExtra("_id", -1));
        // Opening the popup for the default row sets tipShown, as PopupsTest checks, so the resume
        // below must not open it again.
        Robolectric.buildActivity(ConfigureBrightnessActivity.class, tip).setup();

        controller.pause().resume();
        assertFalse(AppFixture.startedActivities().contains(".activities.ConfigureBrightnessActivity"));
    }
}
