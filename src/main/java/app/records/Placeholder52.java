/*
 * A final class in this package that declares no fields or methods.
 */
package app.records;

public final class Placeholder52 {

}
