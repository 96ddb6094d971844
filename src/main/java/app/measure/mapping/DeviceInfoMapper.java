/*
 * Builds a DeviceInfoModel from a DeviceInfo entity by copying its values field by field into a
 * freshly created model, and returns null when given null. The fields fall into three groups: ones
 * copied as they are, nullable ones whose null becomes 0 (bone and skeletal muscle percentages,
 * segment fat and muscle, body fat mass, the timestamp), and ones written only when the source
 * value is non-null, so the model otherwise keeps its own initial value. The bind permission is
 * the only field given an explicit default before its guarded copy.
 */
package app.measure.mapping;

import com.tormenix.app.measure.model.DeviceInfoModel;

import entity.DeviceInfo;

import mapper.Mapper;

public class DeviceInfoMapper extends Mapper<DeviceInfoModel, DeviceInfo> {
    @Override
    public DeviceInfoModel convert(DeviceInfo deviceInfoModel) {
        if (deviceInfoModel == null) {
            return null;
        }

        DeviceInfoModel deviceInfoEntity = new DeviceInfoModel();
        deviceInfoEntity.scaleName = deviceInfoModel.getDateText();
        deviceInfoEntity.internalModel = deviceInfoModel.getInternalModel();
        deviceInfoEntity.logo = deviceInfoModel.getLogo();
        deviceInfoEntity.company = deviceInfoModel.getCompany();
        deviceInfoEntity.icon = deviceInfoModel.getIcon();
        deviceInfoEntity.showName = deviceInfoModel.getShowName();
        deviceInfoEntity.decoderType = deviceInfoModel.getDecoderType();
        deviceInfoEntity.method = deviceInfoModel.getMethod();
        deviceInfoEntity.bodyshape = deviceInfoModel.getBodyshape();
        deviceInfoEntity.ffm = deviceInfoModel.getFfm();
        deviceInfoEntity.weight = deviceInfoModel.getWeight();
        deviceInfoEntity.bmi = deviceInfoModel.getBmi();
        deviceInfoEntity.bodyfat = deviceInfoModel.getBodyfat();
        deviceInfoEntity.subfat = deviceInfoModel.getSubfat();
        deviceInfoEntity.visfat = deviceInfoModel.getVisfat();
        deviceInfoEntity.water = deviceInfoModel.getWater();
        deviceInfoEntity.muscle = deviceInfoModel.getMuscle();
        deviceInfoEntity.bone = deviceInfoModel.getBone();
        // A null bone percentage is stored as 0 instead of being copied, and the same null-to-0
        // rule applies to skeletal muscle percentage, segment fat, segment muscle and body fat
        // mass below.
        deviceInfoEntity.bonePercentage = (deviceInfoModel.getBonePercentage() != null) ?
                deviceInfoModel.getBonePercentage() : 0;
        deviceInfoEntity.skeletalMuscle = deviceInfoModel.getSkeletalMuscle();
        deviceInfoEntity.skeletalMusclePercentage = (deviceInfoModel.getSkeletalMusclePercentage()
                != null) ? deviceInfoModel.getSkeletalMusclePercentage() : 0;
        deviceInfoEntity.protein = deviceInfoModel.getProtein();
        deviceInfoEntity.bmr = deviceInfoModel.getBmr();
        deviceInfoEntity.bodyage = deviceInfoModel.getBodyage();
        deviceInfoEntity.segmentFat = (deviceInfoModel.getSegmentFat() != null) ?
                deviceInfoModel.getSegmentFat() : 0;
        deviceInfoEntity.segmentMuscle = (deviceInfoModel.getSegmentMuscle() != null) ?
                deviceInfoModel.getSegmentMuscle() : 0;
        deviceInfoEntity.bodyFatMass = (deviceInfoModel.getBodyFatMass() != null) ? deviceInfoModel.getBodyFatMass() : 0;
        // The model's updated_stamp is filled from the entity's timestamp; an entity with no
        // timestamp gives 0.
        deviceInfoEntity.updated_stamp = (deviceInfoModel.getTimestamp() != null ? deviceInfoModel.getTimestamp() : 0);
        // From here on each value is assigned only when the source has one, so a null leaves the
        // value DeviceInfoModel starts with rather than overwriting it.
        if (deviceInfoModel.getForceFlag() != null) {
            deviceInfoEntity.forceFlag = deviceInfoModel.getForceFlag();
        }
        if (deviceInfoModel.getCategory() != null) {
            deviceInfoEntity.category = deviceInfoModel.getCategory();
        }
        if (deviceInfoModel.getEnableFlag() != null) {
            deviceInfoEntity.enableFlag = deviceInfoModel.getEnableFlag();
        }
        if (deviceInfoModel.getScaleType() != null) {
            deviceInfoEntity.scaleType = deviceInfoModel.getScaleType();
        }
        if (deviceInfoModel.getHwBleVersion() != null) {
            deviceInfoEntity.hwBleVersion = deviceInfoModel.getHwBleVersion();
        }
        if (deviceInfoModel.getHwSoftwareVersion() != null) {
            deviceInfoEntity.hwSoftwareVersion = deviceInfoModel.getHwSoftwareVersion();
        }
        if (deviceInfoModel.getBleBroadcastVersion() != null) {
            deviceInfoEntity.bleBroadcastVersion = deviceInfoModel.getBleBroadcastVersion();
        }
        if (deviceInfoModel.getWhr() != null) {
            deviceInfoEntity.whr = deviceInfoModel.getWhr();
        }
        if (deviceInfoModel.getDeviceType() != null) {
            deviceInfoEntity.deviceType = deviceInfoModel.getDeviceType();
        }
        if (deviceInfoModel.getDeviceLogo() != null) {
            deviceInfoEntity.deviceLogo = deviceInfoModel.getDeviceLogo();
        }
        if (deviceInfoModel.getMuscleStorageLevel() != null) {
            deviceInfoEntity.muscleStorageLevel = deviceInfoModel.getMuscleStorageLevel();
        }
        if (deviceInfoModel.getSkeletalMuscleRate() != null) {
            deviceInfoEntity.skeletalMuscleRate = deviceInfoModel.getSkeletalMuscleRate();
        }
        if (deviceInfoModel.getGirth() != null) {
            deviceInfoEntity.girth = deviceInfoModel.getGirth();
        }
        // Binding is allowed unless the source says otherwise
        deviceInfoEntity.allowBindFlag = 1;
        // For example, a source whose allowBindFlag is 0 yields 0, while a null one keeps the 1
        // set just above.
        if (deviceInfoModel.getAllowBindFlag() != null) {
            deviceInfoEntity.allowBindFlag = deviceInfoModel.getAllowBindFlag();
        }
        return deviceInfoEntity;
    }
}
