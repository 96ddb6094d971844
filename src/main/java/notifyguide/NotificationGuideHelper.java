package notifyguide;

import android.content.Context;

/**
 * Guides the user to turn on the app's notifications (needed for the weighing reminders). It
 * keeps the screen it guides from and the guide's title, message and button texts; an empty text
 * means the screen's own default.
 */
public class NotificationGuideHelper {

    private final Context context;
    private String title = "";
    private String message = "";
    private String buttonText = "";

    public NotificationGuideHelper(Context context) {
        this.context = context;
    }

    public NotificationGuideHelper setTexts(String title, String message, String buttonText) {
        this.title = title == null ? "" : title;
        this.message = message == null ? "" : message;
        this.buttonText = buttonText == null ? "" : buttonText;
        return this;
    }
}
