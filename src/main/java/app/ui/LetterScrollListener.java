/*
 * Receives letters from WaveSideBarView and walks installedApps in order, scrolling the list so
 * the first match sits at the top.
 */
package app.ui;

import com.draritro.brightnessscheduler.activities.MainActivity;
import com.draritro.brightnessscheduler.widgets.WaveSideBarView;

import model.AppEntry;

/**
 * Scrolls the all-apps list to the first app whose label starts with the touched letter.
 */
public final class LetterScrollListener implements WaveSideBarView.OnTouchLetterChangeListener {

    public final MainActivity activity;

    public LetterScrollListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onLetterChange(String letter) {
        for (int i = 0; i < activity.installedApps.size(); i++) {
            AppEntry app = activity.installedApps.get(i);
            // Compares the label's leading characters with the letter, ignoring case, so a label
            // "maps" matches "M"; when no label matches, the list stays where it is.
            if (app.label.regionMatches(true, 0, letter, 0, letter.length())) {
                activity.allAppsLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
