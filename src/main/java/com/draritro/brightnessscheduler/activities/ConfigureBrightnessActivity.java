/*
 * Shows a popup for one stored brightness row, loaded by the "_id" extra, with its app name and
 * icon, an auto-brightness switch and a seek bar for the level. The "default" row gets the
 * launcher icon and a detail text. Toggling the switch writes the auto-brightness column at once
 * through AppPackageStore and hides or shows the seek bar. The save card runs the circular hide
 * animation. On Lollipop and later, a LayoutChangeListener on the top view and a RevealEndListener
 * on the hide animation both get this activity and the number 1.
 */
package com.draritro.brightnessscheduler.activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.draritro.brightnessscheduler.BrightyApp;
import com.draritro.brightnessscheduler.R;
import com.jem.rubberpicker.RubberSeekBar;

import support.CallbackBase;

import listeners.RevealEndListener;

import layout.LayoutChangeListener;

import helpers.ViewAnimations;

import data.AppPackageStore;

import util.AppInfoHelper;

public class ConfigureBrightnessActivity extends Activity implements View.OnClickListener {
    // DTO
    public AppPackageStore entry;
    /**
     * Reused for each write; it is cleared before use so that only the column just changed is
     * sent.
     */
    public ContentValues pendingValues;

    public ImageView appIcon;
    public TextView appNameText;
    public SwitchCompat autoBrightnessSwitch;
    public LinearLayout seekbarContainer;
    public RubberSeekBar brightnessSeekBar;
    public TextView brightnessPreview;
    /**
     * Stays -1 until an entry loads, then holds the entry's brightnessLevel.
     */
    public int currentBrightness = -1;
    public final static int DEFAULT_INT = 0;
    public TextView detailTextView;

    /**
     * Only Lollipop and later animate; on older versions the method returns without doing
     * anything.
     */
    public final void animateReveal(boolean shouldShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View viewRoot = findViewById(R.id.viewTop);

            int cx = viewRoot.getWidth();
            int cy = viewRoot.getHeight();
            // The radius is the view's diagonal. For a 600 by 800 view it is 1000, and the
            // farthest corner from the top-centre origin (300, 0) is about 854 away, so the circle
            // covers the whole view.
            int radius = (int) Math.hypot(cx, cy);

            // The reveal's centre is relative to the view itself.
            cx = viewRoot.getWidth() / 2;
            cy = 0;
            Animator anim = null;

            if (shouldShow) {
                anim = ViewAnimations.createCircularReveal(
                        viewRoot, cx, cy, radius);
                // On show, the view is made visible so that the reveal can be drawn.
                viewRoot.setVisibility(View.VISIBLE);
            } else {
                anim = ViewAnimations.createCircularHide(
                        viewRoot, cx, cy, radius);
                // The end listener gets this activity, 1 and the view, and runs once the hide
                // animation finishes.
                anim.addListener(new RevealEndListener(this, 1, viewRoot));
            }

            anim.setDuration(400);
            anim.start();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Load theme first
        if(BrightyApp.prefs.getBoolean("key_dark_theme", false)) {
            // The theme has to be set before super.onCreate and setContentView, so that the
            // inflated views pick it up.
            this.setTheme(R.style.popupThemeDark);
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.configure_brightness_popup);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View viewRoot = findViewById(R.id.viewTop);
            viewRoot.addOnLayoutChangeListener(new LayoutChangeListener(1, this));
        }

        detailTextView = (TextView) findViewById(R.id.txtDetail);
        detailTextView.setVisibility(View.GONE);

        // Pending values
        pendingValues = new ContentValues();

        seekbarContainer = (LinearLayout) findViewById(R.id.viewSeekbarContainer);
        brightnessPreview = (TextView) findViewById(R.id.txtBrightnessLevelPreview);
        brightnessSeekBar = (RubberSeekBar) findViewById(R.id.seekbarBrightnessLevel);
        // The maximum comes from "key_brightness_max", which FindMaxBrightnessActivity saves; it
        // is 255 if that was never saved.
        brightnessSeekBar.setMax(BrightyApp.prefs.getInt("key_brightness_max", 255));
        brightnessSeekBar.setOnRubberSeekBarChangeListener(new CallbackBase(26, this));

        autoBrightnessSwitch = (SwitchCompat) findViewById(R.id.chkAutoBrightness);
        autoBrightnessSwitch.setOnClickListener(this);

        CardView saveCard = (CardView) findViewById(R.id.viewSave);
        saveCard.setOnClickListener(this);

        appIcon = (ImageView) findViewById(R.id.imgAppIcon);
        appNameText = (TextView) findViewById(R.id.txtAppName);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing "_id" extra gives -1 to loadEntry.
            entry = AppPackageStore.loadEntry(this, getIntent().getIntExtra("_id", -1));
            getIntent().getStringExtra("_domainname");
        }

        if (entry != null) {
            // The "default" row inserted on first launch is matched without regard to case;
            // opening it also sets "tipShown" to true.
            if (entry.domainName.equalsIgnoreCase("default")) {
                appNameText.setText("Default Brightness Setting");
                appIcon.setImageResource(R.mipmap.ic_launcher);
                detailTextView.setVisibility(View.VISIBLE);
                BrightyApp.prefs.edit().putBoolean("tipShown", true).commit();
            } else {
                appNameText.setText(AppInfoHelper.getAppName(this,entry.domainName));
                Drawable icon = AppInfoHelper.getAppIcon(this,entry.domainName);
                // With no icon found, the layout's own image stays.
                if(icon != null){
                    appIcon.setImageDrawable(icon);
                }
            }

            currentBrightness = entry.brightnessLevel;
            brightnessPreview.setText(currentBrightness + "");

            // The column stores 1 for auto brightness; any other value leaves the switch
            // unchecked, and a checked switch hides the seek bar.
            autoBrightnessSwitch.setChecked((entry.autoBrightness == 1));
            brightnessSeekBar.setCurrentValue(currentBrightness);

            if (autoBrightnessSwitch.isChecked()) {
                seekbarContainer.setVisibility(View.GONE);
            } else {
                seekbarContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chkAutoBrightness:
                // This uses the same 0/1 encoding that onCreate reads from entry.autoBrightness.
                int isAuto = 0;
                if (autoBrightnessSwitch.isChecked()) {
                    seekbarContainer.setVisibility(View.GONE);
                    isAuto = 1;
                } else {
                    seekbarContainer.setVisibility(View.VISIBLE);
                }
                pendingValues.clear();
                pendingValues.put("_isautobrightness", isAuto);
                // Without a loaded entry, only the seek bar visibility changes and nothing is
                // written.
                if (entry != null) {
                    AppPackageStore.update(pendingValues, entry.id, this);
                }
                break;
            case R.id.viewSave:
                // This branch only starts the hide animation and writes no values.
                animateReveal(false);
                break;
            default:
                break;
        }
    }
}
