package app.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnessscheduler.activities.MainActivity;

/**
 * Slides the side bar in or out once enough scroll distance has accumulated.
 */
public final class ScrollHideListener extends RecyclerView.OnScrollListener {

    public final MainActivity mainActivity;

    public ScrollHideListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // While the bar is hidden, more than 25 of built-up downward scroll slides it back to x=0.
        // The counter then restarts at 0.
        if (this.mainActivity.sideBarHidden && this.mainActivity.scrollDistance > 25.0f) {
            this.mainActivity.sideBarView.setVisibility(View.VISIBLE);
            this.mainActivity.sideBarView.animate().translationX(0.0f).setInterpolator(new DecelerateInterpolator(2.0f)).start();
            this.mainActivity.scrollDistance = 0;
            this.mainActivity.sideBarHidden = false;
        } else if (!this.mainActivity.sideBarHidden && this.mainActivity.scrollDistance < -25.0f) {
            // Shifting by its own width puts the bar fully past its right edge. Its visibility is
            // left unchanged.
            this.mainActivity.sideBarView.animate().translationX(this.mainActivity.sideBarView.getWidth()).setInterpolator(new AccelerateInterpolator(2.0f)).start();
            this.mainActivity.scrollDistance = 0;
            this.mainActivity.sideBarHidden = true;
        }

        // Only scroll in the expected direction is added: downward while sideBarHidden is set,
        // upward while it is clear. Any other scroll leaves scrollDistance untouched.
        if (!(this.mainActivity.sideBarHidden && dy > 0) && (this.mainActivity.sideBarHidden || dy >= 0)) {
            return;
        }
        this.mainActivity.scrollDistance += dy;
    }
}
