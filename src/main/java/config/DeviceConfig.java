package config;

import constant.HeightUnit;
import constant.WeightUnit;

/**
 * The settings a scale is connected with: the weight and height units it should show
 * (sellelor.SelleLorOperator fills it before adding the device; core.AbstractDeviceController
 * hands it to initConfig). A unit left unset is null: the scale keeps its own.
 */
public class DeviceConfig {

    private WeightUnit weightUnit;
    private HeightUnit heightUnit;

    public WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(WeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    public HeightUnit getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(HeightUnit heightUnit) {
        this.heightUnit = heightUnit;
    }

    @Override
    public String toString() {
        return "DeviceConfig{weightUnit=" + weightUnit + ", heightUnit=" + heightUnit + "}";
    }
}
