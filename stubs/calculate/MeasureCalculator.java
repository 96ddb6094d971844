// Stand-in for the scale maker's SDK class calculate.MeasureCalculator (not available): the calculator a
// handler starts for a scale (its address, model and algorithm type); it keeps what it was started with and tells
// its listener when it starts and finishes. It computes no body values: the maker's formula is not here
// (bodyfat/BodyFatCalculator, which calls it, is left out), so they stay 0 on this path.
package calculate;

import android.content.Context;

import algorithm.AlgorithmType;
import measure.CalculateListener;

public final class MeasureCalculator {

    private static MeasureCalculator instance;

    private CalculateListener listener;
    private String mac;
    private String modelId;
    private AlgorithmType algorithmType;

    /** The one calculator, now reporting to listener. */
    public static synchronized MeasureCalculator getInstance(CalculateListener listener) {
        if (instance == null) {
            instance = new MeasureCalculator();
        }
        instance.listener = listener;
        return instance;
    }

    public void start(Context context, String mac, String modelId, AlgorithmType algorithmType) {
        this.mac = mac;
        this.modelId = modelId;
        this.algorithmType = algorithmType;
        if (listener != null) {
            listener.onCalculateStart();
            listener.onCalculateFinish();
        }
    }
}
