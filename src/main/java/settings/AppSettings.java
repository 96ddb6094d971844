package settings;

import com.tormenix.app.base.PreferenceStore;

/** Settings of the app kept in its preferences (PreferenceStore, general file). */
public final class AppSettings {

    private AppSettings() {
    }

    /**
     * The settings as stored when {@link #getInstance()} is called. bindFlag (key "bind_flag",
     * default 0): non-zero makes a Wi-Fi scale found after pairing be bound at once; 0 lets the
     * user confirm it on the next screen first.
     */
    public static final class Settings {

        public static final String KEY_BIND_FLAG = "bind_flag";

        public float bindFlag;

        private Settings() {
        }

        public static Settings getInstance() {
            Settings settings = new Settings();
            settings.bindFlag = PreferenceStore.getInstance().getFloat(KEY_BIND_FLAG, 0f);
            return settings;
        }
    }
}
