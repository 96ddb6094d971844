package measure;

import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.TalriMex;

/**
 * Told by a scale's measure handler (handler.SteadyWeightHandler and its siblings) what the scale
 * reports: the live weight, the steady weight, the finished measurement and the measure state
 * (6 weighing, 7 measuring body fat, 9 finished).
 */
public interface MeasureCallback {

    void onRealTimeWeight(double weight, double leftWeight);

    /** The weight settled; lbPrecision is the scale's lb rounding (0 when it has none). */
    void onSteadyWeight(double weight, int lbPrecision);

    void onMeasureComplete(ScaleMeasuredBean bean, TalriMex scale);

    void onStateChanged(int state);
}
