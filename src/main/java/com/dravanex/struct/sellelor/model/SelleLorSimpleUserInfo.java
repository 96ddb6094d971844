/*
 * Holds a user's body profile (gender, age, height, analysis algorithm and athlete flag), filled
 * by setters that turn integer codes into enum values. setAlgorithm sets both the algorithm and
 * the athlete flag from one code, and setGender maps 0 to MALE and any other value to FEMALE. The
 * Parcel form writes enum ordinals, with -1 standing for null, and reads them back in the same
 * order.
 */
package com.dravanex.struct.sellelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import gender.UserGender;

import algorithm.ScaleAlgorithm;

public class SelleLorSimpleUserInfo implements Parcelable {
    /**
     * These fields are protected so the subclass can print and parcel them.
     */
    protected UserGender gender;
    protected int age;
    protected double height;
    protected ScaleAlgorithm algorithm;
    protected boolean isAthlete;

    public SelleLorSimpleUserInfo() {
    }

    public void setAge(int i) {
        this.age = i;
    }

    public void setAlgorithm(int i) {
        // The athlete flag is set before the switch, so codes 11 to 16 set it to true and every
        // other code clears it. For example, setAlgorithm(12) gives DOUBLE_FREQUENCY_V2 with
        // isAthlete true, and 7 gives EIGHT_ELECTRODES with isAthlete false.
        this.isAthlete = Arrays.asList(11, 12, 13, 14, 15, 16).contains(i);
        switch (i) {
            case 1:
            case 11:
                this.algorithm = ScaleAlgorithm.DOUBLE_FREQUENCY_V1;
                return;
            case 2:
            case 12:
                this.algorithm = ScaleAlgorithm.DOUBLE_FREQUENCY_V2;
                return;
            case 3:
            case 13:
                this.algorithm = ScaleAlgorithm.SINGLE_FREQUENCY_V1;
                return;
            case 4:
            case 14:
                this.algorithm = ScaleAlgorithm.SINGLE_FREQUENCY_V2;
                return;
            case 5:
            case 15:
                this.algorithm = ScaleAlgorithm.SINGLE_FREQUENCY_V3;
                return;
            case 6:
            case 16:
                this.algorithm = ScaleAlgorithm.WEIGHT_ALGORITHM;
                return;
            case 7:
                this.algorithm = ScaleAlgorithm.EIGHT_ELECTRODES;
                return;
            // Unknown codes such as 0, 8 or 17 leave the previous algorithm unchanged, but
            // isAthlete has already been reset to false.
            default:
                return;
        }
    }

    public void setHeight(double d) {
        this.height = d;
    }

    public void setGender(int i) {
        // Any nonzero value, including negatives, maps to FEMALE.
        if (i == 0) {
            this.gender = UserGender.MALE;
        } else {
            this.gender = UserGender.FEMALE;
        }
    }

    public String toString() {
        return "{\"SelleLorSimpleUserInfo\": {" +
                "\"gender\": \"" + this.gender + '\"' +
                ", \"age\":" + this.age +
                ", \"height\":" + this.height +
                ", \"algorithm\": \"" + this.algorithm + '\"' +
                ", \"isAthlete\":" + this.isAthlete +
                "}}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Enums are stored by ordinal, so the reader must see the same UserGender and
        // ScaleAlgorithm declaration order.
        parcel.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        parcel.writeInt(this.age);
        parcel.writeDouble(this.height);
        parcel.writeInt(this.algorithm != null ? this.algorithm.ordinal() : -1);
        parcel.writeByte((byte) (this.isAthlete ? 1 : 0));
    }

    public SelleLorSimpleUserInfo(Parcel parcel) {
        int readInt = parcel.readInt();
        // A -1 turns back into null, and any other value indexes the enum's values().
        this.gender = readInt == -1 ? null : UserGender.values()[readInt];
        this.age = parcel.readInt();
        this.height = parcel.readDouble();
        int readInt2 = parcel.readInt();
        this.algorithm = readInt2 != -1 ? ScaleAlgorithm.values()[readInt2] : null;
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.isAthlete = parcel.readByte() != (byte) 0;
    }

    public static final Creator<SelleLorSimpleUserInfo> CREATOR = new Creator<SelleLorSimpleUserInfo>() {
        public SelleLorSimpleUserInfo createFromParcel(Parcel parcel) {
            return new SelleLorSimpleUserInfo(parcel);
        }

        public SelleLorSimpleUserInfo[] newArray(int i) {
            return new SelleLorSimpleUserInfo[i];
        }
    };
}
