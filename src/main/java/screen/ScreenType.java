package screen;

/**
 * Kind of display a scale reports in its advertisement: 0 when none is flagged, 1 when bit 0 of the first
 * function byte is set, 2 when bit 1 of the second function byte is set (see SelleLorDevice.getScreenType).
 */
public final class ScreenType {

    private final int value;

    private ScreenType(int value) {
        this.value = value;
    }

    public static ScreenType fromValue(int value) {
        return new ScreenType(value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScreenType && ((ScreenType) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "ScreenType(" + value + ")";
    }
}
