/*
 * Both methods return an animator around the given centre that the caller starts; the view must be
 * attached, or the platform call throws.
 */
package helpers;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * The popups' circular reveal, growing from nothing to radius, and its reverse.
 */
public final class ViewAnimations {

    public static Animator createCircularReveal(View view, int cx, int cy, int radius) {
        return ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
    }

    public static Animator createCircularHide(View view, int cx, int cy, int radius) {
        return ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0);
    }
}
