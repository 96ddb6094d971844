/*
 * Height units with single-bit codes; NO_CHANGE uses 0xff.
 */
package constant;

public enum HeightUnit {
    NO_CHANGE(0xff),
    CM(0x01),
    FT_IN(0x02),
    IN(0x04),
    FT(0x08);

    public final int code;

    HeightUnit(int code) {
        this.code = code;
    }
}
