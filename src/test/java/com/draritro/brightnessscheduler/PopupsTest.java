/*
 * Robolectric tests of the popup activities: configuring one row's brightness, finding the maximum
 * system brightness, asking for missing permissions and asking for a rating. Each popup is built
 * with Robolectric and driven through its views or listeners. The checks read the rows in the
 * content provider, BrightyApp.prefs and the activities the popup starts. Popups that close with a
 * reveal animation must stay open until the looper has run past it.
 */
package com.draritro.brightnessscheduler;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritro.brightnessscheduler.activities.ConfigureBrightnessActivity;
import com.draritro.brightnessscheduler.activities.FindMaxBrightnessActivity;
import com.draritro.brightnessscheduler.activities.PermissionActivity;
import com.draritro.brightnessscheduler.activities.RatingPopupActivity;
import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import data.AppPackageStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /**
     * The popup finds its row through the _id extra, the same extra MainActivity is checked to
     * send.
     */
    private static ConfigureBrightnessActivity configure(int id) {
        Intent intent = new Intent(AppFixture.context(), ConfigureBrightnessActivity.class).putExtra("_id", id);
        return Robolectric.buildActivity(ConfigureBrightnessActivity.class, intent).setup().get();
    }

    /**
     * The closing reveal runs for 400 ms, then the popup finishes.
     */
    private static void assertClosesAfterTheReveal(Activity popup) {
        assertFalse(popup.isFinishing());
        // 500 ms leaves a 100 ms margin beyond the 400 ms reveal.
        AppFixture.idle(500);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theConfigurePopupShowsTheDefaultRowOrAnAppsRow() {
        ConfigureBrightnessActivity popup = configure(AppFixture.defaultRow().id);
        // The default row gets a fixed title, and opening it sets tipShown.
        assertEquals("Default Brightness Setting", popup.appNameText.getText().toString());
        assertTrue(BrightyApp.prefs.getBoolean("tipShown", false));
        assertTrue(popup.autoBrightnessSwitch.isChecked());
        // With auto brightness on, the slider is hidden.
        assertEquals(View.GONE, popup.seekbarContainer.getVisibility());

        // Installed so that the popup can show the label Reader for the row's package.
        AppFixture.installApp("com.example.reader", "Reader");
        ContentValues values = new ContentValues();
        values.put("_domainname", "com.example.reader");
        values.put("_isautobrightness", 0);
        values.put("_brightnesslevel", 90);
        // tipShown is cleared so that the check below shows only the default row sets it.
        BrightyApp.prefs.edit().putBoolean("tipShown", false).commit();
        popup = configure((int) ContentUris.parseId(AppFixture.context().getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values)));
        assertEquals("Reader", popup.appNameText.getText().toString());
        assertFalse(BrightyApp.prefs.getBoolean("tipShown", false));
        // For a manual row, the preview and the slider both show the stored level 90.
        assertEquals("90", popup.brightnessPreview.getText().toString());
        assertEquals(90, popup.brightnessSeekBar.getProgress());
        assertEquals(View.VISIBLE, popup.seekbarContainer.getVisibility());
    }

    @Test
    public void theSwitchAndTheSliderWriteTheRowAndSaveCloses() {
        int id = AppFixture.defaultRow().id;
        ConfigureBrightnessActivity popup = configure(id);
        // Turning auto off writes 0 to the row at once and shows the slider.
        popup.autoBrightnessSwitch.performClick();
        assertEquals(View.VISIBLE, popup.seekbarContainer.getVisibility());
        assertEquals(0, AppPackageStore.loadEntry(popup, id).autoBrightness);

        SeekBar.OnSeekBarChangeListener drag = shadowOf(popup.brightnessSeekBar).getOnSeekBarChangeListener();
        // During a drag, progress only updates the preview: the row keeps 200 until the drag
        // stops, when 120 is written and auto stays off.
        drag.onStartTrackingTouch(popup.brightnessSeekBar);
        popup.brightnessSeekBar.setProgress(120);
        assertEquals("120", popup.brightnessPreview.getText().toString());
        assertEquals(200, AppPackageStore.loadEntry(popup, id).brightnessLevel);
        drag.onStopTrackingTouch(popup.brightnessSeekBar);
        assertEquals(120, AppPackageStore.loadEntry(popup, id).brightnessLevel);
        assertEquals(0, AppPackageStore.loadEntry(popup, id).autoBrightness);

        popup.findViewById(R.id.viewSave).performClick();
        assertClosesAfterTheReveal(popup);

        // A popup whose id has no stored row writes nothing.
        popup = configure(-1);
        popup.autoBrightnessSwitch.performClick();
        shadowOf(popup.brightnessSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(popup.brightnessSeekBar);
        // The default row still holds the values written above.
        assertEquals(0, AppPackageStore.loadEntry(popup, id).autoBrightness);
        assertEquals(120, AppPackageStore.loadEntry(popup, id).brightnessLevel);
    }

    @Test
    public void theFindMaxPopupStoresTheSystemBrightnessAsTheSlidersMaximum() {
        // 180 is the system brightness the popup is expected to read when Get is tapped.
        Settings.System.putInt(AppFixture.context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);
        FindMaxBrightnessActivity popup = Robolectric.buildActivity(FindMaxBrightnessActivity.class).setup().get();
        popup.findViewById(R.id.txtGet).performClick();
        assertEquals("Current Max Value: 180", popup.previewText.getText().toString());
        popup.findViewById(R.id.txtSave).performClick();
        assertEquals(180, BrightyApp.prefs.getInt("key_brightness_max", 0));
        assertClosesAfterTheReveal(popup);
        // A configure popup opened afterwards uses the stored 180 as its slider maximum.
        assertEquals(180, configure(AppFixture.defaultRow().id).brightnessSeekBar.getMax());

        popup = Robolectric.buildActivity(FindMaxBrightnessActivity.class).setup().get();
        // Cancel closes through the same reveal without saving.
        popup.findViewById(R.id.viewCancel).performClick();
        assertClosesAfterTheReveal(popup);
    }

    @Test
    public void thePermissionPopupOpensTheSettingsOfTheMissingOnesAndClosesOnceAllAreGranted() {
        // Only usage access is granted, so its view is hidden and the other two show.
        AppFixture.permissions(true, false, false);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity popup = controller.get();
        assertEquals(View.GONE, popup.usagePermissionView.getVisibility());
        assertEquals(View.VISIBLE, popup.modifySettingView.getVisibility());
        assertEquals(View.VISIBLE, popup.overlayPermissionView.getVisibility());

        popup.usagePermissionSwitch.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(popup).getNextStartedActivity().getAction());
        popup.modifySettingView.performClick();
        Intent writeSettings = shadowOf(popup).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + popup.getPackageName(), writeSettings.getDataString());
        popup.overlayPermissionSwitch.performClick();
        // Unlike the other two screens, overlay settings is started for a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(popup).getNextStartedActivityForResult().intent.getAction());

        // A resume with nothing changed keeps the popup open and the overlay switch off; after all
        // three are granted, the next resume closes it.
        controller.pause().resume();
        assertFalse(popup.overlayPermissionSwitch.isChecked());
        assertFalse(popup.isFinishing());
        AppFixture.permissions(true, true, true);
        controller.pause().resume();
        assertClosesAfterTheReveal(popup);
    }

    @Test
    public void theRatingPopupOpensTheStoreOnlyForAGoodRatingAndCloses() {
        RatingPopupActivity popup = Robolectric.buildActivity(RatingPopupActivity.class).setup().get();
        RatingBar bar = popup.findViewById(R.id.ratingbar);
        // A 4-star rating counts as good: it records the click and opens the Play Store listing
        // whose id parameter is this package.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        assertTrue(BrightyApp.prefs.getBoolean("isRateclicked", false));
        Intent store = shadowOf(popup).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(popup.getPackageName(), store.getData().getQueryParameter("id"));
        assertTrue(popup.isFinishing());

        popup = Robolectric.buildActivity(RatingPopupActivity.class).setup().get();
        bar = popup.findViewById(R.id.ratingbar);
        // A 2-star rating opens nothing but still closes the popup.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 2f, true);
        assertNull(shadowOf(popup).getNextStartedActivity());
        assertTrue(popup.isFinishing());

        popup = Robolectric.buildActivity(RatingPopupActivity.class).setup().get();
        ((TextView) popup.findViewById(R.id.txtClose)).performClick();
        assertTrue(popup.isFinishing());
    }
}
