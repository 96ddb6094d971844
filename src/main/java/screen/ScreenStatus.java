package screen;

/**
 * State of a scale's display as its advertisement reports it (the status byte, SelleLorDevice.status).
 */
public final class ScreenStatus {

    private final int value;

    private ScreenStatus(int value) {
        this.value = value;
    }

    public static ScreenStatus fromValue(int value) {
        return new ScreenStatus(value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScreenStatus && ((ScreenStatus) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "ScreenStatus(" + value + ")";
    }
}
