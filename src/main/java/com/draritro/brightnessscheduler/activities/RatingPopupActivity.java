/*
 * Shows a titleless rating pop-up. Each creation resets launch_count to 0, hands the close text to
 * PopupClickListener and hands rating changes to RatingListener.
 */
package com.draritro.brightnessscheduler.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.draritro.brightnessscheduler.BrightyApp;
import com.draritro.brightnessscheduler.R;

import app.ui.PopupClickListener;
import app.ui.RatingListener;

public class RatingPopupActivity extends Activity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.rating_popup);

        // launch_count is zeroed as soon as the pop-up is created, whatever the user does next.
        BrightyApp.prefs.edit().putLong("launch_count", 0L).commit();

        View txtClose = findViewById(R.id.txtClose);
        txtClose.setOnClickListener(new PopupClickListener(3, this));



        ((RatingBar) findViewById(R.id.ratingbar)).setOnRatingBarChangeListener(new RatingListener(this));

    }


}
