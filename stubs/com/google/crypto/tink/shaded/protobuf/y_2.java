// Stand-in for the message builder of Tink's shaded protobuf, which cannot be had here.
package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

public class y_2 {

    public Object i;

    private final UnaryOperator<Object> copier;

    // Set once c() has handed i out; the next change then starts from a copy.
    private boolean built;

    public y_2(Object message, UnaryOperator<Object> copier) {
        this.i = message;
        this.copier = copier;
    }

    public final void f() {
        if (this.built) {
            this.i = this.copier.apply(this.i);
            this.built = false;
        }
    }

    public final Object c() {
        this.built = true;
        return this.i;
    }
}
