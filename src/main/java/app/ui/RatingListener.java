/*
 * Records that the rating popup was used and then closes it. A user rating above two first opens
 * this app's Play Store page in the store app.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.draritro.brightnessscheduler.BrightyApp;
import com.draritro.brightnessscheduler.activities.RatingPopupActivity;

public final class RatingListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingPopupActivity ratingPopupActivity;

    public RatingListener(RatingPopupActivity ratingPopupActivity) {
        this.ratingPopupActivity = ratingPopupActivity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The flag is stored on every rating change, including changes not made by the user.
        BrightyApp.prefs.edit().putBoolean("isRateclicked", true).commit();
        // For example, 3.0 passes, while 2.0 or below only closes the popup.
        if (fromUser && rating > 2.0f) {
            String packageName = ratingPopupActivity.getPackageName();
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri.Builder uriBuilder = Uri.parse("https://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", packageName).appendQueryParameter("launch", "true");
            uriBuilder.appendQueryParameter("referrer", ratingPopupActivity.getPackageName());
            intent.setData(uriBuilder.build());
            // Pinning the package targets the store app; if it is absent, startActivity throws
            // ActivityNotFoundException.
            intent.setPackage("com.android.vending");
            ratingPopupActivity.startActivity(intent);
        }
        ratingPopupActivity.finish();
    }
}
