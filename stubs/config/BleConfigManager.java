// Stand-in for the scale maker's SDK class config.BleConfigManager (not available): holds the SDK's
// TalriMexConfig, with only the members the app calls.
package config;

import com.dravanex.scale.model.TalriMexConfig;

public final class BleConfigManager {

    private static final BleConfigManager INSTANCE = new BleConfigManager();

    private final TalriMexConfig config = new TalriMexConfig();

    public static BleConfigManager getInstance() {
        return INSTANCE;
    }

    public TalriMexConfig getConfig() {
        return config;
    }
}
