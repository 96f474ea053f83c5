/*
 * Shows a popup that reads the current system screen brightness and saves it as the maximum under
 * "key_brightness_max", the value ConfigureBrightnessActivity uses for its seek bar maximum. "Get"
 * reads Settings.System.SCREEN_BRIGHTNESS into maxBrightness and shows it. "Save" commits that
 * value and runs the circular hide animation. Cancel only hides. On Lollipop and later, the layout
 * listener and the hide-end listener get this activity and the number 2.
 */
package com.draritro.brightnessscheduler.activities;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.draritro.brightnessscheduler.BrightyApp;
import com.draritro.brightnessscheduler.R;

import listeners.RevealEndListener;

import layout.LayoutChangeListener;

import helpers.ViewAnimations;

public class FindMaxBrightnessActivity extends Activity implements View.OnClickListener {
    public TextView previewText;
    public ImageView appIcon;
    public TextView appNameText;
    public final static int DEFAULT_VALUE = 0;
    /**
     * Starts at 255, so Save before any Get stores 255.
     */
    public int maxBrightness = 255;

    public final void animateReveal(boolean shouldShow)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View viewRoot =  findViewById(R.id.viewTop);

            int cx = viewRoot.getWidth();
            int cy = viewRoot.getHeight();
            // The radius is the view's diagonal, so a circle centred at the top middle covers the
            // whole view; for 600 by 800 it is 1000.
            int radius = (int) Math.hypot(cx, cy);

            // The reveal's centre is relative to the view itself.
            cx = viewRoot.getWidth() / 2;
            cy = 0;
            Animator anim = null;

            if (shouldShow)
            {
                anim = ViewAnimations.createCircularReveal(
                        viewRoot, cx, cy, radius);
                viewRoot.setVisibility(View.VISIBLE);
            }
            else
            {
                anim = ViewAnimations.createCircularHide(
                        viewRoot, cx, cy, radius);
                // The listener gets this activity, 2 and the view, and runs when the hide ends.
                anim.addListener(new RevealEndListener(this, 2, viewRoot));
            }

            anim.setDuration(400);
            anim.start();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Load theme first
        if(BrightyApp.prefs.getBoolean("key_dark_theme", false)) {
            // The theme has to be set before super.onCreate so that the inflated layout uses it.
            this.setTheme(R.style.popupThemeDark);
        }

        super.onCreate(savedInstanceState);
        // This has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.find_max_brightness_popup);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View viewRoot = findViewById(R.id.viewTop);
            viewRoot.addOnLayoutChangeListener(new LayoutChangeListener(2, this));
        }

        CardView cancelCard = (CardView) findViewById(R.id.viewCancel);
        cancelCard.setOnClickListener(this);

        appIcon = (ImageView) findViewById(R.id.imgAppIcon);
        appNameText = (TextView) findViewById(R.id.txtAppName);

        TextView saveText = (TextView) findViewById(R.id.txtSave);
        saveText.setOnClickListener(this);

        previewText = (TextView) findViewById(R.id.txtBrightnessLevelPreview);

        TextView getText = (TextView) findViewById(R.id.txtGet);
        getText.setOnClickListener(this);

        appNameText.setText("Get and set Max Brightness");
        appIcon.setImageResource(R.mipmap.ic_launcher);
        previewText.setText("Current Max Value: " + maxBrightness);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewCancel:
                animateReveal(false);
                break;
            case R.id.txtGet:
                try {
                    // Needs no special permission to read; if the setting is missing, the trace is
                    // printed and maxBrightness keeps its previous value.
                    maxBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    previewText.setText("Current Max Value: " + maxBrightness);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case  R.id.txtSave:
                // commit writes synchronously, so the value is stored before the popup starts
                // closing.
                BrightyApp.prefs.edit().putInt("key_brightness_max", maxBrightness).commit();
                animateReveal(false);
                break;
            default:
                break;
        }
    }
}
