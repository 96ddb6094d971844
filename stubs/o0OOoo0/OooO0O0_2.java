// A stand-in for the outside Anko view-property setter the app calls under this name, with only the
// member its callers use. Its callers (FeedbackDetailActivity's picture grid, BodyShapeAdapterViewHolder's
// rows and labels) set a gap above a view's content with it, so it is Anko's topPadding setter; the
// minified name does not say which padding setter it was, so this reading may need correcting.
package o0OOoo0;

import android.view.View;

public final class OooO0O0_2 {

    private OooO0O0_2() {
    }

    /** Sets the view's top padding (Anko's View.topPadding = value), keeping the other sides. */
    public static void quatazaOfitindex00o0(View view, int value) {
        view.setPadding(view.getPaddingLeft(), value, view.getPaddingRight(), view.getPaddingBottom());
    }
}
