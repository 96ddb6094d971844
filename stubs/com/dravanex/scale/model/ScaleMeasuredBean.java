// Stand-in for the outside scale SDK class com.dravanex.scale.model.ScaleMeasuredBean (not available): one
// measurement handed from the scale layer to the app = the measured user, the measured values and a type code.
// Only the members the app calls (obfuscated names kept as the callers write them).
package com.dravanex.scale.model;

public class ScaleMeasuredBean implements java.io.Serializable {
    private BleUser user;
    private TalriMexData data;
    private int type;

    /** Sets the measured user. */
    public void quatazaTelrovia0(BleUser user) {
        this.user = user;
    }

    /** The measured user. */
    public BleUser quatazaSolvirixOo() {
        return user;
    }

    /** Sets the measured values. */
    public void quatazaOfitindexo0(TalriMexData data) {
        this.data = data;
    }

    /** The measured values. */
    public TalriMexData quatazaOfitindex0Oo0() {
        return data;
    }

    /** Sets the measurement's type code. */
    public void quatazaOfitindexoO0(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ScaleMeasuredBean{user=" + user + ", data=" + data + ", type=" + type + "}";
    }
}
