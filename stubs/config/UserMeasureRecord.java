package config;

import model.EightResistanceData;

/**
 * Stand-in for the scale maker's SDK class config.UserMeasureRecord (not available): a user's last
 * eight-electrode reading handed back to the scale; it is the app's model.EightResistanceData under the
 * body-part names the caller sets (arm = hand, leg = foot).
 */
public class UserMeasureRecord extends EightResistanceData {
    public void setWeight(float weight) {
        setWeight((double) weight);
    }

    public void setRightArm20(float value) {
        setResistanceRH20(value);
    }

    public void setLeftArm20(float value) {
        setResistanceLH20(value);
    }

    public void setTrunk20(float value) {
        setResistanceT20(value);
    }

    public void setRightLeg20(float value) {
        setResistanceRF20(value);
    }

    public void setLeftLeg20(float value) {
        setResistanceLF20(value);
    }

    public void setRightArm100(float value) {
        setResistanceRH100(value);
    }

    public void setLeftArm100(float value) {
        setResistanceLH100(value);
    }

    public void setTrunk100(float value) {
        setResistanceT100(value);
    }

    public void setRightLeg100(float value) {
        setResistanceRF100(value);
    }

    public void setLeftLeg100(float value) {
        setResistanceLF100(value);
    }
}
