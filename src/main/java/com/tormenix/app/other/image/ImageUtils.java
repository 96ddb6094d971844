package com.tormenix.app.other.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import imageloader.ImageLoadingListener;

/**
 * Loads images into views and recolours bitmaps.
 * <p>
 * Local images load for real: a file path, a file:// or content:// URI, or drawable://RES_ID are
 * decoded off the main thread (kept in a small memory cache) and set on the main thread. This build
 * has no network image loader, so a remote (http/https) image is not fetched: its view keeps the
 * placeholder. The recolouring helpers tint the pixels of a bitmap with a colour.
 */
public final class ImageUtils {

    private static final String DRAWABLE_SCHEME = "drawable://";

    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "image-decoder");
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 16, 16L * 1024 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private ImageUtils() {
    }

    /** Keeps the application context, which loading content:// and drawable:// images needs. */
    public static void initImageLoader(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    // ---- loading into views

    /** Shows the placeholder, then the image once decoded. */
    public static void displayImage(String uri, ImageView imageView, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        load(uri, imageView, null);
    }

    public static void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, 0);
    }

    /** Loads an image from a local file path or URI into the view. */
    public static void loadLocalImage(String path, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        load(path, imageView, null);
    }

    /** Decodes the image into the memory cache, so a later displayImage finds it at once. */
    public static void downloadImage(String uri) {
        load(uri, null, null);
    }

    /** Decodes the image and hands it to the listener on the main thread. */
    public static void downloadImage(String uri, ImageLoadingListener listener) {
        load(uri, null, listener);
    }

    private static boolean isRemote(String uri) {
        String lower = uri.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static void load(final String uri, final ImageView imageView, final ImageLoadingListener listener) {
        if (imageView != null) {
            imageView.setTag(com.tormenix.app.R.id.image_uri_tag, uri);
        }
        if (TextUtils.isEmpty(uri) || isRemote(uri)) {
            // No network loader in this build: the view keeps what it shows.
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView);
            }
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            deliver(uri, imageView, listener, cached);
            return;
        }
        final Context context = appContext != null ? appContext
                : (imageView != null ? imageView.getContext().getApplicationContext() : null);
        DECODER.execute(() -> {
            Bitmap bitmap = decode(context, uri);
            if (bitmap != null) {
                CACHE.put(uri, bitmap);
            }
            MAIN.post(() -> deliver(uri, imageView, listener, bitmap));
        });
    }

    private static void deliver(String uri, ImageView imageView, ImageLoadingListener listener, Bitmap bitmap) {
        if (bitmap == null) {
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView);
            }
            return;
        }
        // A view reused for another image since the request keeps the newer one.
        if (imageView != null && uri.equals(imageView.getTag(com.tormenix.app.R.id.image_uri_tag))) {
            imageView.setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onLoadingComplete(uri, imageView, bitmap);
        }
    }

    private static Bitmap decode(Context context, String uri) {
        try {
            if (uri.startsWith(DRAWABLE_SCHEME)) {
                if (context == null) {
                    return null;
                }
                int resId = Integer.parseInt(uri.substring(DRAWABLE_SCHEME.length()));
                return decodeResource(context, resId);
            }
            if (uri.startsWith(ContentResolver.SCHEME_CONTENT + "://")
                    || uri.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")) {
                if (context == null) {
                    return null;
                }
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
            String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
            return path == null ? null : BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- recolouring

    /** Every pixel takes the colour, keeping its own alpha (the shape keeps its outline). */
    public static Bitmap replaceColorPix(int color, Bitmap src) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int rgb = color & 0x00FFFFFF;
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Color.alpha(pixels[i]);
            if (alpha != 0) {
                pixels[i] = (alpha << 24) | rgb;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The drawable resource as a bitmap, then recoloured as replaceColorPix(color, bitmap). */
    public static Bitmap replaceColorPix(Context context, int resId, int color) {
        return replaceColorPix(color, decodeResource(context, resId));
    }

    /**
     * A bitmap of the drawable resource: decoded for bitmap files, drawn at its intrinsic size
     * (1 pixel where it has none) for other drawables such as shapes.
     */
    private static Bitmap decodeResource(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        android.graphics.drawable.Drawable drawable;
        try {
            drawable = context.getDrawable(resId);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** As replaceColorPix, but white pixels stay white (a white mark on a coloured shape). */
    public static Bitmap replaceColorPixExceptWhite(Bitmap src, int color) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int rgb = color & 0x00FFFFFF;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int alpha = Color.alpha(pixel);
            if (alpha != 0 && (pixel & 0x00FFFFFF) != 0x00FFFFFF) {
                pixels[i] = (alpha << 24) | rgb;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The background bitmap with the front bitmap, recoloured in the theme colour, drawn over it. */
    public static Bitmap mergeBitmapsWiththemeColor(Bitmap background, Bitmap front, int themeColor) {
        if (background == null) {
            return front == null ? null : replaceColorPix(themeColor, front);
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (front != null) {
            Bitmap tinted = replaceColorPix(themeColor, front);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(tinted, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        }
        return result;
    }
}
