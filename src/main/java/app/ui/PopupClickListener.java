/*
 * Handles taps in the popups and on configured-app cards; the action chosen at construction
 * selects what a tap does.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draritro.brightnessscheduler.activities.ConfigureBrightnessActivity;
import com.draritro.brightnessscheduler.activities.MainActivity;

public final class PopupClickListener implements View.OnClickListener {

    public final int action;

    public final Activity activity;

    public PopupClickListener(MainActivity mainActivity) {
        // MainActivity's cards use action 0, which opens the tapped row's settings.
        this(0, mainActivity);
    }

    public PopupClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 3 closes the rating popup. Every other action opens the tapped card's row, whose
        // id the card holds as its tag.
        switch (this.action) {
            case 3:
                activity.finish();
                return;
            default:
                Intent intent = new Intent(activity, ConfigureBrightnessActivity.class);
                // AppListAdapter sets this tag to the row id as a string; a tag that is not a
                // whole number makes parseInt throw.
                intent.putExtra("_id", Integer.parseInt(view.getTag().toString()));
                activity.startActivity(intent);
                return;
        }
    }
}
