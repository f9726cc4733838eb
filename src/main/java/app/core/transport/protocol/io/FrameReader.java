package app.core.transport.protocol.io;

/**
 * Reads the fields of one received SDU. Multi-byte fields are little-endian and unsigned
 * (a 4-byte field fills the whole int).
 */
public class FrameReader {
    private final byte[] mData;
    private final int mEnd;
    private int mPos;

    public FrameReader(byte[] data, int offset, int length) {
        mData = data;
        mPos = offset;
        mEnd = offset + length;
    }

    /**
     * Read a field of size bytes (1 to 4).
     */
    public int readField(int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            // Bytes shift in low first, so 01 02 reads as 0x0201 = 513. A 4-byte field with the
            // top bit set comes out negative.
            value |= (mData[mPos++] & 0xff) << (8 * i);
        }
        return value;
    }

    public void readBytes(byte[] dst, int offset, int length) {
        System.arraycopy(mData, mPos, dst, offset, length);
        mPos += length;
    }

    /**
     * @return The bytes left to read.
     */
    public int remaining() {
        // mEnd is offset + length, so this counts from the current position to the SDU's end.
        return mEnd - mPos;
    }
}
