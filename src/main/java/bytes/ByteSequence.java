/*
 * Holds bytes that copyOf clones from the caller's array, so later writes to that array do not
 * reach it.
 */
package bytes;

public final class ByteSequence {

    public final byte[] data;

    private ByteSequence(byte[] data) {
        this.data = data;
    }

    public static ByteSequence copyOf(byte[] bytes) {
        return new ByteSequence(bytes.clone());
    }
}
