/*
 * Maps the table's rows to plain objects through the content resolver. Every read goes through
 * query, which asks for four columns in a fixed order sorted by _id, so a list's first entry is
 * the row with the lowest id. update writes only the columns present in the given values.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import java.util.ArrayList;

/**
 * One configured app's row, read and written through DBAppsContentProvider.
 */
public final class AppPackageStore {

    /**
     * id is the _id key; autoBrightness of 1 means automatic mode, as BrightnessCheckTask reads
     * it.
     */
    public int id;
    public String domainName;
    public int autoBrightness;
    public int brightnessLevel;

    public static ArrayList<AppPackageStore> getAll(Context context) {
        return query(context, null, null);
    }

    public static ArrayList<AppPackageStore> getByPackage(Context context, String packageName) {
        // Exact match on the stored name, for example "default" for the fallback row; an app
        // without a row gives an empty list.
        return query(context, "_domainname=?", new String[]{packageName});
    }

    /**
     * The row with this id, or null when there is none.
     */
    public static AppPackageStore loadEntry(Context context, int id) {
        ArrayList<AppPackageStore> rows = query(context, "_id=?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static void update(ContentValues values, int id, Context context) {
        context.getContentResolver().update(DBAppsContentProvider.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(id)});
    }

    private static ArrayList<AppPackageStore> query(Context context, String selection, String[] selectionArgs) {
        ArrayList<AppPackageStore> rows = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(DBAppsContentProvider.CONTENT_URI,
                new String[]{"_id", "_domainname", "_isautobrightness", "_brightnesslevel"}, selection, selectionArgs, "_id")) {
            // Columns are read by index in the projection's order: 0 id, 1 name, 2 auto flag, 3
            // level.
            while (cursor.moveToNext()) {
                AppPackageStore row = new AppPackageStore();
                row.id = cursor.getInt(0);
                row.domainName = cursor.getString(1);
                row.autoBrightness = cursor.getInt(2);
                row.brightnessLevel = cursor.getInt(3);
                rows.add(row);
            }
        }
        return rows;
    }
}
