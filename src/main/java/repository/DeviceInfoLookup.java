/*
 * Resolves a scale's device info from its alias name and internal model. The MANUALINPUT/0000 pair
 * yields the manual-input model, and any other pair is looked up in the local product source and
 * mapped.
 */
package repository;

import com.tormenix.app.measure.model.DeviceInfoModel;

import base.BaseRepository;

import entity.DeviceInfo;

import source.ProductInfoSource;

import app.measure.mapping.DeviceInfoMapper;

/**
 * 本地识别设备信息
 */
public class DeviceInfoLookup extends BaseRepository {
    ProductInfoSource productSource = new ProductInfoSource();
    DeviceInfoMapper deviceInfoMapper = new DeviceInfoMapper();

    /**
     * 本地获取设备信息
     */
    public DeviceInfoModel getDeviceInfo(String aliasName, String internalModel) {
        // 标准模式（手动输入）
        if ("MANUALINPUT".equals(aliasName) && "0000".equals(internalModel)) {
            return DeviceInfoModel.manuallyModel();
        }

        DeviceInfo record = productSource.findRecord(aliasName, internalModel);
        // No default is substituted here, so a pair without a local record can yield null, unlike
        // DeviceRepository.getDeviceInfo.
        DeviceInfoModel model = deviceInfoMapper.toModel(record);

        return model;
    }
}
