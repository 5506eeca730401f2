// Stand-in for the byte string of Tink's shaded protobuf, which cannot be had here.
package com.google.crypto.tink.shaded.protobuf;

public class k_2 {

    public final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte j(int index) {
        return this.bytes[index];
    }

    public int size() {
        return this.bytes.length;
    }
}
