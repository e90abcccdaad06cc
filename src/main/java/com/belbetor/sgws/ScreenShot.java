/*
 * Detects screenshots by watching the external images table of the media store. init stores the
 * resolver and callback, and register starts listening. Each change notification queries for the
 * most recently added image and forwards its path if it looks like a screenshot. unregister stops
 * delivery. init has to run before register, because both the observer and the query use the
 * stored resolver.
 */
package com.belbetor.sgws;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store's images and hands the path of each new screenshot to the callback.
 */
public class ScreenShot {
    private ContentResolver mResolver;
    private IScreenshotCallback mCallback;

    /**
     * With a null handler, onChange runs on whichever thread delivers the change, not on a looper.
     */
    private final ContentObserver mObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            String path = newestImagePath();
            // Only the newest row is checked: /sdcard/Pictures/Screenshots/Screenshot_1.png
            // lowercases to contain screenshot and is sent, while a newer camera photo is not.
            // ROOT keeps the lowercasing independent of the device locale.
            if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot")) {
                mCallback.screenshotTaken(path);
            }
        }
    };

    public void init(ContentResolver resolver, IScreenshotCallback callback) {
        mResolver = resolver;
        mCallback = callback;
    }

    public void register() {
        // true also reports changes on URIs below the images URI, such as the URI of a single
        // inserted item.
        mResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void unregister() {
        mResolver.unregisterContentObserver(mObserver);
    }

    private String newestImagePath() {
        // Rows are sorted newest first by date_added. A null cursor or an empty table gives null,
        // and the finally closes the cursor on every return path.
        Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
