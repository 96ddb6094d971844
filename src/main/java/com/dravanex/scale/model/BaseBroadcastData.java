/*
 * Decodes one scale broadcast record into a measurement object and carries that object between
 * Android components as a Parcelable. The static parse method picks a byte offset and bit layout
 * by protocol number (120 and 121 share one layout; 123, 124 and 125 each have their own) and
 * fills the fields through the setters. Callers then read the result through the getters. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, and CREATOR
 * uses that constructor to rebuild instances.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Random;

import util.ByteUtils;
import numbers.NumberUtils;

public class BaseBroadcastData implements Parcelable {

    /**
     * Weight is kept raw for protocols 123 and 125, and is the two-byte value passed with 100d to
     * NumberUtils.divide for 120, 121 and 124.
     */
    private double weight;
    /**
     * Only the 123 and 125 branches set ratio, always to 1; other protocols leave it 0.
     */
    private double ratio;
    private int resistance;
    /**
     * Holds the two duration bytes for a steady 120/121 record, or a random 480 to 520 for a 124
     * record with the BMR bit set; otherwise 0.
     */
    private int duration;
    private boolean stable; // 是否已确定
    private int personType;
    private int sex;
    private int age; // 用户信息
    /**
     * Set only by protocol 124: 1 when its lb bit is set, else 0.
     */
    private int unit;
    private boolean hasBmr;
    private int level;
    private int pulse;
    private boolean hasHeartRate;

    private String macAddress;
    private Date measureTime;
    /**
     * Set only by protocol 124, true when byte 8 of the record equals -52.
     */
    private boolean valid;
    private boolean hasFat;
    private boolean hasMuscle;
    private boolean hasBone;
    private int method; // 测量方式; parse() reads none, so it stays 0

    /**
     * Returns null for a null record, an unknown protocol, or a record shorter than the branch
     * needs. Offsets are absolute positions in scanRecord, written relative to a per-protocol
     * mode-byte index.
     */
    public static BaseBroadcastData parse(byte[] scanRecord, int protocol) {
        if (scanRecord == null) {
            return null;
        }
        BaseBroadcastData baseBroadcastData = new BaseBroadcastData();
        int index;
        if (protocol == 120 || protocol == 121) {

            // Reads reach up to index 30 (index + 10), so 31 bytes are the minimum.
            if (scanRecord.length < 31) {
                return null;
            }
            index = 20;
            byte mode = scanRecord[index];
            // Mode bit 0 is the steady flag and bits 1 and 2 the person type; for example mode
            // 0x05 gives steady true and person type (5 >> 1) & 3 = 2.
            boolean isStable = (mode & 1) == 1;
            baseBroadcastData.setStable(isStable);
            int personType = (mode >> 1) & 3;
            // A raw person type of 0 is stored as 1, so this branch never yields 0.
            baseBroadcastData.setPersonType(personType != 0 ? personType : 1);
            baseBroadcastData.setSex(scanRecord[index + 5]);
            baseBroadcastData.setAge(scanRecord[index + 6]);
            int weight = ByteUtils.bytesToInt(scanRecord[index + 2], scanRecord[index + 1]);   //体重2字节
            baseBroadcastData.setWeight(NumberUtils.divide(weight, 100d));

            // Resistance and duration are read only for a steady reading and otherwise stay 0.
            if (isStable) {
                baseBroadcastData.setResistance(ByteUtils.bytesToInt(scanRecord[index + 9], scanRecord[index + 10])); //阻抗2字节
                baseBroadcastData.setDuration(ByteUtils.bytesToInt(scanRecord[index + 4], scanRecord[index + 3]));
            }
        } else if (protocol == 123) {
            if (scanRecord.length < 17) {
                return null;
            }
            index = 10;
            byte mode = scanRecord[index];
            // Masking with 0xff reads the age byte unsigned, so 0xC8 gives 200 rather than -56.
            int age = 0xff & scanRecord[index - 3];
            int genderTemp = (mode >> 1) & 7;
            int gender = (genderTemp == 0) ? 1 : genderTemp;
            // Unlike the 120/121 branch, this weight is stored without dividing.
            double weight = ByteUtils.bytesToInt(scanRecord[index - 5], scanRecord[index - 4]);
            // Here the steady flag is mode bit 7, not bit 0 as in the 120/121 layout; bits 4 to 6
            // flag fat, muscle and bone.
            boolean masterState = ((mode >> 7) & 1) == 1;
            boolean isFat = ((mode >> 4) & 1) == 1;
            boolean isMuscle = ((mode >> 5) & 1) == 1;
            boolean isBone = ((mode >> 6) & 1) == 1;
            baseBroadcastData.setWeight(weight);
            baseBroadcastData.setRatio(1);
            baseBroadcastData.setPersonType(gender);
            baseBroadcastData.setAge(age);
            baseBroadcastData.setHasFat(isFat);
            baseBroadcastData.setHasMuscle(isMuscle);
            baseBroadcastData.setHasBone(isBone);
            baseBroadcastData.setStable(masterState);
        } else if (protocol == 124) {
            if (scanRecord.length < 31) {
                return null;
            }
            index = 22;
            byte mode = scanRecord[index];
            baseBroadcastData.setStable((mode & 1) == 1);
            int rawGender = (mode >> 1) & 3;
            int gender;
            // Bits 1 and 2 give the gender directly; only when both are 0 does byte 8 decide.
            if (rawGender == 0) {
                // 索引8的字节为0xCC时取0，否则取1
                gender = (scanRecord[index - 14] == -52) ? 0 : 1;
            } else {
                gender = rawGender;
            }
            baseBroadcastData.setValid(scanRecord[index - 14] == -52);
            baseBroadcastData.setPersonType(gender);
            boolean isLb = ((mode >> 4) & 1) == 1;
            baseBroadcastData.setUnit(isLb ? 1 : 0);
            boolean isBmrMeasured = ((mode >> 5) & 1) == 1;
            baseBroadcastData.setHasBmr(isBmrMeasured);
            boolean isHrMeasured = ((mode >> 6) & 1) == 1;
            baseBroadcastData.setHasHeartRate(isHrMeasured);
            // 测量时间：4字节秒数，低字节在前
            long timeMeasured = ((scanRecord[index - 4] << 24) & 0xffffffff - 0xffffff) + ((scanRecord[index - 5] << 16) & 0xffffff - 0xffff) + ((scanRecord[index - 6] << 8) & 0xffff - 0xff) + (scanRecord[index - 7] & 0xFF);
            // Seconds become milliseconds for the Date constructor.
            timeMeasured *= 1000;
            baseBroadcastData.setMeasureTime(new Date(timeMeasured));
            byte levelAndPulse = scanRecord[index + 1];
            // The high nibble is the level and the low nibble the pulse; for example 0x37 gives
            // level 3 and pulse 7.
            baseBroadcastData.setLevel((levelAndPulse >> 4) & 0x0f);
            baseBroadcastData.setPulse(levelAndPulse & 0x0f);
            baseBroadcastData.setAge(scanRecord[index + 4]);
            // Bytes 21, 20 and 19 are printed in that reversed order as two hex digits each; bytes
            // 0x0A, 0x0B, 0x0C at 19, 20, 21 give "0C0B0A".
            baseBroadcastData.setMacAddress(String.format("%02X%02X%02X", scanRecord[index - 1], scanRecord[index - 2], scanRecord[index - 3]));
            int weightTemp = ByteUtils.bytesToInt(scanRecord[index + 3], scanRecord[index + 2]);
            baseBroadcastData.setWeight(NumberUtils.divide(weightTemp, 100d));
            if (isBmrMeasured) {
                Random random = new Random();
                // nextInt(41) yields 0 to 40, so the duration falls in 480 to 520 inclusive and
                // differs between calls on the same record.
                baseBroadcastData.setDuration(random.nextInt(41) + 480);
            }
            // Reads the steady flag set from mode bit 0 above.
            if (baseBroadcastData.isStable()) {
                baseBroadcastData.setResistance(ByteUtils.bytesToInt(scanRecord[index + 7], scanRecord[index + 8]));
            }
        } else if (protocol == 125) {
            if (scanRecord.length < 27) {
                return null;
            }
            // Reads reach index 26 (index + 2), matching the 27-byte minimum.
            index = 24;
            byte mode = scanRecord[index];
            // Gender uses three bits here, so values 1 to 7 pass through and 0 becomes 1.
            int rawGender = (mode >> 1) & 7;
            int gender = (rawGender == 0) ? 1 : rawGender;
            double weight = ByteUtils.bytesToInt(scanRecord[index - 5], scanRecord[index - 4]);
            boolean isFat = ((mode >> 4) & 1) == 1;
            boolean isMuscle = ((mode >> 5) & 1) == 1;
            boolean isBone = ((mode >> 6) & 1) == 1;
            boolean isStable = ((mode >> 7) & 1) == 1;
            int age = 0xff & scanRecord[index - 3];
            baseBroadcastData.setWeight(weight);
            baseBroadcastData.setRatio(1);
            baseBroadcastData.setPersonType(gender);
            baseBroadcastData.setAge(age);
            baseBroadcastData.setHasFat(isFat);
            baseBroadcastData.setHasMuscle(isMuscle);
            baseBroadcastData.setHasBone(isBone);
            baseBroadcastData.setStable(isStable);
            // The MAC suffix comes from bytes 18, 17 and 16, printed in that order.
            baseBroadcastData.setMacAddress(String.format("%02X%02X%02X", scanRecord[index - 6], scanRecord[index - 7], scanRecord[index - 8]));
            if (isStable) {
                baseBroadcastData.setResistance(ByteUtils.bytesToInt(scanRecord[index + 1], scanRecord[index + 2])); //阻抗2字节
            }
        } else {
            // Any protocol without a branch yields null rather than an empty object.
            return null;
        }
        return baseBroadcastData;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    public void setHasHeartRate(boolean hasHeartRate) {
        this.hasHeartRate = hasHeartRate;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public boolean isHasHeartRate() {
        return hasHeartRate;
    }

    public void setHasMuscle(boolean hasMuscle) {
        this.hasMuscle = hasMuscle;
    }

    public void setHasFat(boolean hasFat) {
        this.hasFat = hasFat;
    }

    public void setHasBone(boolean hasBone) {
        this.hasBone = hasBone;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getPulse() {
        return pulse;
    }

    public int getSex() {
        return sex;
    }


    public int getResistance() {
        return resistance;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getAge() {
        return age;
    }

    public int getPersonType() {
        return personType;
    }

    public int getLevel() {
        return level;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isStable() {
        return stable;
    }

    /**
     * Returns the same flag as isStable.
     */
    public boolean isSteady() {
        return stable;
    }

    /** The measure time in milliseconds, 0 when the record carries none. */
    public long getMillis() {
        return measureTime == null ? 0 : measureTime.getTime();
    }

    public int getUnit() {
        return unit;
    }

    public int getMethod() {
        return method;
    }

    /**
     * The number of a steady reading: the two bytes parse() keeps as the duration, read only for a
     * steady reading, so the repeated advertisements of one reading share it.
     */
    public int getSerialNumber() {
        return duration;
    }

    public boolean isValid() {
        return valid;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public void setHasBmr(boolean hasBmr) {
        this.hasBmr = hasBmr;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public BaseBroadcastData() {

    }

    /**
     * Must read each field in the order writeToParcel writes it; any shift in that order would
     * misassign every later value.
     */
    protected BaseBroadcastData(Parcel in) {
        weight = in.readDouble();
        ratio = in.readDouble();
        resistance = in.readInt();
        duration = in.readInt();
        stable = in.readByte() != 0;
        personType = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        unit = in.readInt();
        hasBmr = in.readByte() != 0;
        hasFat = in.readByte() != 0;
        hasMuscle = in.readByte() != 0;
        hasBone = in.readByte() != 0;
        hasHeartRate = in.readByte() != 0;
        level = in.readInt();
        pulse = in.readInt();
        macAddress = in.readString();
        long time = in.readLong();
        // -1 is the marker writeToParcel uses for a missing measure time, turned back into null
        // here.
        measureTime = time == -1 ? null : new Date(time);
        valid = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<BaseBroadcastData> CREATOR = new Creator<BaseBroadcastData>() {
        @Override
        public BaseBroadcastData createFromParcel(Parcel in) {
            return new BaseBroadcastData(in);
        }

        @Override
        public BaseBroadcastData[] newArray(int size) {
            return new BaseBroadcastData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(weight);
        dest.writeDouble(ratio);
        dest.writeInt(resistance);
        dest.writeInt(duration);
        dest.writeByte((byte) (stable ? 1 : 0));
        dest.writeInt(personType);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(unit);
        dest.writeByte((byte) (hasBmr ? 1 : 0));
        dest.writeByte((byte) (hasFat ? 1 : 0));
        dest.writeByte((byte) (hasMuscle ? 1 : 0));
        dest.writeByte((byte) (hasBone ? 1 : 0));
        dest.writeByte((byte) (hasHeartRate ? 1 : 0));
        dest.writeInt(level);
        dest.writeInt(pulse);
        dest.writeString(macAddress);
        // A null measure time is written as -1 so the long slot is always present and the field
        // order stays fixed.
        dest.writeLong(measureTime != null ? measureTime.getTime() : -1);
        dest.writeByte((byte) (valid ? 1 : 0));
    }
}
