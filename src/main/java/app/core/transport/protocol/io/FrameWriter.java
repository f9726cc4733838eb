package app.core.transport.protocol.io;

import java.util.Arrays;

/**
 * Writes one outgoing frame. Multi-byte fields are little-endian.
 */
public class FrameWriter {
    private byte[] mData;
    private int mPos;
    private int mSize;
    /**
     * -1 means no fill is pending; otherwise it holds the count reserved by writeFill.
     */
    private int mFill = -1;

    public FrameWriter(int capacity) {
        mData = new byte[capacity];
    }

    /**
     * Write the low size bytes of value, low byte first.
     */
    public void writeField(int value, int size) {
        for (int i = 0; i < size; i++) {
            // Unsigned shift. The byte cast in put keeps the low 8 bits, so 0x1234 with size 2
            // writes 34 12.
            put(value >>> (8 * i));
        }
    }

    /**
     * Write one byte; right after {@link #writeFill} it fills the reserved bytes instead.
     */
    public void writeByte(int b) {
        if (mFill >= 0) {
            ensure(mPos + mFill);
            // The position is not advanced, so the fields written next overwrite the filled bytes
            // from pos on.
            Arrays.fill(mData, mPos, mPos + mFill, (byte) b);
            // The size covers the whole reserved range even if fewer bytes are written over it.
            mSize = Math.max(mSize, mPos + mFill);
            mFill = -1;
        } else {
            put(b);
        }
    }

    public void writeBytes(byte[] src, int offset, int length) {
        ensure(mPos + length);
        System.arraycopy(src, offset, mData, mPos, length);
        mPos += length;
        mSize = Math.max(mSize, mPos);
    }

    /**
     * Reserve count bytes at pos: moves the write position to pos, and the next {@link #writeByte}
     * fills the count bytes with its value, leaving the position at pos so the fields written next
     * take the reserved place.
     */
    public void writeFill(int pos, int count) {
        mPos = pos;
        mFill = count;
    }

    /**
     * @return A copy of the bytes written so far.
     */
    public byte[] toArray() {
        return Arrays.copyOf(mData, mSize);
    }

    private void put(int b) {
        ensure(mPos + 1);
        mData[mPos++] = (byte) b;
        // mSize is the end of the furthest byte written, so moving back with writeFill never
        // shrinks the frame.
        mSize = Math.max(mSize, mPos);
    }

    private void ensure(int size) {
        if (size > mData.length) {
            // Doubling keeps repeated one-byte writes cheap. A capacity of 0 grows to exactly
            // size.
            mData = Arrays.copyOf(mData, Math.max(size, 2 * mData.length));
        }
    }
}
