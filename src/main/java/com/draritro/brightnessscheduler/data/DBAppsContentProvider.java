/*
 * Exposes the one DbInitializer table through a content provider, so AppPackageStore,
 * AppItemListener and the tests read and write rows by CONTENT_URI. Each call ignores the URI it
 * is given and passes selection and values straight to SQLite. It opens the database lazily
 * through the helper.
 */
package com.draritro.brightnessscheduler.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import db.DbInitializer;

/**
 * The rows of the configured apps, one table, read and written through CONTENT_URI.
 */
public class DBAppsContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.draritro.brightnessscheduler.provider/apps");

    private DbInitializer database;

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database file is opened on the first query or write.
        database = new DbInitializer(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.getReadableDatabase().query(DbInitializer.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.getWritableDatabase().insert(DbInitializer.TABLE, null, values);
        // SQLite returns -1 when the insert fails, so the URI then ends in -1 rather than a row
        // id.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().delete(DbInitializer.TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().update(DbInitializer.TABLE, values, selection, selectionArgs);
    }
}
