package com.tormenix.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.ApiHeaders;
import session.SessionCache;
import user.UserManager;

/**
 * The two stores of PreferenceStore (general and user), the reads that pick a store, and the
 * session that SessionCache / UserManager load from the user store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    private PreferenceStore store;

    @Before
    public void setUp() {
        store = PreferenceStore.init(RuntimeEnvironment.getApplication());
        store.edit().clear().commit();
        store.editUser().clear().commit();
        SessionCache.INSTANCE.clear();
    }

    @After
    public void tearDown() {
        SessionCache.INSTANCE.clear();
    }

    @Test
    public void initKeepsOneStorePerApplication() {
        assertSame(store, PreferenceStore.init(RuntimeEnvironment.getApplication()));
        assertSame(store, PreferenceStore.getInstance());
        assertSame(store, PreferenceStore.instance());
        assertSame(store, PreferenceStore.get());
    }

    @Test
    public void generalEditorsAndReadsShareTheGeneralStore() {
        store.edit().putString("sp_key_language", "de").commit();
        store.editDefault().putInt("unit_weight", 1).commit();
        store.globalEditor().putBoolean("key_is_tourist_enter", true).commit();
        store.getEditor().putLong("key_last_timestamp", 42L).commit();

        assertEquals("de", store.getString("sp_key_language", ""));
        assertEquals("de", store.getString("sp_key_language", "", true));
        assertEquals("de", store.getStringValue("sp_key_language", ""));
        assertEquals(1, store.getInt("unit_weight", 2, true));
        assertTrue(store.getBoolean("key_is_tourist_enter", false));
        assertEquals(42L, store.getLong("key_last_timestamp", 0L, true));
        assertEquals("de", store.getPreferences().getString("sp_key_language", null));
    }

    @Test
    public void userReadsPreferTheUserStoreAndFallBackToTheGeneralOne() {
        store.edit().putBoolean("key_is_show_scale_guide", false).commit();
        // Nothing in the user store: the general value is seen.
        assertFalse(store.getBoolean("key_is_show_scale_guide", true, false));

        store.editUser().putBoolean("key_is_show_scale_guide", true).commit();
        assertTrue(store.getBoolean("key_is_show_scale_guide", true, false));
        // A general read still sees the general value.
        assertFalse(store.getBoolean("key_is_show_scale_guide", true, true));
    }

    @Test
    public void clearingTheUserStoreKeepsTheGeneralStore() {
        store.edit().putString("device_info_version", "0").commit();
        store.editUser().putString("session_key", "abc").putString("sp_key_area_code", "DE").commit();
        assertEquals("abc", store.getUserString("session_key", null));
        assertEquals("abc", store.readString("session_key", null));

        store.editUser().clear().commit();

        assertNull(store.getUserString("session_key", null));
        assertEquals("", store.getUserString("sp_key_area_code", ""));
        assertEquals("0", store.getString("device_info_version", null, true));
    }

    @Test
    public void singleWritesGoToTheChosenStore() {
        store.putBoolean("key_new_version", true, true);
        store.put("key_limit_tour_register_flag", 3, true);
        store.put("key_is_user_visitor7", true, false);
        store.getUserPreferences().putString("username", "anna");

        assertTrue(store.getPreferences().getBoolean("key_new_version", false));
        assertEquals(3, store.getInt("key_limit_tour_register_flag", 0, true));
        assertFalse(store.getPreferences().contains("key_is_user_visitor7"));
        assertTrue(store.getUserBoolean("key_is_user_visitor7", false));
        assertEquals("anna", store.getUserPreferences().getString("username", null));

        store.put("key_limit_tour_register_flag", null, true);
        assertFalse(store.getPreferences().contains("key_limit_tour_register_flag"));
    }

    @Test
    public void sessionIsLoadedFromTheUserStoreAndClearedOnLogout() {
        UserManager userManager = new UserManager();
        assertNull(userManager.loadSessionKey());
        assertFalse(userManager.isLoggedIn());

        store.editUser().putString("session_key", "k-1").putString("sp_key_area_code", "JP").commit();
        assertEquals("k-1", userManager.loadSessionKey());
        assertTrue(userManager.isLoggedIn());
        assertEquals("k-1", ApiHeaders.get(ApiHeaders.SESSION_KEY));
        assertEquals("JP", SessionCache.INSTANCE.getAreaCode());

        SessionCache.INSTANCE.clear();
        assertFalse(userManager.isLoggedIn());
        assertNull(ApiHeaders.get(ApiHeaders.SESSION_KEY));
    }
}
