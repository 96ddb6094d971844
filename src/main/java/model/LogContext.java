package model;

/**
 * Names what a Bluetooth log line is about (e.g. a device or connection); it prints as that name,
 * so log calls can pass it as their tag part.
 */
public final class LogContext {

    private final String name;

    public LogContext(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
