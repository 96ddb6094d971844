package resource;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/** Looks up theme attributes and colour resources. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The theme attribute resolved (references followed), or null when the theme lacks it. */
    public static TypedValue resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    /** The colour of the theme attribute in the view's context; 0 when it has none. */
    public static int getViewAttrColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = resolveAttr(context, attr);
        if (value == null) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.data;
    }

    /** The app's colour resource, read through the running application's resources. */
    public static int getColor(int resId) {
        return application().getColor(resId);
    }

    @android.annotation.SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("no running application");
            }
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /** The app's colour resource of that name; the colour resource resId when there is none. */
    public static int getColorByName(Context context, int resId, String colorName) {
        int id = colorName == null ? 0
                : context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        return context.getColor(id != 0 ? id : resId);
    }
}
