package com.tormenix.app.other.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import io.reactivex.Observable;

/**
 * Lets the user pick a photo with the system's picker (ACTION_GET_CONTENT for images; the picker
 * itself is the system's) and hands the chosen picture to a SelectPhotoTaskAdapter, which stores
 * and shows it. The screen passes its onActivityResult on to {@link #onActivityResult}.
 * Reading a picture the picker granted needs no storage permission, so the permission listener is
 * only kept for screens that add a camera source; it is not asked for the picker.
 */
public class PhotoHandler {

    /** How the handler would check and ask for permissions (through the screen). */
    public interface OnPhotoPermissionListener {
        boolean isPermissionGranted(String permission);

        Observable<Boolean> onGetPermissions(List<String> permissions);
    }

    /** The request code of the picker; results with other codes are ignored. */
    public static final int REQUEST_PICK_PHOTO = 0x5e1;

    private Activity activity;
    private final OnPhotoPermissionListener permissionListener;
    private SelectPhotoTaskAdapter pendingTask;

    public PhotoHandler(Activity activity, OnPhotoPermissionListener permissionListener) {
        this.activity = activity;
        this.permissionListener = permissionListener;
    }

    public OnPhotoPermissionListener getPermissionListener() {
        return permissionListener;
    }

    /** Opens the picker; the picked photo goes to task. Does nothing without a picker app. */
    public void beginSelectPhoto(SelectPhotoTaskAdapter task) {
        if (activity == null || task == null) {
            return;
        }
        pendingTask = task;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            pendingTask = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        SelectPhotoTaskAdapter task = pendingTask;
        pendingTask = null;
        if (task == null || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri != null) {
            task.onPhotoSelected(uri);
        }
    }

    /** Forgets the screen (call when it is destroyed). */
    public void release() {
        pendingTask = null;
        activity = null;
    }
}
