/*
 * Scale protocol bound to ScaleType.VA, exposed as one shared instance that is created when the
 * class loads.
 */
package sellelor;

import device.ScaleType;
import protocol.BaseScaleProtocol;

/**
 * Description: Va秤协议单例
 **/

public final class SelleLorProtocol extends BaseScaleProtocol {

    public static final SelleLorProtocol INSTANCE = new SelleLorProtocol(ScaleType.VA);

    public SelleLorProtocol(ScaleType type) {
        super(type);
    }

    public static SelleLorProtocol getInstance() {
        // Returns the same INSTANCE on every call rather than building a new protocol.
        return INSTANCE;
    }

}
