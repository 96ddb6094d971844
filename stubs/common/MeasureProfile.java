// Stand-in for the scale maker's SDK class common.MeasureProfile (not available): the device profile a measure
// task belongs to (task.MeasureTask only keeps it).
package common;

public class MeasureProfile {
}
