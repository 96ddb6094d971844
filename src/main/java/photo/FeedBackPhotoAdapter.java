/*
 * Keeps the pictures attached to a feedback and draws them as square grid cells: one per picture,
 * plus a trailing add cell while there is room. addPhoto starts the PhotoHandler picker and
 * remembers the pending task. The screen's onActivityResult hands back the picked file, which
 * becomes a Photo and starts uploading at once. Each Photo moves from UPLOADING to UPLOADED or
 * FAILED on the main thread, and each change calls notifyDataSetChanged so getView redraws its
 * overlay.
 */
package photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.other.image.PhotoHandler;
import com.tormenix.app.other.image.SelectPhotoTaskAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import toast.ToastUtils;

/**
 * The pictures of a feedback, for a GridView: the picked pictures, then an "add" cell while fewer
 * than {@link #MAX_PHOTOS} are picked. Tapping "add" picks a picture through the PhotoHandler (the
 * screen passes its onActivityResult to {@link #onActivityResult}); each picture is uploaded to the
 * app's server (commons/upload_image.json) right away. Tapping a picture whose upload failed tries
 * again; a long tap removes a picture.
 */
public class FeedBackPhotoAdapter extends BaseAdapter {

    /**
     * This limit is checked in addPhoto, onActivityResult and getCount; with 4 pictures the add
     * cell disappears.
     */
    public static final int MAX_PHOTOS = 4;

    /**
     * These are the upload states of a Photo. A new or retried Photo starts as UPLOADING, and only
     * a FAILED one is sent again when tapped.
     */
    private static final int UPLOADING = 0;
    private static final int UPLOADED = 1;
    private static final int FAILED = 2;

    /** A picked picture and its upload. */
    static final class Photo {
        final File file;
        int state = UPLOADING;
        String url;
        /**
         * The running upload is kept so that removePhoto can dispose it. Its callbacks then no
         * longer change a photo that has left the list.
         */
        Disposable upload;

        Photo(File file) {
            this.file = file;
        }
    }

    private final Context context;
    private final PhotoHandler photoHandler;
    private final List<Photo> photos = new ArrayList<>();
    /**
     * addPhoto sets this, and it is cleared once the pick result arrives. While it is null,
     * onActivityResult ignores every result, so results for other parts of the screen are never
     * taken as pictures.
     */
    private SelectPhotoTaskAdapter pendingTask;

    public FeedBackPhotoAdapter(Context context, PhotoHandler photoHandler) {
        this.context = context;
        this.photoHandler = photoHandler;
    }

    /** True when every picked picture is on the server (also when none is picked). */
    public boolean isAllUploaded() {
        for (Photo photo : photos) {
            if (photo.state != UPLOADED) {
                return false;
            }
        }
        return true;
    }

    /** The server URLs of the uploaded pictures, in the order shown. */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (Photo photo : photos) {
            // Failed or still-uploading pictures are left out, so this list can be shorter than
            // the grid.
            if (photo.state == UPLOADED && photo.url != null) {
                urls.add(photo.url);
            }
        }
        return urls;
    }

    /** The screen's activity result: a picture picked for this adapter is added and uploaded. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SelectPhotoTaskAdapter task = pendingTask;
        if (task == null) {
            return;
        }
        // The handler sees each result while a pick is pending, whatever its request code. Only
        // REQUEST_PICK_PHOTO ends the pick and may add a picture.
        photoHandler.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PhotoHandler.REQUEST_PICK_PHOTO) {
            return;
        }
        pendingTask = null;
        File file = task.getTargetFile();
        // The limit is checked again here, and a null target file adds nothing.
        if (file != null && photos.size() < MAX_PHOTOS) {
            Photo photo = new Photo(file);
            photos.add(photo);
            upload(photo);
            notifyDataSetChanged();
        }
    }

    /** Opens the picker for one more picture. */
    public void addPhoto() {
        // The picker task is built with an Activity, so with any other context, or with the grid
        // full, nothing opens.
        if (photos.size() >= MAX_PHOTOS || !(context instanceof Activity)) {
            return;
        }
        pendingTask = new SelectPhotoTaskAdapter.ZoomSelectPhotoTaskAdapter((Activity) context, null,
                1080, 1080, 1080, 1080);
        photoHandler.beginSelectPhoto(pendingTask);
    }

    /** Removes a picture, stopping its upload. */
    public void removePhoto(int position) {
        if (position < 0 || position >= photos.size()) {
            return;
        }
        Photo photo = photos.remove(position);
        // Disposing stops the upload's callbacks, which would otherwise update a photo no longer
        // shown.
        if (photo.upload != null) {
            photo.upload.dispose();
        }
        //noinspection ResultOfMethodCallIgnored
        photo.file.delete();
        notifyDataSetChanged();
    }

    private void upload(final Photo photo) {
        // The state and URL are reset first, so a retry shows the uploading overlay and
        // getImageUrls leaves the picture out until the new answer arrives.
        photo.state = UPLOADING;
        photo.url = null;
        // The request body is built and sent on the io scheduler. The answer is handled on the
        // main thread, where the list and the views are used.
        photo.upload = io.reactivex.Observable
                .fromCallable(() -> RequestBody.create(MediaType.parse("image/jpeg"), photo.file))
                .subscribeOn(Schedulers.io())
                .flatMap(body -> ApiClient.service.uploadImage(body))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonObject answer) -> {
                    // Success needs both a status_code of 20000 and a non-empty url. An answer
                    // missing either is marked FAILED with a toast, the same as a network error.
                    boolean ok = answer.has("status_code") && answer.get("status_code").getAsInt() == 20000;
                    String url = answer.has("url") && !answer.get("url").isJsonNull()
                            ? answer.get("url").getAsString() : null;
                    if (ok && url != null && !url.isEmpty()) {
                        photo.state = UPLOADED;
                        photo.url = url;
                    } else {
                        photo.state = FAILED;
                        ToastUtils.show(context, R.string.upload_image_failed);
                    }
                    notifyDataSetChanged();
                }, error -> {
                    photo.state = FAILED;
                    ToastUtils.show(context, R.string.upload_image_failed);
                    notifyDataSetChanged();
                });
    }

    @Override
    public int getCount() {
        // There is one extra cell for the add button while below the limit: 2 pictures give 3
        // cells, and 4 pictures give 4.
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        // This is null for the add cell, which has no Photo.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        // convertView is not reused; each call builds a new square cell.
        FrameLayout cell = new SquareLayout(ctx);
        // This is 4 dp in pixels, used for the padding and for the add cell's corner radius; at
        // density 2.0 it is 8.
        int pad = Math.round(4 * ctx.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        // A position past the last picture is the add cell; getCount allows at most one such cell.
        if (position >= photos.size()) {
            TextView add = new TextView(ctx);
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(Color.GRAY);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.rgb(0xF2, 0xF2, 0xF2));
            bg.setCornerRadius(pad);
            add.setBackground(bg);
            add.setContentDescription(ctx.getString(R.string.feedback_add_photo));
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(v -> addPhoto());
            return cell;
        }
        final Photo photo = photos.get(position);
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The picture is decoded at a quarter of its width and height, which is a sixteenth of the
        // pixels, for the thumbnail.
        options.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(photo.file.getAbsolutePath(), options));
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Uploaded pictures show no overlay. The others get a dark translucent layer with
        // uploading or failed text.
        if (photo.state != UPLOADED) {
            TextView state = new TextView(ctx);
            state.setGravity(Gravity.CENTER);
            state.setTextColor(Color.WHITE);
            state.setBackgroundColor(0x88000000);
            state.setText(photo.state == UPLOADING ? R.string.feedback_photo_uploading : R.string.feedback_photo_failed);
            cell.addView(state, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Tapping an uploading or uploaded picture does nothing.
        cell.setOnClickListener(v -> {
            if (photo.state == FAILED) {
                upload(photo);
                notifyDataSetChanged();
            }
        });
        cell.setOnLongClickListener(v -> {
            // The index is looked up at tap time instead of using position, because earlier
            // removals can shift the photo. If the photo is already gone, indexOf gives -1 and
            // removePhoto ignores it.
            removePhoto(photos.indexOf(photo));
            return true;
        });
        return cell;
    }

    /** A cell as high as it is wide. */
    static final class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the cell as tall as the grid column
            // is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
