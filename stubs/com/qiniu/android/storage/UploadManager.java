// A stand-in for the outside library Qiniu Android SDK (com.qiniu.android.storage.UploadManager), which
// can't be had. Only what the app calls: the constructor (com.tormenix.app.base.TempImage holds one).
// The app's uploads themselves go through com.tormenix.app.other.image.ImageUploader to the server set
// in config.ApiConfig (this machine), never to an outside host.
package com.qiniu.android.storage;

public final class UploadManager {

    public UploadManager() {
    }
}
