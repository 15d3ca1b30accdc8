/*
 * Keeps an in-memory list of display names and serves it as a content provider: insert adds a name
 * and returns the given URI with an id, query turns a display name into the ids that carry it, and
 * openFile maps an id to a file in the app's cache directory. Ids are 1-based list positions, so
 * the three agree only while the same provider instance lives.
 */
package com.evroro.dmsmms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** MediaStore as far as the app uses it: insert by display name, look up by display name, open the file. */
public class PictureStore extends ContentProvider {
    /**
     * Position i holds the name inserted as id i + 1. Nothing is ever removed, since delete and
     * update change nothing.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The id is the list size after adding: the first insert yields id 1 and the second id 2.
        // A repeated name still gets a new id.
        return ContentUris.withAppendedId(uri, names.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        for (int i = 0; i < names.size(); i++) {
            // Only args[0] is compared, exactly, and selection is not read. Null args give an
            // empty cursor, and a name inserted twice yields both its ids.
            if (args != null && args[0].equals(names.get(i))) cursor.addRow(new Object[]{i + 1});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // MODE_CREATE is added to whatever mode the caller asked for, so the first open of a new
        // id creates media-<id> under the cache directory.
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    /** Robolectric's image decoder reads streams, not descriptors: refused, the decoder falls back to openInputStream. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        if ("image/*".equals(mimeTypeFilter)) {
            throw new FileNotFoundException(uri.toString());
        }
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
