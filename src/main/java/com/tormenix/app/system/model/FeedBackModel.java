/*
 * A plain data holder for one feedback entry that Android can pass between components as a Parcel.
 * The constructor that takes a Parcel and writeToParcel must handle the fields in the same order.
 * getImage builds image entries from the hosts prefix and the relative paths. getTimeString turns
 * the stored epoch value into display text. isUserFeed and setAvatarInImageView both branch on the
 * id field.
 */
package com.tormenix.app.system.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.tormenix.app.other.image.ImageUtils;
import com.tormenix.health.clubcircle.apiresult.ImageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import users.CurrentUserManager;

import dateutil.DateUtils;

public class FeedBackModel implements Parcelable {
    public long id;
    public long feedBackId;
    public String content;
    public String email;
    public String timeStamp;
    public String hosts;
    public String[] paths;

    /**
     * The fields are read in the same order writeToParcel writes them: two longs, four strings,
     * then a string array. Adding or reordering a field means changing both methods together.
     */
    protected FeedBackModel(Parcel in) {
        id = in.readLong();
        feedBackId = in.readLong();
        content = in.readString();
        email = in.readString();
        timeStamp = in.readString();
        hosts = in.readString();
        paths = in.createStringArray();
    }

    public static final Creator<FeedBackModel> CREATOR = new Creator<FeedBackModel>() {
        @Override
        public FeedBackModel createFromParcel(Parcel in) {
            return new FeedBackModel(in);
        }

        @Override
        public FeedBackModel[] newArray(int size) {
            return new FeedBackModel[size];
        }
    };

    public FeedBackModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each relative path is prefixed with hosts, and the joined URL is used for both ImageData
     * arguments. A null or empty paths array gives an empty list, not null.
     */
    public List<ImageData> getImage() {
        List<ImageData> list = new ArrayList<>();
        if (paths != null && paths.length > 0) {

            for (String path : paths) {
                list.add(new ImageData(hosts + path, hosts + path));
            }
        }
        return list;
    }



    public String getTimeString(Context context) {
        if (timeStamp == null) {
            return "";
        }
        // timeStamp is given in seconds
        Date netTime = new Date(Long.parseLong(timeStamp) * 1000L);
        return DateUtils.formatDate(netTime, 2) + " " + DateUtils.formatTime(netTime, 2);

    }
    public boolean isUserFeed() {
        // This is true only when id is 0 and feedBackId is positive; for example, id 0 with
        // feedBackId 5 counts as a user entry.
        return id ==0L && feedBackId>0L;
    }

    /**
     * The local variable id holds the launcher icon resource and hides the field, so the branch
     * must use this.id. A non-zero id loads the current user's avatar URL; otherwise a null URL is
     * passed.
     */
    public void setAvatarInImageView(ImageView imageView) {
        int id = com.tormenix.app.R.mipmap.ic_launcher;
        String url = null;
        if (this.id != 0L) {
            url = CurrentUserManager.INSTANCE.requireUser().avatar;
        }
        ImageUtils.displayImage(url, imageView, id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(feedBackId);
        dest.writeString(content);
        dest.writeString(email);
        dest.writeString(timeStamp);
        dest.writeString(hosts);
        dest.writeStringArray(paths);
    }
}
