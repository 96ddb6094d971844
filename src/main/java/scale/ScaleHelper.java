package scale;

public final class ScaleHelper {

    /**
     * Does no work, so when or how often it is called does not matter.
     */
    public static void init() {
    }
}
