package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes lists. Every list made here is a new ArrayList, so callers may add to it and adapters
 * may keep it as their mutable data.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static <T> List<T> emptyList() {
        return new ArrayList<>();
    }

    public static <T> ArrayList<T> newList() {
        return new ArrayList<>();
    }

    /** A new list for an adapter's sections. */
    public static <T> ArrayList<T> sectionList() {
        return new ArrayList<>();
    }

    public static <T> List<T> singletonList(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    public static <T> List<T> singleton(T item) {
        return singletonList(item);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> List<T> fromArray(T... items) {
        return asList(items);
    }

    /** The first item, or null for a null or empty list. */
    public static <T> T firstOrNull(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
