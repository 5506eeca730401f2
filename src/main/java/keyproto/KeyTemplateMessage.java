/*
 * Describes a key to generate: its type URL, its size in bytes and its output prefix type.
 * KeyRegistry.newKeyData turns it into random key data.
 */
package keyproto;

public final class KeyTemplateMessage {

    public final String typeUrl;

    public final int keySize;

    public final PrefixType prefixType;

    public KeyTemplateMessage(String typeUrl, int keySize, PrefixType prefixType) {
        this.typeUrl = typeUrl;
        this.keySize = keySize;
        this.prefixType = prefixType;
    }

    public PrefixType getOutputPrefixType() {
        return this.prefixType;
    }
}
