/*
 * Single-method callback that hands over a list of scale records plus a boolean end flag.
 */
package callback;

import model.ScaleRecord;

import java.util.ArrayList;

/**
 * Description: 记录回调
 **/
@FunctionalInterface
public interface RecordCallback {
    void onResult(ArrayList<ScaleRecord> recordList, boolean isEnd);
}
