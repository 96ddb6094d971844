/*
 * Extends the simple user profile with an index, a key, a fat grade, a body age and a base weight.
 * Its Parcel form is the parent's block, then these five fields, then a second copy of the
 * parent's fields. The Parcel constructor reads that same sequence, so the second copy overwrites
 * what super(parcel) set.
 */
package com.dravanex.struct.sellelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import gender.UserGender;

import algorithm.ScaleAlgorithm;

public class SelleLorUserInfo extends SelleLorSimpleUserInfo {
    public int index;
    public int key;
    public int fatGrade;
    public int algorithmBodyAge;
    public double baseWeight;

    public SelleLorUserInfo() {
    }

    public void setAlgorithmBodyAge(int i) {
        this.algorithmBodyAge = i;
    }

    public void setBaseWeight(double d) {
        this.baseWeight = d;
    }

    public void setFatGrade(int i) {
        this.fatGrade = i;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setKey(int i) {
        this.key = i;
    }

    public String toString() {
        return "{\"SelleLorUserInfo\": {" +
                "\"index\":" + this.index +
                ", \"key\":" + this.key +
                ", \"fatGrade\":" + this.fatGrade +
                ", \"algorithmBodyAge\":" + this.algorithmBodyAge +
                ", \"baseWeight\":" + this.baseWeight +
                ", \"gender\": \"" + this.gender + '\"' +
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
        // The parent's block goes first because the Parcel constructor starts with super(parcel),
        // which consumes it.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.index);
        parcel.writeInt(this.key);
        parcel.writeInt(this.fatGrade);
        parcel.writeInt(this.algorithmBodyAge);
        parcel.writeDouble(this.baseWeight);
        // These values repeat the parent's block. The constructor reads them again at the end, so
        // the two methods must stay in step or every later read shifts.
        parcel.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        parcel.writeInt(this.age);
        parcel.writeDouble(this.height);
        parcel.writeInt(this.algorithm != null ? this.algorithm.ordinal() : -1);
        parcel.writeByte((byte) (this.isAthlete ? 1 : 0));
    }

    public SelleLorUserInfo(Parcel parcel) {
        // Consumes the parent's five values before the subclass fields are read.
        super(parcel);
        this.index = parcel.readInt();
        this.key = parcel.readInt();
        this.fatGrade = parcel.readInt();
        this.algorithmBodyAge = parcel.readInt();
        this.baseWeight = parcel.readDouble();
        int readInt = parcel.readInt();
        // Overwrites the gender set by super(parcel); when the Parcel came from writeToParcel,
        // both copies hold the same value.
        this.gender = readInt == -1 ? null : UserGender.values()[readInt];
        this.age = parcel.readInt();
        this.height = parcel.readDouble();
        int readInt2 = parcel.readInt();
        this.algorithm = readInt2 != -1 ? ScaleAlgorithm.values()[readInt2] : null;
        this.isAthlete = parcel.readByte() != (byte) 0;
    }

    /**
     * This static field hides the parent's CREATOR, so reading a SelleLorUserInfo from a Parcel
     * builds this subclass and reads both blocks.
     */
    public static final Creator<SelleLorUserInfo> CREATOR = new Creator<SelleLorUserInfo>() {
        public SelleLorUserInfo createFromParcel(Parcel parcel) {
            return new SelleLorUserInfo(parcel);
        }

        public SelleLorUserInfo[] newArray(int i) {
            return new SelleLorUserInfo[i];
        }
    };
}
