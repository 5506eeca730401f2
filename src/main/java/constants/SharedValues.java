/*
 * Holds one shared Object instance that is equal only to itself, for use as a marker.
 */
package constants;

public final class SharedValues {

    public static final Object DEFAULT = new Object();
}
