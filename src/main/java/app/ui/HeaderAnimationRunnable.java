/*
 * Swaps the main screen's header for the hint text by two animations started together, both timed
 * by animationDuration.
 */
package app.ui;

import com.draritro.brightnessscheduler.activities.MainActivity;

/**
 * The main screen's header animation: the header text slides out and fades while the hint slides
 * in from card_width to left_offset and fades in.
 */
public final class HeaderAnimationRunnable implements Runnable {

    public final MainActivity activity;

    public HeaderAnimationRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // Moving to minus its own width puts the header's right edge at x 0, just off the left
        // side.
        activity.headerText.animate().x(-activity.headerText.getWidth()).alpha(0f).setDuration(activity.animationDuration).start();
        activity.headerText2.setText(activity.hintText);
        // Placed before the animation starts, so each run slides in from cardWidth.
        activity.headerText2.setX(activity.cardWidth);
        activity.headerText2.animate().x(activity.leftOffset).alpha(1f).setDuration(activity.animationDuration).start();
    }
}
