/*
 * Pairs a description string with a MeasuredDataModel so both can travel together in one Parcel.
 * desc is written before the nested model and read back in that same order.
 */
package com.tormenix.app.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MeasureDataDescModel implements Parcelable {
   private String desc;
   private MeasuredDataModel mModel;
   public static final Creator<MeasureDataDescModel> CREATOR = new Creator<MeasureDataDescModel>() {
      @Override
      public MeasureDataDescModel createFromParcel(Parcel parcel) {
         return new MeasureDataDescModel(parcel);
      }

      @Override
      public MeasureDataDescModel[] newArray(int size) {
         return new MeasureDataDescModel[size];
      }
   };

   public MeasureDataDescModel() {
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public String getDesc() {
      return this.desc;
   }

   public void setDesc(String desc) {
      this.desc = desc;
   }

   public MeasuredDataModel getModel() {
      return this.mModel;
   }

   public void setModel(MeasuredDataModel model) {
      this.mModel = model;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.desc);
      parcel.writeParcelable(this.mModel, flags);
   }

   protected MeasureDataDescModel(Parcel parcel) {
      this.desc = parcel.readString();
      // The class loader of MeasuredDataModel is passed so the nested Parcelable can be resolved.
      // This mirrors the writeParcelable call in writeToParcel.
      this.mModel = (MeasuredDataModel)parcel.readParcelable(MeasuredDataModel.class.getClassLoader());
   }
}
