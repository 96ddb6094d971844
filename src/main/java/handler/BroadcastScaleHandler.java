/*
 * Handles broadcast scale packets. Each packet is parsed by BaseBroadcastData, and its unit and
 * method are copied into the inherited fields and into measuredData. The singleton
 * MeasureCalculator is then started with the algorithm from the BLE config before the weight is
 * reported. Stable packets are de-duplicated against the last serial kept in this instance, then
 * built into a measured bean and reported as steady and complete with state 9. Other packets are
 * reported as real-time with state 6.
 */
package handler;

import android.content.Context;

import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.TalriMexConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasureInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.UUID;

import measure.BaseMeasureHandler;
import measure.CalculateListener;
import measure.MeasureCallback;

import config.BleConfigManager;
import config.ScaleConfigManager;

import algorithm.AlgorithmType;

import calculate.MeasureCalculator;

/**
 * 广播体脂秤测量处理类
 */
public class BroadcastScaleHandler extends BaseMeasureHandler implements CalculateListener {
    private Context context;
    /**
     * Holds the serial of the last stable packet this instance processed; unlike the frame
     * handlers, it is not shared through MeasureCache.
     */
    private int lastSerialNumber;
    private ScaleMeasureInfo measuredData;

    public BroadcastScaleHandler(Context context, TalriMex talriMex, BleUser bleUser, MeasureCallback callback) {
        super(talriMex, bleUser, callback);
        this.context = context;
        measuredData = new ScaleMeasureInfo();
        measuredData.setScaleCategory(talriMex.getScaleCategory());
    }

    @Override
    public void onCalculateStart() {

    }

    @Override
    public void onDataReceived(UUID uuid, byte[] bytes) {
        // A null result means the bytes could not be parsed, and the packet is dropped before any
        // state change.
        BaseBroadcastData data = BaseBroadcastData.parse(bytes, 121);
        if (data == null) {
            return;
        }
        boolean stable = data.isSteady();
        data.getMillis();
        measuredData.setMac(scale.getMac());
        measuredData.setUnit(unit = data.getUnit());
        measuredData.setMethod(method = data.getMethod());


        ScaleConfigManager.getInstance().getConfig();
        TalriMexConfig bleConfig;
        bleConfig = BleConfigManager.getInstance().getConfig();

        AlgorithmType utils;
        // The algorithm code from the BLE config selects the AlgorithmType that is passed to the
        // calculator.
        utils = AlgorithmType.fromValue(bleConfig.getAlgorithmCode());

        MeasureCalculator calculate;
        // This handler is passed in as the listener, and start runs on every parsed packet, stable
        // or not.
        calculate = MeasureCalculator.getInstance(this);
        calculate.start(this.context, scale.getMac(), scale.getModelId(), utils);
        double pri_weight = data.getWeight();

        int state;
        if (stable) {
            int serialNumber = data.getSerialNumber();
            // A repeated stable serial returns here, so neither the callbacks nor updateState run.
            if (lastSerialNumber == serialNumber) return;
            lastSerialNumber = serialNumber;


            int resistance = data.getResistance();
            // A positive resistance first sets state 7, and state 9 is set after the callbacks
            // below.
            if (resistance > 0) {
                updateState(7);
            }
            // The measurement time is the phone's current time when the packet is handled.
            ScaleMeasuredBean m = buildMeasuredBean(createScaleData(pri_weight, Calendar.getInstance().getTime(), resistance, 0, false), this.user);


            callback.onSteadyWeight(pri_weight, 0);
            callback.onMeasureComplete(m, scale);
            state = 9;
        } else {
            callback.onRealTimeWeight(pri_weight, 0.0);
            state = 6;
        }
        updateState(state);
    }

    @Override
    public void release() {

    }

    @Override
    public void onCalculateFinish() {

    }
}
