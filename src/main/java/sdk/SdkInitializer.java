package sdk;

import android.app.Application;
import android.content.Context;

import api.SdkManager;
import setup.LibraryInitializer;

/**
 * MainActivity's start of the outside SDKs: hands the running application to
 * {@link LibraryInitializer}, the one place where such libraries are set up. Does nothing before
 * the application context is known ({@link SdkManager#context()}).
 */
public class SdkInitializer {

    public void init() {
        Context context = SdkManager.context();
        if (context instanceof Application) {
            LibraryInitializer.init((Application) context);
        } else if (context != null && context.getApplicationContext() instanceof Application) {
            LibraryInitializer.init((Application) context.getApplicationContext());
        }
    }
}
