/*
 * Remembers the reflective remove method, the object a consumer was registered on, and that
 * consumer. This lets dispose unregister later by invoking remove(target, consumer).
 */
package layout;

import java.lang.reflect.Method;

public final class ListenerRegistration {

    public final Method remove;

    public final Object target;

    public final Object consumer;

    public ListenerRegistration(Method remove, Object target, Object consumer) {
        this.remove = remove;
        this.target = target;
        this.consumer = consumer;
    }

    public void dispose() throws ReflectiveOperationException {
        // If remove itself throws, the exception arrives wrapped in an InvocationTargetException,
        // which is a ReflectiveOperationException.
        this.remove.invoke(this.target, this.consumer);
    }
}
