/*
 * Holds one selectable voice prompt and plays the chosen prompt sound. saveToSp stores the voice's
 * index under a preference key chosen by a type code. Both playVoice overloads read a stored index
 * from preferences and turn it into a raw sound resource with fetchSoundResource. They then hand
 * that resource to SoundPlayer. The overload that takes only a Context picks the preference key
 * from the change between the current user's two latest weight records.
 */
package com.tormenix.app.system.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.tormenix.app.user.model.UserModel;

import java.util.List;

import users.CurrentUserManager;

import audio.SoundPlayer;

import db.WeightRecordDao;

import com.tormenix.app.base.PreferenceStore;

import com.tormenix.app.measure.model.MeasuredDataModel;

public class VoiceDataModel implements Parcelable {

    public static final String VOICE_TYPE = "voice_type";
    public static final int VOICE_TYPE_ADD = 1;
    public static final int VOICE_TYPE_STEADY = 2;
    public static final int VOICE_TYPE_REDUCE = 3;

    public static boolean VOICE_SWITCH = true;
    public int index;
    public String voiceName;
    public int voicePath;
    public int resId;

    /**
     * The fields are read in the same order writeToParcel writes them: int, string, int, int.
     */
    private VoiceDataModel(Parcel in) {
        index = in.readInt();
        voiceName = in.readString();
        voicePath = in.readInt();
        resId = in.readInt();
    }

    public static final Creator<VoiceDataModel> CREATOR = new Creator<VoiceDataModel>() {
        @Override
        public VoiceDataModel createFromParcel(Parcel in) {
            return new VoiceDataModel(in);
        }

        @Override
        public VoiceDataModel[] newArray(int size) {
            return new VoiceDataModel[size];
        }
    };

    public VoiceDataModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A type that matches none of the three constants, such as 0, keeps the default key
     * "voice_baby_name". The editor is committed with apply(), which writes to disk
     * asynchronously.
     */
    public void saveToSp(PreferenceStore sharedPref, int type) {
        String key = "voice_baby_name";

        switch (type) {
            case VOICE_TYPE_ADD:
                key = "voice_add_name";
                break;
            case VOICE_TYPE_REDUCE:
                key = "voice_reduce_name";
                break;
            case VOICE_TYPE_STEADY:
                key = "voice_steady_name";
                break;
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, index);
        editor.apply();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(voiceName);
        dest.writeInt(voicePath);
        dest.writeInt(resId);
    }

    /**
     * position is zero-based, so position + 1 selects the clip. For example, position 2 gives case
     * 3 and R.raw.three. Any position outside 0 to 6, such as 9 or -2, falls to the default
     * R.raw.one. The starting value of -1 is always replaced before the return.
     */
    private static int fetchSoundResource(int position) {
        int soundResourceId = -1;
        switch (position + 1) {
            case 1:
                soundResourceId = com.tormenix.app.R.raw.one;
                break;
            case 2:
                soundResourceId = com.tormenix.app.R.raw.two;
                break;
            case 3:
                soundResourceId = com.tormenix.app.R.raw.three;
                break;
            case 4:
                soundResourceId = com.tormenix.app.R.raw.four;
                break;
            case 5:
                soundResourceId = com.tormenix.app.R.raw.five;
                break;
            case 6:
                soundResourceId = com.tormenix.app.R.raw.six;
                break;
            case 7:
                soundResourceId = com.tormenix.app.R.raw.seven;
                break;
            default:
                soundResourceId = com.tormenix.app.R.raw.one;
                break;

        }
        return soundResourceId;
    }

    public static void playVoice(Context context, String key) {
        PreferenceStore sharedPref = PreferenceStore.getInstance();
        // If the key is not stored, the default of 0 selects the first clip. A stored negative
        // index skips playback.
        int currentSoundIndex = sharedPref.getInt(key, 0, true);
        if (currentSoundIndex >= 0) {
            int soundResourceId = fetchSoundResource(currentSoundIndex);
            SoundPlayer.INSTANCE.play(context, soundResourceId);
        }
    }

    /**
     * Nothing plays when there is no current user, or when the user has no weight records or more
     * than two.
     */
    public static void playVoice(Context context) {
        PreferenceStore sharedPref = PreferenceStore.getInstance();
        UserModel user = CurrentUserManager.INSTANCE.getCurrentUser();
        if (user != null) {
            long uid = user.id;
            List<MeasuredDataModel> lastTwo = WeightRecordDao.INSTANCE.getLastTwo(uid);
            if (lastTwo.size() == 2) {
                MeasuredDataModel f1 = lastTwo.get(0);
                MeasuredDataModel f2 = lastTwo.get(1);
                // differ is the first record's weight minus the second's. Values above 0.5 read
                // the gain key and values below -0.5 read the loss key. Anything from -0.5 to 0.5
                // inclusive reads the smooth key; for example, 0.6 is a gain, -0.6 is a loss and
                // exactly 0.5 is smooth.
                float differ = f1.getWeight() - f2.getWeight();
                int soundResourceId = -1;
                int currentSoundIndex = -1;
                if (differ > 0.5) {
                    currentSoundIndex = sharedPref.getInt("type_weight_gain", 0, true);
                } else if (differ < -0.5) {
                    currentSoundIndex = sharedPref.getInt("type_weight_loss", 0, true);

                } else {
                    currentSoundIndex = sharedPref.getInt("type_weight_smooth", 0, true);
                }
                if (currentSoundIndex >= 0) {
                    soundResourceId = fetchSoundResource(currentSoundIndex);
                    SoundPlayer.INSTANCE.play(context, soundResourceId);
                }
            } else if (lastTwo.size() == 1) {
                // With only one record there is nothing to compare, so the gain key is used.
                int currentSoundIndex = sharedPref.getInt("type_weight_gain", 0, true);
                if (currentSoundIndex >= 0) {
                    int soundResourceId = fetchSoundResource(currentSoundIndex);
                    SoundPlayer.INSTANCE.play(context, soundResourceId);
                }
            }
        }
    }
}
