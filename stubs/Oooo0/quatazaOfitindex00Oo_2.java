// A stand-in for the outside view-binding library: the child-view lookup that the hand-written
// xxxBinding classes call, under the name the code imports.
package Oooo0;

import android.view.View;
import android.view.ViewGroup;

/** Finds a binding's views by id below a root. */
public final class quatazaOfitindex00Oo_2 {

    private quatazaOfitindex00Oo_2() {
    }

    /**
     * The view with the given id among the root's descendants (the root itself is not looked at),
     * or null when there is none.
     */
    public static View quataza0Ofitindexfitindexo(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
