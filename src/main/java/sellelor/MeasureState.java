package sellelor;

/**
 * Description: 测量状态
 **/
public enum MeasureState {


    /**
     * 实时体重  Real time weight
     */
    REAL_TIME_WEIGHT,

    /**
     * 测量脂肪中  Measuring fat
     */
    MEASURING_FAT,

    /**
     * 测量结束  Measurement Complete
     */
    MEASURE_END,
    /**
     * 返回存储数据  Return storage data
     */
    STORAGE,
}
