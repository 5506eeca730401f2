/*
 * Declares an empty final type that carries no state or behavior.
 */
package access;

public final class KeyAccessToken {
}
