/*
 * Enumerates five prefix types; UNKNOWN_PREFIX comes first, so its ordinal is zero.
 */
package keyproto;

public enum PrefixType {
    UNKNOWN_PREFIX,
    TINK,
    LEGACY,
    RAW,
    CRUNCHY
}
