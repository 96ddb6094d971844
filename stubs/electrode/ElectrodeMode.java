package electrode;

/**
 * Stand-in for the scale maker's SDK class electrode.ElectrodeMode (not available): how many electrodes
 * the scale measures the user with.
 */
public enum ElectrodeMode {
    EIGHT_ELECTRODES
}
