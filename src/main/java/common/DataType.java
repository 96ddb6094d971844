package common;

/**
 * Kind of a reading a body scale sends (set on a record by parser.SelleLorDataParser).
 */
public enum DataType {
    /** Weight while the user is still stepping on; not yet stable. */
    REAL_TIME_WEIGHT,
    /** Weight is stable and the scale is measuring body fat. */
    MEASURING_FAT,
    /** Final reading of a measurement. */
    MEASURE_END,
    /** A reading the scale stored while no phone was connected. */
    STORAGE
}
