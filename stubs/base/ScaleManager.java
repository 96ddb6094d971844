package base;

/**
 * Stand-in for the scale maker's SDK class base.ScaleManager (not available): the manager a scale
 * handler reports to.
 */
public abstract class ScaleManager {
}
