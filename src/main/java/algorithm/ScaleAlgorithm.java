package algorithm;

/**
 * Body composition algorithm a scale uses for a user (scale codes 1..7, 11..16 for athletes).
 * The order is written into parcels.
 */
public enum ScaleAlgorithm {
    DOUBLE_FREQUENCY_V1,
    DOUBLE_FREQUENCY_V2,
    SINGLE_FREQUENCY_V1,
    SINGLE_FREQUENCY_V2,
    SINGLE_FREQUENCY_V3,
    WEIGHT_ALGORITHM,
    EIGHT_ELECTRODES
}
