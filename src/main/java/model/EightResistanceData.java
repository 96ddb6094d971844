/*
 * Holds one reading: a user index, a weight, a timestamp, an overwriteScene string, and ten
 * resistance values, five with the suffix 20 and five with the suffix 100. All fields are public
 * and most are mirrored by getters and setters, so callers can fill them in any order. isValid
 * checks that the required values hold usable numbers. toString renders the whole record as a
 * JSON-shaped string.
 */
package model;

public class EightResistanceData {
    public double resistanceLF100;
    /**
     * isValid does not check this field, so a zero timestamp still passes.
     */
    public long timestamp;

    /**
     * isValid accepts only 1 to 8, so the default 0 fails the check.
     */
    public int userIndex;

    public double weight;

    public double resistanceLH20;
    public double resistanceLH100;
    public double resistanceRH100;
    public double resistanceRF20;
    public double resistanceRF100;

    public double resistanceRH20;
    public double resistanceT20;
    public double resistanceLF20;

    public double resistanceT100;

    public String overwriteScene;

    /**
     * Requires userIndex from 1 to 8 inclusive, a weight above zero and all ten resistances above
     * zero. For example, userIndex 9, or any resistance left at its default 0.0, makes the result
     * false. Since every comparison with NaN is false, a NaN value also fails. timestamp and
     * overwriteScene are not checked.
     */
    public boolean isValid(){
        return userIndex > 0 && userIndex < 9 && weight > 0
                && resistanceRH20 >0
                && resistanceLH20 >0
                && resistanceT20 >0
                && resistanceRF20 >0
                && resistanceLF20 >0

                && resistanceRH100 >0
                && resistanceLH100 >0
                && resistanceT100 >0
                && resistanceRF100 >0
                && resistanceLF100 >0;
    }

    public void setResistanceRF20(double resistanceRF20) {
        this.resistanceRF20 = resistanceRF20;
    }

    public void setResistanceRH100(double resistanceRH100) {
        this.resistanceRH100 = resistanceRH100;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setResistanceRH20(double resistanceRH20) {
        this.resistanceRH20 = resistanceRH20;
    }

    public void setResistanceT100(double resistanceT100) {
        this.resistanceT100 = resistanceT100;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setResistanceT20(double resistanceT20) {
        this.resistanceT20 = resistanceT20;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getOverwriteScene() {
        return overwriteScene;
    }

    public double getResistanceLF20() {
        return resistanceLF20;
    }

    public double getResistanceLF100() {
        return resistanceLF100;
    }

    public double getResistanceLH100() {
        return resistanceLH100;
    }

    public double getResistanceLH20() {
        return resistanceLH20;
    }

    public double getResistanceRF100() {
        return resistanceRF100;
    }

    public double getResistanceRF20() {
        return resistanceRF20;
    }

    public double getResistanceRH20() {
        return resistanceRH20;
    }

    public double getResistanceRH100() {
        return resistanceRH100;
    }

    public double getResistanceT100() {
        return resistanceT100;
    }

    public double getResistanceT20() {
        return resistanceT20;
    }

    public double getWeight() {
        return weight;
    }

    public void setResistanceLF100(double resistanceLF100) {
        this.resistanceLF100 = resistanceLF100;
    }

    public void setResistanceLF20(double resistanceLF20) {
        this.resistanceLF20 = resistanceLF20;
    }

    public void setResistanceLH100(double resistanceLH100) {
        this.resistanceLH100 = resistanceLH100;
    }

    public void setResistanceLH20(double resistanceLH20) {
        this.resistanceLH20 = resistanceLH20;
    }

    public void setResistanceRF100(double resistanceRF100) {
        this.resistanceRF100 = resistanceRF100;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    @Override
    public String toString() {
        // Built by plain concatenation. overwriteScene is wrapped in quotes, so null appears as
        // the quoted word null, while numbers appear bare, as in "weight":62.5. The values with
        // suffix 20 are listed before those with suffix 100, whatever the field order.
        return "{\"EightResistanceData\": " +
                "{\"overwriteScene\": \"" + overwriteScene + '\"' +
                ", \"userIndex\":" + userIndex +
                ", \"weight\":" + weight +
                ", \"timestamp\":" + timestamp +
                ", \"resistanceRH20\":" + resistanceRH20 +
                ", \"resistanceLH20\":" + resistanceLH20 +
                ", \"resistanceT20\":" + resistanceT20 +
                ", \"resistanceRF20\":" + resistanceRF20 +
                ", \"resistanceLF20\":" + resistanceLF20 +


                ", \"resistanceRH100\":" + resistanceRH100 +
                ", \"resistanceLH100\":" + resistanceLH100 +
                ", \"resistanceT100\":" + resistanceT100 +
                ", \"resistanceRF100\":" + resistanceRF100 +
                ", \"resistanceLF100\":" + resistanceLF100 +
                "}}";
    }
}
