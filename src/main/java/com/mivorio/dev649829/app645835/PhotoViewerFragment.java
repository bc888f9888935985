/*
 * Each page keeps its asset path, title, caption and caption state in its arguments, which the
 * fragment manager can rebuild it from. onCreateView fills the texts, sets the panel, and asks the
 * ImageCache for the photo, showing it at once on a hit or leaving a callback to show it later. A
 * PagerImageController on the parent pager is told when the page turns visible or hidden, from
 * getUserVisibleHint at creation and from setUserVisibleHint afterwards.
 */
package com.mivorio.dev649829.app645835;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, and a panel with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the arguments bundle is the part of the page's state that survives
     * recreation.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captions_shown";

    /**
     * Set only by newInstance, so a fragment rebuilt by the system starts with it null, which
     * onCreateView covers.
     */
    private ImageCache imageCache;
    private SlidingPanel captionPanel;
    /**
     * Made in onCreateView; until then it is null and visibility changes are not passed on.
     */
    private PagerImageController controller;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(arguments);
        // Held as a field, not in the bundle, so it does not come back when the fragment is
        // rebuilt from its arguments.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation, since the page is only being built.
        captionPanel.setShown(arguments.getBoolean(CAPTIONS_SHOWN), false);

        PhotoPagerImageView imageView = view.findViewById(R.id.photo);
        // The photo itself, not the whole page, opens the context menu on a long press.
        registerForContextMenu(imageView);
        String assetPath = arguments.getString(ASSET_PATH);
        if (imageCache == null) {
            // A page restored by the fragment manager was not handed the cache.
            imageCache = ImageCache.getInstance(getActivity());
        }
        // Tagged before the load starts, so the tag is already set when a callback posted to the
        // main thread runs.
        imageView.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new PhotoPagerTagCallback(imageView, assetPath));
        if (drawable != null) {
            imageView.setImageBitmapReset(drawable.getBitmap());
            // A cache hit needs no callback, so the tag is cleared at once.
            imageView.setTag(null);
        }

        // The container must be the PhotoViewPager; any other parent type throws
        // ClassCastException here.
        controller = new PagerImageController((PhotoViewPager) container);
        controller.setImageView(imageView);
        // setUserVisibleHint may have run earlier while controller was still null, so the current
        // hint is applied here.
        if (getUserVisibleHint()) {
            controller.notifyShown();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only stored, and onCreateView reads it back.
        if (controller != null) {
            if (isVisibleToUser) {
                controller.notifyShown();
            } else {
                controller.notifyHidden();
            }
        }
    }

    /** Shows or hides the caption panel, now and when the page's view is made again. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written to the arguments first, so a view made later, or a rebuilt fragment, starts in
        // the new state.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        if (captionPanel != null) {
            captionPanel.setShown(visible, animate);
        }
    }
}
