package cache;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's disk cache of keyed entries (for example the cached user list under
 * "key_cache_user_list"). Each entry is one file, named by its key, in a folder of the app's cache
 * directory, so the system may also drop entries when space runs low.
 */
public final class CacheStore {

    private static final String FOLDER = "store_cache";

    private static volatile CacheStore instance;

    private final Context app;
    private final File dir;

    private CacheStore(Context app) {
        this.app = app;
        dir = new File(app.getCacheDir(), FOLDER);
    }

    public static CacheStore getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (CacheStore.class) {
            if (instance == null || instance.app != app) {
                instance = new CacheStore(app);
            }
            return instance;
        }
    }

    /** Same as {@link #getInstance(Context)}. */
    public static CacheStore get(Context context) {
        return getInstance(context);
    }

    /**
     * Drops the entry stored under the key.
     *
     * @return true if an entry was there and is gone
     */
    public boolean remove(String key) {
        File file = fileFor(key);
        return file.exists() && file.delete();
    }

    private File fileFor(String key) {
        // Keys may hold characters a file name cannot, so the name is the key URL-encoded.
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
