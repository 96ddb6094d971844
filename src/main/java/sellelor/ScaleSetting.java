/*
 * Config options for scale setup, each with a fixed default enabled flag set in its constructor,
 * and only AUTO_SET_SCALE_CONFIG starts enabled.
 */
package sellelor;

import config.ConfigOption;
import config.ConfigOptions;

/**
 * Description: 秤配置项
 **/
public enum ScaleSetting implements ConfigOption {

    /**
     * 自动设置秤的配置信息
     */
    AUTO_SET_SCALE_CONFIG(true),//是否自动设置秤的配置信息

    /**
     * 设置秤测量单位
     */
    SET_SCALE_UNIT(false),

    /**
     * 设置测量脂肪控制
     */
    SET_MEASURE_FAT_CONTROL(false),

    /**
     * 设置抱宝宝模式
     */
    SET_HOLD_BABY_MODE(false);


    public final boolean enabled;

    ScaleSetting(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        // Enum toString is not overridden here, so this returns the constant name, e.g.
        // "SET_SCALE_UNIT".
        return this.toString();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSame(ConfigOption o) {
        // Comparison with any other ConfigOption is delegated to ConfigOptions.isSame.
        return ConfigOptions.isSame(this, o);
    }
}
