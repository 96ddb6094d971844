package com.tormenix.app.user.model;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the account's message centre, as the server lists it in messages_ary (keys in
 * brackets): who sent it ({@link #hostName} [host_name], e.g. "users" for a friend request, and
 * {@link #pathName} [path_name]), whether it has been seen ({@link #viewFlag} [view_flag], 0 = not
 * yet), whether it asks for an answer ({@link #operateFlag} [operate_flag]) and the answer given
 * ({@link #operateStatus} [operate_status], 1 = accepted), the record it is about
 * ({@link #relationId} [relation_id]), its text and its time. Plain public fields; passed between
 * screens as a Parcel.
 */
public class MessageModel implements Parcelable {

    /** host_name of the messages sent by users (friend requests and their answers). */
    public static final String HOST_USERS = "users";

    public long id;
    public String hostName;
    public String pathName;
    public int viewFlag;
    public int operateFlag;
    public int operateStatus;
    public long relationId;
    public String content;
    public String createdAt;

    public MessageModel() {
    }

    protected MessageModel(Parcel in) {
        id = in.readLong();
        hostName = in.readString();
        pathName = in.readString();
        viewFlag = in.readInt();
        operateFlag = in.readInt();
        operateStatus = in.readInt();
        relationId = in.readLong();
        content = in.readString();
        createdAt = in.readString();
    }

    /** Whether the message has been seen (view_flag set). */
    public boolean isViewed() {
        return viewFlag != 0;
    }

    /** Whether the message came from a user (host_name "users"). */
    public boolean isUserMessage() {
        return HOST_USERS.equalsIgnoreCase(hostName);
    }

    /**
     * path_name of the message the account server leaves when the account has been signed in on
     * another phone, which ends this phone's session.
     */
    public static final String PATH_KICK_OUT = "kick_out";

    /** The kind of message as the system-message list reads it: 1 from a user (it has a user detail page), 0 from the system. */
    public int getType() {
        return isUserMessage() ? 1 : 0;
    }

    /** Read state as the system-message list reads it: view_flag (0 = not yet read). */
    public int getRead() {
        return viewFlag;
    }

    public void setRead(int read) {
        viewFlag = read;
    }

    /** Whether this message says the account was signed in on another phone (path_name kick_out). */
    public boolean isKicked() {
        return PATH_KICK_OUT.equalsIgnoreCase(pathName);
    }

    /**
     * Signs this phone out as the account server does when another phone has signed in: the
     * logout broadcast with the message's text (the application clears the login data, shows the
     * text and opens the welcome screen).
     */
    public void kickOut(Context context) {
        Intent intent = new Intent("kit_new_action_user_logout");
        intent.putExtra("key_other_login", true);
        intent.putExtra("key_other_login_message", content);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Opens what the message itself leads to: the kick-out message signs this phone out. False when
     * the message has nothing of its own to open (the caller then opens the message list).
     */
    public boolean openDetail(Context context) {
        if (isKicked()) {
            kickOut(context);
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(hostName);
        dest.writeString(pathName);
        dest.writeInt(viewFlag);
        dest.writeInt(operateFlag);
        dest.writeInt(operateStatus);
        dest.writeLong(relationId);
        dest.writeString(content);
        dest.writeString(createdAt);
    }

    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
