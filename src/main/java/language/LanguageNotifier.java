package language;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tormenix.app.base.PreferenceStore;

/**
 * Tells interested parts of the app that the user chose another language. Listeners get the
 * language code just saved as "sp_key_language".
 */
public final class LanguageNotifier {

    public interface Listener {
        void onLanguageChanged(String languageCode);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private LanguageNotifier() {
    }

    public static void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Call after the new language is saved in the store. */
    public static void notifyLanguageChanged(PreferenceStore preferences) {
        String code = preferences.getString("sp_key_language", "", true);
        for (Listener listener : listeners) {
            listener.onLanguageChanged(code);
        }
    }
}
