package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormenix.app.base.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import config.ApiConfig;
import model.ApiResult;
import network.RequestParams;
import repository.LanguageRepository;
import server.AccountServer;

/**
 * The app-side start-up of the network layer (as BaseApplication does it) against the stand-in
 * account server: the base-URL setting in the preferences, the saved headers, the language call
 * answered on the main thread, and the logout broadcast of an expired session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {

    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ApiConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiConfig.PREF_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.close();
        ApiHeaders.clearSession();
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void startUpReadsTheSettingAndTheSavedHeaders() {
        SdkManager sdk = SdkManager.create(app, ApiConfig.create(app));
        assertEquals(server.baseUrl(), ApiConfig.baseUrl);
        assertSame(sdk.getApiClient(), SdkManager.client());

        PreferenceStore prefs = PreferenceStore.init(app);
        prefs.editUser().putString("session_key", "abc").commit();
        prefs.edit().putString("sp_key_language", "fr").commit();
        ApiHeaders.init(app, prefs);
        assertEquals("abc", ApiHeaders.get(ApiHeaders.SESSION_KEY));
        assertEquals("fr", ApiHeaders.get(ApiHeaders.LANGUAGE));
    }

    @Test
    public void languageUpdateIsAnsweredOnTheMainThread() throws Exception {
        SdkManager.create(app, ApiConfig.create(app));
        List<ApiResult> results = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        LanguageRepository.INSTANCE.updateLanguage("ja").subscribe(r -> {
            results.add(r);
            threads.add(Thread.currentThread());
        });
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        assertEquals(20000, results.get(0).getCode());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void expiredSessionSendsTheLogoutBroadcast() {
        SdkManager.create(app, ApiConfig.create(app));
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("kit_new_action_user_logout"));
        ApiHeaders.setSessionKey("stale");
        assertNull(ApiClient.INSTANCE.get("users/show_user.json", new RequestParams()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(received.get(0).getBooleanExtra("key_other_login", false));
    }
}
