/*
 * A y_2 that starts with an empty keyset. Its copy function builds a new keyset with a separate
 * list holding the same entries.
 */
package keyproto;

import com.google.crypto.tink.shaded.protobuf.y_2;

import java.util.List;

public final class KeysetBuilder extends y_2 {

    public KeysetBuilder() {
        super(new KeysetMessage(List.of()), message -> new KeysetMessage(((KeysetMessage) message).keys));
    }
}
