/*
 * Persists the app-lock password and on/off flag in the shared PreferenceStore, where
 * LockPresenter reads the flag back.
 */
package settings;

import android.content.SharedPreferences;

import com.tormenix.app.base.PreferenceStore;

/**
 * Writes the lock_pwd and lock_flag keys. Each setter commits synchronously before returning.
 */
public class LockStorage {

    PreferenceStore prefs;

    public LockStorage(){
        // Each instance uses the PreferenceStore singleton, so these writes are seen by other
        // classes that call getInstance.
        prefs = PreferenceStore.getInstance();
    }

    public void savePassword(String pwd){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lock_pwd", pwd);
        editor.commit();
    }

    public void setLockEnabled(boolean enabled){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("lock_flag", enabled);
        editor.commit();
    }
}
