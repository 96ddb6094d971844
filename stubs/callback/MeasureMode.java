// Stand-in for the scale maker's SDK enum callback.MeasureMode (not available): whether a measure task runs once
// or repeats until stopped (core.BaseTask.isRepeatMode).
package callback;

public enum MeasureMode {
    ONCE,
    REPEAT
}
