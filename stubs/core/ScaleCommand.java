package core;

/**
 * Stand-in for the scale maker's SDK class core.ScaleCommand (not available): the configuration commands
 * that share the scale's configuration reply.
 */
public enum ScaleCommand {
    AUTO_SET_SCALE_CONFIG, SET_SCALE_UNIT, SET_MEASURE_FAT_CONTROL, SET_HOLD_BABY_MODE;

    /** Whether this command is the given one. */
    public boolean isEnabled(ScaleCommand command) {
        return this == command;
    }
}
