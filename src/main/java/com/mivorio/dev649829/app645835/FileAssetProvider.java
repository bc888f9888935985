/*
 * Serves the app's bundled assets through content URIs and reports each one as a JPEG image. Open
 * requests strip the leading slash from the URI path and open that asset as a descriptor, turning
 * any read error into a FileNotFoundException with a localized message. Queries return one row
 * with the file name, its size when it can be read, the MIME type, and the name again in the data
 * column. Insert, update and delete change nothing. The asset manager is taken from the context in
 * onCreate, which must run before any open or query.
 */
package com.mivorio.dev649829.app645835;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * The text comes from MivorioApplication's static resources, which are set in its onCreate.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed for every URI, whatever the asset's real format.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1); // Note: First segment is empty because uri.getPath() always starts with '/' so we skip this.

        if (path == null) throw new FileNotFoundException(buildErrorMessage(uri));

        // Example: URI path /images/photo.jpg opens asset images/photo.jpg, and a missing asset
        // makes openFd throw IOException.
        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String path = uri.getPath().substring(1); // Note: First segment is empty because uri.getPath() always starts with '/' so we skip this.

        if (path == null) throw new FileNotFoundException(buildErrorMessage(uri));

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long size = 0;

        // Determine size of asset
        String path = uri.getPath().substring(1); // Note: First segment is empty because uri.getPath() always starts with '/' so we skip this.
        if (path != null) {
            try {
                // A missing or unreadable asset leaves size at 0 instead of failing the query.
                AssetFileDescriptor descriptor = assetManager.openFd(path);
                if (descriptor != null) {
                    size = descriptor.getLength();
                    // Closed right away because only the length is needed.
                    descriptor.close();
                }
            } catch (IOException ignored) {
            }
        }

        // A size of 0 drops the SIZE column rather than reporting zero bytes, so a client finds no
        // SIZE column for an unreadable or empty asset.
        String[] columns = (size == 0) ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA}
                                   : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA};
        final MatrixCursor cursor = new MatrixCursor(columns);

        // For path /images/photo.jpg of 2048 bytes the row is {photo.jpg, 2048, image/jpeg,
        // photo.jpg}; without a size the 2048 is left out.
        if (size == 0) {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
