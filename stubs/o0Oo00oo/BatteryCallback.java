package o0Oo00oo;

import java.util.function.IntConsumer;

/**
 * Stand-in for the scale maker's SDK class o0Oo00oo.BatteryCallback (not available): takes the battery
 * level (percent) read from the scale's 2A19 characteristic.
 */
@FunctionalInterface
public interface BatteryCallback extends IntConsumer {
}
