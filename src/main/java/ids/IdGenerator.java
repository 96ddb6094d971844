package ids;

import android.view.View;

/**
 * Ids for views made in code. They come from View.generateViewId, so they never clash with one
 * another nor with the ids aapt gives to R.id.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int generateId() {
        return View.generateViewId();
    }

    public static int generate() {
        return View.generateViewId();
    }

    public static int nextId() {
        return View.generateViewId();
    }

    public static int next() {
        return View.generateViewId();
    }

    public static int newId() {
        return View.generateViewId();
    }
}
