/*
 * Decodes connected-scale frames of at least 17 bytes into a weight, a unit code and a steadiness
 * flag, using the flag bits in byte 10 to pick a scale factor. Unsteady frames are sent out as
 * real-time weights with state 6. Steady frames are first de-duplicated by the serial in byte 3,
 * using the per-MAC map in MeasureCache that other handlers also write. They are then built into a
 * measured bean and reported through onSteadyWeight and onMeasureComplete after state 9 is set.
 */
package handler;

import android.content.Context;

import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasureInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import measure.BaseMeasureHandler;
import measure.MeasureCallback;

import config.ScaleConfigManager;

import calculate.MeasureCache;

import util.ByteUtils;

import log.ScaleLog;

public class BitFrameScaleHandler extends BaseMeasureHandler {

    private final Context context;
    private final ScaleMeasureInfo measuredData;

    public BitFrameScaleHandler(Context context, TalriMex talriMex, BleUser bleUser, MeasureCallback callback) {
        super(talriMex, bleUser, callback);
        this.context = context;
        measuredData = new ScaleMeasureInfo();
        measuredData.setDeviceState(0);
        measuredData.setScaleCategory(talriMex.getScaleCategory());
    }

    @Override
    public void onDataReceived(UUID serviceUUID, byte[] data) {
        if (data == null) {
            return;
        }
        if (data.length < 17) {
            return;
        }
        // Byte 10 carries every flag read below: bit 0 is steady, bit 1 lb, bit 2 kg, bit 3 half
        // and bit 4 jin.
        byte reservedBit = data[10];
        int lb = ByteUtils.getBit(reservedBit, 1);
        int kg = ByteUtils.getBit(reservedBit, 2);
        int half = ByteUtils.getBit(reservedBit, 3);
        int jin = ByteUtils.getBit(reservedBit, 4);
        int unitType;
        double accuracy;
        // The lb and kg bits pick the factor: lb alone gives 1.0, kg alone gives 0.01, and both
        // set or neither set gives 0.1.
        if (kg == 0 && lb == 1) {
            accuracy = 1.0;
        } else if (kg == 1 && lb == 0) {
            accuracy = 0.01;
        } else {
            accuracy = 0.1;
        }
        double pri_weight;
        // Example: a raw value of 12345 with only kg set gives 123.45 and unit type 1. With half
        // also set, it gives 61.725 and unit type 3. With both jin and half set, the weight is
        // forced to 0.
        if (jin == 0) {
            if (half == 1) {
                pri_weight = ByteUtils.bytesToInt(data[4], data[5]) * accuracy / 2;
                unitType = 3;
            } else {
                pri_weight = ByteUtils.bytesToInt(data[4], data[5]) * accuracy;
                unitType = 1;
            }

        } else {
            if (half == 1) {
                pri_weight = 0;
                unitType = 1;
            } else {
                pri_weight = ByteUtils.bytesToInt(data[4], data[5]) * accuracy;
                unitType = 2;
            }
        }
        boolean isSteady = ByteUtils.getBit(reservedBit, 0) == 1;

        ScaleConfigManager.getInstance().getConfig();

        // This is the flag byte as a zero-padded 8-digit binary string, used only in logs; for
        // example, 0x05 becomes 00000101.
        String modelWeightKey = String.format("%8s", Integer.toBinaryString(reservedBit & 0xFF)).replace(' ', '0');
        int serialNumber = ByteUtils.toUnsignedInt(data[3]);
        Integer lastSerialNumber;
        if (isSteady) {
            // The map is keyed by MAC and shared, so a serial already recorded for this scale
            // suppresses the frame, and a missing entry reads as -1. The Integer is unboxed for
            // the comparison, so the values compare numerically.
            lastSerialNumber = MeasureCache.lastSerialNumbers.get(scale.getMac());
            lastSerialNumber = lastSerialNumber == null ? -1 : lastSerialNumber;
            // 同一序号的数据只处理一次
            if (lastSerialNumber == serialNumber) {
                return;
            }
            // The serial is recorded before any callback runs, so a repeat of this frame returns
            // early even if a callback throws.
            MeasureCache.lastSerialNumbers.put(scale.getMac(), serialNumber);

            int resistance = ByteUtils.bytesToInt(data[6], data[7]);
            boolean containResistance = resistance > 0;
            // 含阻抗时取 480~520 的随机阻抗
            if (containResistance) {
                resistance = new Random().nextInt(41) + 480;
            } else {
                resistance = 0;
            }
            Date date = Calendar.getInstance().getTime();
            ScaleMeasuredBean m = buildMeasuredBean(createScaleData(pri_weight, date, resistance, 0, containResistance), user);
            ScaleLog.log("   消息体: " + ByteUtils.byteToHex(reservedBit) + " 二进制: " + modelWeightKey);
            ScaleLog.log("   kg weight: " + pri_weight + " 秤面单位: " + unitType + " 秤面精度: " + accuracy);
            ScaleLog.log("   isSteady: " + isSteady + " calcResistance: " + resistance + " serialNumber: " + serialNumber);
            // State 9 is set before the steady and complete callbacks run.
            updateState(9);
            callback.onSteadyWeight(pri_weight, 0);
            callback.onMeasureComplete(m, scale);

        } else {
            // Unsteady frames skip de-duplication, so every one of them is reported.
            callback.onRealTimeWeight(pri_weight, 0.0);
            updateState(6);
            ScaleLog.log("   消息体: " + ByteUtils.byteToHex(reservedBit) + " 二进制: " + modelWeightKey);
            ScaleLog.log("   kg weight: " + pri_weight + " 秤面单位: " + unitType + " 秤面精度: " + accuracy);
            ScaleLog.log("   isSteady: " + isSteady + " serialNumber: " + serialNumber);

        }
    }

    @Override
    public void release() {

    }
}
