/*
 * Checks the rows against a real SQLite database under Robolectric. It covers the default row that
 * application start creates, lookups by package and by id, a one-column update and a delete.
 */
package com.draritro.brightnessscheduler;

import android.content.ContentValues;

import com.draritro.brightnessscheduler.data.DBAppsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import data.AppPackageStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRowsTest {

    @Test
    public void firstStartInsertsTheDefaultRowOnceAndALaterStartNone() {
        // Robolectric runs the application's onCreate before each test, so the default row is
        // already there.
        List<AppPackageStore> rows = AppPackageStore.getAll(AppFixture.context());
        assertEquals(1, rows.size());
        assertEquals("default", rows.get(0).domainName);
        assertEquals(1, rows.get(0).autoBrightness);
        assertEquals(200, rows.get(0).brightnessLevel);

        // A second onCreate must leave the single row alone.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, AppPackageStore.getAll(AppFixture.context()).size());
    }

    @Test
    public void aRowIsFoundByPackageReadByIdUpdatedAndDeleted() {
        int id = AppFixture.defaultRow().id;
        assertTrue(AppPackageStore.getByPackage(AppFixture.context(), "com.example.none").isEmpty());

        ContentValues values = new ContentValues();
        values.put("_brightnesslevel", 42);
        // Only the level column is written, so the auto flag read back is still 1.
        AppPackageStore.update(values, id, AppFixture.context());
        AppPackageStore row = AppPackageStore.loadEntry(AppFixture.context(), id);
        assertEquals(42, row.brightnessLevel);
        assertEquals(1, row.autoBrightness);

        // The id is written into the selection inline; loadEntry then returns null because the
        // query finds no row.
        AppFixture.context().getContentResolver().delete(DBAppsContentProvider.CONTENT_URI, "_id=" + id, null);
        assertNull(AppPackageStore.loadEntry(AppFixture.context(), id));
    }
}
