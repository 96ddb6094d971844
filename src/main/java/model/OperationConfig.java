/*
 * Carries settings for an operation: three unit choices that start as NO_CHANGE, a rope user
 * weight and a reconnect-for-OTA flag. Every field is public, some also have accessors, and
 * toString renders them all as a JSON-shaped string.
 */
package model;

import constant.FoodUnit;
import constant.HeightUnit;
import constant.WeightUnit;

public class OperationConfig {
    /**
     * Each unit starts as NO_CHANGE, so it is null only if something assigns null.
     */
    public WeightUnit weightUnit = WeightUnit.NO_CHANGE;
    public HeightUnit lengthUnit = HeightUnit.NO_CHANGE;
    public FoodUnit kitchenWeightUnit = FoodUnit.NO_CHANGE;

    public double ropeUserWeight;
    public boolean reconnectForOta;

    public WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public boolean isReconnectForOta() {
        return reconnectForOta;
    }

    public void setReconnectForOta(boolean reconnectForOta) {
        this.reconnectForOta = reconnectForOta;
    }

    public void setLengthUnit(HeightUnit lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public void setWeightUnit(WeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    @Override
    public String toString() {
        // Unit values are quoted using their own toString, while ropeUserWeight and
        // reconnectForOta are written bare.
        return "{\"Operation\": " +
                "{\"weightUnit\": \"" + weightUnit + '\"' +
                ", \"lengthUnit\": \"" + lengthUnit + '\"' +
                ", \"kitchenWeightUnit\": \"" + kitchenWeightUnit + '\"' +
                ", \"ropeUserWeight\":" + ropeUserWeight +
                ", \"reconnectForOta\":" + reconnectForOta +
                "}}";
    }
}
