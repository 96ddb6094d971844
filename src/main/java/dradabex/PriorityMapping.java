/*
 * Keeps two static lookup tables that are filled once at class load: a HashMap from Priority to
 * int for toValue, and a SparseArray from int back to Priority for fromValue. The reverse table is
 * built from the forward one, so the pairs DEFAULT 0, VERY_LOW 1 and HIGHEST 2 agree in both
 * directions.
 */
package dradabex;

import transport.Priority;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Helper class for mapping {@link Priority} values to int values and back.
 */
public final class PriorityMapping {

    private static SparseArray<Priority> valueToPriority = new SparseArray<>();
    private static HashMap<Priority, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);

        // Reverse mapping -- must be set up after priorityToValue is complete
        for (Priority priority : priorityToValue.keySet()) {
            // HashMap iteration order is unspecified, but SparseArray.append falls back to a
            // sorted insert when a key is not above the last one.
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    /**
     * A Priority with no entry, including null, throws IllegalStateException.
     */
    public static int toValue(Priority priority) {
        Integer mapping = priorityToValue.get(priority);
        if (mapping == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return mapping;
    }

    /**
     * For example, fromValue(2) gives HIGHEST, while 3 finds null and throws.
     */
    public static Priority fromValue(int value) {
        Priority mapping = valueToPriority.get(value);
        if (mapping == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return mapping;
    }
}
