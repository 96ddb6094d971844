/*
 * Weight units with a single-bit code plus subCode and scale values; LB and ST share subCode 2, so
 * subCode alone can't tell units apart.
 */
package constant;

/**
 * 体重单位
 */
public enum WeightUnit {
    NO_CHANGE(0xff, 0xff, 0xff),
    KG(1, 1, 1),
    LB(2, 2, 2),
    JIN(4, 3, 4),
    ST_LB(8, 0, 3),
    ST(16, 2, 5),
    ;

    public final int code;
    public final int subCode;
    public final int scale;

    WeightUnit(int code, int subCode, int scale) {
        this.code = code;
        this.subCode = subCode;
        this.scale = scale;
    }

    public int getCode() {
        return code;
    }
}
