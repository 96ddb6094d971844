package imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told when an image that com.tormenix.app.other.image.ImageUtils was asked to load has been
 * decoded (on the main thread), or could not be had.
 */
public interface ImageLoadingListener {

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    default void onLoadingFailed(String imageUri, View view) {
    }
}
