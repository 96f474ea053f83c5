/*
 * Shows a pop-up for three permissions: usage access, modifying system settings, and drawing
 * overlays. Clicking a permission's row or its switch opens that permission's system settings
 * screen. onCreate hides the rows of permissions that are already granted. Each onResume unchecks
 * the switches of missing permissions, and once all three are granted it plays a circular hide
 * animation whose end is handled by RevealEndListener. The Save card triggers the same hide
 * directly.
 */
package com.draritro.brightnessscheduler.activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.draritro.brightnessscheduler.BrightyApp;
import com.draritro.brightnessscheduler.R;

import listeners.RevealEndListener;

import layout.LayoutChangeListener;

import helpers.ViewAnimations;

import util.AppInfoHelper;

public class PermissionActivity extends Activity implements View.OnClickListener {
    public static final int defaultCode = 0;
    public RelativeLayout usagePermissionView;
    public RelativeLayout modifySettingView;
    public RelativeLayout overlayPermissionView;

    public SwitchCompat usagePermissionSwitch;
    public SwitchCompat modifySettingSwitch;
    public SwitchCompat overlayPermissionSwitch;


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.viewUsagePermission:
            case R.id.chkUsagePermission:
                // Opens the general usage-access list, since no package is attached. The other two
                // settings screens are aimed at this app through a "package:" URI.
                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                break;
            case R.id.viewModifySettingPermission:
            case R.id.chkModifySettingPermission:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                break;
            case R.id.chkOverlayPermission:
            case R.id.viewOverlayPermission:
                // Whether overlay permission was granted is re-read in onResume when the settings
                // screen returns.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 8444);
                return;
            case R.id.viewSave:
                animateReveal(false);
                return;
            default:
                return;
        }

        // intent is never null here, because every case that leaves it unset returns first.
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (BrightyApp.prefs.getBoolean("key_dark_theme", false)) {
            setTheme(R.style.popupThemeDark);
        }
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView. Requesting it later throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_popup);

        // The circular reveal calls only exist from API 21, so the layout-change listener on
        // viewTop is attached only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View viewTop = findViewById(R.id.viewTop);
            viewTop.addOnLayoutChangeListener(new LayoutChangeListener(3, this));
        }
        overlayPermissionView = (RelativeLayout) findViewById(R.id.viewOverlayPermission);
        overlayPermissionView.setOnClickListener(this);

        overlayPermissionSwitch = (SwitchCompat) findViewById(R.id.chkOverlayPermission);
        overlayPermissionSwitch.setOnClickListener(this);

        usagePermissionView = (RelativeLayout) findViewById(R.id.viewUsagePermission);
        usagePermissionView.setOnClickListener(this);
        usagePermissionSwitch = (SwitchCompat) findViewById(R.id.chkUsagePermission);
        usagePermissionSwitch.setOnClickListener(this);

        modifySettingView = (RelativeLayout) findViewById(R.id.viewModifySettingPermission);
        modifySettingView.setOnClickListener(this);
        modifySettingSwitch = (SwitchCompat) findViewById(R.id.chkModifySettingPermission);
        modifySettingSwitch.setOnClickListener(this);

        CardView viewSave = (CardView) findViewById(R.id.viewSave);
        viewSave.setOnClickListener(this);

        // Rows for permissions that are already granted are hidden, so only the missing ones are
        // offered.
        if (AppInfoHelper.hasUsageStatsPermission(this)) {
            usagePermissionView.setVisibility(View.GONE);
        }

        if (AppInfoHelper.hasWriteSettingsPermission(this)) {
            modifySettingView.setVisibility(View.GONE);
        }
        if (AppInfoHelper.hasOverlayPermission(this)) {
            overlayPermissionView.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing below API 21. The radius is the view's full diagonal, which reaches past every
     * corner from the top-centre point. For example, 1080 by 600 gives a radius of 1235, while the
     * farthest corner is about 807 away. A view that has not been laid out yet gives a radius of
     * 0.
     */
    public final void animateReveal(boolean shouldShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View viewTop = findViewById(R.id.viewTop);
            int width = viewTop.getWidth();
            int height = viewTop.getHeight();
            int radius = (int) Math.hypot(width, height);
            Animator animation;
            // The reveal's centre is relative to the view itself.
            int cx = viewTop.getWidth() / 2;
            int cy = 0;
            if (shouldShow) {
                animation = ViewAnimations.createCircularReveal(viewTop, cx, cy, radius);
                viewTop.setVisibility(View.VISIBLE);
            } else {
                animation = ViewAnimations.createCircularHide(viewTop, cx, cy, radius);
                // Only the hide attaches RevealEndListener, so the steps after the animation run
                // for the hide and not for the reveal.
                animation.addListener(new RevealEndListener(this, 3, viewTop));
            }
            animation.setDuration(400L);
            animation.start();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Clicking a switch toggles it before the settings screen opens. These lines reset it when
        // the permission is still missing. Switches are never set checked here.
        if (!AppInfoHelper.hasUsageStatsPermission(this)) {
            usagePermissionSwitch.setChecked(false);
        }

        if (!AppInfoHelper.hasWriteSettingsPermission(this)) {
            modifySettingSwitch.setChecked(false);
        }
        if (!AppInfoHelper.hasOverlayPermission(this)) {
            overlayPermissionSwitch.setChecked(false);
        }

        // All three permissions must hold before the hide runs. Below API 21 the hide does
        // nothing.
        if (AppInfoHelper.hasUsageStatsPermission(this) && AppInfoHelper.hasWriteSettingsPermission(this) && AppInfoHelper.hasOverlayPermission(this)) {
            animateReveal(false);
        }
    }
}
