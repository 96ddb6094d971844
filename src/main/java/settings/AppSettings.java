package settings;

import com.tormenix.app.base.PreferenceStore;

/** Settings of the app kept in its preferences (PreferenceStore, general file). */
public final class AppSettings {

    /** The settings, for callers that read them as {@code AppSettings.instance}. */
    public static final AppSettings instance = new AppSettings();

    /** Preference key: the standard ranges use the alternative boundary pair. */
    public static final String KEY_ALT_RANGE = "alt_range";

    private AppSettings() {
    }

    /** Whether the alternative standard ranges are chosen (key "alt_range", default false). */
    public boolean isAltRange() {
        return PreferenceStore.getInstance().getBoolean(KEY_ALT_RANGE, false);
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
