package com.draritro.brightnessscheduler;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import db.DbInitializer;

public class BrightyApp extends Application {
	public static SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		// Other components read BrightyApp.prefs directly, so it must be set here before they run.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The database is initialized before the default row is inserted into it.
		DbInitializer.initialize(context);

		// If app launched first time, add the default row
		if (!prefs.getBoolean("isInitialSetupDone", false)) {
			insertDefaultRow(context);
			// The flag is written only after the insert, so a crash in between repeats the insert
			// on the next launch. commit writes synchronously.
			prefs.edit().putBoolean("isInitialSetupDone", true).commit();
		}
	}

	/**
	 * Adds a new row in the table. This will be created first time when the app is launched.
     *
     */
	public static void insertDefaultRow(Context context) {
		ContentValues values = new ContentValues();
		values.put("_statusflag", (String) null);
		values.put("_domainname", "default");
		values.put("_appname", "default");
		values.put("_isautobrightness", 1);
		values.put("_brightnesslevel", 200);
		ContentUris.parseId(context.getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values));
	}
}
