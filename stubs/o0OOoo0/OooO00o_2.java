// A stand-in for the outside Anko layout-size constants the app calls under this name, with only
// the members its callers use (row and space sizes in anko layouts).
package o0OOoo0;

import android.view.ViewGroup;

public final class OooO00o_2 {

    private OooO00o_2() {
    }

    /** The full size of the parent (matchParent). */
    public static int quatazaOfitindex00Oo() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Just the size of the content (wrapContent). */
    public static int quataza0Ofitindexfitindexo() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
