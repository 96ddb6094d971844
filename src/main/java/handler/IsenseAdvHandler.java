/*
 * Reads weight and impedance straight from 21-byte scan records rather than connected data, so
 * onDataReceived does nothing and all the work happens in onScanResult. Byte 11 is a status code
 * that marks stability and whether impedance is present. Byte 12 selects the weight precision,
 * bytes 13-16 hold the raw weight, and bytes 17-20 hold two impedance values. The inherited
 * measureState gates completion, so a run of identical stable advertisements produces a single
 * measured bean.
 */
package handler;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasureInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.UUID;

import measure.BaseMeasureHandler;
import measure.MeasureCallback;

import util.ByteUtils;

import log.ScaleLog;

public class IsenseAdvHandler extends BaseMeasureHandler {

    private final Context context;
    private final ScaleMeasureInfo measuredData;

    public IsenseAdvHandler(Context context, TalriMex talriMex, BleUser bleUser, MeasureCallback callback) {
        super(talriMex, bleUser, callback);
        this.context = context;
        measuredData = new ScaleMeasureInfo();
        measuredData.setDeviceState(0);
        measuredData.setScaleCategory(talriMex.getScaleCategory());
    }

    @Override
    public void release() {

    }

    @Override
    public void onDataReceived(UUID serviceUUID, byte[] data) {

    }

    @Override
    public void onScanResult(ScanResult result) {
        byte[] scanRecord = result.getScanRecord();
        // The record is logged before validation, so rejected records also appear in the log.
        ScaleLog.log(System.identityHashCode(this) + " iSense 收到 " + ByteUtils.bytesToHex(scanRecord));

        if (scanRecord == null || scanRecord.length != 21) {
            return;
        }

        int btStatus = scanRecord[11];
        // A status of -86 or -69 counts as stable; any other value is handled as a real-time
        // reading.
        boolean stable = btStatus == -86 || btStatus == -69;

        int precision_desc = scanRecord[12];
        double precision = -1.0;
        // Precision codes 0, 1 and 2 map to 1, 0.1 and 0.01. Any other code leaves -1, and the
        // record is rejected.
        if (precision_desc == 0) {
            precision = 1;
        } else if (precision_desc == 1) {
            precision = 0.1;
        } else if (precision_desc == 2) {
            precision = 0.01;
        }

        if (precision < 0) {
            ScaleLog.log("iSense 非法的精度值");
            return;
        }

        // This is a big-endian 32-bit raw weight; for example, bytes 00 00 1C 52 give 7250, which
        // precision 0.01 turns into 72.5. A first byte of 0x80 or more makes the int sum negative.
        int _weight = (ByteUtils.toUnsignedInt(scanRecord[13]) << 24)
                + (ByteUtils.toUnsignedInt(scanRecord[14]) << 16)
                + (ByteUtils.toUnsignedInt(scanRecord[15]) << 8)
                + ByteUtils.toUnsignedInt(scanRecord[16]);
        double pri_weight = precision * _weight;

        int pri_imp = 0, pri_imp2 = 0;
        // A status of -80 or -69 carries no impedance, so both values are zeroed; otherwise they
        // come from bytes 17-18 and 19-20.
        if (btStatus == -80 || btStatus == -69) {
            pri_imp = 0;
            pri_imp2 = 0;
        } else {
            pri_imp = ByteUtils.bytesToInt(scanRecord[17], scanRecord[18]);
            pri_imp2 = ByteUtils.bytesToInt(scanRecord[19], scanRecord[20]);
        }

        if (stable) {
            // Only the first stable record after a non-stable one reports completion. Later stable
            // records find state 9 and are ignored until an unstable record sets state 6 again.
            if (measureState != 9) {
                updateState(9);
                ScaleLog.log(System.identityHashCode(this) + " iSense 测量完成数据 " + pri_weight + " 阻抗 " + pri_imp + " 阻值 " + pri_imp2);
                // The impedance flag is true only when pri_imp is positive; pri_imp2 is only
                // logged.
                ScaleMeasuredBean m = buildMeasuredBean(createScaleData(pri_weight, Calendar.getInstance().getTime(), pri_imp, 0, pri_imp > 0), user);
                callback.onSteadyWeight(pri_weight, 0);
                callback.onMeasureComplete(m, scale);
            }
        } else {
            updateState(6);
            ScaleLog.log(System.identityHashCode(this) + " iSense 实时数据 " + pri_weight);
            callback.onRealTimeWeight(pri_weight, 0.0);
        }

    }
}
