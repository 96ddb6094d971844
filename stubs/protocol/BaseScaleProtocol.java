package protocol;

import device.ScaleType;

/**
 * Stand-in for the scale maker's SDK class protocol.BaseScaleProtocol (not available): a scale family's
 * protocol, bound to its type.
 */
public abstract class BaseScaleProtocol {
    private final ScaleType type;

    protected BaseScaleProtocol(ScaleType type) {
        this.type = type;
    }

    public ScaleType getType() {
        return type;
    }
}
