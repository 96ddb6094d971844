package listener;

/**
 * Told how far an upload has got: bytes written so far, the body's length, and whether the two are
 * equal (upload.ProgressRequestBody calls it on every write).
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
