/*
 * An ordered list of key entries, copied from the constructor argument. The copy means an
 * unmodifiable input such as List.of() can still be added to.
 */
package keyproto;

import java.util.ArrayList;
import java.util.List;

public final class KeysetMessage {

    public final List<KeyEntry> keys;

    public KeysetMessage(List<KeyEntry> keys) {
        this.keys = new ArrayList<>(keys);
    }

    public List<KeyEntry> getKeyList() {
        return this.keys;
    }

    public static void addKey(KeysetMessage keyset, KeyEntry entry) {
        keyset.keys.add(entry);
    }
}
