/*
 * Backs a dynamic proxy for a consumer interface. accept casts its argument to the ClassRef's type
 * and passes it to the layout callback. equals, hashCode and toString are answered by proxy
 * identity, and any other method throws.
 */
package layout;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import reflect.ClassRef;
import windowinfo.LayoutCallback;

public final class ConsumerHandler implements InvocationHandler {

    public final ClassRef classRef;

    public final LayoutCallback callback;

    public ConsumerHandler(ClassRef classRef, LayoutCallback callback) {
        this.classRef = classRef;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "accept":
                // The cast throws ClassCastException if the argument is not of classRef.type.
                this.callback.onLayoutChanged(this.classRef.type.cast(args[0]));
                return null;
            // The target keeps listeners in collections, so the proxy answers for itself.
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "Consumer proxy for " + this.classRef.type.getName();
            default:
                // Any other method, default methods included, fails with an exception instead of
                // silently returning null.
                throw new UnsupportedOperationException(method.toString());
        }
    }
}
