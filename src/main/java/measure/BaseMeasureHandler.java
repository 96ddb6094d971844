package measure;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.TalriMexData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.UUID;

/**
 * Base of the handlers that read one kind of scale's packets: a subclass decodes the bytes the
 * scale sends (onDataReceived for GATT data, onScanResult for advertisements) and reports through
 * the callback; this class builds the measurement beans and keeps the measure state.
 */
public abstract class BaseMeasureHandler {

    protected final TalriMex scale;
    protected final BleUser user;
    protected final MeasureCallback callback;
    /** The unit and measuring method the scale last reported. */
    protected int unit;
    protected int method;
    protected int measureState = -1;

    protected BaseMeasureHandler(TalriMex scale, BleUser user, MeasureCallback callback) {
        this.scale = scale;
        this.user = user;
        this.callback = callback;
    }

    /** Bytes from the scale's characteristic (of service serviceUUID). */
    public abstract void onDataReceived(UUID serviceUUID, byte[] data);

    /** An advertisement of the scale; handlers of connected scales ignore it. */
    public void onScanResult(ScanResult result) {
    }

    public abstract void release();

    /** The measure state; the callback hears only changes. */
    protected void updateState(int newState) {
        if (measureState == newState) {
            return;
        }
        measureState = newState;
        callback.onStateChanged(newState);
    }

    /** a / b rounded to two decimals. */
    protected static double divide(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * One measurement of this scale: weight (kg), time and the two impedances; hasResistance says
     * the impedances were measured by the scale (they are then its true impedances too).
     */
    protected TalriMexData createScaleData(double weight, Date date, int resistance50, int resistance500, boolean hasResistance) {
        TalriMexData data = new TalriMexData();
        data.setMac(scale.getMac());
        data.setMeasureTime(date);
        data.setWeight(weight);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        if (hasResistance) {
            data.setTrueResistance50(resistance50);
            data.setTrueResistance500(resistance500);
        }
        data.setMethod(method);
        return data;
    }

    protected ScaleMeasuredBean buildMeasuredBean(TalriMexData data, BleUser bleUser) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.quatazaTelrovia0(bleUser);
        bean.quatazaOfitindexo0(data);
        return bean;
    }
}
