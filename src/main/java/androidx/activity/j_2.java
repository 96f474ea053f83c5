package androidx.activity;

import com.draritro.brightnessscheduler.activities.MainActivity;

/**
 * The main screen's header animation: the header text slides out and fades while the hint slides
 * in from card_width to left_offset and fades in.
 */
public final class j_2 implements Runnable {

    public final int action;

    public final MainActivity activity;

    public j_2(int action, MainActivity mainActivity) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        activity.headerText.animate().x(-activity.headerText.getWidth()).alpha(0f).setDuration(activity.animationDuration).start();
        activity.headerText2.setText(activity.hintText);
        activity.headerText2.setX(activity.cardWidth);
        activity.headerText2.animate().x(activity.leftOffset).alpha(1f).setDuration(activity.animationDuration).start();
    }
}
