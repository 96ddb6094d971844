/*
 * Carries one time value across Android parcels: writeToParcel stores it as epoch milliseconds and
 * the parcel constructor, reached through CREATOR, rebuilds it, with -1 standing for a null time.
 * The no-argument constructor leaves the time null, and the class offers no setter.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 同步时间
 */
public class SyncTime implements Parcelable {
    /**
     * 需要同步的时间
     */
    private Date time;

    protected SyncTime(Parcel in) {
        long readLong = in.readLong();
        time = readLong == -1L ? null : new Date(readLong);
    }

    public SyncTime() {
    }

    public Date getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one long, matching the single readLong in the parcel constructor.
        dest.writeLong(time != null ? time.getTime() : -1L);
    }

    public static final Parcelable.Creator<SyncTime> CREATOR = new Creator<SyncTime>() {
        @Override
        public SyncTime createFromParcel(Parcel in) {
            return new SyncTime(in);
        }

        @Override
        public SyncTime[] newArray(int size) {
            return new SyncTime[size];
        }
    };

}
