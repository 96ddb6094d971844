// Stand-in for the outside tape SDK class com.dravanex.tape.model.TapeMeasureResult (not available): one
// reading of the smart tape, with only the members the app calls (obfuscated names kept as the callers
// write them).
package com.dravanex.tape.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One length read from the tape (or typed in): value and unit (0 metric, 1 inch), when it was read,
 * whether it is a settled reading to keep (isSave), and the identity of the tape user it came from.
 * Parcelable: it travels in the tape's local broadcasts.
 */
public class TapeMeasureResult implements Parcelable {
    private String mac;
    private String userId;
    private String type;
    private String name;
    private Date date;
    private int unit;
    private double value;
    private boolean save;

    public TapeMeasureResult() {
    }

    protected TapeMeasureResult(Parcel in) {
        mac = in.readString();
        userId = in.readString();
        type = in.readString();
        name = in.readString();
        long time = in.readLong();
        date = time == Long.MIN_VALUE ? null : new Date(time);
        unit = in.readInt();
        value = in.readDouble();
        save = in.readByte() != 0;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /** 0 metric, 1 inch. */
    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /** True for a settled reading that is to be kept. */
    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public Date getDate() {
        return date;
    }

    public String getMac() {
        return mac;
    }

    public String getUserId() {
        return userId;
    }

    /** The value. */
    public double quatazaOfitindex00oo() {
        return value;
    }

    /** The unit (0 metric, 1 inch). */
    public int quatazaOfitindex00o() {
        return unit;
    }

    /** The tape's Bluetooth address. */
    public void quatazaOfitindex0Oo(String mac) {
        this.mac = mac;
    }

    public void quatazaTelroVia(String userId) {
        this.userId = userId;
    }

    public void quatazaOfitindex0Oo0(String type) {
        this.type = type;
    }

    public void quatazaSolviRixOo(String name) {
        this.name = name;
    }

    /** When it was read. */
    public void quatazaOfitindex0OoO(Date date) {
        this.date = date;
    }

    /** The unit (0 metric, 1 inch). */
    public void quatazaO00oOoOo(int unit) {
        this.unit = unit;
    }

    /** The value. */
    public void quatazaOfitindexOoOO(double value) {
        this.value = value;
    }

    /** Whether the tape reports the reading as stable (a stable reading is the one to keep). */
    public void quatazaSolvirixOo(boolean stable) {
        this.save = stable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(userId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        dest.writeInt(unit);
        dest.writeDouble(value);
        dest.writeByte((byte) (save ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TapeMeasureResult> CREATOR = new Creator<TapeMeasureResult>() {
        @Override
        public TapeMeasureResult createFromParcel(Parcel in) {
            return new TapeMeasureResult(in);
        }

        @Override
        public TapeMeasureResult[] newArray(int size) {
            return new TapeMeasureResult[size];
        }
    };

    @Override
    public String toString() {
        return "TapeMeasureResult{value=" + value + ", unit=" + unit + ", save=" + save + ", date=" + date
                + ", mac=" + mac + ", userId=" + userId + "}";
    }
}
