/*
 * Display modes with integer codes 0 to 2.
 */
package constant;

public enum DisplayMode {
    DISPLAY_DEFAULT(0),
    DISPLAY_18888_1(1),
    DISPLAY_18888_2(2),
    ;
    public final int code;

    DisplayMode(int code) {
        this.code = code;
    }

    /**
     * Any code other than 1 or 2 maps to DISPLAY_DEFAULT; fromCode(7) returns DISPLAY_DEFAULT.
     */
    public static DisplayMode fromCode(int code) {
        if (code == 1) {
            return DISPLAY_18888_1;
        } else if (code == 2) {
            return DISPLAY_18888_2;
        } else {
            return DISPLAY_DEFAULT;
        }
    }
}
