/*
 * Backs MediaStore queries and inserts in the tests with an in-memory SQLite database. onCreate
 * builds an images table and an audio table, and table() picks one of them from the URI path.
 * query and insert then run against the chosen table. delete and update change nothing and report
 * zero rows, and getType gives null.
 */
package com.bridetia.photovideomaker.moviemaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** MediaStore's images and audio tables for the tests (Robolectric has no MediaStore). */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Package-visible so that a test can reach the database and close it, which makes the
     * provider's later queries fail.
     */
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, bucket_display_name TEXT, date_added INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, _display_name TEXT, duration INTEGER, is_music INTEGER DEFAULT 0, date_added INTEGER, mime_type TEXT)");
        return true;
    }

    /**
     * A URI whose path lacks "/audio/" goes to images, so MediaStore's image and audio content
     * URIs each land in their own table.
     */
    private static String table(Uri uri) {
        return uri.getPath().contains("/audio/") ? "audio" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends SQLite's new row id to the request URI, so the first insert into a fresh table
        // returns the URI ending in /1; a failed insert appends -1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
