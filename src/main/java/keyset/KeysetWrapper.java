/*
 * Wraps a keyset message without copying it; of is equivalent to calling the constructor.
 */
package keyset;

import keyproto.KeysetMessage;

public final class KeysetWrapper {

    public final KeysetMessage keyset;

    public KeysetWrapper(KeysetMessage keyset) {
        this.keyset = keyset;
    }

    public static KeysetWrapper of(KeysetMessage keyset) {
        return new KeysetWrapper(keyset);
    }
}
