/*
 * Tests the photo pager screen opened at its second photo: paging, image placement, caption
 * toggling, and sharing and wallpaper export from both the options menu and the photo's context
 * menu. openSecondPhoto builds the activity with index_position 1 and fills a RoboMenu that the
 * select helper drives. Pages are reached through the adapter's fragment references, and the main
 * looper is idled wherever the pager or a recreation has to settle before checking.
 */
package com.mivorio.dev649829.app645835;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery97518ContentTest {
    /**
     * The asset folder of the gallery's photos; the page at index 1 shows photo_02.jpg.
     */
    private static final String FOLDER = "Gallery97518/gallery_645835_649829_97518/";

    private ActivityController<Gallery97518_Content> controller;
    private Gallery97518_Content activity;
    private RoboMenu menu;

    @Before
    public void openSecondPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery97518_Content.class)
                .putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery97518_Content.class, intent).setup();
        activity = controller.get();
        menu = new RoboMenu(activity);
        // Fills this test's menu so select can find items by id.
        activity.onCreateOptionsMenu(menu);
    }

    @Test
    public void opensAtTheGivenPhotoAndPagesToTheNext() throws Exception {
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green placeholder photo", text(page, R.id.caption));
        PhotoPagerImageView photo = (PhotoPagerImageView) page.findViewById(R.id.photo);
        // The image comes from the background decode, so the test waits for a drawable to appear.
        TestHelp.waitUntil(() -> photo.getDrawable() != null);
        // By now the decode has cached the photo, so loadDrawable returns it at once and its null
        // callback is never used; the same bitmap object means the view shows the cached one.
        assertSame(ImageCache.getInstance(activity).loadDrawable(FOLDER + "photo_02.jpg", null).getBitmap(),
                ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // The visible page's image is the one the pager records in pendingView.
        assertSame(photo, activity.pager.pendingView);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Maps the bitmap's rectangle through the view's matrix to get where it is drawn.
        photo.getImageMatrix().mapRect(shown);
        // Centred to within half a pixel on each axis.
        assertEquals(photo.getWidth() / 2f, shown.centerX(), 0.5f);
        assertEquals(photo.getHeight() / 2f, shown.centerY(), 0.5f);
        // Fitted: on the tighter axis the drawn image spans the view, so the smaller view-to-image
        // ratio is 1.
        assertEquals(Math.min(photo.getWidth() / shown.width(), photo.getHeight() / shown.height()), 1f, 0.01f);

        activity.pager.setCurrentItem(2);
        // Idling the main looper lets the pager create and settle the new page.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Blue", text(page(2), R.id.title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        // Toggling off hides the panel on every live page, 0 through 2.
        select(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, panelVisibility(position));
        }
        // Toggling on shows it again on pages 1 and 2.
        select(R.id.captions);
        assertEquals(View.VISIBLE, panelVisibility(1));
        assertEquals(View.VISIBLE, panelVisibility(2));

        // Off again before recreating, so the rebuilt page must start with its panel hidden.
        select(R.id.captions);
        controller.recreate();
        activity = controller.get();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, panelVisibility(1));
        // The recreated activity needs its own menu before the next select.
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        select(R.id.captions);
        assertEquals(View.VISIBLE, panelVisibility(1));
    }

    @Test
    public void shareFromTheOptionsAndTheContextMenuOffersTheCurrentPhoto() {
        // The shared stream must be the current photo's content URI at FileAssetProvider.
        Uri expected = Uri.parse("content://com.mivorio.dev649829.app645835.provider.FileAssetProvider/" + FOLDER + "photo_02.jpg");
        select(R.id.share);
        // Group 3 of the photo's context menu shares, like the options item.
        activity.onContextItemSelected(contextItem(3));
        // Both the options item and the context item must start a chooser over the same photo.
        for (int i = 0; i < 2; i++) {
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void setAsWallpaperFromTheOptionsAndTheContextMenuExportsTheCurrentPhoto() {
        // Registers DeviceMediaStore under the MediaStore authority so the export's insert is
        // recorded.
        DeviceMediaStore mediaStore = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        ShadowActivity shadow = shadowOf(activity);
        select(R.id.set_as_wallpaper);
        // Without the storage permission, the first try asks for it instead of exporting.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // Reporting the permission granted through the result callback lets the export go on.
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The first export is named wallpaper.jpg.
        assertOffered(mediaStore, "wallpaper.jpg");

        // With the permission already held, the context item exports at once, and this second
        // export is named wallpaper1.jpg.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Group 1 of the photo's context menu sets the wallpaper, like the options item.
        activity.onContextItemSelected(contextItem(1));
        assertOffered(mediaStore, "wallpaper1.jpg");
    }

    private void assertOffered(DeviceMediaStore mediaStore, String name) {
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach URI's id is DeviceMediaStore's 1-based row number, so 1 is subtracted to find
        // the inserted path.
        String path = mediaStore.paths.get((int) ContentUris.parseId(attach.getData()) - 1);
        // The path itself is the failure message, so a wrong location shows in the report.
        assertTrue(path, path.endsWith("/Pictures/Tribal Wallpaper/" + name));
    }

    private View page(int position) {
        // Pages come from the adapter's fragment references; a cleared reference fails the
        // assertNotNull.
        PhotoViewerFragment fragment = (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(position).get();
        assertNotNull(fragment);
        return fragment.getView();
    }

    /** The caption panel's visibility once any animation on it has run to its end. */
    private int panelVisibility(int position) {
        View panel = page(position).findViewById(R.id.caption_panel);
        // Ending any running animation first keeps the check free of timing.
        TestHelp.endAnimation(panel);
        return panel.getVisibility();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void select(int id) {
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    /** The current page's context menu, as a long press on its photo opens it, and its item of that group. */
    private MenuItem contextItem(int group) {
        // Uses the page at the pager's current item.
        return TestHelp.contextItem(page(activity.pager.getCurrentItem()).findViewById(R.id.photo), group);
    }
}
