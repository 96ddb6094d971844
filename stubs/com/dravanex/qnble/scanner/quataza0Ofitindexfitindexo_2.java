// Stand-in for the outside BLE scanner library (com.dravanex.qnble): its scan service's stop call,
// with only the member this app calls (MainActivity.onDestroy).
package com.dravanex.qnble.scanner;

import android.content.Context;

/**
 * The scanner library's scan service.
 */
public final class quataza0Ofitindexfitindexo_2 {

    private quataza0Ofitindexfitindexo_2() {
    }

    /** Stops the scans the screen left running (every scan of {@link BleScanner}). */
    public static void quatazaOfitindex00o(Context context) {
        BleScanner.stopAll(context);
    }
}
