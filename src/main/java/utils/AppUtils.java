package utils;

import android.content.Context;
import android.content.Intent;

/**
 * Screen changes that start the app's screens over.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Opens the activity as the only screen: every open screen is closed, so all come back built
     * with the current settings (such as a newly chosen language).
     */
    public static void openActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
