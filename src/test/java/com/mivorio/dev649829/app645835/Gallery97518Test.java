/*
 * Drives the gallery screen under Robolectric: each test starts from a resumed Gallery97518 whose
 * RecyclerView has been measured and laid out, so its photo cells exist as children to read, click
 * or long-press. Thumbnails arrive from ImageCache off the main thread, so checks on them poll
 * with TestHelp.waitUntil. Menu actions are reached by building the context menu a long press
 * would open and passing one of its items to onContextItemSelected. Group 3 shares a photo. Group
 * 1 sets it as wallpaper: a storage permission request, then an export into public Pictures, a
 * media scan broadcast and an insert into the DeviceMediaStore provider registered under the
 * MediaStore authority.
 */
package com.mivorio.dev649829.app645835;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a 400 dp wide screen at mdpi, where one dp is one pixel, so the cell side
 * asserted below follows this width and not the 1000 px the grid is laid out in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h640dp-mdpi")
public class Gallery97518Test {
    /**
     * Asset-relative folder of the photos, shared by the share URI, the exported bytes and the
     * cache keys; files are numbered from 01 while grid positions count from 0.
     */
    private static final String FOLDER = "Gallery97518/gallery_645835_649829_97518/";

    private Gallery97518 activity;
    private RecyclerView grid;

    @Before
    public void startGrid() {
        // setup() takes the activity through create, start and resume, so the grid and its adapter
        // exist before it is measured.
        activity = Robolectric.buildActivity(Gallery97518.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // An exact measure and layout make the RecyclerView create its cells; without them it has
        // no children and getChildAt returns null in every test.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
    }

    @Test
    public void gridShowsEachThumbnailFromItsAsset() throws Exception {
        assertEquals(3, grid.getChildCount());
        // A 400 px wide display holds 3 whole cells of a third of 400, so it gets 4 of 100 px.
        int side = 100;
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The drawable is set only once ImageCache delivers it, so it is polled rather than
            // read at once.
            TestHelp.waitUntil(() -> thumbnail.getDrawable() != null);
            assertNull(thumbnail.getTag());
            // The bitmap stays 120 px wide while the view is 100 px, so the cell does not resize
            // the bitmap it shows.
            assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            assertEquals(side, thumbnail.getLayoutParams().width);
            assertEquals(side, thumbnail.getLayoutParams().height);
        }
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
    }

    @Test
    public void tappingAThumbnailOpensThePagerAtThatPhoto() {
        // The started intent carries the adapter position itself in index_position, so the pager
        // opens on the same zero-based index.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery97518_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareFromTheContextMenuOffersThePhotoThroughTheProvider() {
        // Position 1 holds photo_02.jpg, since positions start at 0 and file numbers at 01.
        activity.onContextItemSelected(contextItem(1, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. The photo is offered as a
        // content URI made of the provider authority and the asset path, because an asset has no
        // file path of its own.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev649829.app645835.provider.FileAssetProvider/" + FOLDER + "photo_02.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenExportsAndOffersThePhoto() throws Exception {
        // Registering DeviceMediaStore under MediaStore.AUTHORITY routes the activity's media
        // inserts to it, and its paths list records each inserted file path in order.
        DeviceMediaStore mediaStore = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        ShadowActivity shadow = shadowOf(activity);
        // Storage is not granted yet, so the activity only asks for WRITE_EXTERNAL_STORAGE, which
        // Robolectric records both as a request and as a started ACTION_REQUEST_PERMISSIONS
        // activity.
        activity.onContextItemSelected(contextItem(0, 1));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tribal Wallpaper");
        // The grant is replayed twice: the first export is named wallpaper.jpg and the second
        // wallpaper1.jpg, so an earlier export is kept rather than overwritten.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            File exported = new File(folder, name);
            assertArrayEquals(assetBytes(FOLDER + "photo_01.jpg"), Files.readAllBytes(exported.toPath()));
            // get(0) sees only this pass's scan broadcast because the list is cleared after each
            // check.
            Intent scan = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            shadowOf((Application) RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            Intent chooser = shadow.getNextStartedActivity();
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // Each pass adds one path, and the attach URI ends in the count of paths: pass one
            // gives EXTERNAL_CONTENT_URI/1, pass two /2, so the provider's ids follow insert order
            // from 1.
            assertEquals(exported.getAbsolutePath(), mediaStore.paths.get(mediaStore.paths.size() - 1));
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStore.paths.size()), attach.getData());
            assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void aDirectWallpaperSetShowsOneToastAndOtherChangesNone() {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // With the permission granted up front, setting the wallpaper makes no request.
        // checkActivities(true) makes startActivity throw, as a device does, for an intent that no
        // activity resolves.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application).checkActivities(true);
        // A wallpaper change the app did not ask for comes first and must show no toast.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Broadcasts are delivered on the main looper, so it is idled before toasts are counted.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onContextItemSelected(contextItem(0, 1));
        // Two changes after one set request still give a single toast, so only one change is
        // answered per request.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageCacheKeepsWhatItLoadedAndDeliversNothingForAMissingAsset() throws Exception {
        // A fresh cache: the one per app outlives a test, since the host keeps static state.
        Field instance = ImageCache.class.getDeclaredField("instance");
        // The private static field is cleared so getInstance builds a new cache with nothing
        // loaded.
        instance.setAccessible(true);
        instance.set(null, null);
        ImageCache cache = ImageCache.getInstance(activity);
        // getInstance gives the same object whether it is handed an activity or the application.
        assertSame(cache, ImageCache.getInstance(RuntimeEnvironment.getApplication()));
        BitmapDrawable[] delivered = new BitmapDrawable[2];
        // A first request returns null and hands the drawable to the callback later, once it is
        // loaded on ImageCache's thread.
        assertNull(cache.loadDrawable(FOLDER + "photo_03.jpg", drawable -> delivered[0] = drawable));
        assertNull(cache.loadDrawable(FOLDER + "missing.jpg", drawable -> delivered[1] = drawable));
        TestHelp.waitUntil(() -> delivered[0] != null);
        // Once loaded, the same BitmapDrawable comes back at once from the cache, with no callback
        // needed.
        assertSame(delivered[0], cache.loadDrawable(FOLDER + "photo_03.jpg", drawable -> { }));
        // The missing asset has delivered nothing by the time photo_03 arrived, and asking again
        // still gives null, so a failed load leaves nothing stored.
        assertNull(delivered[1]);
        assertNull(cache.loadDrawable(FOLDER + "missing.jpg", drawable -> { }));
    }

    /** The context menu of the photo at that position, and its item of that group. */
    private MenuItem contextItem(int position, int group) {
        // The item id carries the adapter position of the pressed cell, so a menu built for the
        // wrong cell fails here.
        MenuItem item = TestHelp.contextItem(grid.getChildAt(position), group);
        assertEquals(position, item.getItemId());
        return item;
    }

    private static byte[] assetBytes(String path) throws Exception {
        // The bytes come through the AssetManager, the same source the export matches, and
        // try-with-resources closes the stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }
}
