/*
 * Wraps a Class object so it can be passed around as one value.
 */
package reflect;

public final class ClassRef {

    public final Class<?> type;

    public ClassRef(Class<?> type) {
        this.type = type;
    }
}
