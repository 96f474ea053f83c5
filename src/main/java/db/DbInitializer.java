/*
 * Creates the SQLite database file and its table of per-app brightness rows the first time it is
 * opened at version 1.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database that holds a row for each configured app, and the one table in it.
 */
public final class DbInitializer extends SQLiteOpenHelper {

    public static final String TABLE = "apps";

    public DbInitializer(Context context) {
        super(context, "brightnessscheduler.db", null, 1);
    }

    /**
     * Makes sure that the database and its table exist.
     */
    public static void initialize(Context context) {
        // Opening for writing runs onCreate when the file is new; closing frees this extra
        // helper's connection.
        new DbInitializer(context).getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses a deleted row's id; AppPackageStore does not read _statusflag
        // or _appname.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _statusflag TEXT,"
                + " _domainname TEXT, _appname TEXT, _isautobrightness INTEGER, _brightnesslevel INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
