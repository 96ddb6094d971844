/*
 * Declares an empty final class in the adapter package, with no members.
 */
package adapter;

public final class AdapterSupport {

}
