/*
 * Represents a bound scale as held by the app. It combines its identifiers, optional server-side
 * DeviceInfoModel, bit-flag feature and switch states, and optional alias. Queries such as
 * isDoubleScale prefer the attached DeviceInfoModel and fall back to scaleType when it is null.
 * toParams packs the binding into a JSON string for a request. Parcel support keeps nullable boxed
 * fields through writeValue and readValue, and the constructor must read in the same order as
 * writeToParcel.
 */
package com.tormenix.app.measure.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import network.RequestParams;

import dateutil.DateUtils;

import logging.AppLog;

import text.StringUtils;

public class TorraVelDeviceModel implements Parcelable {
   public String mac;
   /**
    * Parceled as epoch milliseconds, with -1 standing for null.
    */
   public Date bindTime;
   public String scaleName;
   public String internalModel;
   /**
    * Stands in for deviceInfo.category in isDoubleScale and isWSPScale, and picks a fixed name in
    * getShortName, when deviceInfo is null.
    */
   public Integer scaleType;
   public String alias;
   public Integer uploadStatus;
   public Integer deviceType;
   public DeviceInfoModel deviceInfo;
   public Integer hasBind;
   public Integer hwBleVersion;
   public Integer hwSoftwareVersion;
   public boolean isBatteryScale;
   public String wifiName;
   @SerializedName("functure_type")
   public Integer functureType;
   @SerializedName("switch_states")
   public Integer switchStates;
   @SerializedName("firmware_version")
   public Integer firmwareVersion;
   public static final Creator<TorraVelDeviceModel> CREATOR = new Creator<TorraVelDeviceModel>() {
      @Override
      public TorraVelDeviceModel createFromParcel(Parcel parcel) {
         return new TorraVelDeviceModel(parcel);
      }

      @Override
      public TorraVelDeviceModel[] newArray(int size) {
         return new TorraVelDeviceModel[size];
      }
   };

   @Override
   public String toString() {
      return "TorraVelDeviceModel{mac='" + this.mac + '\'' + ", bindTime=" + this.bindTime + ", scaleName='" + this.scaleName + '\'' + ", internalModel='" + this.internalModel + '\'' + ", scaleType=" + this.scaleType + ", alias='" + this.alias + '\'' + ", uploadStatus=" + this.uploadStatus + ", deviceType=" + this.deviceType + ", deviceInfo=" + this.deviceInfo + ", hasBind=" + this.hasBind + ", hwBleVersion=" + this.hwBleVersion + ", hwSoftwareVersion=" + this.hwSoftwareVersion + ", isBatteryScale=" + this.isBatteryScale + ", wifiName='" + this.wifiName + '\'' + ", functureType=" + this.functureType + ", switchStates=" + this.switchStates + ", firmwareVersion=" + this.firmwareVersion + '}';
   }

   public DeviceInfoModel getDeviceInfo() {
      return this.deviceInfo;
   }

   public String getLogo() {
      // Returns an empty string rather than null when no device info is attached.
      return this.deviceInfo != null ? this.deviceInfo.logo : "";
   }

   public boolean isDoubleScale() {
      boolean isDoubleScaleFlag = false;
      // The attached device info takes priority; scaleType is consulted only after a warning is
      // logged.
      if (this.deviceInfo != null) {
         isDoubleScaleFlag = this.deviceInfo.category == 8;
      } else {
         AppLog.warn(this.getClass().getSimpleName(), "判断是否为双模秤时设备信息为null");
         isDoubleScaleFlag = this.scaleType == 8;
      }

      return isDoubleScaleFlag;
   }

   // Bit 6 of the feature flags
   public Boolean isExplicitlySupportJieLiDoubleOTA() {
      // For example, functureType 68 (64 + 4) shifts to 1 and yields true, while 4 shifts to 0 and
      // yields false.
      return (this.functureType >> 6 & 1) == 1;
   }

   public boolean isWSPScale() {
      boolean isWSPScaleFlag = false;
      // Follows the same priority as isDoubleScale but tests code 11; the warning text logged is
      // the same one isDoubleScale uses.
      if (this.deviceInfo != null) {
         isWSPScaleFlag = this.deviceInfo.category == 11;
      } else {
         AppLog.warn(this.getClass().getSimpleName(), "判断是否为双模秤时设备信息为null");
         isWSPScaleFlag = this.scaleType == 11;
      }

      return isWSPScaleFlag;
   }

   public String getDateString() {
      // Returns an empty string when no bind time is set.
      return this.bindTime != null ? DateUtils.format(this.bindTime, "yyyy-MM-dd HH:mm:ss") : "";
   }

   public String getShowName() {
      // A nonempty alias wins; otherwise the name comes from getShortName.
      return StringUtils.isEmpty(this.alias) ? this.getShortName() : this.alias;
   }

   public String getShortName() {
      // Takes the name from device info when present. Otherwise scaleType 0 to 7 maps to a fixed
      // model name, and any other value or null maps to a fallback name.
      if (this.deviceInfo != null) {
         return this.deviceInfo.showName;
      } else if (this.scaleType == null) {
         return "Yolanda";
      } else {
         switch (this.scaleType) {
            case 0:
               return "CS20A";
            case 1:
               return "CS10C";
            case 2:
               return "CS10";
            case 3:
               return "CS30A";
            case 4:
               return "CS20E";
            case 5:
               return "CS20F";
            case 6:
               return "CS20G";
            case 7:
               return "CS30C";
            default:
               return "yolanda";
         }
      }
   }

   public String getMyDeviceShowName() {
      // Unlike getShortName, this ignores scaleType and also falls back when deviceInfo exists but
      // its showName is null.
      if (this.alias != null && !this.alias.isEmpty()) {
         return this.alias;
      } else if (this.deviceInfo != null && this.deviceInfo.showName != null) {
         return this.deviceInfo.showName;
      } else {
         return "Yolanda";
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.mac);
      // A null bindTime becomes -1 so the reader can restore null.
      parcel.writeLong(this.bindTime != null ? this.bindTime.getTime() : -1L);
      parcel.writeString(this.scaleName);
      parcel.writeString(this.internalModel);
      // writeValue is used for the boxed Integers so a null survives and the reader's readValue
      // returns it.
      parcel.writeValue(this.scaleType);
      parcel.writeString(this.alias);
      parcel.writeValue(this.uploadStatus);
      parcel.writeValue(this.deviceType);
      parcel.writeParcelable(this.deviceInfo, flags);
      parcel.writeValue(this.hasBind);
      parcel.writeValue(this.hwBleVersion);
      parcel.writeValue(this.hwSoftwareVersion);
      parcel.writeByte((byte)(this.isBatteryScale ? 1 : 0));
      parcel.writeString(this.wifiName);
      // These three fields are written as primitive ints, so the Parcel constructor reads them
      // with readInt.
      parcel.writeInt(this.functureType);
      parcel.writeInt(this.switchStates);
      parcel.writeInt(this.firmwareVersion);
   }

   public RequestParams toParams() {
      // Produces {"device_binds":[{...}]} and sends it as a string under the device_json request
      // key. mac, scale_name, internal_model, device_type and the three flag fields are added
      // whatever their values.
      JsonObject root = new JsonObject();
      JsonArray deviceInfoList = new JsonArray();
      JsonObject deviceInfo = new JsonObject();
      deviceInfo.addProperty("mac", this.mac);
      deviceInfo.addProperty("scale_name", this.scaleName);
      deviceInfo.addProperty("internal_model", this.internalModel);
      if (this.alias != null && !this.alias.isEmpty()) {
         // The alias is sent under the key demo, and only when it is nonempty.
         deviceInfo.addProperty("demo", this.alias);
      }

      // The hardware version keys are left out entirely when their value is null.
      if (this.hwBleVersion != null && !this.hwBleVersion.toString().isEmpty() && !this.hwBleVersion.toString().equals("null")) {
         deviceInfo.addProperty("hw_ble_version", this.hwBleVersion);
      }

      if (this.hwSoftwareVersion != null && !this.hwSoftwareVersion.toString().isEmpty() && !this.hwSoftwareVersion.toString().equals("null")) {
         deviceInfo.addProperty("hw_software_version", this.hwSoftwareVersion);
      }

      deviceInfo.addProperty("device_type", this.deviceType);
      deviceInfo.addProperty("functure_type", this.functureType);
      deviceInfo.addProperty("switch_states", this.switchStates);
      deviceInfo.addProperty("firmware_version", this.firmwareVersion);
      if (!TextUtils.isEmpty(this.wifiName)) {
         deviceInfo.addProperty("wifi_name", this.wifiName);
      }

      deviceInfoList.add(deviceInfo);
      root.add("device_binds", deviceInfoList);
      RequestParams params = new RequestParams();
      params.put("device_json", root.toString());
      return params;
   }

   public boolean isInternalModelUnknown() {
      // Returns true only for one specific placeholder scale name combined with internal model
      // 0000.
      return this.scaleName.equals("QN-Scale") && this.internalModel.equals("0000");
   }

   public TorraVelDeviceModel() {
      // The chained assignment sets both hasBind and deviceType to 0.
      this.hasBind = this.deviceType = 0;
   }

   public boolean isWifiScale() {
      // True for deviceType 2 or for one specific scale name, whichever matches.
      return this.deviceType == 2 || this.scaleName.equals("QN-Wifi");
   }

   public boolean isSupportBuzzer() {
      // For example, functureType 5 gives 5 & 4 = 4, so this returns true; 3 gives 0, so it
      // returns false.
      return (this.functureType & 4) != 0;
   }

   public boolean isBuzzerOn() {
      // Tests the same bit as isSupportBuzzer, but in switchStates, so it reports whether the
      // buzzer is enabled.
      return (this.switchStates & 4) != 0;
   }

   protected TorraVelDeviceModel(Parcel parcel) {
      // The 0 defaults for hasBind and deviceType are replaced when their parceled values are read
      // below.
      this.hasBind = this.deviceType = 0;
      this.mac = parcel.readString();
      long bindTimeMillis = parcel.readLong();
      // Reverses the -1 convention used in writeToParcel.
      this.bindTime = bindTimeMillis == -1L ? null : new Date(bindTimeMillis);
      this.scaleName = parcel.readString();
      this.internalModel = parcel.readString();
      this.scaleType = (Integer)parcel.readValue(Integer.class.getClassLoader());
      this.alias = parcel.readString();
      this.uploadStatus = (Integer)parcel.readValue(Integer.class.getClassLoader());
      this.deviceType = (Integer)parcel.readValue(Integer.class.getClassLoader());
      this.deviceInfo = (DeviceInfoModel)parcel.readParcelable(DeviceInfoModel.class.getClassLoader());
      this.hasBind = (Integer)parcel.readValue(Integer.class.getClassLoader());
      this.hwBleVersion = (Integer)parcel.readValue(Integer.class.getClassLoader());
      this.hwSoftwareVersion = (Integer)parcel.readValue(Integer.class.getClassLoader());
      this.isBatteryScale = parcel.readByte() != 0;
      this.wifiName = parcel.readString();
      this.functureType = parcel.readInt();
      this.switchStates = parcel.readInt();
      this.firmwareVersion = parcel.readInt();
   }
}
