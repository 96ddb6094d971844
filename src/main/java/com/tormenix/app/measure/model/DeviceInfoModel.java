/*
 * Describes what a connected scale can do. It holds identity strings, int flags that switch each
 * body metric on or off for display, a measuring method, and hardware and category codes. Three
 * static factories build fallback instances when real device info is missing, and they differ in
 * which metric flags they set and which method they use. useMethod resolves the effective
 * measuring method, which may come from a saved preference. The object travels between Android
 * components as a Parcelable, and writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.tormenix.app.measure.model;

import android.os.Parcel;
import android.os.Parcelable;


import logging.AppLog;

import com.tormenix.app.base.PreferenceStore;

public class DeviceInfoModel implements Parcelable {
   public long id;
   public String scaleName;
   public String internalModel;
   public String logo;
   public String icon;
   public String company;
   public int decoderType;
   /**
    * Raw measuring method code. Call useMethod rather than reading this directly, because a value
    * of 5 lets a stored preference override it.
    */
   public int method;
   public String showName;
   public int reportType;
   /**
    * From bodyshape through bodyage, and again for segmentFat, segmentMuscle and bodyFatMass, each
    * int is a display flag. The matching show method returns true for any nonzero value, and the
    * factories use 1 to mean shown.
    */
   public int bodyshape;
   public int ffm;
   public int weight;
   public int bmi;
   public int bodyfat;
   public int subfat;
   public int visfat;
   public int water;
   public int muscle;
   public int bone;
   public int bonePercentage;
   public int skeletalMuscle;
   public int skeletalMusclePercentage;
   public int protein;
   public int bmr;
   public int bodyage;
   /**
    * When this is 1, useMethod returns method unchanged and skips the preference lookup.
    */
   public int forceFlag;
   public long updated_stamp;
   /**
    * Category code compared by isDoubleScale (8), isWspDoubleScale (11), isVAEight (21) and
    * isEightScale (12, 16, 20 or 21).
    */
   public int category;
   public int enableFlag;
   public int scaleType;
   public int hwBleVersion;
   public int hwSoftwareVersion;
   public int bleBroadcastVersion;
   public int whr;
   public int deviceType;
   public String deviceLogo;
   public int muscleStorageLevel;
   public int skeletalMuscleRate;
   public int girth;
   public int allowBindFlag;
   public int segmentFat;
   public int segmentMuscle;
   public int bodyFatMass;
   /**
    * Android uses this factory to rebuild instances through the protected Parcel constructor and
    * to allocate typed arrays.
    */
   public static final Creator<DeviceInfoModel> CREATOR = new Creator<DeviceInfoModel>() {
      @Override
      public DeviceInfoModel createFromParcel(Parcel parcel) {
         return new DeviceInfoModel(parcel);
      }

      @Override
      public DeviceInfoModel[] newArray(int size) {
         return new DeviceInfoModel[size];
      }
   };

   /**
    * Starts with enableFlag at 1, deviceLogo as an empty string and the other listed ints at 0.
    * The remaining strings, such as scaleName and showName, stay null until a factory or caller
    * sets them.
    */
   public DeviceInfoModel() {
      this.category = 0;
      this.enableFlag = 1;
      this.scaleType = 0;
      this.hwBleVersion = 0;
      this.hwSoftwareVersion = 0;
      this.bleBroadcastVersion = 0;
      this.whr = 0;
      this.deviceType = 0;
      this.deviceLogo = "";
      this.muscleStorageLevel = 0;
      this.skeletalMuscleRate = 0;
      this.girth = 0;
      this.allowBindFlag = 0;
      this.segmentFat = 0;
      this.segmentMuscle = 0;
      this.bodyFatMass = 0;
   }

   /**
    * Builds the fallback used when no device info is available. It sets method 5, so useMethod
    * consults the preference, plus decoderType 7 and forceFlag 0. It flags eleven metrics: weight,
    * body fat, water, BMR, body age, muscle, bone, BMI, skeletal muscle, protein and FFM. Subfat,
    * visfat, bodyshape and the segment flags stay 0, so their show methods return false.
    */
   public static DeviceInfoModel defaultModel(String scaleName, String internalModel) {
      DeviceInfoModel model = new DeviceInfoModel();
      model.scaleName = scaleName;
      model.internalModel = internalModel;
      model.method = 5;
      AppLog.debug("DeviceInfoModel", "内部型号是:" + internalModel);
      model.showName = "Scale";
      model.forceFlag = 0;
      model.updated_stamp = 0L;
      model.decoderType = 7;
      model.weight = 1;
      model.bodyfat = 1;
      model.water = 1;
      model.bmr = 1;
      model.bodyage = 1;
      model.muscle = 1;
      model.bone = 1;
      model.bmi = 1;
      model.skeletalMuscle = 1;
      model.protein = 1;
      model.ffm = 1;
      model.enableFlag = 1;
      AppLog.record("DeviceInfoModel", "使用的默认设备信息");
      return model;
   }

   /**
    * Builds the instance for weight typed in by hand, with fixed scaleName and internalModel
    * placeholders. Only weight, BMI and body fat are flagged, so showWater, showMuscle and the
    * other show methods return false.
    */
   public static DeviceInfoModel manuallyModel() {
      DeviceInfoModel model = new DeviceInfoModel();
      model.scaleName = "MANUALINPUT";
      model.internalModel = "0000";
      model.method = 5;
      model.showName = "Scale";
      model.updated_stamp = 0L;
      model.decoderType = 7;
      model.weight = 1;
      model.bmi = 1;
      model.bodyfat = 1;
      model.enableFlag = 1;
      AppLog.record("DeviceInfoModel", "使用的手动输入体重设备信息");
      return model;
   }

   /**
    * Unlike defaultModel, this sets method 1, which useMethod returns unchanged. It leaves
    * decoderType at 0 and showName null. Six metrics are flagged: weight, BMI, body fat, FFM,
    * skeletal muscle and body age.
    */
   public static DeviceInfoModel defaultWeightModel(String scaleName, String internalModel) {
      DeviceInfoModel model = new DeviceInfoModel();
      model.scaleName = scaleName;
      model.internalModel = internalModel;
      model.weight = 1;
      model.bmi = 1;
      model.bodyfat = 1;
      model.ffm = 1;
      model.skeletalMuscle = 1;
      model.bodyage = 1;
      model.method = 1;
      model.enableFlag = 1;
      AppLog.record("DeviceInfoModel", "使用的默认体重设备信息");
      return model;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeLong(this.id);
      parcel.writeString(this.scaleName);
      parcel.writeString(this.internalModel);
      parcel.writeString(this.logo);
      parcel.writeString(this.icon);
      parcel.writeString(this.company);
      parcel.writeInt(this.decoderType);
      parcel.writeInt(this.method);
      parcel.writeString(this.showName);
      parcel.writeInt(this.reportType);
      parcel.writeInt(this.bodyshape);
      parcel.writeInt(this.ffm);
      parcel.writeInt(this.weight);
      parcel.writeInt(this.bmi);
      parcel.writeInt(this.bodyfat);
      parcel.writeInt(this.subfat);
      parcel.writeInt(this.visfat);
      parcel.writeInt(this.water);
      parcel.writeInt(this.muscle);
      parcel.writeInt(this.bone);
      parcel.writeInt(this.bonePercentage);
      parcel.writeInt(this.skeletalMuscle);
      parcel.writeInt(this.skeletalMusclePercentage);
      parcel.writeInt(this.protein);
      parcel.writeInt(this.bmr);
      parcel.writeInt(this.bodyage);
      parcel.writeInt(this.forceFlag);
      parcel.writeLong(this.updated_stamp);
      parcel.writeInt(this.category);
      parcel.writeInt(this.enableFlag);
      parcel.writeInt(this.scaleType);
      parcel.writeInt(this.hwBleVersion);
      parcel.writeInt(this.hwSoftwareVersion);
      parcel.writeInt(this.bleBroadcastVersion);
      parcel.writeInt(this.whr);
      parcel.writeInt(this.deviceType);
      parcel.writeString(this.deviceLogo);
      parcel.writeInt(this.muscleStorageLevel);
      parcel.writeInt(this.skeletalMuscleRate);
      parcel.writeInt(this.girth);
      parcel.writeInt(this.allowBindFlag);
      parcel.writeInt(this.segmentFat);
      parcel.writeInt(this.segmentMuscle);
      parcel.writeInt(this.bodyFatMass);
   }

   /**
    * Reads the values written by writeToParcel in the same order. The defaults assigned first are
    * each replaced as the matching field is read.
    */
   protected DeviceInfoModel(Parcel parcel) {
      this.category = 0;
      this.enableFlag = 1;
      this.scaleType = 0;
      this.hwBleVersion = 0;
      this.hwSoftwareVersion = 0;
      this.bleBroadcastVersion = 0;
      this.whr = 0;
      this.deviceType = 0;
      this.deviceLogo = "";
      this.muscleStorageLevel = 0;
      this.skeletalMuscleRate = 0;
      this.girth = 0;
      this.allowBindFlag = 0;
      this.segmentFat = 0;
      this.segmentMuscle = 0;
      this.bodyFatMass = 0;
      this.id = parcel.readLong();
      this.scaleName = parcel.readString();
      this.internalModel = parcel.readString();
      this.logo = parcel.readString();
      this.icon = parcel.readString();
      this.company = parcel.readString();
      this.decoderType = parcel.readInt();
      this.method = parcel.readInt();
      this.showName = parcel.readString();
      this.reportType = parcel.readInt();
      this.bodyshape = parcel.readInt();
      this.ffm = parcel.readInt();
      this.weight = parcel.readInt();
      this.bmi = parcel.readInt();
      this.bodyfat = parcel.readInt();
      this.subfat = parcel.readInt();
      this.visfat = parcel.readInt();
      this.water = parcel.readInt();
      this.muscle = parcel.readInt();
      this.bone = parcel.readInt();
      this.bonePercentage = parcel.readInt();
      this.skeletalMuscle = parcel.readInt();
      this.skeletalMusclePercentage = parcel.readInt();
      this.protein = parcel.readInt();
      this.bmr = parcel.readInt();
      this.bodyage = parcel.readInt();
      this.forceFlag = parcel.readInt();
      this.updated_stamp = parcel.readLong();
      this.category = parcel.readInt();
      this.enableFlag = parcel.readInt();
      this.scaleType = parcel.readInt();
      this.hwBleVersion = parcel.readInt();
      this.hwSoftwareVersion = parcel.readInt();
      this.bleBroadcastVersion = parcel.readInt();
      this.whr = parcel.readInt();
      this.deviceType = parcel.readInt();
      this.deviceLogo = parcel.readString();
      this.muscleStorageLevel = parcel.readInt();
      this.skeletalMuscleRate = parcel.readInt();
      this.girth = parcel.readInt();
      this.allowBindFlag = parcel.readInt();
      this.segmentFat = parcel.readInt();
      this.segmentMuscle = parcel.readInt();
      this.bodyFatMass = parcel.readInt();
   }

   /**
    * Worked examples: forceFlag 1 with method 5 returns 5 whatever the preference holds. forceFlag
    * 0, method 5 and a stored preference of 3 returns 3. The same case with no stored value reads
    * 0 and returns 5. Method 1 always returns 1.
    */
   public int useMethod() {
      int realUseMethod;
      if (this.forceFlag == 1) {
         realUseMethod = this.method;
      } else if (this.method == 5) {
         // Method 5 defers to the saved "measure_method" preference, falling back to 5 when unset
         realUseMethod = PreferenceStore.getInstance().getInt("measure_method", 0);
         if (realUseMethod == 0) {
            realUseMethod = this.method;
         }
      } else {
         realUseMethod = this.method;
      }

      return realUseMethod;
   }

   @Override
   public String toString() {
      return "DeviceInfoModel{id=" + this.id + ", scaleName='" + this.scaleName + '\'' + ", internalModel='" + this.internalModel + '\'' + ", logo='" + this.logo + '\'' + ", icon='" + this.icon + '\'' + ", company='" + this.company + '\'' + ", decoderType=" + this.decoderType + ", method=" + this.method + ", showName='" + this.showName + '\'' + ", reportType=" + this.reportType + ", bodyshape=" + this.bodyshape + ", ffm=" + this.ffm + ", weight=" + this.weight + ", bmi=" + this.bmi + ", bodyfat=" + this.bodyfat + ", subfat=" + this.subfat + ", visfat=" + this.visfat + ", water=" + this.water + ", muscle=" + this.muscle + ", bone=" + this.bone + ", bonePercentage=" + this.bonePercentage + ", skeletalMuscle=" + this.skeletalMuscle + ", skeletalMusclePercentage=" + this.skeletalMusclePercentage + ", protein=" + this.protein + ", bmr=" + this.bmr + ", bodyage=" + this.bodyage + ", forceFlag=" + this.forceFlag + ", updated_stamp=" + this.updated_stamp + ", category=" + this.category + ", enableFlag=" + this.enableFlag + ", scaleType=" + this.scaleType + ", hwBleVersion=" + this.hwBleVersion + ", hwSoftwareVersion=" + this.hwSoftwareVersion + ", bleBroadcastVersion=" + this.bleBroadcastVersion + ", whr=" + this.whr + ", deviceType=" + this.deviceType + ", deviceLogo='" + this.deviceLogo + '\'' + ", muscleStorageLevel=" + this.muscleStorageLevel + ", skeletalMuscleRate=" + this.skeletalMuscleRate + ", girth=" + this.girth + ", allowBindFlag=" + this.allowBindFlag + ", segmentFat=" + this.segmentFat + ", segmentMuscle=" + this.segmentMuscle + ", bodyFatMass=" + this.bodyFatMass + '}';
   }

   public boolean showBodyshape() {
      // A zero flag hides the metric. For example, defaultModel never sets bodyshape, so this
      // returns false for its instances.
      return this.bodyshape != 0;
   }

   public boolean showFfm() {
      return this.ffm != 0;
   }

   public boolean showWeight() {
      return this.weight != 0;
   }

   public boolean showBmi() {
      return this.bmi != 0;
   }

   public boolean showBodyfat() {
      return this.bodyfat != 0;
   }

   public boolean showSubfat() {
      return this.subfat != 0;
   }

   public boolean showVisfat() {
      return this.visfat != 0;
   }

   public boolean showWater() {
      return this.water != 0;
   }

   public boolean showMuscle() {
      return this.muscle != 0;
   }

   public boolean showBone() {
      return this.bone != 0;
   }

   public boolean showBonePercentage() {
      return this.bonePercentage != 0;
   }

   public boolean showSkeletalMuscle() {
      return this.skeletalMuscle != 0;
   }

   public boolean showSkeletalMusclePercentage() {
      return this.skeletalMusclePercentage != 0;
   }

   public boolean showProtein() {
      return this.protein != 0;
   }

   public boolean showBmr() {
      return this.bmr != 0;
   }

   public boolean showBodyage() {
      return this.bodyage != 0;
   }

   public boolean showSegmentFat() {
      return this.segmentFat != 0;
   }

   public boolean showSegmentMuscle() {
      return this.segmentMuscle != 0;
   }

   public boolean useNewUI() {
      // Returns true only when both the segmental fat and segmental muscle flags are nonzero;
      // either one alone gives false.
      return this.showSegmentFat() && this.showSegmentMuscle();
   }

   public boolean showBodyFatMass() {
      return this.bodyFatMass != 0;
   }

   public boolean isDoubleScale() {
      // TorraVelDeviceModel.isDoubleScale tests the same code 8 when it has device info.
      return this.category == 8;
   }

   public boolean isWspDoubleScale() {
      // TorraVelDeviceModel.isWSPScale tests the same code 11 when it has device info.
      return this.category == 11;
   }

   public boolean isVAEight() {
      return this.category == 21;
   }

   public String getCompany() {
      return this.company;
   }

   public boolean isEightScale() {
      // Category 21 also satisfies isVAEight, so one instance can answer true to both.
      int category = this.category;
      return 12 == category || 16 == category || 20 == category || 21 == category;
   }
}
