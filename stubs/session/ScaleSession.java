package session;

import ble.BaseBleHandler;

/**
 * Stand-in for the scale maker's SDK class session.ScaleSession (not available): one connected period of
 * a scale link (from the setup of its characteristics until it ends).
 */
public class ScaleSession {
    private final BaseBleHandler handler;
    private final long startedAt = System.currentTimeMillis();

    public ScaleSession(BaseBleHandler handler) {
        this.handler = handler;
    }
}
