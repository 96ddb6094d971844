/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.tormenix.app.system.model;

public final class ModelConstants {

}
