// A stand-in for the outside view-binding library: the interface that the hand-written
// xxxBinding classes implement, under the name the code imports.
package Oooo0;

import android.view.View;

/**
 * A binding of one inflated layout. quatazaOfitindex00Oo() gives the layout's root view;
 * getRoot() is the same view under its usual name.
 */
public interface quataza0Ofitindexfitindexo_2 {

    View quatazaOfitindex00Oo();

    default View getRoot() {
        return quatazaOfitindex00Oo();
    }
}
