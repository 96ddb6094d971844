// Stand-in for the outside scale SDK class com.dravanex.scale.model.BleUser (not available): the user a scale
// measures, with only the members the app calls (obfuscated names kept as the callers write them).
package com.dravanex.scale.model;

public class BleUser implements java.io.Serializable {
    /** The user's slot on the scale (user index). */
    private int userIndex;

    /** Sets the user's slot on the scale. */
    public void Oooo0O0(int userIndex) {
        this.userIndex = userIndex;
    }

    @Override
    public String toString() {
        return "BleUser{userIndex=" + userIndex + "}";
    }
}
