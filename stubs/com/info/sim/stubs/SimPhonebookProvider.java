/*
 * Plain stand-in for the SIM card's phonebook, the device's own provider at content://icc/adn: it
 * keeps the rows in memory (an in-memory SQLite table) and does what the app asks of it. Column 0
 * is the row id. As on a device, a query needs READ_CONTACTS and an insert into any path but adn is
 * refused. An insert into adn returns the new row's uri; a delete takes the where clause it is given.
 */
package com.info.sim.stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SimPhonebookProvider extends ContentProvider {
    private static final String TABLE = "adn";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, type INTEGER, label TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, null);
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.getPathSegments().size() != 1) {
            throw new UnsupportedOperationException("Cannot insert into URL: " + uri);
        }
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    /**
     * Writes columns as given; a device reads tag, number, newTag and newNumber from the values.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
