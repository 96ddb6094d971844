package scale;

import android.content.Context;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.TalriMex;
import com.tormenix.app.system.model.ble.ScanDevice;

import app.measure.receiver.MeasureReceiver;

/**
 * The scale layer's way to connect a scanned scale (installed by ScaleHelper.init): the scan's
 * device becomes the scale to connect and the measurement is taken for the user on the scale's
 * first slot.
 */
final class ScaleDeviceConnection implements MeasureReceiver.ScaleConnection {

    @Override
    public boolean connect(Context context, ScanDevice device) {
        TalriMex scale = new TalriMex();
        scale.setMac(device.getMac());
        scale.setName(device.getScaleName());
        scale.setModelId(device.getInternalModel());
        scale.setScaleCategory(device.getScaleCategory());
        BleUser user = new BleUser();
        user.Oooo0O0(1);
        if (sellelor.SelleLorOperator.INSTANCE.isScaleDevice(device)) {
            sellelor.SelleLorOperator.INSTANCE.connect(context, scale, user, com.dravanex.struct.sellelor.model.SelleLorDevice.fromScanRecord(
                    com.dravanex.struct.blecenter.model.ScanRecord.parseFromBytes(device.getScanResult().getScanRecord(), device.getMac())));
            return true;
        }
        decoder.DoubleDecoderManager.getInstance().attach(context, device.getMac());
        ScaleConnector.start(context, scale, user);
        return true;
    }
}
