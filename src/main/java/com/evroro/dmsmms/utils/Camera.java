/*
 * Builder gathers the options, starting from defaults, and build() constructs the Camera and
 * launches the capture at once, so the target path is fixed before the camera app runs. The
 * picture reaches the app only as that file. The instance returned by build must therefore be kept
 * until the fragment gets its activity result, and getCameraBitmapPath is then called on it. Each
 * call to getCameraBitmapPath re-reads the file and may rewrite it, on the calling thread.
 */
package com.evroro.dmsmms.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * One photo taken with the phone's camera app. Builder.build(fragment) creates the target file
 * (app external files dir / directory / name.format) and starts MediaStore.ACTION_IMAGE_CAPTURE
 * with a FileProvider uri of that file, so the result comes back to the fragment's
 * onActivityResult with the requestCode. getCameraBitmapPath() then returns the file's path after
 * bringing the picture upright (EXIF orientation) and down to imageHeight, as set in the builder.
 */
public class Camera {
    /** Authority of the app's FileProvider (AndroidManifest.xml). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.evroro.dmsmms.dev.imageprovider";

    private final Fragment fragment;
    private final int requestCode;
    private final String directory;
    private final String name;
    private final String imageFormat;
    private final int imageHeight;
    private final boolean resetToCorrectOrientation;
    /**
     * Set by takePicture before the intent is sent; if takePicture throws, build throws too and no
     * Camera is handed out.
     */
    private String cameraBitmapPath;

    private Camera(Builder builder, Fragment fragment) {
        this.fragment = fragment;
        this.requestCode = builder.requestCode;
        this.directory = builder.directory;
        this.name = builder.name;
        this.imageFormat = builder.imageFormat;
        this.imageHeight = builder.imageHeight;
        this.resetToCorrectOrientation = builder.resetToCorrectOrientation;
    }

    private void takePicture() throws IOException {
        Context context = fragment.requireContext();
        // With the default empty directory the file lands directly in the app's external files
        // dir.
        File dir = new File(context.getExternalFilesDir(null), directory);
        // An existing directory is reused; a failed mkdirs ends the capture with an IOException
        // out of build.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // For example directory "Display", name "C1" and the default format give Display/C1.jpg;
        // the default empty name gives ".jpg".
        File file = new File(dir, name + "." + imageFormat);
        cameraBitmapPath = file.getAbsolutePath();
        // getUriForFile throws IllegalArgumentException unless the provider's path config covers
        // this directory.
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without these grants the camera app cannot write the full-size picture through the
        // content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Path of the captured file, or null when the camera wrote nothing there. The file is
     * rewritten in place when it has to be turned or scaled.
     */
    public String getCameraBitmapPath() {
        // Null until a capture has been launched.
        if (cameraBitmapPath == null) {
            return null;
        }
        File file = new File(cameraBitmapPath);
        // A missing or zero-length file counts as no picture.
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        try {
            // With orientation reset off, only scaling can happen.
            int rotation = resetToCorrectOrientation ? readRotation(cameraBitmapPath) : 0;
            Bitmap bitmap = BitmapFactory.decodeFile(cameraBitmapPath);
            // A file that does not decode is returned untouched.
            if (bitmap == null) {
                return cameraBitmapPath;
            }
            // For 90 or 270 the width becomes the upright height. Example: a 4000x3000 bitmap with
            // rotation 90 has upright height 4000; with imageHeight 1280 the factor is 0.32,
            // giving 1280x960, which the rotation turns into 960x1280.
            int uprightHeight = rotation % 180 != 0 ? bitmap.getWidth() : bitmap.getHeight();
            // imageHeight 0, the default, turns scaling off, and pictures are never enlarged.
            boolean scale = imageHeight > 0 && uprightHeight > imageHeight;
            if (rotation != 0 || scale) {
                Matrix matrix = new Matrix();
                // The scale is uniform, so it gives the same size before or after the rotation.
                if (scale) {
                    float factor = (float) imageHeight / uprightHeight;
                    matrix.postScale(factor, factor);
                }
                if (rotation != 0) {
                    // createBitmap shifts the rotated bounds back to the origin, so rotating about
                    // the corner needs no extra translate.
                    matrix.postRotate(rotation);
                }
                // Filtering smooths the downscale.
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The file is overwritten in place. Bitmap.compress writes no EXIF, so the new
                // file carries no orientation tag and viewers will not turn it a second time.
                try (OutputStream out = new FileOutputStream(file)) {
                    // Only "png", in any case, writes PNG; every other format writes JPEG at
                    // quality 90.
                    result.compress("png".equalsIgnoreCase(imageFormat) ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG, 90, out);
                }
                // createBitmap can return the source bitmap itself, and this check keeps it from
                // being recycled twice.
                if (result != bitmap) {
                    result.recycle();
                }
            }
            bitmap.recycle();
        } catch (IOException e) {
            // An EXIF read or write failure is logged and the path is still returned, so the file
            // may stay unturned or unscaled.
            Timber.e(e, "Cannot rewrite the camera picture");
        }
        return cameraBitmapPath;
    }

    /**
     * Maps the EXIF orientation tag to degrees clockwise; a missing tag, normal orientation and
     * the flip or transpose values all give 0.
     */
    private static int readRotation(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static class Builder {
        /**
         * Defaults: request code 0, no subfolder, empty name, JPEG, no scaling and no orientation
         * fix.
         */
        private int requestCode;
        private String directory = "";
        private String name = "";
        private String imageFormat = "jpg";
        private int imageHeight;
        private boolean resetToCorrectOrientation;

        public Builder resetToCorrectOrientation(boolean reset) {
            this.resetToCorrectOrientation = reset;
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Used both as the file extension and to choose PNG or JPEG when the file is rewritten.
         */
        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        /** Creates the camera and opens the camera app for the fragment. */
        public Camera build(Fragment fragment) throws IOException {
            // The camera app is already started when this returns, so the returned object must be
            // kept to read the path later.
            Camera camera = new Camera(this, fragment);
            camera.takePicture();
            return camera;
        }
    }
}
