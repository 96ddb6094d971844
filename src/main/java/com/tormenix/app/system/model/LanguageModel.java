/*
 * A Parcelable pair of a list position and a LanguageConfig.LanguageType. The enum is sent as its
 * ordinal, and -1 stands for null.
 */
package com.tormenix.app.system.model;

import android.os.Parcel;
import android.os.Parcelable;

import settings.LanguageConfig;

public class LanguageModel implements Parcelable {
    private int index;
    private LanguageConfig.LanguageType languageType;

    protected LanguageModel(Parcel in) {
        index = in.readInt();
        int tmpLanguageType = in.readInt();
        // The ordinal maps back through values(), so reordering the enum's constants would decode
        // a written parcel to a different language; -1 restores null.
        languageType = tmpLanguageType == -1 ? null : LanguageConfig.LanguageType.values()[tmpLanguageType];
    }

    public static final Creator<LanguageModel> CREATOR = new Creator<LanguageModel>() {
        @Override
        public LanguageModel createFromParcel(Parcel in) {
            return new LanguageModel(in);
        }

        @Override
        public LanguageModel[] newArray(int size) {
            return new LanguageModel[size];
        }
    };

    public LanguageModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public LanguageConfig.LanguageType getLanguageType() {
        return languageType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLanguageType(LanguageConfig.LanguageType languageType) {
        this.languageType = languageType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // Null is written as -1 so the reading constructor can tell it apart from ordinal 0.
        dest.writeInt(languageType == null ? -1 : languageType.ordinal());
    }
}
