/*
 * Turns scale packets, given as int arrays of byte values, into SelleLorData records, user lists
 * and device info. Live measurement packets go through parseRecord and handleMeasurePacket, which
 * gather them in pendingOtherData. Stored-history packets go through handlePacket and
 * handleStoragePacket, which gather them in pendingBleData and add each finished record to results
 * until flushResults hands the batch to a DataCallback. A multi-packet record is checked by the
 * first element of each packet, and the per-packet helpers fill one shared record in turn. Devices
 * where isVaEightScale() is true use five packets per record and a different field layout; the
 * others use three.
 */
package parser;

import com.dravanex.struct.sellelor.model.SelleLorDevice;
import com.dravanex.struct.sellelor.model.SelleLorInfo;
import com.dravanex.struct.sellelor.model.SelleLorSimpleUserInfo;
import com.dravanex.struct.sellelor.model.SelleLorUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import listener.DataListenerRegistry;

import listener.ScaleDataListener;

import device.ScaleType;

import util.ScaleUtils;

import sellelor.SelleLorData;

import common.DataType;

import log.ScaleLog;

import callback.DataCallback;

import callback.PairCallback;

/**
 * State carries across calls: queues, pending results and user entries persist between packets, so
 * the packets of one record must reach the same instance in order.
 */
public final class SelleLorDataParser implements ScaleDataListener {
    /**
     * Stored-record packets waiting to be joined; handlePacket adds to it and handleStoragePacket
     * takes five or three of them at a time.
     */
    public final ConcurrentLinkedQueue<int[]> pendingBleData = new ConcurrentLinkedQueue<>();
    /**
     * Live measurement packets waiting to be joined; parseRecord adds to it and
     * handleMeasurePacket takes five or three of them at a time.
     */
    public final ConcurrentLinkedQueue<int[]> pendingOtherData = new ConcurrentLinkedQueue<>();
    /**
     * Finished stored records waiting for flushResults, which hands them out and then empties this
     * list.
     */
    public final List<SelleLorData> results = Collections.synchronizedList(new ArrayList());
    /**
     * User entries gathered by parseUserInfo, one per packet, until their number matches the set
     * bits counted in the user byte.
     */
    public final ArrayList<SelleLorUserInfo> userInfos = new ArrayList<>();
    // When set, bone, lean body and muscle masses arrive as a percentage of the weight.
    public boolean percentMode;
    /**
     * Bit mask ANDed with data[2] in parseUserInfo; only bits set in both count toward the
     * expected number of users.
     */
    public int userMask;

    /**
     * Fills the record from a composition packet at fixed positions 3 to 14. In percent mode, bone
     * and lean body mass are computed from record.getWeight(), so the weight must already be set.
     * For example, weight 70.0 with a decoded ratio of 4.0 gives 70.0 * 4.0 / 100 = 2.8. Without
     * percent mode, the same pair is decoded directly with a scale of 0.01 instead of 0.1.
     */
    public final void parseBodyComposition(int[] data, SelleLorData record, SelleLorDevice device) {
        double bone;
        double muscle;
        // data[3] is read only when the device reports heart-rate support; otherwise the record's
        // heart index is left untouched.
        if (device.scaleInfo().isHeartRateSupported()) {
            double hrv = ScaleUtils.scaleValue(data[3], 0.1d);
            record.setHeartIndex(hrv);
        }
        if (this.percentMode) {
            double boneRatio = ScaleUtils.decodeScaledValue(data[4], data[5], 0.1d);
            bone = (record.getWeight() * boneRatio) / 100.0d;
        } else {
            bone = ScaleUtils.decodeScaledValue(data[4], data[5], 0.01d);
        }
        record.setBoneMass(bone);
        if (this.percentMode) {
            double muscleRatio = ScaleUtils.decodeScaledValue(data[6], data[7], 0.1d);
            muscle = (record.getWeight() * muscleRatio) / 100.0d;
        } else {
            muscle = ScaleUtils.decodeScaledValue(data[6], data[7], 0.01d);
        }
        record.setLeanBodyMass(muscle);
        // The three rates and the body type are read the same way whatever the mode.
        double subcutaneousFatRate = ScaleUtils.decodeScaledValue(data[8], data[9], 0.1d);
        record.setSubcutaneousFatRate(subcutaneousFatRate);
        double skeletalMuscleRate = ScaleUtils.decodeScaledValue(data[10], data[11], 0.1d);
        record.setSkeletalMuscleRate(skeletalMuscleRate);
        double proteinRate = ScaleUtils.decodeScaledValue(data[12], data[13], 0.1d);
        record.setProteinRate(proteinRate);
        int bodyType = data[14];
        record.setBodyType(bodyType);
    }

    /**
     * Reads the same layout as parseBodyComposition, positions 3 to 14, then may put data[15] into
     * the record's simple user info. handleStoragePacket calls it after parseFatData, which is
     * where that simple user info is created.
     */
    public final void parseExtraData(int[] data, SelleLorData record, SelleLorDevice device) {
        double bone;
        double muscle;
        if (device.scaleInfo().isHeartRateSupported()) {
            double hrv = ScaleUtils.scaleValue(data[3], 0.1d);
            record.setHeartIndex(hrv);
        }
        // A zero weight makes bone and lean mass zero in percent mode, whatever the decoded ratio.
        if (this.percentMode) {
            double boneRatio = ScaleUtils.decodeScaledValue(data[4], data[5], 0.1d);
            bone = (record.getWeight() * boneRatio) / 100.0d;
        } else {
            bone = ScaleUtils.decodeScaledValue(data[4], data[5], 0.01d);
        }
        record.setBoneMass(bone);
        if (this.percentMode) {
            double muscleRatio = ScaleUtils.decodeScaledValue(data[6], data[7], 0.1d);
            muscle = (record.getWeight() * muscleRatio) / 100.0d;
        } else {
            muscle = ScaleUtils.decodeScaledValue(data[6], data[7], 0.01d);
        }
        record.setLeanBodyMass(muscle);
        double subcutaneousFatRate = ScaleUtils.decodeScaledValue(data[8], data[9], 0.1d);
        record.setSubcutaneousFatRate(subcutaneousFatRate);
        double skeletalMuscleRate = ScaleUtils.decodeScaledValue(data[10], data[11], 0.1d);
        record.setSkeletalMuscleRate(skeletalMuscleRate);
        double proteinRate = ScaleUtils.decodeScaledValue(data[12], data[13], 0.1d);
        record.setProteinRate(proteinRate);
        int bodyType = data[14];
        record.setBodyType(bodyType);
        // Only devices where isVaEightScale() is false take this extra step. It also needs at
        // least 17 elements, the info flag, and a simple user info already on the record. Without
        // any of these the step is skipped.
        if (!device.isVaEightScale()) {
            if (data.length < 17 || !device.scaleInfo().isHistoryWithUserInfo() || record.getScaleSimpleUserInfo() == null) {
                return;
            }
            record.getScaleSimpleUserInfo().setGender(data[15]);
        }
    }

    /**
     * Reads a fat packet: the common fields at positions 3 to 14, then a tail whose layout depends
     * on isVaEightScale(). Each caller runs it before parseExtraData, so any simple user info made
     * here is already present for the gender step there.
     */
    public final void parseFatData(int[] data, SelleLorData record, SelleLorDevice device) {
        double muscle;
        double bmi = ScaleUtils.decodeScaledValue(data[3], data[4], 0.1d);
        record.setBmi(bmi);
        double bodyWaterRate = ScaleUtils.decodeScaledValue(data[5], data[6], 0.1d);
        record.setBodyWaterRate(bodyWaterRate);
        // As in parseBodyComposition, percent mode turns a ratio into a mass using the record's
        // weight.
        if (this.percentMode) {
            double muscleRatio = ScaleUtils.decodeScaledValue(data[7], data[8], 0.1d);
            muscle = (record.getWeight() * muscleRatio) / 100.0d;
        } else {
            muscle = ScaleUtils.decodeScaledValue(data[7], data[8], 0.01d);
        }
        record.setMuscleMass(muscle);
        record.setVisceralFatLevel(data[9]);
        record.setBodyAge(data[10]);
        // BMR is joined from two bytes by makeUnsignedShort and stored as an int without scaling.
        int bmr = ScaleUtils.makeUnsignedShort(data[11], data[12]);
        record.setBmr(bmr);
        double muscleRate = ScaleUtils.decodeScaledValue(data[13], data[14], 0.1d);
        record.setMuscleRate(muscleRate);
        // For these devices the tail holds body fat rate at 15-16 and heart rate at 17. A packet
        // shorter than 19 elements keeps only the common fields. Every path in this branch
        // returns, so the user-info tail below is never reached for them.
        if (device.isVaEightScale()) {
            if (data.length >= 19) {
                double bodyFatRate = ScaleUtils.decodeScaledValue(data[15], data[16], 0.1d);
                record.setBodyFatRate(bodyFatRate);
                if (device.scaleInfo().isHeartRateSupported()) {
                    int heartRate = data[17];
                    record.setHeartRate(heartRate);
                    return;
                }
                return;
            }
            return;
        }
        // Other devices get a simple user info only when the packet has at least 20 elements, the
        // info flag is set and the user index is not 240. If any check fails, the record has none,
        // and parseExtraData then skips its gender step.
        if (data.length < 20 || !device.scaleInfo().isHistoryWithUserInfo() || record.getUserIndex() == 240) {
            return;
        }
        SelleLorSimpleUserInfo simpleUserInfo = new SelleLorSimpleUserInfo();
        int sex = data[15];
        simpleUserInfo.setAge(sex);
        int height = data[16];
        simpleUserInfo.setAlgorithm(height);
        // This pair is decoded with a scale of 0.1, unlike data[15] and data[16], which are stored
        // raw.
        double weightLimitation = ScaleUtils.decodeScaledValue(data[17], data[18], 0.1d);
        simpleUserInfo.setHeight(weightLimitation);
        record.setScaleSimpleUserInfo(simpleUserInfo);
    }

    /**
     * Reads the same leading fields at the same positions as parseFatData, 3 to 14, but has no
     * device-dependent tail. handleMeasurePacket uses it for live fat packets. Percent mode still
     * needs the record's weight to be set first.
     */
    public final void parseFatDataBasic(int[] data, SelleLorData record) {
        double bmi = ScaleUtils.decodeScaledValue(data[3], data[4], 0.1d);
        record.setBmi(bmi);
        double bodyWaterRate = ScaleUtils.decodeScaledValue(data[5], data[6], 0.1d);
        record.setBodyWaterRate(bodyWaterRate);
        double muscle = this.percentMode ? (record.getWeight() * ScaleUtils.decodeScaledValue(data[7], data[8], 0.1d)) / 100.0d : ScaleUtils.decodeScaledValue(data[7], data[8], 0.01d);
        record.setMuscleMass(muscle);
        record.setVisceralFatLevel(data[9]);
        record.setBodyAge(data[10]);
        int bmr = ScaleUtils.makeUnsignedShort(data[11], data[12]);
        record.setBmr(bmr);
        double muscleRate = ScaleUtils.decodeScaledValue(data[13], data[14], 0.1d);
        record.setMuscleRate(muscleRate);
    }

    /**
     * Routes one stored-record packet. For isVaEightScale() devices, the package count and index
     * come from data[4]. A count of zero means no more records follow, so pending results are
     * flushed. Other devices carry the current record number in data[3], and zero there also
     * triggers a flush.
     */
    public final void handlePacket(int[] data, SelleLorDevice device, DataCallback callback) {
        if (device.isVaEightScale()) {
            int count = ScaleUtils.getPackageCount(data[4]);
            int index = ScaleUtils.getPackageIndex(data[4]);
            if (count == 0) {
                flushResults(callback, true);
                return;
            }
            // Index 1 starts a new record, so packets left from an unfinished one are dropped and
            // cannot mix with the new record's packets.
            if (index == 1) {
                this.pendingBleData.clear();
            }
            this.pendingBleData.add(data);
            return;
        }
        int nowNum = data[3];
        if (nowNum == 0) {
            flushResults(callback, true);
            return;
        }
        // Devices that are neither VA nor TN send each stored record in one packet. It is parsed
        // at once, and the batch is flushed when data[3] equals data[4], for example record 3 of
        // 3.
        if (!device.isTnScale()) {
            int curWeigthNum = data[4];
            SelleLorData record = parseStorageRecord(data, device);
            this.results.add(record);
            if (nowNum == curWeigthNum) {
                flushResults(callback, true);
                return;
            }
            return;
        }
        // TN devices reset the queue so that it holds only this packet.
        this.pendingBleData.clear();
        this.pendingBleData.add(data);
    }

    /**
     * Handles a live measurement packet and returns a record only for a single-packet reading.
     * Packets that belong to a multi-packet result are queued in pendingOtherData and the method
     * returns null, leaving handleMeasurePacket to assemble them.
     */
    public final SelleLorData parseRecord(int[] data, SelleLorDevice device) {
        if (device.isVaEightScale()) {
            int statusValue = data[3];
            int date = data[4];
            int index = ScaleUtils.getPackageIndex(date);
            // Status 2, or any package index other than 1, sends the packet to the queue. A status
            // other than 0, 1 or 2 at index 1 still returns a record, but with no data type set.
            if (statusValue != 2 && index == 1) {
                SelleLorData record = new SelleLorData();
                record.setUserIndex(data[2]);
                if (statusValue == 0) {
                    record.setDataType(DataType.REAL_TIME_WEIGHT);
                } else if (statusValue == 1) {
                    record.setDataType(DataType.MEASURING_FAT);
                }
                record.setMeasureTime(ScaleUtils.getCurrentTimeSeconds());
                // Weight is scaled by the device's kg resolution rather than by a fixed 0.1.
                double weight = ScaleUtils.decodeScaledValue(data[5], data[6], device.scaleInfo().getKgResolution());
                record.setWeight(weight);
                return record;
            }
            this.pendingOtherData.offer(data);
            return null;
        }
        // On TN devices, data[4] == 2 marks a multi-packet result; the queue is reset to hold just
        // this packet.
        if (device.isTnScale() && data[4] == 2) {
            this.pendingOtherData.clear();
            this.pendingOtherData.offer(data);
            return null;
        }
        // Everything else is read as a single live packet.
        return parseRealTimeRecord(data, device);
    }

    /**
     * Builds a record from one live packet: user index at 3, type at 4, weight at 5-6, two
     * impedance values at 7-8 and 9-10, fat rate at 11-12 and, when supported, heart rate at 13. A
     * type outside 0 to 2 leaves the data type unset. The measure time is the current time, not a
     * value from the packet.
     */
    public static SelleLorData parseRealTimeRecord(int[] data, SelleLorDevice device) {
        SelleLorData record = new SelleLorData();
        int userIndex = data[3];
        record.setUserIndex(userIndex);
        int dataTypeValue = data[4];
        if (dataTypeValue == 0) {
            record.setDataType(DataType.REAL_TIME_WEIGHT);
        } else if (dataTypeValue == 1) {
            record.setDataType(DataType.MEASURING_FAT);
        } else if (dataTypeValue == 2) {
            record.setDataType(DataType.MEASURE_END);
        }
        record.setMeasureTime(ScaleUtils.getCurrentTimeSeconds());
        double weight = ScaleUtils.decodeScaledValue(data[5], data[6], device.scaleInfo().getKgResolution());
        record.setWeight(weight);
        boolean endianFlag = device.isImpedanceEncrypted();
        record.getWeight();
        // Each impedance byte first goes through ValueUtils.applyEndian with the device's
        // isImpedanceEncrypted flag; makeUnsignedShort then joins the pair into an int.
        int resistance50 = ScaleUtils.makeUnsignedShort(ValueUtils.applyEndian(data[7], endianFlag), ValueUtils.applyEndian(data[8], endianFlag));
        record.setResistance50(resistance50);
        boolean endianFlag500 = device.isImpedanceEncrypted();
        record.getWeight();
        int resistance500 = ScaleUtils.makeUnsignedShort(ValueUtils.applyEndian(data[9], endianFlag500), ValueUtils.applyEndian(data[10], endianFlag500));
        record.setResistance500(resistance500);
        double fat = ScaleUtils.decodeScaledValue(data[11], data[12], 0.1d);
        record.setBodyFatRate(fat);
        if (device.scaleInfo().isHeartRateSupported()) {
            int heartRate = data[13];
            record.setHeartRate(heartRate);
            return record;
        }
        return record;
    }

    /**
     * Hands every pending stored record to the callback and empties results. The list is copied
     * before clearing, so the callback gets a list the parser no longer adds to. An empty results
     * list still calls the callback, with an empty list. canMeasure is passed on unchanged and
     * logged with the record count.
     */
    public final void flushResults(DataCallback callback, boolean canMeasure) {
        ScaleLog.getInstance().debug("目前存储数据 " + this.results.size() + "条 是否来自正常接收完毕的调用: " + canMeasure);
        List<SelleLorData> list = new ArrayList<>(this.results);
        this.results.clear();
        callback.onData(list, canMeasure);
    }

    // Collects the packets of one stored record: five or three, depending on the device.
    public final void handleStoragePacket(int[] data, SelleLorDevice device, DataCallback callback) {
        // The new packet is queued first, and the count is then checked with it included. The
        // earlier packets of the record must already be in pendingBleData, which handlePacket
        // fills. Any other count throws the whole queue away, so one missing or extra packet loses
        // the whole record.
        this.pendingBleData.offer(data);
        if (device.isVaEightScale()) {
            if (this.pendingBleData.size() != 5) {
                this.pendingBleData.clear();
                return;
            }
            int[] weightData = this.pendingBleData.poll();
            int[] bodyWaterData = this.pendingBleData.poll();
            int[] coefData = this.pendingBleData.poll();
            int[] extra20Data = this.pendingBleData.poll();
            int[] extra100Data = this.pendingBleData.poll();
            // The packets' first elements must be 35, 35, 35, 36 and 37, in that order. A null
            // from poll or any mismatch drops the record and empties the queue.
            if (weightData != null && bodyWaterData != null && coefData != null && extra20Data != null && extra100Data != null && weightData[0] == 35 && bodyWaterData[0] == 35 && coefData[0] == 35 && extra20Data[0] == 36 && extra100Data[0] == 37) {
                SelleLorData record = new SelleLorData();
                int userIndex = weightData[1];
                record.setUserIndex(userIndex);
                record.setDataType(DataType.STORAGE);
                // The measure time is built from the four bytes at 5-8 through makeUnsignedInt and
                // buildDeviceId with ScaleType.VA. Live records use the current time instead.
                long measureTime = ScaleUtils.buildDeviceId(ScaleUtils.makeUnsignedInt(weightData[5], weightData[6], weightData[7], weightData[8]), ScaleType.VA);
                record.setMeasureTime(measureTime);
                double weight = ScaleUtils.decodeScaledValue(weightData[9], weightData[10], device.scaleInfo().getKgResolution());
                record.setWeight(weight);
                // All segment impedances below use this one applyEndian flag and a scale of 0.1.
                // They are spread over the first three packets at fixed positions.
                boolean endianFlag = device.isImpedanceEncrypted();
                double originLeftHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[11], endianFlag), ValueUtils.applyEndian(weightData[12], endianFlag), 0.1d);
                record.setOriginLeftHand20(originLeftHand20);
                double originLeftHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[13], endianFlag), ValueUtils.applyEndian(weightData[14], endianFlag), 0.1d);
                record.setOriginLeftHand100(originLeftHand100);
                double leftHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[15], endianFlag), ValueUtils.applyEndian(weightData[16], endianFlag), 0.1d);
                record.setLeftHand20(leftHand20);
                double leftHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[17], endianFlag), ValueUtils.applyEndian(weightData[18], endianFlag), 0.1d);
                record.setLeftHand100(leftHand100);
                double originLeftFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[1], endianFlag), ValueUtils.applyEndian(bodyWaterData[2], endianFlag), 0.1d);
                record.setOriginLeftFoot20(originLeftFoot20);
                double originLeftFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[5], endianFlag), ValueUtils.applyEndian(bodyWaterData[6], endianFlag), 0.1d);
                record.setOriginLeftFoot100(originLeftFoot100);
                double originRightFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[7], endianFlag), ValueUtils.applyEndian(bodyWaterData[8], endianFlag), 0.1d);
                record.setOriginRightFoot20(originRightFoot20);
                double originRightFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[9], endianFlag), ValueUtils.applyEndian(bodyWaterData[10], endianFlag), 0.1d);
                record.setOriginRightFoot100(originRightFoot100);
                double originRightHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[11], endianFlag), ValueUtils.applyEndian(bodyWaterData[12], endianFlag), 0.1d);
                record.setOriginRightHand20(originRightHand20);
                double originRightHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[13], endianFlag), ValueUtils.applyEndian(bodyWaterData[14], endianFlag), 0.1d);
                record.setOriginRightHand100(originRightHand100);
                double originTrunk20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[15], endianFlag), ValueUtils.applyEndian(bodyWaterData[16], endianFlag), 0.1d);
                record.setOriginTrunk20(originTrunk20);
                double originTrunk100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(bodyWaterData[17], endianFlag), ValueUtils.applyEndian(bodyWaterData[18], endianFlag), 0.1d);
                record.setOriginTrunk100(originTrunk100);
                double rightHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[1], endianFlag), ValueUtils.applyEndian(coefData[2], endianFlag), 0.1d);
                record.setRightHand20(rightHand20);
                double rightHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[5], endianFlag), ValueUtils.applyEndian(coefData[6], endianFlag), 0.1d);
                record.setRightHand100(rightHand100);
                double leftFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[7], endianFlag), ValueUtils.applyEndian(coefData[8], endianFlag), 0.1d);
                record.setLeftFoot20(leftFoot20);
                double leftFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[9], endianFlag), ValueUtils.applyEndian(coefData[10], endianFlag), 0.1d);
                record.setLeftFoot100(leftFoot100);
                double rightFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[11], endianFlag), ValueUtils.applyEndian(coefData[12], endianFlag), 0.1d);
                record.setRightFoot20(rightFoot20);
                double rightFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[13], endianFlag), ValueUtils.applyEndian(coefData[14], endianFlag), 0.1d);
                record.setRightFoot100(rightFoot100);
                double trunk20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[15], endianFlag), ValueUtils.applyEndian(coefData[16], endianFlag), 0.1d);
                record.setTrunk20(trunk20);
                double trunk100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(coefData[17], endianFlag), ValueUtils.applyEndian(coefData[18], endianFlag), 0.1d);
                record.setTrunk100(trunk100);
                // Both resistance fields are sums of the two foot values, truncated to int; for
                // example, 250.7 + 260.6 = 511.3 becomes 511.
                record.setResistance50((int) (leftFoot20 + rightFoot20));
                record.setResistance500((int) (leftFoot100 + rightFoot100));
                // Weight is already set, which the percent-mode branches of both helpers rely on.
                // parseFatData runs before parseExtraData, so any user-info step it performs comes
                // first.
                parseFatData(extra20Data, record, device);
                parseExtraData(extra100Data, record, device);
                this.results.add(record);
                this.pendingBleData.clear();
                // weightData[2] equal to weightData[3] marks the last stored record, so the batch
                // is flushed. Otherwise records keep collecting in results.
                if (weightData[2] == weightData[3]) {
                    flushResults(callback, true);
                }
            } else {
                this.pendingBleData.clear();
            }
        } else {
            // Other devices need exactly three queued packets, whose first elements must be 35, 36
            // and 37.
            if (this.pendingBleData.size() != 3) {
                this.pendingBleData.clear();
                return;
            }
            int[] weightData2 = this.pendingBleData.poll();
            int[] fatData2 = this.pendingBleData.poll();
            int[] extra100Data2 = this.pendingBleData.poll();
            if (weightData2 != null && fatData2 != null && extra100Data2 != null && weightData2[0] == 35 && fatData2[0] == 36 && extra100Data2[0] == 37) {
                // The weight packet is read with the single-packet storage layout, and the other
                // two packets fill in the rest. On this path parseFatData may create the simple
                // user info that parseExtraData then gives a gender.
                SelleLorData record2 = parseStorageRecord(weightData2, device);
                parseFatData(fatData2, record2, device);
                parseExtraData(extra100Data2, record2, device);
                this.results.add(record2);
                this.pendingBleData.clear();
                // The batch is flushed when data[3] equals data[4] of the weight packet, the same
                // test handlePacket uses.
                if (weightData2[3] == weightData2[4]) {
                    flushResults(callback, true);
                }
            } else {
                this.pendingBleData.clear();
            }
        }
    }

    // Collects the packets of one finished measurement: five or three, depending on the device.
    public final SelleLorData handleMeasurePacket(int[] data, SelleLorDevice device) {
        // As with stored records, the packet is queued before the count is checked, so parseRecord
        // must already have queued the earlier ones. A count other than five (or three) discards
        // all of them and returns null.
        this.pendingOtherData.offer(data);
        if (device.isVaEightScale()) {
            if (this.pendingOtherData.size() != 5) {
                this.pendingOtherData.clear();
                return null;
            }
            int[] weightData = this.pendingOtherData.poll();
            int[] originData = this.pendingOtherData.poll();
            int[] limbData = this.pendingOtherData.poll();
            int[] fatData = this.pendingOtherData.poll();
            int[] compositionData = this.pendingOtherData.poll();
            // The first elements must be 16, 16, 16, 21 and 22, in that order. Any mismatch
            // returns null after the queue is emptied.
            if (weightData != null && originData != null && limbData != null && fatData != null && compositionData != null && weightData[0] == 16 && originData[0] == 16 && limbData[0] == 16 && fatData[0] == 21 && compositionData[0] == 22) {
                SelleLorInfo info = device.scaleInfo();
                SelleLorData record = new SelleLorData();
                record.setUserIndex(weightData[2]);
                record.setDataType(DataType.MEASURE_END);
                // A finished measurement gets the type MEASURE_END and the current time. Its user
                // index comes from weightData[2], not from position 3 as in parseRealTimeRecord.
                record.setMeasureTime(ScaleUtils.getCurrentTimeSeconds());
                double weight = ScaleUtils.decodeScaledValue(weightData[5], weightData[6], info.getKgResolution());
                record.setWeight(weight);
                boolean endianFlag = device.isImpedanceEncrypted();
                double originLeftHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[7], endianFlag), ValueUtils.applyEndian(weightData[8], endianFlag), 0.1d);
                record.setOriginLeftHand20(originLeftHand20);
                double originLeftHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[9], endianFlag), ValueUtils.applyEndian(weightData[10], endianFlag), 0.1d);
                record.setOriginLeftHand100(originLeftHand100);
                double leftHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[11], endianFlag), ValueUtils.applyEndian(weightData[12], endianFlag), 0.1d);
                record.setLeftHand20(leftHand20);
                double leftHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[13], endianFlag), ValueUtils.applyEndian(weightData[14], endianFlag), 0.1d);
                record.setLeftHand100(leftHand100);
                double originLeftFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[15], endianFlag), ValueUtils.applyEndian(weightData[16], endianFlag), 0.1d);
                record.setOriginLeftFoot20(originLeftFoot20);
                double originLeftFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(weightData[17], endianFlag), ValueUtils.applyEndian(weightData[18], endianFlag), 0.1d);
                record.setOriginLeftFoot100(originLeftFoot100);
                double originRightFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[2], endianFlag), ValueUtils.applyEndian(originData[3], endianFlag), 0.1d);
                record.setOriginRightFoot20(originRightFoot20);
                double originRightFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[5], endianFlag), ValueUtils.applyEndian(originData[6], endianFlag), 0.1d);
                record.setOriginRightFoot100(originRightFoot100);
                double originRightHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[7], endianFlag), ValueUtils.applyEndian(originData[8], endianFlag), 0.1d);
                record.setOriginRightHand20(originRightHand20);
                double originRightHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[9], endianFlag), ValueUtils.applyEndian(originData[10], endianFlag), 0.1d);
                record.setOriginRightHand100(originRightHand100);
                double originTrunk20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[11], endianFlag), ValueUtils.applyEndian(originData[12], endianFlag), 0.1d);
                record.setOriginTrunk20(originTrunk20);
                double originTrunk100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[13], endianFlag), ValueUtils.applyEndian(originData[14], endianFlag), 0.1d);
                record.setOriginTrunk100(originTrunk100);
                double rightHand20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[15], endianFlag), ValueUtils.applyEndian(originData[16], endianFlag), 0.1d);
                record.setRightHand20(rightHand20);
                double rightHand100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(originData[17], endianFlag), ValueUtils.applyEndian(originData[18], endianFlag), 0.1d);
                record.setRightHand100(rightHand100);
                double leftFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(limbData[2], endianFlag), ValueUtils.applyEndian(limbData[3], endianFlag), 0.1d);
                record.setLeftFoot20(leftFoot20);
                double leftFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(limbData[5], endianFlag), ValueUtils.applyEndian(limbData[6], endianFlag), 0.1d);
                record.setLeftFoot100(leftFoot100);
                double rightFoot20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(limbData[7], endianFlag), ValueUtils.applyEndian(limbData[8], endianFlag), 0.1d);
                record.setRightFoot20(rightFoot20);
                double rightFoot100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(limbData[9], endianFlag), ValueUtils.applyEndian(limbData[10], endianFlag), 0.1d);
                record.setRightFoot100(rightFoot100);
                double trunk20 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(limbData[11], endianFlag), ValueUtils.applyEndian(limbData[12], endianFlag), 0.1d);
                record.setTrunk20(trunk20);
                double trunk100 = ScaleUtils.decodeScaledValue(ValueUtils.applyEndian(limbData[13], endianFlag), ValueUtils.applyEndian(limbData[14], endianFlag), 0.1d);
                record.setTrunk100(trunk100);
                // These are the same truncated foot sums as in stored records.
                record.setResistance50((int) (leftFoot20 + rightFoot20));
                record.setResistance500((int) (leftFoot100 + rightFoot100));
                // In this layout, body fat rate and heart rate sit in the limb packet, at 15-16
                // and 17.
                double fat = ScaleUtils.decodeScaledValue(limbData[15], limbData[16], 0.1d);
                record.setBodyFatRate(fat);
                if (info.isHeartRateSupported()) {
                    record.setHeartRate(limbData[17]);
                }
                // The weight set above feeds the percent-mode branches of both helpers, so it must
                // come before these calls.
                parseFatDataBasic(fatData, record);
                parseBodyComposition(compositionData, record, device);
                this.pendingOtherData.clear();
                return record;
            }
            this.pendingOtherData.clear();
            return null;
        }
        if (this.pendingOtherData.size() != 3) {
            this.pendingOtherData.clear();
            return null;
        }
        int[] weightData2 = this.pendingOtherData.poll();
        int[] fatData2 = this.pendingOtherData.poll();
        int[] compositionData2 = this.pendingOtherData.poll();
        // Other devices need first elements 16, 21 and 22. The first packet is read with the live
        // layout, so its data type comes from data[4] rather than being forced to MEASURE_END.
        if (weightData2 != null && fatData2 != null && compositionData2 != null && weightData2[0] == 16 && fatData2[0] == 21 && compositionData2[0] == 22) {
            SelleLorData record2 = parseRealTimeRecord(weightData2, device);
            parseFatDataBasic(fatData2, record2);
            parseBodyComposition(compositionData2, record2, device);
            this.pendingOtherData.clear();
            return record2;
        }
        this.pendingOtherData.clear();
        return null;
    }

    /**
     * Reads one stored record at positions 5 to 18: user index, device time via makeUnsignedInt
     * and buildDeviceId, weight at the device's kg resolution, two impedances passed through
     * applyEndian, fat rate and, when supported, heart rate. handlePacket and the three-packet
     * path of handleStoragePacket both use it, and both read the record counters at 3 and 4.
     */
    public static SelleLorData parseStorageRecord(int[] data, SelleLorDevice device) {
        SelleLorData record = new SelleLorData();
        record.setDataType(DataType.STORAGE);
        int userIndex = data[5];
        record.setUserIndex(userIndex);
        long measureTime = ScaleUtils.buildDeviceId(ScaleUtils.makeUnsignedInt(data[6], data[7], data[8], data[9]), ScaleType.VA);
        record.setMeasureTime(measureTime);
        double weight = ScaleUtils.decodeScaledValue(data[10], data[11], device.scaleInfo().getKgResolution());
        record.setWeight(weight);
        boolean endianFlag = device.isImpedanceEncrypted();
        record.getWeight();
        int resistance50 = ScaleUtils.makeUnsignedShort(ValueUtils.applyEndian(data[12], endianFlag), ValueUtils.applyEndian(data[13], endianFlag));
        record.setResistance50(resistance50);
        boolean endianFlag500 = device.isImpedanceEncrypted();
        record.getWeight();
        int resistance500 = ScaleUtils.makeUnsignedShort(ValueUtils.applyEndian(data[14], endianFlag500), ValueUtils.applyEndian(data[15], endianFlag500));
        record.setResistance500(resistance500);
        double fat = ScaleUtils.decodeScaledValue(data[16], data[17], 0.1d);
        record.setBodyFatRate(fat);
        if (device.scaleInfo().isHeartRateSupported()) {
            int heartRate = data[18];
            record.setHeartRate(heartRate);
            return record;
        }
        return record;
    }

    /**
     * Unregisters this listener from DataListenerRegistry; queues, results and user entries are
     * left as they are.
     */
    @Override
    public void release() {
        DataListenerRegistry.unregister(this);
    }

    /**
     * Collects one user entry per packet until the number of entries equals the set bits in
     * data[2] & userMask. It then passes the user indexes and the entries to the callback and
     * empties userInfos. Example: data[2] = 5 (binary 101) with userMask 255 expects two entries
     * and reports indexes 1 and 3. A masked count of zero drops any pending entries and passes two
     * empty lists.
     */
    public final void parseUserInfo(int[] data, PairCallback callback) {
        int userCount = Integer.bitCount(data[2] & this.userMask);
        if (userCount > 0) {
            SelleLorUserInfo userInfo = new SelleLorUserInfo();
            int sex = data[3];
            userInfo.setIndex(sex);
            int height = ScaleUtils.makeUnsignedShort(data[4], data[5]);
            userInfo.setKey(height);
            int age = data[6];
            userInfo.setAge(age);
            int activityLevel = data[7];
            userInfo.setAlgorithm(activityLevel);
            double weightGoal = ScaleUtils.makeUnsignedShort(data[8], data[9]) * 0.1d;
            userInfo.setHeight(weightGoal);
            int goalMode = data[10];
            userInfo.setGender(goalMode);
            int sportType = data[11];
            userInfo.setFatGrade(sportType);
            int sportFrequency = data[12];
            userInfo.setAlgorithmBodyAge(sportFrequency);
            double distanceGoal = ScaleUtils.makeUnsignedShort(data[13], data[14]) * 0.01d;
            userInfo.setBaseWeight(distanceGoal);
            this.userInfos.add(userInfo);
            // Only an exact size match calls the callback; before that, the method returns without
            // reporting anything.
            if (this.userInfos.size() == userCount) {
                ArrayList<Integer> userIndexes = new ArrayList<>();
                // The index list is taken from bits 0 to 7 of data[2] without applying userMask: a
                // set bit i-1 adds index i.
                for (int i = 1; i < 9; i++) {
                    if ((data[2] & (1 << (i - 1))) != 0) {
                        userIndexes.add(Integer.valueOf(i));
                    }
                }
                // The entries are copied before userInfos is cleared, so the callback's list is
                // not changed by later packets.
                ArrayList<SelleLorUserInfo> temp = new ArrayList<>(this.userInfos);
                this.userInfos.clear();
                callback.onPair(new ArrayList(userIndexes), temp);
                return;
            }
            return;
        }
        this.userInfos.clear();
        callback.onPair(new ArrayList(), new ArrayList());
    }

    /**
     * Builds a new SelleLorInfo from fixed positions of one packet, sets it on the device, and
     * then asks the device to log its features. Position 17 is read only when the packet has at
     * least 19 elements; positions up to 16 are read without a length check.
     */
    public static void parseDeviceInfo(int[] data, SelleLorDevice device) {
        SelleLorInfo info = new SelleLorInfo();
        info.setDeviceType(data[2]);
        info.setScaleVer(data[9]);
        info.setBleVer(data[10]);
        info.setScaleDivision(data[11]);
        info.setBleType(data[14]);
        info.setScaleDivision1(data[15]);
        info.setScaleDivision2(data[16]);
        if (data.length >= 19) {
            info.setScaleDivision3(data[17]);
        }
        device.setSelleLorInfo(info);
        device.logSupportFeatures();
    }
}
