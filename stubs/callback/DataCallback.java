package callback;

import java.util.List;

import sellelor.SelleLorData;

/**
 * Stand-in for the scale maker's SDK interface callback.DataCallback (not available): takes the
 * stored records a scale handed over, and whether the exchange ended normally.
 */
public interface DataCallback {
    void onData(List<SelleLorData> records, boolean canMeasure);
}
