package scale;

import app.measure.receiver.MeasureReceiver;

public final class ScaleHelper {

    /**
     * Starts the scale layer: scanned scales are connected through ScaleConnector (see
     * MeasureReceiver.connectScannedDevice). Calling it again changes nothing.
     */
    public static void init() {
        MeasureReceiver.setConnector(new ScaleDeviceConnection());
    }
}
