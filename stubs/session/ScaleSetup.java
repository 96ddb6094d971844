package session;

import ble.BaseBleHandler;
import response.CommonResponseCode;

/**
 * Stand-in for the scale maker's SDK class session.ScaleSetup (not available): the end of a scale link's
 * setup: once its notifications are on, the link can take commands.
 */
public final class ScaleSetup {
    private ScaleSetup() {
    }

    public static void start(BaseBleHandler handler) {
        handler.setResult(CommonResponseCode.SUCCESS);
    }
}
