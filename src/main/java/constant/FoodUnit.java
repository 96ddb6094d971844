/*
 * Food units, each with a bit code (1, 2, 4, 8, 16) and an altCode counting 1 to 5; NO_CHANGE uses
 * 0xff for both.
 */
package constant;

public enum FoodUnit {
    NO_CHANGE(0xff, 0xff),
    G(1, 1),
    ML(2, 2),
    ML_MILK(4, 3),
    FL_OZ(8, 4),
    LB_OZ(16, 5),
    ;

    public final int code;
    public final int altCode;

    FoodUnit(int code, int altCode) {
        this.code = code;
        this.altCode = altCode;
    }
}
