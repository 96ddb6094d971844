package upload;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;

/** An upload body written a second time (a retry or a redirect) goes whole to the new sink, its progress from 0. */
public class ProgressRequestBodyTest {

    @Test
    public void aSecondWriteGoesToTheNewSinkAndCountsFromZero() throws Exception {
        List<Long> written = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3, 4}),
                (bytesWritten, contentLength, done) -> written.add(bytesWritten));
        body.writeTo(new Buffer());
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals(4, second.size());
        assertEquals(Long.valueOf(4), written.get(written.size() - 1));
    }
}
