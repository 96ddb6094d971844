package com.tormenix.app.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notification of the notification centre (news the app's maker sends to every account), as
 * the server lists it in "notifications" (keys in brackets): {@link #title} [title], the picture
 * {@link #imageUrl} [image_url], what a tap opens ({@link #type} [type]: 1 = the notification's own
 * detail page, else {@link #url} [url] in a browser), when it was sent ({@link #time} [time],
 * seconds) and whether the account has read it ({@link #status} [status], 0 = not yet).
 */
public class NotificationModel {

    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("time")
    public long time;

    @SerializedName("status")
    public int status;
}
