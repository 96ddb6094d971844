/*
 * Enumerates the algorithm types, each carrying two numeric codes and a label, and getCode picks
 * one of the codes depending on English mode.
 */
package sellelor;

/**
 * Description: 算法类型
 **/
public enum Algorithm {

    WEIGHT_ALGORITHM(6, 16, "体重算法"),
    SINGLE_FREQUENCY_V1(3, 13, "直流V1 算法2"),
    DOUBLE_FREQUENCY_V1(1, 11, "交流V1 算法3"),
    DOUBLE_FREQUENCY_V2(2, 12, "交流V2 算法4"),
    SINGLE_FREQUENCY_V2(4, 14, "直流V2 算法5"),
    SINGLE_FREQUENCY_V3(5, 15, "直流V3 算法6"),
    EIGHT_ELECTRODES(7, 7, "八电极算法 算法7"),


    WEIGHT_RECKON_V1(8, 18, "体重推算V1 算法8"),
    WEIGHT_RECKON_V2(9, 19, "体重推算V2 算法1");


    public final int code;
    /**
     * For every constant except EIGHT_ELECTRODES this is code plus 10, while EIGHT_ELECTRODES uses
     * 7 for both codes.
     */
    public final int englishCode;
    public final String label;

    Algorithm(int code, int englishCode, String label) {
        this.code = code;
        this.englishCode = englishCode;
        this.label = label;
    }

    /**
     * 根据英文标识，返回code
     *
     * @param isEnglish 是否是英文模式
     * @return code 默认code
     */
    public int getCode(boolean isEnglish) {
        // For example, DOUBLE_FREQUENCY_V1.getCode(true) returns 11 and getCode(false) returns 1.
        if (isEnglish) {
            return englishCode;
        } else {
            return code;
        }

    }

}
