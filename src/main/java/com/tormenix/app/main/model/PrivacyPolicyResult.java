/*
 * Holds the server's privacy-policy response, filled by Gson from the snake_case JSON keys, and
 * makes it Parcelable so it can be passed between Android components. The nested DataBean carries
 * the policy text and links and is parcelled inside its parent. isSuccess checks the status code,
 * and callers read the display flag and the item through getters.
 */
package com.tormenix.app.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 隐私协议
 */
public class PrivacyPolicyResult implements Parcelable {

    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("status_message")
    private String statusMessage;

    //是否显示隐私协议
    @SerializedName("show_privacy_policy_flag")
    private int showPrivacyPolicyFlag;

    @SerializedName("privacy_item")
    private DataBean privacyItem;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both. A null privacyItem written by writeParcelable comes back as null.
     */
    protected PrivacyPolicyResult(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        showPrivacyPolicyFlag = in.readInt();
        privacyItem = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<PrivacyPolicyResult> CREATOR = new Creator<PrivacyPolicyResult>() {
        @Override
        public PrivacyPolicyResult createFromParcel(Parcel in) {
            return new PrivacyPolicyResult(in);
        }

        @Override
        public PrivacyPolicyResult[] newArray(int size) {
            return new PrivacyPolicyResult[size];
        }
    };

    /**
     * Policy text plus two links. Its four strings are parcelled in the fixed order title,
     * content, terms URL, policy URL, and the constructor reads them back in that same order.
     */
    public static class DataBean implements Parcelable {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("terms_of_use_url")
        private String termsOfUseUrl;
        @SerializedName("private_policy_url")
        private String privatePolicyUrl;

        protected DataBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            termsOfUseUrl = in.readString();
            privatePolicyUrl = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(termsOfUseUrl);
            dest.writeString(privatePolicyUrl);
        }
    }


    public boolean isSuccess() {
        // Calling equals on the literal keeps this null-safe, so a missing status_code gives false
        // rather than throwing.
        return "20000".equals(statusCode);
    }


    public DataBean getPrivacyItem() {
        return privacyItem;
    }

    /**
     * Raw int taken from show_privacy_policy_flag; no mapping to a boolean is done here.
     */
    public int getShowPrivacyPolicyFlag() {
        return showPrivacyPolicyFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeInt(showPrivacyPolicyFlag);
        // Passes the caller's flags through to the nested DataBean.
        dest.writeParcelable(privacyItem, flags);
    }
}
