/*
 * Orders AppEntry objects by label with case ignored, so "maps" and "Maps" compare equal and a
 * stable sort keeps their order.
 */
package sorting;

import java.util.Comparator;

import com.draritro.brightnessscheduler.activities.MainActivity;

import model.AppEntry;

/**
 * Orders the installed apps by label, ignoring case.
 */
public final class AppListComparator implements Comparator<AppEntry> {

    public final int action;

    public final MainActivity activity;

    public AppListComparator(int action, MainActivity mainActivity) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final int compare(AppEntry first, AppEntry second) {
        return first.label.compareToIgnoreCase(second.label);
    }
}
