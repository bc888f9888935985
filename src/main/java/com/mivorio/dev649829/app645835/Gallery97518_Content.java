/*
 * Shows a swipeable pager of photos bundled as app assets, with a caption on each page and actions
 * to share a photo or set it as wallpaper. The adapter builds one viewer fragment per entry of the
 * photo file-name array and keeps weak references to them, so a caption toggle can reach pages
 * that already exist. Setting a wallpaper goes through a storage permission check first. It then
 * copies the asset to public Pictures storage, gives it a MediaStore Uri and offers a "set as"
 * chooser, falling back to WallpaperSupport's picker or to WallpaperManager directly. A receiver
 * registered in onCreate and removed in onDestroy shows a success toast only for wallpaper changes
 * this activity started, and caption visibility survives recreation through the "CaptionState"
 * key.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery97518_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the launching intent's
	 * "index_position" extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Every context-menu entry uses this same item id; entries are told apart by their group id,
	 * which holds one of the type constants below.
	 */
	private static final int PHOTO_ITEM_ID = 0;
	private static final int PHOTO_SHARE_TYPE = 3;
	private static final int PHOTO_WALLPAPER_TYPE = 1;
    /**
     * Read once when the activity is constructed; when false, the wallpaper entries are left out
     * of both the context menu and the options menu.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 2;
    /**
     * Listens for ACTION_WALLPAPER_CHANGED while the activity exists, but only reacts when
     * wallpaperSetPending is set.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private PagerImageController loader = null;
    /**
     * Passed to requestPermissions both directly and from the rationale dialog;
     * onRequestPermissionsResult matches it against STORAGE_PERMISSION_REQUEST_CODE to resume the
     * wallpaper action.
     */
    private int permissionRequestCode;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or after the toast, so
     * wallpaper changes made by other apps produce no message.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Current caption visibility: it is applied to pages as they scroll in, given to newly created
     * fragments and flipped from the options menu.
     */
    private boolean captionsShown = captionsAvailable;
    private ImageCache imageCache = null;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared once the toast is shown, so only the first change broadcast after a
                // setStream call is acknowledged.
                wallpaperSetPending = false;
            }
        }
    }

	private Uri exportPhoto(int position, boolean isWallpaper) {
        Uri uri = null;
        File file = null;

		String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			uri = Uri.parse(photoPath);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				// The extension includes the dot, taken from the last dot in the name, so
				// "a.b.png" gives ".png".
				String ext = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        ext = ".jpg";
                    }
                }

                File exportDir;
				// getExternalStoragePublicDirectory exists from API 8, so older devices get the
				// same Pictures subfolder built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				    exportDir = new File(Environment.getExternalStoragePublicDirectory(
				        Environment.DIRECTORY_PICTURES), File.separator + "Tribal Wallpaper");
				} else {
				    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tribal Wallpaper");
				}

				// Creates the folder and any missing parents on the first export.
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}

				String directoryPath = exportDir.getAbsolutePath();
				String filePath = null;
				if (directoryPath != null) {
					filePath = uniqueFilePath(directoryPath, filename, ext);
				}

                if (filePath != null) {
                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

				if (file != null) {
					try {
						Resources resources = getResources();
						AssetManager assetManager = resources.getAssets();
						// openFd needs the asset stored uncompressed in the APK; otherwise it
						// throws IOException, which is logged and shown below.
						AssetFileDescriptor assetFileDescriptor = assetManager.openFd(photoPath);
						// Overwrites nothing that already exists, because uniqueFilePath picked a
						// name that had no file yet.
						copyAssetToFile(assetFileDescriptor, file);

						// Asks the media scanner to index the new file so it appears in the
						// device's media library.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri);
						sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file is not offered as wallpaper.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return uri;
	}
	
	// Appends a counter to the name until no file with that name exists in the directory.
	private static String uniqueFilePath(String path, String name, String ext) {
		File file = new File(path, name + ext);
		int count = 0;
		// With name "wallpaper" and ext ".jpg" this tries wallpaper.jpg, then wallpaper1.jpg,
		// wallpaper2.jpg and so on; the pre-increment makes the first suffix 1, not 0.
		while (file.exists()) {
			file = new File(path, name + ++count + ext);
		}
		
		return "file://" + path + File.separator + file.getName();
	}
	
	/**
	 * Shows or hides the caption on the page at position and quietly ignores positions outside the
	 * adapter, such as position+1 on the last page. The adapter's instantiateItem returns the
	 * fragment already held for that position or creates it, and also refreshes its weak reference
	 * in fragmentRefs.
	 */
	private void applyCaptionState(int position, boolean visible, boolean showDuration) {
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment photoFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (photoFragment != null) {
				photoFragment.setCaptionVisible(visible, showDuration);
			}
		}
	}	

	/**
	 * Streams the asset into the destination in 8 KiB chunks; FileOutputStream creates the file or
	 * truncates an existing one. An IOException is printed and rethrown so exportPhoto can delete
	 * the partial file and show the failure toast.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int read;
			
			in  = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
			
			while((read = in.read(buffer)) != -1){
				out.write(buffer, 0, read);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closes input then output in finally so the copy releases both descriptors whether or
			// not it succeeded; a close failure is also rethrown to the caller.
			try {
				if (in != null) {
					in.close();
					in = null;
				}
				
				if (out != null) {
					out.close();
					out = null;
				}
				
			}  catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Wraps an ACTION_SEND intent of type image/jpeg, whose stream is a content Uri on the app's
	 * asset provider, in a titled chooser. Returns null when sharing is off or the position has no
	 * photo, and both callers then skip startActivity.
	 */
	private Intent createShareIntent(int position) {
		Intent intent = null;
		String photoPath;
		
		if (shareEnabled) {
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				
				photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// The part after the authority is the same asset-relative path that
					// getPhotoPath builds, so the receiving app reads the photo through the
					// provider rather than from a file.
					Uri assetUri = Uri.parse("content://com.mivorio.dev649829.app645835.provider.FileAssetProvider/" + photoPath);
					intent.putExtra(Intent.EXTRA_STREAM, assetUri);
				} else {
					intent = null;
				}
			}
			
			if (intent != null) {
				String chooserTitle = getString(R.string.share_using);
				intent = Intent.createChooser(intent, chooserTitle);
			}
		}
		
		return intent;
	}

	/**
	 * Maps a pager position to an asset path under the gallery folder: an entry "a.jpg" at
	 * position 0 becomes "Gallery97518/gallery_645835_649829_97518/a.jpg". Out-of-range positions
	 * and blank entries give an empty string, which every caller treats as "no photo".
	 */
	private String getPhotoPath(int position) {
		String[] photos = this.getResources().getStringArray(R.array.Gallery97518_photo_files);
		return ((position >= 0) && (position < photos.length)) && !photos[position].isEmpty() ? "Gallery97518/gallery_645835_649829_97518/" + photos[position] : "";
	}
	
	/**
	 * Only acts when wallpaperEnabled. From API 9, or when WallpaperSupport allows the chooser,
	 * the photo is exported, given a MediaStore content Uri and offered through an
	 * ACTION_ATTACH_DATA chooser so another app sets it. Otherwise the asset stream is handed
	 * straight to WallpaperManager. Each direct setStream path raises wallpaperSetPending first so
	 * the change broadcast produces the success toast.
	 */
	private void setPhotoAsWallpaper(int position) {
		if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsSetAsChooser()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // Exported to shared storage because the receiving app needs a MediaStore
                        // Uri it can open, not a path inside this app's assets.
                        Uri exportedUri = exportPhoto(position, wallpaperEnabled);
                        File file = new File(exportedUri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri uri = null;
                        // Looks up the exported file by its absolute path: if the scanner has
                        // already indexed it, its row id is reused; otherwise a new row is
                        // inserted holding just the DATA path.
                        Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            , new String[] { MediaStore.Images.Media._ID }
                            , MediaStore.Images.Media.DATA + "=? ",
                            new String[] {
                                filePath
                            }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (null != uri) {
                            // ACTION_ATTACH_DATA with an image type is the system "set as" action;
                            // the chooser lets the user pick which app applies the photo.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, title);
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperSupport.hasWallpaperPicker()) {
                                    WallpaperSupport.openWallpaperPicker(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Raised before setStream because the change
                                                // broadcast can follow as soon as the wallpaper is
                                                // replaced; it is lowered again if opening or
                                                // writing the stream fails.
                                                wallpaperSetPending = true;
                                                InputStream ims = getResources().getAssets().open(photoPath);
                                                WallpaperManager.getInstance(this).setStream(ims);
                                                ims.close();
                                            } catch (IOException e2) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                    .show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        try {
                            wallpaperSetPending = true;
                            InputStream ims = getResources().getAssets().open(photoPath);
                            WallpaperManager.getInstance(this).setStream(ims);
                            ims.close();
                        } catch (IOException e) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
		}
	}

    /**
     * Runs the wallpaper action at once when WRITE_EXTERNAL_STORAGE is granted. Otherwise it
     * requests the permission, first showing a rationale dialog when the system says one is due,
     * and onRequestPermissionsResult resumes the action for the current page once access is
     * granted.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = STORAGE_PERMISSION_REQUEST_CODE;
        int storagePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionState != PackageManager.PERMISSION_GRANTED) {
            boolean handled = false;

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK goes on to the system permission request; cancel or neutral just
                        // closes the dialog and nothing further happens.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE: {
                                break;
                            }
                            case DialogInterface.BUTTON_NEUTRAL: {
                                break;
                            }
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Gallery97518_Content.this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                break;
                            }
                        }
                    }
                };
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, buttonListener)
                    .setNegativeButton(android.R.string.cancel, buttonListener);
                alertDialog.create().show();

                handled = true;
            }

            if (!handled) {
                ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            }
        } else {
            setPhotoAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Updates both the page being left and the one to its right, because during a drag the
		// next page slides into view and should already match the caption setting.
		applyCaptionState(position, captionsShown, false);
		applyCaptionState(position+1, captionsShown, false);
	}

	@Override
	protected final boolean isContentActivity() {
		return true;
	}

	@Override
	public final void onPageSelected(int position) {
		pager.pendingView = null;
		applyCaptionState(position, captionsShown, false);
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean shouldShowRatingPrompt() {
		return checker.check(this, "none");
	}

	private static MivorioActivity.AppHelper checker = new MivorioActivity.AppHelper();

	@Override
	protected final void initContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches on the group id, because onCreateContextMenu passes the type constants as the
	 * group and PHOTO_ITEM_ID as the item id. Group 2 is consumed without any action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		int position = pager.getCurrentItem();
		
		if (position != -1) {
			switch (item.getGroupId()) {
				case PHOTO_WALLPAPER_TYPE: {
					if (wallpaperEnabled) {
                        // The permission check comes first because the export in
                        // setPhotoAsWallpaper writes to public external storage.
                        ensureStoragePermission();
					}
					result = true;
					break;
				}

				case 2: {
					result = true;
					break;
				}
				
				case PHOTO_SHARE_TYPE: {
					if (shareEnabled) {
						Intent intent = createShareIntent(position);
						if (intent != null) {
							startActivity(intent);
						}
					}
					
					result = true;
					break;
				}
				
				default: {
					result = super.onContextItemSelected(item);
				}
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initViews();

        // A saved state takes precedence, so a rotation keeps the user's caption toggle; without
        // one the default is captionsAvailable.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsAvailable;
        }

        imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        
        // A 20dp gap between pages, converted with the display density: at density 2.0 it becomes
        // 40px.
        float pageMarginDp = 20;
        int pageMarginPx = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, pageMarginDp, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // A missing extra defaults to -1 and leaves the pager on page 0; a valid index is shown
        // without a scroll animation.
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int value = -1;
            if (extras != null) {
                value = extras.getInt("index_position", -1);
            }

            if (value != -1) {
                pager.setCurrentItem(value, false);
            }
        }

        LinearLayout adContentView = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContentView, AdConfig.Placement.CONTENT);
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		// The action type goes into the group id, which onContextItemSelected switches on, while
		// every item shares PHOTO_ITEM_ID.
		if (wallpaperEnabled) {
			menu.add(PHOTO_WALLPAPER_TYPE, PHOTO_ITEM_ID, Menu.NONE, R.string.photo_context_menu_wallpaper);    
		}
		
		if (shareEnabled) {
			menu.add(PHOTO_SHARE_TYPE, PHOTO_ITEM_ID, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// Entries declared in the XML menu are removed when their feature is off, whereas share is
		// added in code only when enabled.
		if (menu != null) {
			if (!this.captionsAvailable) {
				menu.removeItem(R.id.captions);
			}

			if (!this.wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);			
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
					R.string.options_menu_share);
			
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				
				int resourceId = R.drawable.ic_share_black_24dp;
				
				if (resourceId != 0) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(resourceId);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result = true;

		switch (item.getItemId()) {
			case R.id.share: {
				Intent intent = createShareIntent(pager.getCurrentItem());

                if (intent != null) {
                    startActivity(intent);
                }
				break;
			}
            case R.id.captions: {
                // The current page changes its caption with showDuration true; other pages already
                // created are switched silently through their weak references, and pages created
                // later read captionsShown in getItem.
                captionsShown = !captionsShown;

                int currentItem = pager.getCurrentItem();
                applyCaptionState(currentItem, captionsShown, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // A position may have no entry or a cleared reference once its fragment was
                    // destroyed, and both cases are skipped.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment photoViewerFragment = (fragmentRef == null) ? null : (PhotoViewerFragment)fragmentRef.get();
                    if ((i != currentItem) && (photoViewerFragment != null)) {
                        photoViewerFragment.setCaptionVisible(captionsShown, false);
                    }
                }

				break;
			}
			case R.id.set_as_wallpaper: {
                ensureStoragePermission();
				break;
			}
			default: {
                result = super.onOptionsItemSelected(item);
			}
		}

		return result;
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Page count and content come from three parallel string arrays indexed by position, file
     * names, titles and captions; getItem reads all three at the same index, so titles and
     * captions need at least as many entries as file names.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/** Weak references to the fragments instantiated for each position. */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clearing the reference on destroy keeps the caption toggle from reaching a fragment
			// the adapter has let go.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
			    fragmentRef.clear();
			}
		}

        @Override
        public final Fragment getItem(int position) {
            Fragment result = null;

            Resources resources = getResources();
            if (resources != null) {
	            String[] fileNames = resources.getStringArray(R.array.Gallery97518_photo_files);
	            String[] titles = resources.getStringArray(R.array.Gallery97518_photo_titles);
	            String[] captions = resources.getStringArray(R.array.Gallery97518_photo_captions);

	            if ((fileNames != null) && (titles != null) && (captions != null)) {
	            	String rootpath = "Gallery97518/gallery_645835_649829_97518/";
	            	// Each new page starts with the current captionsShown, so it matches toggles
	            	// made before it existed.
	            	result = PhotoViewerFragment.newInstance(rootpath + fileNames[position],
	                        titles[position], captions[position], captionsShown, imageCache);
              }
            }

            return result;
        }

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass may hand back a fragment it restored instead of calling getItem, so
			// the weak reference is refreshed here rather than in getItem.
			Object item = super.instantiateItem(container, position);

			if (item != null) {
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>((Fragment)item));
			}

			return item;
		}

	@Override
	public final int getCount() {
	    // The count is read from resources on every call and equals the number of entries in the
	    // file-name array.
	    return getResources().getStringArray(R.array.Gallery97518_photo_files).length;
	}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE: {
                // An empty grantResults means the request ended without an answer; only an
                // explicit grant continues to the wallpaper action for the page now showing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setPhotoAsWallpaper(pager.getCurrentItem());
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before calling super, so captionsShown already holds the saved value while the
            // superclass restores views and fragments.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
