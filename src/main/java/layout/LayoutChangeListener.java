/*
 * Attached to a popup's root before layout, it waits for the first layout pass and then calls
 * animateReveal(true) on the activity that the action names.
 */
package layout;

import android.app.Activity;
import android.view.View;

import com.draritro.brightnessscheduler.activities.ConfigureBrightnessActivity;
import com.draritro.brightnessscheduler.activities.FindMaxBrightnessActivity;
import com.draritro.brightnessscheduler.activities.PermissionActivity;

/**
 * Plays a popup's opening reveal after its first layout, when the view has its size.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final int action;

    public final Activity activity;

    public LayoutChangeListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so later layouts do not replay the reveal.
        view.removeOnLayoutChangeListener(this);
        // The action must match the activity's class: 1 for ConfigureBrightnessActivity, 2 for
        // FindMaxBrightnessActivity, any other value for PermissionActivity; a mismatch throws
        // ClassCastException.
        switch (this.action) {
            case 1:
                ((ConfigureBrightnessActivity) activity).animateReveal(true);
                return;
            case 2:
                ((FindMaxBrightnessActivity) activity).animateReveal(true);
                return;
            default:
                ((PermissionActivity) activity).animateReveal(true);
                return;
        }
    }
}
