/*
 * Copies a KingNewDevice's identity, binding and network fields straight into the model, so a null
 * there passes through unchanged. Four wrapper values are defaulted instead: isBatteryScale
 * becomes false, and switchStates, functureType and firmwareVersion become 0.
 */
package app.measure.mapping;

import com.tormenix.app.measure.model.TorraVelDeviceModel;

import mapper.Mapper;

import entity.KingNewDevice;

/**
 * Builds a new TorraVelDeviceModel from a KingNewDevice; a null input gives null.
 */
public class TorraVelDeviceMapper extends Mapper<TorraVelDeviceModel, KingNewDevice> {
    @Override
    public TorraVelDeviceModel convert(KingNewDevice input) {
        if (input == null) {
            return null;
        }

        TorraVelDeviceModel torraVelDeviceModel = new TorraVelDeviceModel();
        torraVelDeviceModel.scaleType = input.getScaleType();
        torraVelDeviceModel.scaleName = input.getScaleName();
        torraVelDeviceModel.internalModel = input.getInternalModel();
        torraVelDeviceModel.mac = input.getMac();
        torraVelDeviceModel.alias = input.getAlias();
        torraVelDeviceModel.bindTime = input.getBindTime();
        torraVelDeviceModel.uploadStatus = input.getUploadStatus();
        torraVelDeviceModel.deviceType = input.getDeviceType();
        // A device whose battery flag was never recorded comes out as not a battery scale.
        torraVelDeviceModel.isBatteryScale = (input.getIsBatteryScale() != null)
                ? input.getIsBatteryScale() : false;
        torraVelDeviceModel.wifiName = input.getWifiName();
        // Each of these three numbers becomes 0 when the entity holds null; for example, a device
        // with no stored firmware version reports firmwareVersion 0.
        torraVelDeviceModel.switchStates = (input.getSwitchStates() != null)
                ? input.getSwitchStates() : 0;
        torraVelDeviceModel.functureType = (input.getFunctureType() != null)
                ? input.getFunctureType() : 0;
        torraVelDeviceModel.firmwareVersion = (input.getFirmwareVersion() != null)
                ? input.getFirmwareVersion() : 0;
        return torraVelDeviceModel;
    }
}
