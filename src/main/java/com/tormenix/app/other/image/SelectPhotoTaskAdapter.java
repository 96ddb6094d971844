package com.tormenix.app.other.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.AppLog;

/**
 * What becomes of a photo picked through PhotoHandler: it is scaled, saved as a JPEG file of the
 * app (the target file) and shown in the screen's ImageView. Avatars are cut to a centred square;
 * zoomed photos keep their proportions within the given size.
 */
public abstract class SelectPhotoTaskAdapter {

    protected final Activity activity;
    protected final ImageView imageView;
    private File targetFile;

    protected SelectPhotoTaskAdapter(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    /** The saved picture, or null before one is picked (or after deleteImage). */
    public File getTargetFile() {
        return targetFile;
    }

    /** The saved picture's path, or an empty string when none is saved. */
    public String getTargetFilename() {
        return targetFile == null ? "" : targetFile.getAbsolutePath();
    }

    /** Deletes the saved picture and clears the view. */
    public void deleteImage() {
        if (targetFile != null) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            targetFile = null;
        }
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /** The picture to save, made from the picked one. */
    protected abstract Bitmap transform(Bitmap picked);

    /** Reads the picked picture, saves it transformed and shows it; a picture that can't be read is skipped. */
    void onPhotoSelected(Uri uri) {
        Bitmap picked = decode(uri);
        if (picked == null) {
            AppLog.log("SelectPhotoTaskAdapter", "picked photo could not be read: " + uri);
            return;
        }
        Bitmap result = transform(picked);
        File file = new File(activity.getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AppLog.log("SelectPhotoTaskAdapter", "photo could not be saved: " + e.getMessage());
            return;
        }
        if (targetFile != null && !targetFile.equals(file)) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
        }
        targetFile = file;
        if (imageView != null) {
            imageView.setImageBitmap(result);
        }
    }

    /** Decodes at most about 2048 px on the longer side. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 2048) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** An avatar: the centred square of the picture, 400 x 400 px. */
    public static class AvatarSelectTaskAdapter extends SelectPhotoTaskAdapter {

        public static final int SIZE = 400;

        public AvatarSelectTaskAdapter(Activity activity, ImageView imageView) {
            super(activity, imageView);
        }

        @Override
        protected Bitmap transform(Bitmap picked) {
            int side = Math.min(picked.getWidth(), picked.getHeight());
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2,
                    (picked.getHeight() - side) / 2, side, side);
            return Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        }
    }

    /**
     * A photo scaled to fit outWidth x outHeight, keeping its proportions (width and height are
     * the size it is shown at).
     */
    public static class ZoomSelectPhotoTaskAdapter extends SelectPhotoTaskAdapter {

        private final int outWidth;
        private final int outHeight;

        public ZoomSelectPhotoTaskAdapter(Activity activity, ImageView imageView, int width, int height,
                                          int outWidth, int outHeight) {
            super(activity, imageView);
            this.outWidth = outWidth;
            this.outHeight = outHeight;
        }

        @Override
        protected Bitmap transform(Bitmap picked) {
            float scale = Math.min(1f, Math.min(outWidth / (float) picked.getWidth(),
                    outHeight / (float) picked.getHeight()));
            if (scale >= 1f) {
                return picked;
            }
            return Bitmap.createScaledBitmap(picked, Math.max(1, Math.round(picked.getWidth() * scale)),
                    Math.max(1, Math.round(picked.getHeight() * scale)), true);
        }
    }
}
