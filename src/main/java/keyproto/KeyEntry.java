/*
 * One key of a keyset: key data, numeric id, an enabled flag and an output prefix type, each set
 * through a static setter. newBuilder passes y_2 an empty entry together with a function that
 * copies all four fields into a fresh entry.
 */
package keyproto;

import com.google.crypto.tink.shaded.protobuf.y_2;

public final class KeyEntry {

    public KeyDataMessage keyData;

    public int keyId;

    public boolean enabled;

    public PrefixType prefixType;

    public static y_2 newBuilder() {
        return new y_2(new KeyEntry(), message -> {
            KeyEntry entry = (KeyEntry) message;
            // The copy is shallow: the same KeyDataMessage object is shared, not cloned.
            KeyEntry copy = new KeyEntry();
            copy.keyData = entry.keyData;
            copy.keyId = entry.keyId;
            copy.enabled = entry.enabled;
            copy.prefixType = entry.prefixType;
            return copy;
        });
    }

    public static void setKeyData(KeyEntry entry, KeyDataMessage keyData) {
        entry.keyData = keyData;
    }

    public static void setKeyId(KeyEntry entry, int keyId) {
        entry.keyId = keyId;
    }

    public static void enable(KeyEntry entry) {
        // Entries start disabled; this code only ever sets the flag to true.
        entry.enabled = true;
    }

    public static void setOutputPrefixType(KeyEntry entry, PrefixType prefixType) {
        entry.prefixType = prefixType;
    }

    public int getKeyId() {
        return this.keyId;
    }
}
