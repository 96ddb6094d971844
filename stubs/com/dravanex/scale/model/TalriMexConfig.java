// Stand-in for the scale maker's SDK class com.dravanex.scale.model.TalriMexConfig (not available): the settings
// the SDK works with for the current scale (the body-composition algorithm's code and the bytes the phone
// advertises to a broadcast scale), with only the members the app calls.
package com.dravanex.scale.model;

public class TalriMexConfig {
    /** The algorithm's code (see algorithm.AlgorithmType.fromValue); 0 names none. */
    private int algorithmCode;
    /** The advertisement payload: a 2-byte company id (low byte first), then the company's data. */
    private byte[] advertisePayload = new byte[2];

    public int getAlgorithmCode() {
        return algorithmCode;
    }

    /** The advertisement payload (see advertise.AdvertiseDataKt.buildAdvertiseData). */
    public byte[] quatazaOfitindex00o0() {
        return advertisePayload;
    }
}
