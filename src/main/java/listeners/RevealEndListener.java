/*
 * Runs when the hide animator ends: the animated view goes invisible, then the activity finishes.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * When a popup's closing reveal ends, its view is hidden and the popup finishes.
 */
public final class RevealEndListener extends AnimatorListenerAdapter {

    public final Activity activity;

    public final int action;

    public final View view;

    public RevealEndListener(Activity activity, int action, View view) {
        this.activity = activity;
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Set before finish, so the view stays hidden while the activity closes.
        view.setVisibility(View.INVISIBLE);
        activity.finish();
    }
}
