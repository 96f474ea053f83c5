package d;

import com.draritro.brightnessscheduler.activities.MainActivity;
import com.draritro.brightnessscheduler.widgets.WaveSideBarView;

import model.AppEntry;

/**
 * Scrolls the all-apps list to the first app whose label starts with the touched letter.
 */
public final class t0_2 implements WaveSideBarView.OnTouchLetterChangeListener {

    public final int action;

    public final MainActivity activity;

    public t0_2(int action, MainActivity mainActivity) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onLetterChange(String letter) {
        for (int i = 0; i < activity.extraList.size(); i++) {
            AppEntry app = activity.extraList.get(i);
            if (app.label.regionMatches(true, 0, letter, 0, letter.length())) {
                activity.allAppsLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
