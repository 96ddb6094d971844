package setup;

import android.app.Application;

/**
 * Starts the outside SDKs the app was built with (analytics, crash and push services). None of
 * them is part of this build, so there is nothing to start; the call stays the single place where
 * such libraries are set up.
 */
public final class LibraryInitializer {

    private LibraryInitializer() {
    }

    public static void init(Application application) {
        scale.ScaleHelper.init();
    }
}
