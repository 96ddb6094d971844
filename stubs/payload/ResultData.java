// Stand-in for the scale maker's SDK class payload.ResultData (not available): the payload of a result packet, the
// device id it names and a status byte.
package payload;

import base.CustomParam;

public class ResultData extends CustomParam {
    private final int deviceId;
    private byte status;

    public ResultData(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public byte getStatus() {
        return status;
    }

    public ResultData setStatus(byte status) {
        this.status = status;
        return this;
    }
}
