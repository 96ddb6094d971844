package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.other.image.PhotoHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import api.ApiHeaders;
import config.ApiConfig;
import io.reactivex.Observable;
import photo.FeedBackPhotoAdapter;
import server.AccountServer;

/**
 * The feedback pictures: picking one through the PhotoHandler adds it and uploads it to the
 * server; only then is everything uploaded and its URL handed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackPhotoAdapterTest {

    private AccountServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore.init(activity);
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
    }

    private FeedBackPhotoAdapter newAdapter() {
        PhotoHandler handler = new PhotoHandler(activity, new PhotoHandler.OnPhotoPermissionListener() {
            @Override
            public boolean isPermissionGranted(String permission) {
                return true;
            }

            @Override
            public Observable<Boolean> onGetPermissions(List<String> permissions) {
                return Observable.just(true);
            }
        });
        return new FeedBackPhotoAdapter(activity, handler);
    }

    private Uri pickedPicture() throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aPickedPictureIsUploadedToTheServer() throws Exception {
        FeedBackPhotoAdapter adapter = newAdapter();
        assertEquals(1, adapter.getCount()); // only the "add" cell
        assertTrue(adapter.isAllUploaded());
        assertTrue(adapter.getImageUrls().isEmpty());

        adapter.addPhoto();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        adapter.onActivityResult(PhotoHandler.REQUEST_PICK_PHOTO, Activity.RESULT_OK,
                new Intent().setData(pickedPicture()));
        assertEquals(2, adapter.getCount());
        assertFalse(adapter.isAllUploaded()); // still on its way

        long end = System.currentTimeMillis() + 10_000;
        while (!adapter.isAllUploaded() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(adapter.isAllUploaded());
        List<String> urls = adapter.getImageUrls();
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith(server.baseUrl() + "images/"));
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertTrue(in.read() >= 0);
        }

        adapter.removePhoto(0);
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.getImageUrls().isEmpty());
    }

    @Test
    public void aCancelledPickAddsNothing() {
        FeedBackPhotoAdapter adapter = newAdapter();
        adapter.addPhoto();
        adapter.onActivityResult(PhotoHandler.REQUEST_PICK_PHOTO, Activity.RESULT_CANCELED, null);
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.isAllUploaded());
    }
}
