/*
 * Listens to ConfigureBrightnessActivity's slider and shares its state. Each change stores the
 * value in currentBrightness and shows it in the preview. The end of a drag writes that value to
 * the row through AppPackageStore.update.
 */
package support;

import com.draritro.brightnessscheduler.activities.ConfigureBrightnessActivity;
import com.jem.rubberpicker.RubberSeekBar;

import data.AppPackageStore;

/**
 * The brightness slider's listener: a new value shows in the preview, and the row's level is
 * written when the drag ends.
 */
public class CallbackBase implements RubberSeekBar.OnRubberSeekBarChangeListener {

    public final int action;

    public final ConfigureBrightnessActivity activity;

    public CallbackBase(int action, ConfigureBrightnessActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(RubberSeekBar seekBar, int value, boolean fromUser) {
        activity.brightnessPreview.setText(value + "");
        // Held here until the drag ends, so a drag costs one database write rather than one per
        // step.
        activity.currentBrightness = value;
    }

    @Override
    public void onStartTrackingTouch(RubberSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(RubberSeekBar seekBar) {
        // Clearing first ensures the update writes only the level column.
        activity.pendingValues.clear();
        activity.pendingValues.put("_brightnesslevel", activity.currentBrightness);
        // With no loaded entry the value stays only on screen.
        if (activity.entry != null) {
            AppPackageStore.update(activity.pendingValues, activity.entry.id, activity);
        }
    }
}
