package tag;

/**
 * The tag a Bluetooth component logs under (see ble.LogTagProvider); it prints as its name.
 */
public final class LogTag {

    private final String name;

    public LogTag(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LogTag && ((LogTag) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
