/*
 * Decodes connected-scale frames of at least 17 bytes. Byte 10 packs a steady flag in bit 0, a
 * two-bit unit code in bits 1-2 and a status bit in bit 3; weight in hundredths comes from bytes
 * 5-6, and resistance is byte 7 times ten. Unsteady frames go out as real-time weights with state
 * 6. Steady frames are de-duplicated by the serial in byte 4, using the per-MAC MeasureCache map
 * shared with other handlers, then reported as steady and complete before state 9 is set.
 */
package handler;

import android.content.Context;

import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasureInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import measure.BaseMeasureHandler;
import measure.MeasureCallback;

import config.ScaleConfigManager;

import calculate.MeasureCache;

import util.ByteUtils;

import log.ScaleLog;

public class SteadyWeightHandler extends BaseMeasureHandler {
    private Context context;
    private ScaleMeasureInfo measuredData;

    public SteadyWeightHandler(Context context, TalriMex talriMex, BleUser bleUser, MeasureCallback callback) {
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

        // The unsigned byte is multiplied by ten; for example, 0x32 is 50 and gives a resistance
        // of 500.
        int resistanceValue = (data[7] & 0xFF) * 10;
        measuredData.setStatusBit((data[10] & 0x08) >> 3);
        // The mask keeps bits 1-2, so sign extension of the byte has no effect. For example, 0x05
        // gives 2, while 0x01 gives 0, which is then mapped to 1.
        int unitType = (data[10] >> 1) & 0x03;
        if (unitType == 0) {
            unitType = 1;
        }

        ScaleConfigManager.getInstance().getConfig();
        boolean isSteady = (data[10] & 0x01) == 0x01;
        // Bytes 5 and 6 go through the reversed helper and are divided by 100; for example, a
        // combined value of 6543 gives 65.43.
        double pri_weight = divide(ByteUtils.bytesToIntReversed(data[5], data[6]), 100.0);

        ScaleMeasuredBean m;
        int resistance = resistanceValue;
        // State 7 is set for any positive resistance, steady or not, before the branch sets 9 or
        // 6.
        if (resistance > 0) {
            updateState(7);
        }
        if (isSteady) {
            int serialNumber = ByteUtils.toUnsignedInt(data[4]);
            Integer lastSerialNumber = MeasureCache.lastSerialNumbers.get(scale.getMac());
            lastSerialNumber = lastSerialNumber == null ? -1 : lastSerialNumber;
            // 同一序号的数据只处理一次
            if (lastSerialNumber == serialNumber) {
                return;
            }
            MeasureCache.lastSerialNumbers.put(scale.getMac(), serialNumber);
            Date date = Calendar.getInstance().getTime();
            m = buildMeasuredBean(createScaleData(pri_weight, date, resistance, 0, false), user);
            ScaleLog.log("isSteady: " + isSteady + " weight: " + pri_weight + " resistanceValue: " + resistanceValue + " unitType: " + unitType + " serialNumber: " + serialNumber);
            callback.onSteadyWeight(pri_weight, 0);
            callback.onMeasureComplete(m, scale);
            updateState(9);
        } else {
            callback.onRealTimeWeight(pri_weight, 0.0);
            updateState(6);
            ScaleLog.log("isSteady: " + isSteady + " weight: " + pri_weight + " unitType: " + unitType);
        }
    }

    @Override
    public void release() {

    }
}
