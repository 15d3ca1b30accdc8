package com.evroro.dmsmms.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Picture helpers: Base64 for the image upload, MediaStore look-up of a picture by file name,
 * and a text report drawn into a PNG for sharing.
 */
public class ImageUtils {

    /**
     * JPEG-compresses the bitmap and returns it as Base64 without line breaks.
     */
    public static String convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Content Uris of the MediaStore pictures whose display name is fileName.
     */
    public static List<Uri> getListUriFromFile(String fileName, Context context) {
        List<Uri> uris = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?",
                new String[]{fileName}, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                }
            }
        }
        return uris;
    }

    /**
     * Draws the text (one line per "\n") black on white into a PNG named fileName in the cache
     * directory and returns its path; a file that could not be written is removed.
     */
    public static String createAndSaveTextBitmap(Context context, String text, String fileName) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing();
        int padding = 24;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Bitmap bitmap = Bitmap.createBitmap((int) width + 2 * padding,
                (int) (lineHeight * lines.length) + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float y = padding - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, padding, y, paint);
            y += lineHeight;
        }
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Timber.e(e, "createAndSaveTextBitmap");
            file.delete();
        }
        return file.getAbsolutePath();
    }
}
