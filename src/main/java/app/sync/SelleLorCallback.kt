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
}
