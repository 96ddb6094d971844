package bindings;

import android.view.View;

/**
 * A view binding of a screen: the root of the views it holds. Screens that find their views
 * themselves (by id, from a layout) name this base type as their binding.
 */
public interface Binding {
    View getRoot();
}
