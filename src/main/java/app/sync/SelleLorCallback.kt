package app.sync

import com.dravanex.struct.sellelor.model.SelleLorDevice

interface SelleLorCallback {
    fun onStateChanged(state: Int)
    /**
     * finish may be null, so implementers must handle a missing value.
     */
    fun onDeviceMeasured(data: SelleLorDevice, finish: Int?)
    fun onErrorCode(code: Int)
    fun onMessage(msg: String)
    /** Firmware sent so far, in percent. */
    fun onProgress(progress: Int)
    /** The update failed; message tells why. */
    fun onFailed(message: String)
    /** Same as [onFailed]. */
    fun onError(message: String) = onFailed(message)
}
