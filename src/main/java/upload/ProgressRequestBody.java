package upload;

import listener.ProgressListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressListener listener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody responseBody, ProgressListener progressListener) {
        this.delegate = responseBody;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() throws java.io.IOException {
        return this.delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws java.io.IOException {
        // Each writeTo (a retry or a redirect writes the body again) wraps the sink it is given in
        // a new counting sink, so progress counts from 0 again.
        this.bufferedSink = Okio.buffer(countingSink(bufferedSink));
        this.delegate.writeTo(this.bufferedSink);
        // Flushing pushes the bytes held in the buffer through the counting sink, so progress is
        // reported before writeTo returns.
        this.bufferedSink.flush();
    }

    // Wraps the sink so that every write reports the bytes written so far to the listener
    private Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long totalSize = 0;

            @Override
            public void write(Buffer buffer, long byteCount) throws java.io.IOException {
                super.write(buffer, byteCount);

                // The length is read on the first write. While it is still 0, it is read again on
                // each write.
                if (totalSize == 0) {
                    totalSize = ProgressRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                if (listener != null) {
                    // done is true only when the byte count equals the length exactly. For
                    // example, 4096 of 4096 bytes sets it, but a length the count never matches
                    // never sets it.
                    listener.onProgress(bytesWritten, totalSize, bytesWritten == totalSize);
                }
            }
        };
    }

}
