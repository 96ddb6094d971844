/*
 * Receives decoded tape results and measurement-error signals from TapeDecoderImpl.
 */
package tape;

import com.dravanex.tape.model.TapeMeasureResult;

public interface TapeDecoderCallback {


    /**
     * 收到测量结果的回调
     */
    void onTapeResult(TapeMeasureResult result);

    /**
     * 测量异常
     */
    void onMeasureError();
}
