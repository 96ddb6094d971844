// Stand-in for the scale maker's SDK class algorithm.AlgorithmType (not available): the body-composition
// algorithm a config's code names. Codes 1..7 name the ScaleAlgorithm values in order, and 11..16 the first six
// for athletes (the same codes SelleLorSimpleUserInfo.setAlgorithm reads).
package algorithm;

public final class AlgorithmType {

    private final ScaleAlgorithm algorithm;
    private final boolean athlete;

    private AlgorithmType(ScaleAlgorithm algorithm, boolean athlete) {
        this.algorithm = algorithm;
        this.athlete = athlete;
    }

    /** The type a code names, or null for a code that names none. */
    public static AlgorithmType fromValue(int code) {
        boolean athlete = code >= 11 && code <= 16;
        int index = (athlete ? code - 10 : code) - 1;
        if (index < 0 || index >= ScaleAlgorithm.values().length) {
            return null;
        }
        return new AlgorithmType(ScaleAlgorithm.values()[index], athlete);
    }

    @Override
    public String toString() {
        return athlete ? algorithm + " (athlete)" : algorithm.toString();
    }
}
