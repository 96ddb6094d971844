/*
 * Offers a static no-argument create method whose body does nothing.
 */
package app.records;

public final class Placeholder03 {

    public static void create() {
    }
}
