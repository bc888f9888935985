/*
 * Shows a grid of photo thumbnails loaded from app assets and lets the user open one, set one as
 * wallpaper, or share one from a long-press context menu. onCreate sizes square thumbnails from
 * the display and attaches PhotoAdapter to a RecyclerView; the adapter binds each cell through
 * ImageCache, and tapping a cell launches a detail activity with its position. The wallpaper
 * action goes from onContextItemSelected through a storage-permission check (request code 2, with
 * the position kept in selectedPosition) to applyWallpaper. applyWallpaper either streams the
 * asset straight into WallpaperManager, or exports it to the pictures directory, finds or inserts
 * it in MediaStore and offers an ATTACH_DATA chooser. The wallpaperChangePending flag is shared
 * between applyWallpaper and a receiver registered in onCreate and unregistered in onDestroy, so a
 * success toast appears only for wallpapers set directly here.
 */
package com.mivorio.dev649829.app645835;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery97518 extends MivorioActivity {
    /**
     * -1 means the index has not been resolved yet; onCreate asks NavigationHelper for it only
     * while it is still -1.
     */
    int activityIndex = -1;
    private int pendingIndex = -1;
    /**
     * Read once, when the activity object is constructed. When false, no wallpaper entry is added
     * to the context menu and applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    /**
     * Controls both the share entry in the context menu and the handling of group 3 in
     * onContextItemSelected.
     */
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream call, and cleared either on
     * IOException or by the receiver after it shows its toast. The chooser path never sets it, so
     * no toast follows a wallpaper chosen through another app.
     */
    private boolean wallpaperChangePending = false;
    /**
     * An inner class, so its onReceive reads and clears this activity's wallpaperChangePending.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    /**
     * Computed in onCreate before the adapter exists. PhotoViewHolder reads it to give each
     * thumbnail a square size of thumbnailSize by thumbnailSize pixels.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * A value of 1 selects a GridLayoutManager with columnCount columns plus spacing decoration; 0
     * and any other value select a plain vertical LinearLayoutManager.
     */
    private int layoutMode = 1;

    /**
     * Copy an Asset to a destination file.
     *
     * @param assetDescriptor The asset descriptor.
     * @param destinationFile The destination file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
        BufferedOutputStream destinationWriter = null;
        BufferedInputStream assetReader = null;

        try {
            // Copies in 8 KB chunks, and each write uses only bytesRead. For example, an asset of
            // 8292 bytes is written as 8192 bytes and then 100; read returning -1 ends the loop.
            byte[] buffer = new byte[8192];
            int bytesRead = 0;

            assetReader = new BufferedInputStream(assetDescriptor.createInputStream());

            destinationWriter = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while ((bytesRead = assetReader.read(buffer)) != -1) {
                destinationWriter.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // The exception is logged and rethrown, so exportPhotoToPictures can delete the
            // partial file and show its toast.
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy succeeded. An IOException from a
            // close is also rethrown, and an exception thrown from finally replaces one already
            // propagating from the try block.
            try {
                if (assetReader != null) {
                    assetReader.close();
                }
                if (destinationWriter != null) {
                    destinationWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Private helper method to export a gallery-photo-index file from the application APK file.
     * @param which The index of a file in the corresponding array.
     * @param isWallpaper True if the photo is to be used as wallpaper.
     * @return Returns a file URI to the photo on the external storage device.
     */
    private Uri exportPhotoToPictures(int which, boolean isWallpaper) {
        // Stays null when the asset path is blank, and in that case nothing is copied.
        Uri exportFileUri = null;
        String photoAssetPath = getPhotoAssetPath(which);

        if (photoAssetPath != "") {
            Uri assetUri = Uri.parse(photoAssetPath);
            File exportFile = null;
            String exportFileName = "";
            String exportFileExtension = "";
            String pictureDirectory = "";

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                exportFileName = fileName;
                // The extension keeps its dot. For example, a last segment of "photo.jpg" gives
                // the extension ".jpg" and a base name used as-is.
                exportFileExtension = fileName.substring(fileName.lastIndexOf("."));

                // On duplicates, the buildUniqueFileUri method will append a counter to
                // exportFileName before the extension, so repeated exports end up as
                // photo.jpg, photo1.jpg, photo2.jpg, etc...
                if (isWallpaper) {
                    // For wallpaper the source extension is kept but the base name is always
                    // "wallpaper", so every export for wallpaper lands in the same name series
                    // regardless of which photo was picked.
                    exportFileName = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        exportFileExtension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        exportFileExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        exportFileName = "image";
                        exportFileExtension = ".jpg";
                    }
                }

                // Create a directory for photos
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tribal Wallpaper" );
                    pictureDirectory = picturesPath.getAbsolutePath();
                } else {
                    File picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tribal Wallpaper" );
                    pictureDirectory = picturesPath.getAbsolutePath();
                }

                // Create the pictures directory as needed
                File picturesPath = new File(pictureDirectory);
                // mkdirs also creates missing parents. If creation fails, the FileOutputStream in
                // copyAssetToFile throws, which the catch below handles.
                if (!picturesPath.exists()) {
                    picturesPath.mkdirs();
                }

                // Build a unique file name for the photo
                String exportFileUriString = pictureDirectory;
                if (exportFileUriString != null) {
                    exportFileUriString = buildUniqueFileUri(exportFileUriString, exportFileName, exportFileExtension);
                }
                if (exportFileUriString != null) {
                    exportFileUri = Uri.parse(exportFileUriString);
                }

                if (exportFileUri != null) {
                    // Get a file handle
                    exportFile = new File(exportFileUri.getPath());
                }
                if (exportFile != null) {
                    // Copy the photo to the external storage device
                    try {
                        // openFd only works for assets stored uncompressed in the APK. Otherwise
                        // it throws an IOException that is caught below. In that case, or if the
                        // copy fails, a partial file is deleted so that it is not offered, and the
                        // failure is shown.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), exportFile);

                        // Notify the system that there is a new file to be scanned
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportFileUri));
                    } catch (IOException e) {
                        // This will happen if the destination file can't be created.
                        e.printStackTrace();
                        exportFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // A non-null result only means a destination name was chosen. After an IOException the
        // file is deleted but its URI is still returned, which is why applyWallpaper checks
        // exists() before inserting into MediaStore.
        return exportFileUri;
    }

    /**
     * Private helper method for finding the name of the asset corresponding to a numeric index of a gallery-photo-index photo.
     * @param which The array index of the photo to access.
     * @return The asset file name corresponding to the photo.
     */
    private String getPhotoAssetPath(int which) {
        Resources resources = getResources();
        // which must be a valid index into this full-size photo array; an out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        String[] photoFiles = resources.getStringArray(R.array.Gallery97518_photo_files);
        String photoFile = photoFiles[which];
        String photoAssetPath = "";

        // A blank entry yields "", which callers treat as no photo. Otherwise the gallery's asset
        // folder is prefixed, so "p1.jpg" becomes
        // "Gallery97518/gallery_645835_649829_97518/p1.jpg".
        if (!photoFile.isEmpty()) {
            photoAssetPath = "Gallery97518/gallery_645835_649829_97518/" + photoFile;
        }
        return photoAssetPath;
    }

    /**
     * Private helper method for creating and returning a URI to a file that does not exist in a given directory.
     * If a file by the requested name already exists, then a suffix is appended to the file name and the tests
     * continue.
     *
     * @param destinationPath The destination path in which the file will be created.
     * @param destinationFileName The file name of the desired file.
     * @param destinationFileExtension The file extension of the file to be returned.
     * @return A URI to a file that does not yet exist in destinationPath.
     */
    private static String buildUniqueFileUri(String destinationPath, String destinationFileName, String destinationFileExtension) {
        String fileNameAndExtension = destinationFileName + destinationFileExtension;
        File fileAttempt = new File(destinationPath, fileNameAndExtension);
        // The counter starts at 1 and is placed between name and extension. For example, if
        // photo.jpg and photo1.jpg already exist, the loop tries photo1.jpg and then photo2.jpg,
        // and returns photo2.jpg.
        int suffix = 0;
        // While file exists ...
        while (fileAttempt.exists()) {
            suffix += 1;
            fileNameAndExtension = destinationFileName + suffix + destinationFileExtension;
            fileAttempt = new File(destinationPath, fileNameAndExtension);
        }
        return "file://" + destinationPath + File.separator + fileNameAndExtension;
    }

    /**
     * Private helper method for setting the device wallpaper, which is an action that
     * also requires special permissions.
     * @param which the index of the photo to be set as wallpaper.
     */
    private void applyWallpaper(int which) {
        if (wallpaperEnabled) {
            // Only before Gingerbread, and only when WallpaperSupport reports no set-as chooser,
            // is the asset streamed directly into WallpaperManager. Every other case takes the
            // export-and-chooser branch below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsChooser()) {
                String wallpaperPath = getPhotoAssetPath(which);
                if (wallpaperPath != "") {
                    try {
                        // Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it true and the receiver shows the success toast.
                        wallpaperChangePending = true;
                        InputStream wallpaperInputStream = getResources().getAssets().open(wallpaperPath);
                        WallpaperManager.getInstance(this).setStream(wallpaperInputStream);
                        wallpaperInputStream.close();
                    } catch (IOException e) {
                        // The wallpaper has not changed.
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String wallpaperPath = getPhotoAssetPath(which);
                if (wallpaperPath != "") {
                    // wallpaperEnabled is true on this branch, so it acts as isWallpaper and the
                    // exported copy is named "wallpaper" plus the source extension.
                    Uri wallpaperFileUri = exportPhotoToPictures(which, wallpaperEnabled);
                    Uri wallpaperMediaStoreUri = null;
                    File wallpaperFile = new File(wallpaperFileUri.getPath());
                    String wallpaperFilePath = wallpaperFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // path. If one is found, its content URI is built from _ID; for example, id 42
                    // gives EXTERNAL_CONTENT_URI with "/42" appended.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{wallpaperFilePath}, null);
                    if (cursor != null &&  cursor.moveToFirst() ){
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        wallpaperMediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperFilePath);
                        wallpaperMediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed after both branches, because the insert branch does not read the
                    // cursor.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Without a MediaStore URI the method ends silently, with no chooser and no
                    // toast.
                    if (wallpaperMediaStoreUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(wallpaperMediaStoreUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException x) {
                            // No activity handles the chooser; set the wallpaper another way.
                            if (WallpaperSupport.hasWallpaperPicker()) {
                                WallpaperSupport.openWallpaperPicker(this);
                            } else {
                                try {

                                    if (wallpaperPath != "") {
                                        try {
                                            wallpaperChangePending = true;
                                            InputStream wallpaperInputStream = getResources().getAssets().open(wallpaperPath);
                                            WallpaperManager.getInstance(this).setStream(wallpaperInputStream);
                                            wallpaperInputStream.close();
                                        } catch (IOException e) {
                                            // The wallpaper has not changed.
                                            wallpaperChangePending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }


                                } catch (NullPointerException ne) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean shouldHideAds() {
        // Returning false keeps ads on this screen.
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        // Supplies the superclass with the activity class names from the shared
        // activity_000_classes array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowRatingPrompt() {
        // The rating prompt decision is handed to the shared AppHelper with the key "none".
        return appHelper.check(this, "none");
    }

    @Override
    protected final void initContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu. The group id picks
        // the action: 1 is wallpaper and 3 is share, 2 is consumed without action, and any other
        // group goes to the superclass. An id of -1, which is RecyclerView.NO_POSITION, also goes
        // to the superclass.
        int id = item.getItemId();
        if (id != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        // The position and request code are stored in fields because the
                        // permission result arrives later in onRequestPermissionsResult, which
                        // handles code 2 and reads selectedPosition.
                        permissionRequestCode = 2;
                        selectedPosition = id;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, a dialog explains it first. Its OK button
                            // requests the permission again with permissionRequestCode, while
                            // Cancel does nothing, so the wallpaper is not set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String permissionRationaleMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery97518.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(permissionRationaleMessage)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                            } else {
                                // We need to request permissions to save our image to the
                                // device storage.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper is applied
                            // immediately for the stored position.
                            applyWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // Shares the full-size asset through a content URI whose authority is
                            // the app's FileAssetProvider and whose path is the asset path. The
                            // type is always image/jpeg, whatever the file's extension.
                            String photoAssetPath = getPhotoAssetPath(id);
                            if (photoAssetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app645835.provider.FileAssetProvider/" + photoAssetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // A blank entry leaves shareIntent null, so nothing is started.
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

        } else {
            return super.onContextItemSelected(item);
        }
        // Group 1, 2 and 3 items are reported as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the pair spans the whole life of the
        // activity.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);
        if (activityIndex == -1) {
            activityIndex = NavigationHelper.findActivityIndex(this);
        }
        initViews();
        recyclerView = findViewById(R.id.recycler);
        // Set a fixed thumbnail size as 1/3rd of the minimum dimension, and
        // compute the number of columns and column width based on that.
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example, 1080x1920: min(360, 640) is 360, and 1080 / 360 gives exactly 3
            // columns of 360. With 1000x1800: min(333, 600) is 333, and 1000 / 333 is 3 but 3.003
            // as a double, so the count is bumped to 4 and the thumbnail becomes 1000 / 4, which
            // is 250. Rounding the count up keeps columns times size at or below the width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double)display.getWidth()) / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // The RecyclerView's own size does not change with adapter contents, so it can skip
            // re-measuring when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Created after thumbnailSize is final, because each new PhotoViewHolder copies that
            // value into its layout params.
            adapter = new PhotoAdapter(this);

            if (layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adView = findViewById(R.id.contentAdLayout);
        // The content ad is placed in contentAdLayout, independent of whether the list was found.
        AdLoader.loadAd(this, adView, AdConfig.Placement.CONTENT);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only request code 2 is handled here. A grant applies the wallpaper for the
                // position stored before the request; a denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Shows a confirmation once a wallpaper set directly from this screen has changed.
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Runs on the main thread for any wallpaper change. The flag limits the toast to
            // changes started by this activity's direct setStream, and clearing it stops a second
            // broadcast from repeating the toast.
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }

    }

    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static MivorioActivity.AppHelper appHelper = new MivorioActivity.AppHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        /**
         * Field initializers use the outer activity's resources, so the thumbnail list is read
         * once per adapter, and its length is the item count. This is the index array, separate
         * from the full-size array that getPhotoAssetPath reads with the same position.
         */
        int photoFilesArrayId = R.array.Gallery97518_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoFilesArrayId);

        public PhotoAdapter(Context ctx){
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            // getInstance hands back a cache obtained by context rather than one built here.
            imageCache = ImageCache.getInstance(ctx);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail !=null) {
                // The view is tagged with its asset path before loading. When loadDrawable returns
                // a drawable at once, it is shown and the tag cleared; otherwise the image is left
                // to the callback, which receives both the view and the path.
                String assetPath = "Gallery97518/gallery_645835_649829_97518/" + photoFiles[position];
                TaggedImageLoadCallback callback = new TaggedImageLoadCallback(photoViewHolder.thumbnail, assetPath);

                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable d = imageCache.loadDrawable(assetPath, callback);
                if (d != null) {
                    photoViewHolder.thumbnail.setImageDrawable(d);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * Clicks are always handled, while the context menu listener is attached only when at
             * least one menu action is enabled.
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Gives every thumbnail the square size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // getAdapterPosition returns -1 when the holder is no longer bound, and that value
                // is still sent as "index_position".
                int clickedPosition = getAdapterPosition();

                try {
                    // The detail activity is found by name. If the class is missing, the exception
                    // is swallowed and the tap does nothing.
                    Class<?> detailClass = Class.forName("com.mivorio.dev649829.app645835.Gallery97518_Content");
                    Intent detailActivity = new Intent(Gallery97518.this, detailClass);
                    detailActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailActivity.putExtra("index_position", clickedPosition);
                    ContentLauncher.launch(Gallery97518.this, detailActivity);
                } catch (ClassNotFoundException ce) {
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id so onContextItemSelected can get it back,
                // and groups 1 and 3 encode wallpaper and share.
                int clickedPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, clickedPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, clickedPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Written before any permission request and read again in onRequestPermissionsResult or
     * applyWallpaper.
     */
    private int selectedPosition;
    /**
     * Package-private so the rationale dialog's listener can reuse it as the request code;
     * onContextItemSelected sets it to 2.
     */
    int permissionRequestCode;
}
