package com.tormenix.app.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cut-out of a guide mask page (MaskActivity): a circle or a rectangle left clear in the dimmed
 * layer, and the picture drawn at offset. Positions and sizes are in pixels of the overlay view;
 * x and y are the top-left corner (of the circle's bounding box for a circle).
 */
public class MaskDataModel implements Parcelable {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_RECT = 1;

    public int type;
    public float x;
    public float y;
    public float radius;
    public float width;
    public float height;
    /** Drawable resource drawn over the mask. */
    public int drawableRes;
    /** Where the drawable is drawn: {x, y}. */
    public float[] offset = new float[2];

    public MaskDataModel() {
    }

    protected MaskDataModel(Parcel in) {
        type = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        radius = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        drawableRes = in.readInt();
        offset = in.createFloatArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(radius);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt(drawableRes);
        dest.writeFloatArray(offset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaskDataModel> CREATOR = new Creator<MaskDataModel>() {
        @Override
        public MaskDataModel createFromParcel(Parcel in) {
            return new MaskDataModel(in);
        }

        @Override
        public MaskDataModel[] newArray(int size) {
            return new MaskDataModel[size];
        }
    };
}
