package com.tormenix.app.product.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product type of the shop (id, name, image). ProductActivity receives it as a Parcelable
 * extra and loads the type's products by its id; ProductTypePresenter shows the type itself
 * (image and name) when the server has no list for it.
 */
public class ProductTypeModel implements Parcelable {

    private long id;
    private String name = "";
    /** Address of the type's picture. */
    private String image = "";

    public ProductTypeModel() {
    }

    protected ProductTypeModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        image = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductTypeModel> CREATOR = new Creator<ProductTypeModel>() {
        @Override
        public ProductTypeModel createFromParcel(Parcel in) {
            return new ProductTypeModel(in);
        }

        @Override
        public ProductTypeModel[] newArray(int size) {
            return new ProductTypeModel[size];
        }
    };
}
