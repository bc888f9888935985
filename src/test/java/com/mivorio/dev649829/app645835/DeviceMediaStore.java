/*
 * A minimal content provider: insert records each row's DATA path in a list and answers a URI
 * whose id is that row's 1-based position, and every other call does nothing. Tests register it
 * under MediaStore.AUTHORITY and map an inserted URI back to its path through that id.
 */
package com.mivorio.dev649829.app645835;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's MediaStore, which keeps a row for a file path that an app inserts.
 * Robolectric's own media provider refuses the DATA column that the wallpaper export inserts.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Package-visible so tests can read the inserted paths directly, in insertion order.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries return null, so no row can be read back through a resolver.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The id is the list size after the add, so the first row is 1 and a reader subtracts 1 to
        // index paths.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        // No type is reported for any URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
