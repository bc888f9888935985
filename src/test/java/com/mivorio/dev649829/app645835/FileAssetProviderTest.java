package com.mivorio.dev649829.app645835;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * A real asset of the app; the expected bytes are read straight from AssetManager for
     * comparison.
     */
    private static final String ASSET = "Gallery97518/gallery_645835_649829_97518/photo_01.jpg";
    /**
     * The trailing slash lets withAppendedPath add the asset path after it as is, slashes kept as
     * segments.
     */
    private static final Uri BASE = Uri.parse("content://com.mivorio.dev649829.app645835.provider.FileAssetProvider/");

    /**
     * The application's resolver routes content URIs to the provider registered for their
     * authority.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesAnAssetItsSizeNameAndType() throws Exception {
        Uri uri = Uri.withAppendedPath(BASE, ASSET);
        byte[] expected = read(RuntimeEnvironment.getApplication().getAssets().open(ASSET));
        // try-with-resources closes each descriptor even when an assertion fails.
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(expected, read(file.createInputStream()));
        }
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(expected, read(file.createInputStream()));
        }
        // The type comes from the .jpg name.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The name is the last path segment, and the size equals the number of bytes actually
            // read.
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)));
        }
    }

    @Test
    public void aPathWithNoAssetIsNotFoundAndNamed() throws Exception {
        Uri uri = Uri.withAppendedPath(BASE, "Gallery97518/none.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must name the full URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The cursor is non-null but has no SIZE column, so getColumnIndex gives -1; a null
            // cursor would throw here.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // Reads the stream to its end and closes it, whatever stream the caller passed.
            return stream.readAllBytes();
        }
    }
}
