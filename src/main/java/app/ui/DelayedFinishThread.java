/*
 * Runs on its own thread, waits about ten milliseconds, then finishes the given screen-refresh
 * activity; an interrupt only cuts the wait short and finish still runs.
 */
package app.ui;

import com.draritro.brightnessscheduler.activities.RefreshScreenActivity;

public final class DelayedFinishThread extends Thread {

    public final RefreshScreenActivity refreshScreenActivity;

    public DelayedFinishThread(RefreshScreenActivity refreshScreenActivity) {
        this.refreshScreenActivity = refreshScreenActivity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        refreshScreenActivity.finish();
    }
}
