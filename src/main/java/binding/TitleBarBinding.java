/*
 * Wraps a view that must itself be the title bar; no child lookup is done.
 */
package binding;

import android.view.View;

import com.tormenix.app.titlebar.TitleBar;

/** Binding of a screen's title bar (the view with id titleBar). */
public final class TitleBarBinding {

    private final TitleBar rootView;

    private TitleBarBinding(TitleBar rootView) {
        this.rootView = rootView;
    }

    public TitleBar getRoot() {
        return rootView;
    }

    public static TitleBarBinding bind(View rootView) {
        // instanceof is also false for null, so a null root gets this same NullPointerException
        // rather than one from a dereference.
        if (!(rootView instanceof TitleBar)) {
            throw new NullPointerException("Missing required view: titleBar");
        }
        return new TitleBarBinding((TitleBar) rootView);
    }
}
