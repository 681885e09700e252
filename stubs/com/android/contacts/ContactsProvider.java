package com.android.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stands in for the tablet's contacts provider (authority com.android.contacts, ContactsContract),
 * which Robolectric lacks: it holds a few sample contacts and answers queries of their phone numbers
 * (ContactsContract.CommonDataKinds.Phone.CONTENT_URI) with the caller's projection, selection and order.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones(_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, photo_uri TEXT)");
        for (String[] c : new String[][] {{"Ben", "555-0102"}, {"Anna", "555 0101"}, {"Pastor Tom", "+1 555 010 0199"}})
            db.execSQL("INSERT INTO phones(display_name, data1) VALUES (?, ?)", c);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.query("phones", projection, selection, args, null, null, order);
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
