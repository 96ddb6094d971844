// Stand-in for the scale maker's SDK class common.Checks (not available): argument checks.
package common;

public final class Checks {
    private Checks() {
    }

    /** Returns {@code reference}, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
