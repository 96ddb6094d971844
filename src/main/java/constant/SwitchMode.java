/*
 * Four switch states with codes 0 to 3.
 */
package constant;

public enum SwitchMode {
    OPEN(0),
    CLOSE(1),
    NEW_MODE_OPEN(2),
    NEW_MODE_CLOSE(3),
    ;

    public final int code;

    SwitchMode(int code) {
        this.code = code;
    }

    /**
     * Codes outside 1 to 3 fall back to OPEN, so fromCode(0) and fromCode(-1) both return OPEN.
     */
    public static SwitchMode fromCode(int code) {
        if (code == 1) {
            return CLOSE;
        } else if (code == 2) {
            return NEW_MODE_OPEN;
        } else if (code == 3) {
            return NEW_MODE_CLOSE;
        } else {
            return OPEN;
        }
    }
}
