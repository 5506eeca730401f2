// Stand-in for the byte string of the AndroidX DataStore protobuf, which cannot be had here.
package androidx.datastore.preferences.protobuf;

public class h_2 {

    public final byte[] bytes;

    public h_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte j(int index) {
        return this.bytes[index];
    }

    public int size() {
        return this.bytes.length;
    }
}
