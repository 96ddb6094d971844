package o0Oo00oo;

/**
 * Stand-in for the scale maker's SDK class o0Oo00oo.ScaleSettings (not available): what the scale's
 * configuration reply set: whether it shows body fat as a percentage.
 */
public class ScaleSettings {
    public boolean showPercent;
}
