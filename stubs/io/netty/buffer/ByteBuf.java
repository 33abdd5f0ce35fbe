// Stand-in for Netty's io.netty.buffer.ByteBuf: a growable byte array with read and write positions.
package io.netty.buffer;

import java.util.Arrays;

public class ByteBuf {
    private byte[] bytes = new byte[32];
    private int readerIndex, writerIndex;

    public ByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() { return bytes[readerIndex++]; }

    public ByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    /** Big-endian, as Netty writes it. */
    public ByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }
}
